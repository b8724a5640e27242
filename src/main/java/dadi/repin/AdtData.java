package dadi.repin;

import java.io.Serializable;

/**
 * One ADT record: the user's feedback on an asset ("Viewed" or "Interested"), when it was shown
 * and for how long.
 */
public class AdtData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assetId;
	private String userFeedback;
	private long displayedTimeStamp;
	private int displayDuration;

	public AdtData(String assetId, String userFeedback, long displayedTimeStamp, int displayDuration) {
		this.assetId = assetId;
		this.userFeedback = userFeedback;
		this.displayedTimeStamp = displayedTimeStamp;
		this.displayDuration = displayDuration;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getUserFeedback() {
		return userFeedback;
	}

	public long getDisplayedTimeStamp() {
		return displayedTimeStamp;
	}

	public int getDisplayDuration() {
		return displayDuration;
	}
}
