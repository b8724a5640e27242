/*
 * Runs the whole app against the ad server: it waits for a subscriber id, registers by mail, then
 * watches the bannerAd view of the activity that follows. The banner must first hold a still
 * bitmap with no animation, then change to a running animated drawable. A click must then cause an
 * ADT upload with a Viewed record for the PNG and an Interested record for the GIF, and start a
 * VIEW intent for the GIF's click link. The server is stopped in finally so its port is freed even
 * when an assertion fails.
 */
package com.evbenix.darshan.darshantestproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import adserver.AdServer;

import dadi.repin.GifDecoderView;
import dadi.repin.UserPreferredStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A5 and A7: after registration the banner shows the downloaded ads in turn; a click records and opens the link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

	@Test
	public void bannerShowsAdsInTurnAndClickOpensCompanionLink() throws Exception {
		AdServer server = AppHost.startAdServer();
		try {
			AppHost.withoutSim();
			Activity signup = AppHost.next(AppHost.launch());
			UserPreferredStorage storage = UserPreferredStorage.getInstance(signup);
			assertTrue(AppHost.waitFor(() -> storage.getSubscriberId().length() > 0, 10));
			AppHost.register(signup, "someone@example.com");
			Activity first = AppHost.next(signup);
			GifDecoderView banner = (GifDecoderView) first.findViewById(R.id.bannerAd);
			assertTrue(AppHost.waitFor(() -> banner.getDrawable() != null, 40));
			Drawable firstAd = banner.getDrawable();
			assertTrue(firstAd instanceof BitmapDrawable);
			assertFalse(banner.isAnimationRunning());
			// Compares by reference, so the wait ends only when the view holds a different
			// drawable object, meaning the rotation has moved on to the next asset.
			assertTrue(AppHost.waitFor(() -> banner.getDrawable() != firstAd, 15));
			assertTrue(banner.getDrawable() instanceof AnimatedImageDrawable);
			assertTrue(banner.isAnimationRunning());

			banner.performClick();
			// The Interested feedback shows up only after the click, so this wait also confirms
			// that the click triggered an upload.
			assertTrue(AppHost.waitFor(() -> server.requests.toString().contains("Interested"), 10));
			// If no ADT post was recorded, get() throws NoSuchElementException, which fails the
			// test at this point.
			String adt = server.requests.stream().filter(r -> r.startsWith("POST /ADT")).findFirst().get();
			assertTrue(adt.contains("<AssetId>ad_green.png</AssetId><UserFeedback>Viewed</UserFeedback>"));
			assertTrue(adt.contains("<AssetId>ad_red_blue.gif</AssetId><UserFeedback>Interested</UserFeedback>"));
			Intent browser = shadowOf(first).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://localhost:8089/click/ad_red_blue.gif", browser.getDataString());
		} finally {
			server.stop();
		}
	}
}
