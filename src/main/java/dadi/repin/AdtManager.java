package dadi.repin;

import android.content.Context;

import java.util.ArrayList;

/**
 * Collects the ADT records until they are sent to the server. Records that could not be sent are
 * kept in AdtData.data and read back when the context is set.
 */
public class AdtManager {

	private static Context appContext;

	private static ArrayList<AdtData> adtDataList = new ArrayList<AdtData>();

	public static synchronized void setContext(Context context) {
		appContext = context;
		if (adtDataList.isEmpty() && appContext != null) {
			ArrayList<AdtData> savedList = FlashManager.readAdtDataList(appContext);
			if (savedList != null) {
				adtDataList = savedList;
			}
		}
	}

	public static synchronized void addAdtInfo(String feedback, String assetId,
			long displayedTime, int displayDuration) {
		AdsOnUILog.displayLog("ADT " + feedback + " " + assetId);
		adtDataList.add(new AdtData(assetId, feedback, displayedTime, displayDuration));
	}

	/**
	 * Returns a copy, so a request can be built while new records come in.
	 */
	public static synchronized ArrayList<AdtData> getAdtDataList() {
		return new ArrayList<AdtData>(adtDataList);
	}

	public static synchronized void clearAdtData() {
		adtDataList.clear();
		saveAdtDataToFile();
	}

	public static synchronized void saveAdtDataToFile() {
		if (appContext != null) {
			FlashManager.writeAdtDataList(adtDataList, appContext);
		}
	}
}
