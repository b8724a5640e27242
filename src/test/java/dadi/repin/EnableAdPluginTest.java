/*
 * Calls EnableAdPlugin with a series of inputs and checks the code it returns. A key with an
 * unknown prefix or a short key gives 1008, and a valid key before any profile is stored gives
 * 1017. A null context gives -1. Once a profile is stored, an empty spot list, a duplicate, a null
 * or an unknown spot name all give 1012. With the server up, the two known spots give 0, and the
 * AdsOnUI request that follows asks for opportunities 5 and 16.
 */
package dadi.repin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServer;

import com.evbenix.darshan.darshantestproject.AppHost;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L1: EnableAdPlugin's return codes, and the AdsOnUI request it starts. */
@RunWith(RobolectricTestRunner.class)
public class EnableAdPluginTest {

	/**
	 * Returns a new, mutable ArrayList. With no arguments it gives the empty list used for the
	 * 1012 case.
	 */
	private static ArrayList<String> names(String... names) {
		return new ArrayList<String>(Arrays.asList(names));
	}

	@Test
	public void enableAdPluginAnswersEachCaseWithItsCode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		REPin repin = REPin.getInstance();
		ArrayList<String> spots = names("Small_H_Banner", "Large_Stamp");
		assertEquals(1008, repin.EnableAdPlugin("XY1000001", true, context, spots));
		assertEquals(1017, repin.EnableAdPlugin("MA1000001", true, context, spots));
		assertEquals(1008, repin.EnableAdPlugin("MA100", true, context, spots));
		assertEquals(-1, repin.EnableAdPlugin("WS1000001", true, null, spots));

		UserPreferredStorage storage = UserPreferredStorage.getInstance(context);
		storage.saveUserName("someone@example.com");
		storage.saveUserGroup("M2");
		storage.saveSubscriberId("subscriber-1");
		// Every 1012 case below uses the same valid key and the same stored profile, so only the
		// list differs.
		assertEquals(1012, repin.EnableAdPlugin("MA1000001", true, context, names()));
		assertEquals(1012, repin.EnableAdPlugin("MA1000001", true, context, names("Large_Stamp", "Large_Stamp")));
		assertEquals(1012, repin.EnableAdPlugin("MA1000001", true, context, names("Large_Stamp", null)));
		assertEquals(1012, repin.EnableAdPlugin("MA1000001", true, context, names("Large_Stamp", "Huge_Stamp")));

		AdServer server = AppHost.startAdServer();
		try {
			assertEquals(0, repin.EnableAdPlugin("MA1000001", true, context, spots));
			// Small_H_Banner and Large_Stamp become opportunity ids 5 and 16, in the order the
			// spots were given.
			assertTrue(AppHost.waitFor(() -> server.requests.toString().contains("<OppId>5,16</OppId>"), 10));
		} finally {
			server.stop();
		}
	}
}
