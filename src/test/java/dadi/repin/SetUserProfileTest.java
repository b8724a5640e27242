/*
 * Enables the plugin with an activity and no profile, which gives 1017. SetUserProfile then
 * refuses group M5 with 90 and stores nothing. With the server up, group M3E is accepted with 0,
 * the name and group are stored, and a WhoAmI post follows. After that, EnableAdPlugin with an
 * empty list gives 1012, as it does for any stored profile, and a second known group is accepted
 * too.
 */
package dadi.repin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import adserver.AdServer;

import com.evbenix.darshan.darshantestproject.AppHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L2: SetUserProfile refuses an unknown group, else stores the profile and starts the listener. */
@RunWith(RobolectricTestRunner.class)
public class SetUserProfileTest {

	@Test
	public void setUserProfileStoresAKnownGroupAndStartsTheListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		REPin repin = REPin.getInstance();
		// The 1017 call still registers the activity, which SetUserProfile uses below, because no
		// context is passed to it.
		assertEquals(1017, repin.EnableAdPlugin("MA1000001", true, activity, new ArrayList<String>()));
		UserPreferredStorage storage = UserPreferredStorage.getInstance(activity);

		assertEquals(90, repin.SetUserProfile("M5", "someone@example.com"));
		// After a refused group, both stored values stay empty.
		assertEquals("", storage.getUserName());
		assertEquals("", storage.getUserGroup());

		AdServer server = AppHost.startAdServer();
		try {
			assertEquals(0, repin.SetUserProfile("M3E", "someone@example.com"));
			assertEquals("someone@example.com", storage.getUserName());
			assertEquals("M3E", storage.getUserGroup());
			// Accepting the profile starts the listener, whose first request is a WhoAmI post.
			assertTrue(AppHost.waitFor(() -> server.requests.toString().contains("POST /WhoAmI"), 10));
			assertEquals(1012, repin.EnableAdPlugin("MA1000001", true, activity.getApplicationContext(), new ArrayList<String>()));
			assertEquals(0, repin.SetUserProfile("F2", "someone@example.com"));
		} finally {
			server.stop();
		}
	}
}
