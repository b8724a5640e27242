/*
 * Drives the app from its launcher under Robolectric with native graphics. The tests cover a fresh
 * start opening Signup, Signup's group buttons, and the dialog shown with no active network. Each
 * test builds its activities through AppHost, which keeps the last controller and reads the
 * started intents from the shadows.
 */
package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start (README): the stand-in ad server and the launcher activity (A1), then A2 and A8. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void freshInstallOpensSignup() throws Exception {
		// The server listens on the port of R.string.ad_server_url, and stopping it in finally
		// frees that port even when an assertion fails.
		AdServer server = AppHost.startAdServer();
		try {
			Activity first = AppHost.launch();
			assertTrue(first instanceof FirstScreen);
			AppHost.show(first, "FirstScreen");
			Activity signup = AppHost.next(first);
			assertTrue(signup instanceof Signup);
			AppHost.show(signup, "Signup");
		} finally {
			server.stop();
		}
	}

	@Test
	public void groupButtonsStepThroughTheNineGroupsAndWrap() throws Exception {
		// No ad server runs here, so this expects FirstScreen to start Signup anyway; without that
		// start, next returns null and the lookup fails.
		Activity signup = AppHost.next(AppHost.launch());
		TextView label = (TextView) signup.findViewById(R.id.usergroupLabel);
		signup.findViewById(R.id.leftPressButton).performClick();
		assertEquals("I'm Old Male (>60)", label.getText().toString());
		signup.findViewById(R.id.rightPressButton).performClick();
		assertEquals("I'm Kid", label.getText().toString());
		signup.findViewById(R.id.rightPressButton).performClick();
		assertEquals("I'm Male Youth", label.getText().toString());
		signup.findViewById(R.id.leftPressButton).performClick();
		signup.findViewById(R.id.leftPressButton).performClick();
		assertEquals("I'm Old Male (>60)", label.getText().toString());
	}

	@Test
	public void offlineOffersTheNetworkSettings() throws Exception {
		ConnectivityManager connectivityManager = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		AppHost.launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet connectivity lost!!!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is queued on the main looper, and idling runs it before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
	}
}
