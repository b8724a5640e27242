package dadi.repin;

import java.io.Serializable;

/**
 * One ad opportunity of the server's answer: its sequence of asset names, how long each is shown,
 * the asset types, and the two rotation pointers over the sequence that AdsOnUIData moves.
 */
public class Opportunity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int opportunityId;

	String[] sequence;

	int displayTime;

	int assetType;

	int companionAssetType;

	/** Position of the next asset to fetch from the server. */
	int fetchPointer;

	/** Position of the asset to display next. */
	int displayPointer;

	Opportunity(int opportunityId) {
		this.opportunityId = opportunityId;
	}

	public int getOpportunityId() {
		return opportunityId;
	}
}
