package dadi.repin;

import android.util.Log;

/**
 * Logging of the plug-in. Messages are written only while the log is enabled, which
 * EnableAdPlugin does in debug mode.
 */
public class AdsOnUILog {

	private static final String TAG = "AdsOnUI";

	private static boolean logEnabled = false;

	public static void enableLog() {
		logEnabled = true;
	}

	public static void disableLog() {
		logEnabled = false;
	}

	public static void displayLog(String message) {
		if (logEnabled) {
			Log.d(TAG, message);
		}
	}
}
