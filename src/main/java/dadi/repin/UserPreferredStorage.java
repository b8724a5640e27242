/*
 * Reads and writes the user name, user group, subscriber id and profile-sent flag in one private
 * preferences file. It also joins the ad server setting with fixed endpoint names to give the four
 * request URLs. One instance is shared: the first getInstance call builds it and reads the server
 * setting once from resources.
 */
package dadi.repin;

import android.content.Context;
import android.content.SharedPreferences;

import com.daimajia.easing.R;

/**
 * Keeps the user's profile and the state of the plug-in in the application's shared preferences,
 * and builds the server's request URLs from the ad server setting (R.string.ad_server_url).
 */
public class UserPreferredStorage {

	private static final String PREFERENCES_NAME = "AdsOnUIPreferences";
	private static final String USER_NAME = "UserName";
	private static final String USER_GROUP = "UserGroup";
	private static final String SUBSCRIBER_ID = "SubscriberId";
	private static final String USER_PROFILE_SENT = "UserProfileSent";

	private static UserPreferredStorage instance;

	private SharedPreferences preferences;

	private String serverURL;

	private UserPreferredStorage(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		serverURL = context.getString(R.string.ad_server_url);
	}

	/**
	 * Keeps the application context, so an activity passed in is not held; contexts given after
	 * the first call are ignored.
	 */
	public static synchronized UserPreferredStorage getInstance(Context context) {
		if (instance == null) {
			instance = new UserPreferredStorage(context.getApplicationContext());
		}
		return instance;
	}

	// Unset strings read as "", the value REPin compares with.
	public String getUserName() {
		return preferences.getString(USER_NAME, "");
	}

	public void saveUserName(String userName) {
		// commit stores the value before it returns, so a read right after sees it; its boolean
		// result is not checked.
		preferences.edit().putString(USER_NAME, userName).commit();
	}

	public String getUserGroup() {
		return preferences.getString(USER_GROUP, "");
	}

	public void saveUserGroup(String userGroup) {
		preferences.edit().putString(USER_GROUP, userGroup).commit();
	}

	public String getSubscriberId() {
		return preferences.getString(SUBSCRIBER_ID, "");
	}

	public void saveSubscriberId(String subscriberId) {
		preferences.edit().putString(SUBSCRIBER_ID, subscriberId).commit();
	}

	public boolean isUserProfileSent() {
		return preferences.getBoolean(USER_PROFILE_SENT, false);
	}

	public void saveUserProfileSentToServer(boolean sent) {
		preferences.edit().putBoolean(USER_PROFILE_SENT, sent).commit();
	}

	public String getWhoAmICompleteUrl() {
		// The setting is joined as is, with no separator added: a setting ending in "/" gives its
		// path plus "WhoAmI", and one without the slash runs the two together.
		return serverURL + "WhoAmI";
	}

	public String getUserProfileSeverCompleteURL() {
		return serverURL + "UserProfile";
	}

	public String getAdsOnUiCompleteUrl() {
		return serverURL + "AdsOnUI";
	}

	public String getADTCompleteUrl() {
		return serverURL + "ADT";
	}
}
