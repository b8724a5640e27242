package dadi.repin;

import android.content.Context;

import com.daimajia.easing.R;

import java.util.Locale;

/**
 * The data an ads on ui request carries: the subscriber id, the application's name and the
 * device's location.
 */
public class AdsOnUIRequestData {

	private static Context appContext;

	private String subscriberId;
	private String appName;
	private String location;

	public AdsOnUIRequestData() {
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * Returns the data for a repeat request, or null while no subscriber id is stored.
	 */
	public static AdsOnUIRequestData getAdsonUIRepeatRequestData() {
		if (appContext == null) {
			return null;
		}
		String storedSubscriberId = UserPreferredStorage.getInstance(appContext).getSubscriberId();
		if (storedSubscriberId == null || storedSubscriberId.length() == 0) {
			return null;
		}
		AdsOnUIRequestData requestData = new AdsOnUIRequestData();
		requestData.subscriberId = storedSubscriberId;
		requestData.appName = appContext.getString(R.string.app_name);
		requestData.location = Locale.getDefault().getCountry();
		return requestData;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public String getAppName() {
		return appName;
	}

	public String getLocation() {
		return location;
	}
}
