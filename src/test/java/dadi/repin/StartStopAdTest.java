/*
 * Creates FullscreenActivity and enables the plugin for the banner and stamp spots, then checks
 * the code returned in each case by Start_inApp_Ad and Stop_inApp_Ad. A null activity or a null
 * first argument gives 1007, and a null spot gives 1012. A view that does not match the spot gives
 * 1015, and a spot not enabled gives 1009. The valid call gives 0. With the opportunity list
 * cleared, Stop gives -1, until a new Start with a list holding an unknown name succeeds again.
 */
package dadi.repin;

import static org.junit.Assert.assertEquals;

import com.evbenix.darshan.darshantestproject.FullscreenActivity;
import com.evbenix.darshan.darshantestproject.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L3: the return codes of Start_inApp_Ad and Stop_inApp_Ad on FullscreenActivity's ad view. */
@RunWith(RobolectricTestRunner.class)
public class StartStopAdTest {

	@Test
	public void startAndStopAnswerEachCaseWithItsCode() throws Exception {
		// Only create() runs, so the layout with its ad views exists but the activity is never
		// resumed.
		Activity activity = Robolectric.buildActivity(FullscreenActivity.class).create().get();
		REPin repin = REPin.getInstance();
		ArrayList<String> spots = new ArrayList<String>(Arrays.asList("Small_H_Banner", "Large_Stamp"));
		assertEquals(1017, repin.EnableAdPlugin("MA1000001", true, activity, spots));
		int view = R.id.fullscreen_content;

		assertEquals(1007, repin.Start_inApp_Ad("Full", "Large_Stamp", view, null, spots));
		assertEquals(1007, repin.Start_inApp_Ad(null, "Large_Stamp", view, activity, spots));
		assertEquals(1012, repin.Start_inApp_Ad("Full", null, view, activity, spots));
		assertEquals(1015, repin.Start_inApp_Ad("Full", "Large_Stamp", R.id.bannerAd, activity, spots));
		assertEquals(1009, repin.Start_inApp_Ad("Full", "Small_Icon", view, activity, spots));
		assertEquals(0, repin.Start_inApp_Ad("Full", "Large_Stamp", view, activity, spots));

		assertEquals(1007, repin.Stop_inApp_Ad(null, "Large_Stamp", view));
		assertEquals(1012, repin.Stop_inApp_Ad("Full", null, view));
		assertEquals(1015, repin.Stop_inApp_Ad("Full", "Large_Stamp", R.id.bannerAd));
		assertEquals(1009, repin.Stop_inApp_Ad("Full", "Small_Icon", view));
		assertEquals(0, repin.Stop_inApp_Ad("Full", "Large_Stamp", view));
		REPin.opportunityList = null;
		// With the opportunity list cleared, Stop cannot match the spot and returns -1.
		assertEquals(-1, repin.Stop_inApp_Ad("Full", "Large_Stamp", view));
		// Unlike EnableAdPlugin, Start accepts a list with an unknown name and returns 0, after
		// which Stop works again.
		assertEquals(0, repin.Start_inApp_Ad("Full", "Large_Stamp", view, activity, new ArrayList<String>(Arrays.asList("Huge_Stamp", "Large_Stamp"))));
		assertEquals(0, repin.Stop_inApp_Ad("Full", "Large_Stamp", view));
	}
}
