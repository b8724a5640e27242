/*
 * Seeds the stored profile so the app starts as a registered user, then waits until the
 * Large_Stamp folder, Opportunity16, holds both downloaded assets. The full-screen screen is
 * opened twice. The first time it shows the still PNG, and closing it and tearing down the host
 * activity makes the SDK send a Viewed record. The second time it shows the next asset in turn, a
 * running GIF. showInterstitialAds then returns 0 for the full-screen view and moves on to a
 * bitmap again, and returns 1015 for the banner view, the same code Start_inApp_Ad gives for a
 * view that does not match.
 */
package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;

import adserver.AdServer;

import dadi.repin.FlashManager;
import dadi.repin.GifDecoderView;
import dadi.repin.REPin;
import dadi.repin.UserPreferredStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A6 and L4: the full-screen Large_Stamp ad of a registered user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenAdTest {

	@Test
	public void fullscreenShowsTheStampAdOnceAndSendsRecordsOnLeaving() throws Exception {
		AdServer server = AppHost.startAdServer();
		try {
			UserPreferredStorage storage = UserPreferredStorage.getInstance(AppHost.context());
			storage.saveUserName("someone@example.com");
			storage.saveUserGroup("F2");
			storage.saveSubscriberId("subscriber-1");
			Activity first = AppHost.launch();
			// Both assets must be on disk before the first open, because the second open expects
			// the next asset in the sequence.
			assertTrue(AppHost.waitFor(() -> {
				String[] assets = FlashManager.getOpportunityAssets(first, "AdsOnUI/Opportunity16");
				return assets != null && assets.length == 2;
			}, 10));

			first.findViewById(R.id.fullscreenButton).performClick();
			Activity fullscreen = AppHost.next(first);
			GifDecoderView stamp = (GifDecoderView) fullscreen.findViewById(R.id.fullscreen_content);
			assertTrue(AppHost.waitFor(() -> stamp.getDrawable() instanceof BitmapDrawable, 5));
			fullscreen.findViewById(R.id.close_button).performClick();
			assertTrue(fullscreen.isFinishing());
			// The Viewed record is only sent once the activity has gone through pause, stop and
			// destroy, so the wait below comes after this call.
			AppHost.controller.pause().stop().destroy();
			assertTrue(AppHost.waitFor(() -> server.requests.toString().contains("<AssetId>ad_green.png</AssetId><UserFeedback>Viewed</UserFeedback>"), 5));

			first.findViewById(R.id.fullscreenButton).performClick();
			Activity again = AppHost.next(first);
			GifDecoderView gif = (GifDecoderView) again.findViewById(R.id.fullscreen_content);
			assertTrue(AppHost.waitFor(() -> gif.getDrawable() instanceof AnimatedImageDrawable, 5));
			assertTrue(gif.isAnimationRunning());

			// A second call on the same view while the GIF plays advances the rotation, which
			// wraps back to the bitmap.
			assertEquals(0, REPin.getInstance().showInterstitialAds(again, R.id.fullscreen_content));
			assertTrue(AppHost.waitFor(() -> gif.getDrawable() instanceof BitmapDrawable, 5));
			assertEquals(1015, REPin.getInstance().showInterstitialAds(again, R.id.bannerAd));
		} finally {
			server.stop();
		}
	}
}
