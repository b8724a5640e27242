package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start (README): the stand-in ad server and the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void freshInstallOpensSignup() throws Exception {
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
}
