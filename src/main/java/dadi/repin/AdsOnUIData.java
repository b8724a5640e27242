package dadi.repin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data of an ads on ui response: the servers' URLs, the state of the server and the
 * opportunities with their sequences of assets. It is kept on flash by FlashManager.
 */
public class AdsOnUIData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adImageURL;
	private String adVideoURL;
	private String adAudioURL;
	private String adCompanionImageURL;
	private String adCompanionVideoURL;
	private String adCompanionLinkURL;

	/** Set when the server asks to keep the data it sent before. */
	private boolean retain;

	private boolean serverBusy;

	/** Seconds to wait before the next request while the server is busy. */
	private int delayToSendRequest;

	private ArrayList<Opportunity> uiOpportunityList = new ArrayList<Opportunity>();

	public String getAdImageURL() {
		return adImageURL;
	}

	public void setAdImageURL(String adImageURL) {
		this.adImageURL = adImageURL;
	}

	public String getAdVideoURL() {
		return adVideoURL;
	}

	public void setAdVideoURL(String adVideoURL) {
		this.adVideoURL = adVideoURL;
	}

	public String getAdAudioURL() {
		return adAudioURL;
	}

	public void setAdAudioURL(String adAudioURL) {
		this.adAudioURL = adAudioURL;
	}

	public String getAdCompanionImageURL() {
		return adCompanionImageURL;
	}

	public void setAdCompanionImageURL(String adCompanionImageURL) {
		this.adCompanionImageURL = adCompanionImageURL;
	}

	public String getAdCompanionVideoURL() {
		return adCompanionVideoURL;
	}

	public void setAdCompanionVideoURL(String adCompanionVideoURL) {
		this.adCompanionVideoURL = adCompanionVideoURL;
	}

	public String getAdCompanionLinkURL() {
		return adCompanionLinkURL;
	}

	public void setAdCompanionLinkURL(String adCompanionLinkURL) {
		this.adCompanionLinkURL = adCompanionLinkURL;
	}

	public boolean isRetain() {
		return retain;
	}

	public void setRetain(boolean retain) {
		this.retain = retain;
	}

	public boolean isServerBusy() {
		return serverBusy;
	}

	public void setServerBusy(boolean serverBusy) {
		this.serverBusy = serverBusy;
	}

	public int getDelayToSendRequest() {
		return delayToSendRequest;
	}

	public void setDelayToSendRequest(int delayToSendRequest) {
		this.delayToSendRequest = delayToSendRequest;
	}

	public ArrayList<Opportunity> getUiOpportunityList() {
		return uiOpportunityList;
	}

	public int getNoOfOpportunities() {
		return uiOpportunityList.size();
	}

	/**
	 * Returns the opportunity with the given id, or null when the data has none.
	 */
	public Opportunity getUIOpportunity(int opportunityId) {
		for (Opportunity opportunity : uiOpportunityList) {
			if (opportunity.getOpportunityId() == opportunityId) {
				return opportunity;
			}
		}
		return null;
	}

	/**
	 * Adds the opportunity, or updates it when one with that id is already present. The sequence is
	 * a comma separated list of asset names; a single asset gives a sequence of one.
	 */
	public void addOpportunityDetails(int opportunityId, String sequenceOrAsset,
			int displayTime, int assetType, int companionAssetType) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity == null) {
			opportunity = new Opportunity(opportunityId);
			uiOpportunityList.add(opportunity);
		}
		opportunity.sequence = sequenceOrAsset.trim().split("\\s*,\\s*");
		opportunity.displayTime = displayTime;
		opportunity.assetType = assetType;
		opportunity.companionAssetType = companionAssetType;
	}

	/**
	 * Returns the names of the next assets to fetch: count of them, from the fetch pointer, or from
	 * the asset after it when next is true. Null for an unknown opportunity.
	 */
	public String[] getCurrentOrNextSequenceForFetching(int opportunityId, int count, boolean next) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity == null) {
			return null;
		}
		String[] assets = new String[count];
		int position = opportunity.fetchPointer + (next ? 1 : 0);
		for (int i = 0; i < count; i++) {
			assets[i] = opportunity.sequence[(position + i) % opportunity.sequence.length];
		}
		return assets;
	}

	/**
	 * Moves the fetch pointer to the next asset, back to the first after the last.
	 */
	public void updateFetchPositionPointer(int opportunityId) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity != null) {
			opportunity.fetchPointer = (opportunity.fetchPointer + 1) % opportunity.sequence.length;
		}
	}

	/**
	 * Moves the display pointer to the next asset, back to the first after the last.
	 */
	public void updateDisplayPositionPointer(int opportunityId) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity != null) {
			opportunity.displayPointer = (opportunity.displayPointer + 1) % opportunity.sequence.length;
		}
	}

	/**
	 * Returns the name of the asset at the display pointer, or null for an unknown opportunity.
	 */
	public String getCurrentAssetID(int opportunityId) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity == null) {
			return null;
		}
		return opportunity.sequence[opportunity.displayPointer];
	}

	public int getDisplayDuration(int opportunityId) {
		Opportunity opportunity = getUIOpportunity(opportunityId);
		if (opportunity == null) {
			return 0;
		}
		return opportunity.displayTime;
	}
}
