/*
 * Checks phone sign-up. A number that is too short is refused, then one with no group chosen is
 * refused, and a valid registration sends an SMS to the entered number and shows a spinner. After
 * 35 simulated seconds with no reply, the form asks for the number again and hides the spinner.
 * Incoming SMS broadcasts are then fed in as raw PDUs: one from another sender changes nothing,
 * and one from the registered number stores the profile and opens FirstScreen.
 */
package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import dadi.repin.UserPreferredStorage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A4: registration by phone number, verified by an SMS to the number itself. */
@RunWith(RobolectricTestRunner.class)
public class SignupByPhoneTest {

	/** A GSM SMS-DELIVER from 9876543210 with the text "ok". */
	private static final String PDU = "00040A81896745230100004210116100000002EF35";

	/** The same from the short address 12345. */
	private static final String SHORT_PDU = "000405812143F500004210116100000002EF35";

	@Test
	public void phoneRegistrationWaitsForTheSmsBackFromTheSameNumber() throws Exception {
		Activity signup = AppHost.next(AppHost.launch());
		TextView number = (TextView) signup.findViewById(R.id.userNameBox);
		assertEquals("Enter your phone number", number.getHint().toString());
		number.setText("98765");
		signup.findViewById(R.id.registerButton).performClick();
		assertEquals("Pls enter valid phone number", ShadowToast.getTextOfLatestToast());
		number.setText("9876543210");
		signup.findViewById(R.id.registerButton).performClick();
		assertEquals("Pls choose group", ShadowToast.getTextOfLatestToast());

		AppHost.register(signup, "9876543210");
		// The verification SMS goes to the very number that was typed in, not to a fixed service
		// number.
		assertEquals("9876543210", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		View spinner = signup.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// Advances the main looper's clock instead of sleeping, so the timeout fires at once in
		// test time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
		assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, spinner.getVisibility());

		// A PDU from a different sender must not complete registration, which the empty user name
		// below confirms.
		signup.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { hex(SHORT_PDU) }));
		shadowOf(Looper.getMainLooper()).idle();
		UserPreferredStorage storage = UserPreferredStorage.getInstance(signup);
		assertEquals("", storage.getUserName());
		// Registration still completes when the matching SMS arrives after the timeout.
		signup.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { hex(PDU) }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9876543210", storage.getUserName());
		assertEquals("K", storage.getUserGroup());
		assertTrue(AppHost.next(signup) instanceof FirstScreen);
	}

	/**
	 * Turns each pair of hex digits into one byte. For example, "1F0A" gives {31, 10}, and "FF"
	 * parses to 255, which the cast turns into -1. An odd trailing digit is dropped.
	 */
	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
