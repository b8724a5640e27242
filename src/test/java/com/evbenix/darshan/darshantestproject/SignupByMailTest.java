/*
 * Checks the mail sign-up form on a device with no SIM, where the input box asks for a mail id.
 * Each failed check leaves a toast: an empty box, then a missing group, then an address with no
 * dot in its domain part. None of these starts another activity. A valid address saves the name
 * and the group, finishes the form and opens FirstScreen.
 */
package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import dadi.repin.UserPreferredStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A3: registration by e-mail on a device without SIM. */
@RunWith(RobolectricTestRunner.class)
public class SignupByMailTest {

	@Test
	public void mailRegistrationChecksInputThenSavesProfileAndOpensFirstScreen() throws Exception {
		AppHost.withoutSim();
		Activity signup = AppHost.next(AppHost.launch());
		assertEquals("Enter your mail id", ((TextView) signup.findViewById(R.id.userNameBox)).getHint().toString());
		signup.findViewById(R.id.registerButton).performClick();
		assertEquals("Pls enter mail id", ShadowToast.getTextOfLatestToast());
		((TextView) signup.findViewById(R.id.userNameBox)).setText("someone@example.com");
		signup.findViewById(R.id.registerButton).performClick();
		assertEquals("Pls choose group", ShadowToast.getTextOfLatestToast());
		// This call chooses the group as well, so the only remaining fault is the address itself.
		AppHost.register(signup, "someone@example");
		assertEquals("Pls enter valid email id", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AppHost.next(signup));

		((TextView) signup.findViewById(R.id.userNameBox)).setText("someone@example.com");
		// No group is chosen on this click, yet "K" is stored, so the choice made during
		// AppHost.register stays selected.
		signup.findViewById(R.id.registerButton).performClick();
		UserPreferredStorage storage = UserPreferredStorage.getInstance(signup);
		assertEquals("someone@example.com", storage.getUserName());
		assertEquals("K", storage.getUserGroup());
		assertTrue(signup.isFinishing());
		assertTrue(AppHost.next(signup) instanceof FirstScreen);
	}
}
