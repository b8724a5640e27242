package dadi.repin;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimeZone;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This is the class that handles all the communication with server
 *
 */
public class AdsOnUIXMLPlacement {

	/** The xml pull parser. */
	private XmlPullParser xmlPullParser;

	/** The xml pull parser factory. */
	private XmlPullParserFactory xmlPullParserFactory;

	/** The ads on ui request data. */
	private AdsOnUIRequestData adsOnUIRequestData;

	/**
	 * The temporary string buffer used for construction of xml request string.
	 */
	private StringBuffer tempBuffer;

	/** The server xml string. */
	private String serverXmlString;

	/**
	 * The data structure containing relevant fields from server xml response.
	 */
	private AdsOnUIData adsOnUIData;

	/** The client xml string. */
	private String clientXmlString;

	/** The type of request: 1 for ads on ui, 2 for ADT. */
	private int requestType;

	/** The uu id. */
	private UUID uuId;

	/** The communication listener. */
	private CommunicationListener communicationListener;

	/** The number of attempts. */
	private int numberOfAttempts;

	/** The context. {@link Context} */
	private Context appContext;

	/**
	 * Constructor.
	 * 
	 * @param adsOnUIRequestData
	 *            object
	 * @param requestType
	 *            type of request
	 * @param context
	 *            {@link Context}
	 */
	public AdsOnUIXMLPlacement(AdsOnUIRequestData adsOnUIRequestData,
			int requestType, Context context) {
		AdsOnUILog.displayLog("AdsOnUIXMLPlacement_constructor : Enter");

		// A null request data object is accepted only for ADT requests, which build their request
		// from storage and AdtManager. Otherwise no field is set and no request is sent.
		if ((adsOnUIRequestData == null) && (requestType != 2)) {

			AdsOnUILog.displayLog("adsOnUIRequestData is null");

		} else {

			if (requestType == 1) {
				this.adsOnUIRequestData = adsOnUIRequestData;
			}

			this.requestType = requestType;

			appContext = context;

			// Initially number of attempts to send a request is 1.
			numberOfAttempts = 1;

			// Getting a random uuid.
			uuId = UUID.randomUUID();

			if (requestType == 1) {
				convertAdsOnUIRepeatRequestDataBaseObjectToClientXmlStr();
			} else if (requestType == 2) {
				convertAdsOnUIADTObjectToClientXmlStr();
			}
			AdsOnUILog.displayLog("AdsOnUIXMLPlacement_constructor : Exit");
		}
	}

	/**
	 * Stores the listener and sends the request to the server.
	 * 
	 * @param communicationListener
	 *            {@link CommunicationListener}
	 */
	public void sendDataToServer(CommunicationListener communicationListener) {
		// The listener must not be null when a response arrives, since results are delivered only
		// through it.
		this.communicationListener = communicationListener;
		sendToServer_and_getTheAdsOnUIResponseObj();
	}

	/**
	 * This method sends the request to the server. It also handles the response
	 * received from the server. If the server responds with ads on ui data then
	 * it fills this data inside the data structure provided for handling this
	 * data.
	 */
	public void sendToServer_and_getTheAdsOnUIResponseObj() {
		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_sendToServer_and_getThePlacementResponseObj : Enter");

		String serverURLString = null;

		// The loop runs only if a request string was built. A null request data object for a
		// non-ADT request, a type other than 1 or 2, a null context or a null subscriber id for
		// ADT each leave it null.
		while (clientXmlString != null) {
			AdsOnUILog.displayLog("Request : " + clientXmlString + " "
					+ requestType);

			if (requestType == 1) {
				serverURLString = UserPreferredStorage.getInstance(appContext)
						.getAdsOnUiCompleteUrl();
			} else if (requestType == 2) {
				serverURLString = UserPreferredStorage.getInstance(appContext)
						.getADTCompleteUrl();
			}

			try {
				// Converting the url strings to url references.
				URL serverURL = new URL(serverURLString);

				// Sending request to server.
				Communications communications = new Communications(serverURL,
						clientXmlString, uuId);

				StringBuffer receivedXmlString = new StringBuffer();
				boolean retFlag = communications
						.sendAndFillResultIn(receivedXmlString);

				if (retFlag && (receivedXmlString != null)) {
					serverXmlString = receivedXmlString.toString();

					AdsOnUILog
							.displayLog("***Server ads on ui response ****"
									+ serverXmlString);
					// Parsing the response received from the server.
					if ((requestType != 2) && (serverXmlString != null)) {
						serverXmlString = serverXmlString.trim();

						AdsOnUILog.displayLog(serverXmlString);

						AdsOnUIData tempAdsOnUIData = parseResponseThroughPullParser();

						if (tempAdsOnUIData != null) {
							communicationListener.communicationDone(
									requestType, 0, tempAdsOnUIData);
						} else
							AdsOnUILog.displayLog("AdsOnUI data null");
					} else {
						AdsOnUILog.displayLog(serverXmlString);
						communicationListener.communicationDone(requestType,
								0, null);
					}
					// Any response received ends the loop, whether or not it could be parsed into
					// data.
					break;

				} else if (!retFlag) {
					// numberOfAttempts is set to 1 in the constructor and is changed only here, so
					// this branch is not taken and a failed send (retFlag false) ends the loop on
					// the first failure. When it is taken, the request is rebuilt so that its
					// Reattempt element carries the new count.
					if (numberOfAttempts < 1) {
						numberOfAttempts = numberOfAttempts + 1;
						AdsOnUILog
								.displayLog("AdsOnUIXMLPlacement_sendToServer_and_getThePlacementResponseObj : attempt number"
										+ numberOfAttempts);
						if (requestType == 1) {
							convertAdsOnUIRepeatRequestDataBaseObjectToClientXmlStr();
						} else if (requestType == 2) {
							convertAdsOnUIADTObjectToClientXmlStr();
						}
					} else {
						break;
					}
				}
			} catch (MalformedURLException malformedURLException) {
				malformedURLException.printStackTrace();
				// The URL does not change between passes, so a malformed one ends the loop.
				break;
			}

		}
		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_sendToServer_and_getThePlacementResponseObj : Exit");

	}

	/**
	 * This method constructs the XML request string for the ads on ui request.
	 */
	private void convertAdsOnUIRepeatRequestDataBaseObjectToClientXmlStr() {
		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_convertPlacementRepeatRequestDataBaseObjectToClientXmlStr : Enter");

		tempBuffer = new StringBuffer();

		if ((tempBuffer != null) && (adsOnUIRequestData != null)) {
			REPin repin = REPin.getInstance();

			// Appending the version and messageId attributes into temporary
			// stringbuffer.
			tempBuffer.append("<AdsOnUIRequest messageId=\"" + uuId
					+ "\" Version=\"1.0\">");

			// Appending the subscriber id into temporary stringbuffer.
			tempBuffer.append("<SubscriberId>"
					+ adsOnUIRequestData.getSubscriberId()
					+ "</SubscriberId>");

			// Appending the app name into temporary stringbuffer.
			tempBuffer.append("<AppName>" + adsOnUIRequestData.getAppName()
					+ "</AppName>");

			// Appending user group into temporary stringbuffer.
			tempBuffer
					.append("<UserGroup>"
							+ UserPreferredStorage.getInstance(appContext)
									.getUserGroup() + "</UserGroup>");

			// Appending the location into temporary stringbuffer.
			tempBuffer.append("<Location>" + adsOnUIRequestData.getLocation()
					+ "</Location>");

			// Inserting the opportunities with comma separated.
			tempBuffer.append("<OppId>");
			// Opportunities are joined with commas and no trailing comma. If they are 4, 7 and 9,
			// the element is <OppId>4,7,9</OppId>; with none it is empty.
			for (int i = 0; i < REPin.getNumberOfOpportunities(); i++) {
				tempBuffer.append(repin.getOpportunity(i));
				if (i == (REPin.getNumberOfOpportunities() - 1))
					break;
				tempBuffer.append(",");
			}
			tempBuffer.append("</OppId>");

			// Appending number of reattempts and closing xml request.
			tempBuffer.append("<Reattempt>" + numberOfAttempts + "</Reattempt>"
					+ "</AdsOnUIRequest>");

			// Copying the temporary buffer to repeat xml string.
			clientXmlString = tempBuffer.toString();

		}
		AdsOnUILog.displayLog("XML==>" + clientXmlString);
		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_convertPlacementRepeatRequestDataBaseObjectToClientXmlStr : Exit");
	}

	/**
	 * This method constructs XML request string for ADT request.
	 */
	private void convertAdsOnUIADTObjectToClientXmlStr() {
		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_convertAdsOnUIADTObjectToClientXmlStr : Enter");

		tempBuffer = new StringBuffer();

		if ((tempBuffer != null) && (appContext != null)) {
			String subscriberId = UserPreferredStorage.getInstance(appContext)
					.getSubscriberId();
			// When the subscriber id is null, clientXmlString keeps its previous value, which is
			// null on the first build.
			if (subscriberId != null) {
				// Appending the version and messageId attributes into temporary
				// stringbuffer.
				tempBuffer.append("<AdsOnUIADTRequest messageId=\"" + uuId
						+ "\" Version=\"1.0\">");

				// Appending the subscriber id into temporary stringbuffer.
				tempBuffer
						.append("<SubscriberId>" + subscriberId + "</SubscriberId>");

				// Appending UserId into temporary stringbuffer.
				tempBuffer.append("<UserId>NA</UserId>");

				// Appending Time Zone into temporary stringbuffer.
				tempBuffer.append("<TimeZone>"
						+ TimeZone.getDefault().getDisplayName() + "</TimeZone>");

				// Appending the details of the asset into stringbuffer.
				tempBuffer.append("<Assets>");
				appendAssetDetails();
				tempBuffer.append("</Assets>");

				// Appending repeat number to stringbuffer
				tempBuffer.append("<Reattempt>" + numberOfAttempts + "</Reattempt>"
						+ "</AdsOnUIADTRequest>");

				// Copying the temporary buffer to request xml string.
				clientXmlString = tempBuffer.toString();

				AdsOnUILog.displayLog("ADT request string : " + clientXmlString);
			}
		} else
			clientXmlString = null;

		AdsOnUILog
				.displayLog("AdsOnUIXMLPlacement_convertAdsOnUIADTObjectToClientXmlStr : Exit");
	}

	/**
	 * Appends the details of each ADT asset to the request buffer.
	 */
	private void appendAssetDetails() {
		AdsOnUILog.displayLog("Appending asset details");

		// A null list gives an empty Assets element and null entries are skipped, so Assets may
		// have no Asset children.
		if (AdtManager.getAdtDataList() != null) {
			for (AdtData adtData : AdtManager.getAdtDataList()) {
				if (adtData != null) {

					tempBuffer.append("<Asset>");

					tempBuffer
							.append("<AssetId>" + adtData.getAssetId() + "</AssetId>");

					tempBuffer
							.append("<UserFeedback>" + adtData.getUserFeedback()
									+ "</UserFeedback>");

					tempBuffer.append("<DisplayedTimestamp>"
							+ adtData.getDisplayedTimeStamp()
							+ "</DisplayedTimestamp>");

					tempBuffer.append("<DisplayedDuration>"
							+ adtData.getDisplayDuration()
							+ "</DisplayedDuration>");

					tempBuffer.append("</Asset>");
				}
			}
		}
	}

	/**
	 * This method uses xml pull parser to parse server response received as xml
	 * string. It handles parsing the data and getting it into the data
	 * structure.
	 * 
	 * @return AdsOnUIData object
	 */
	private AdsOnUIData parseResponseThroughPullParser() {
		try {
			// Creating the PULL Parser.
			xmlPullParserFactory = XmlPullParserFactory.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);
			xmlPullParser = xmlPullParserFactory.newPullParser();

			// Substitute the non-useful spaces between the tags.
			serverXmlString = serverXmlString.replaceAll(">\\s+<", "><").trim();

			xmlPullParser.setInput(new StringReader(serverXmlString));

			AdsOnUILog.displayLog("New server response : " + serverXmlString);

			// A new data object is made for each parse. Its retain flag stays false unless an
			// Action tag is found.
			adsOnUIData = new AdsOnUIData();

			// Data is parsed only when neither a TimeInterval nor an Acknowledgement of 1000 was
			// found. Otherwise the returned object holds only what the check set.
			if (!(checkForServerBusyCondition(xmlPullParser))) {
				// The busy check reads to the end of the document, so the parser is given the same
				// string again and the data pass starts from the beginning.
				xmlPullParser.setInput(new StringReader(serverXmlString));

				adsOnUIData.setRetain(false);

				parseAdsOnUIData(xmlPullParser);
			}
			return adsOnUIData;
		} catch (XmlPullParserException e) {

			e.printStackTrace();
			return null;
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method to check if server reports any busy condition.
	 * 
	 * @param xmlPullParser
	 *            {@link XmlPullParser}
	 * @return boolean value which indicates if server is reporting some busy
	 *         condition.
	 * @throws XmlPullParserException
	 *             exception
	 * @throws IOException
	 *             exception
	 */
	private boolean checkForServerBusyCondition(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		int eventType = xmlPullParser.getEventType();

		String startTagName = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {

				AdsOnUILog.displayLog("Start Tag Name :\t"
						+ xmlPullParser.getName());
				startTagName = xmlPullParser.getName();
			}
			if (eventType == XmlPullParser.TEXT) {
				// Parse Time Interval
				if (startTagName != null && startTagName.equals("TimeInterval")) {
					// The TimeInterval text must parse as an integer. It becomes the delay before
					// the next request and marks the server busy; returning true skips the data
					// pass.
					adsOnUIData.setServerBusy(true);
					adsOnUIData.setDelayToSendRequest(Integer
							.parseInt(xmlPullParser.getText()));
					AdsOnUILog.displayLog("Time Interval Present"
							+ xmlPullParser.getText() + " secs");
					return true;

				} else if (startTagName != null
						&& startTagName.equals("Acknowledgement")) {

					// Only an Acknowledgement of exactly 1000 clears the stored subscriber id and
					// the profile-sent flag. Any other value is ignored and scanning continues.
					if (xmlPullParser.getText().equals("1000")) {
						UserPreferredStorage.getInstance(appContext)
								.saveSubscriberId("");

						UserPreferredStorage.getInstance(appContext)
								.saveUserProfileSentToServer(false);
					
						return true;
					}
				}

			}
			eventType = xmlPullParser.next();
		}
		return false;
	}

	/**
	 * Processes the ads on ui data and file information that is of type Image,
	 * Video and Audio.
	 * 
	 * @param xmlPullParser
	 *            {@link XmlPullParser}
	 * @throws XmlPullParserException
	 *             exception
	 * @throws IOException
	 *             exception
	 */
	private void parseAdsOnUIData(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		int eventType = xmlPullParser.getEventType();
		AdsOnUILog.displayLog("Event Type parseAdsOnUIData: " + eventType);
		String startTagName = null;

		if (eventType == XmlPullParser.END_DOCUMENT) {
			AdsOnUILog.displayLog("End Of XML");
		}

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				startTagName = xmlPullParser.getName();

				AdsOnUILog.displayLog("Start Tag Name : " + startTagName);
				// An Action tag marks the data to be retained and stops parsing, so tags after it
				// are not read.
				if (startTagName.equals("Action")) {
					adsOnUIData.setRetain(true);
					break;
				} else if (startTagName.equals("OppId")) {
					// Parse Opportunity ID
					String res = xmlPullParser.getAttributeValue(0);
					AdsOnUILog.displayLog("Opp Id is : " + res);
					// The nested method consumes events up to </OppId>, and the next() below moves
					// past that end tag.
					parseOpportunityDetails(xmlPullParser);
				} 
			}

			else if (eventType == XmlPullParser.TEXT) {
				AdsOnUILog.displayLog("Text Event start");

				// Text is stored under the most recent start tag, so a repeated tag replaces the
				// earlier value for the same field.
				if (startTagName != null && xmlPullParser.getText().length() > 0) {
					if (startTagName.equals("PrimaryAdImageURL")) {
						adsOnUIData.setAdImageURL(xmlPullParser.getText());

						AdsOnUILog.displayLog("Ad Image URL is : "
								+ adsOnUIData.getAdImageURL());

					} 
					else if (startTagName.equals("PrimaryAdVideoURL")) {
						adsOnUIData.setAdVideoURL(xmlPullParser.getText());

						AdsOnUILog.displayLog("Ad Video URL is : "
								+ adsOnUIData.getAdVideoURL());

					} 
					else if (startTagName.equals("PrimaryAdAudioURL")) {
						adsOnUIData.setAdAudioURL(xmlPullParser.getText());

						AdsOnUILog.displayLog("Ad Audio URL is : "
								+ adsOnUIData.getAdAudioURL());
					
					} else if (startTagName.equals("AdCompanionImageURL")) {
						adsOnUIData.setAdCompanionImageURL(xmlPullParser
								.getText());

						AdsOnUILog.displayLog("Ad Comp Image URL is : "
								+ adsOnUIData.getAdCompanionImageURL());
					} 
					else if (startTagName.equals("AdCompanionVideoURL")) {
						adsOnUIData.setAdCompanionVideoURL(xmlPullParser
								.getText());

						AdsOnUILog.displayLog("Ad Comp Video URL is : "
								+ adsOnUIData.getAdCompanionVideoURL());
					} 
					else if (startTagName.equals("AdCompanionLinkURL")) {
						adsOnUIData.setAdCompanionLinkURL(xmlPullParser
								.getText());

						AdsOnUILog.displayLog("Ad Comp Link URL is : "
								+ adsOnUIData.getAdCompanionLinkURL());
					}
				}

				AdsOnUILog.displayLog("Text Event end");
			}

			eventType = xmlPullParser.next();
		}
	}

	/**
	 * Parses the details of an opportunity.
	 * 
	 * @param xmlPullParser
	 *            {@link XmlPullParser}
	 * @throws XmlPullParserException
	 *             exception
	 * @throws IOException
	 *             exception
	 */
	private void parseOpportunityDetails(XmlPullParser xmlPullParser)
			throws XmlPullParserException, IOException {
		// This method is entered on the OppId start tag, so startTagName is set before the first
		// text event. The first OppId attribute is the opportunity id; it stays 0 if that
		// attribute is null.
		int eventType = xmlPullParser.getEventType();

		String startTagName = null;
		// Holds either the sequence or the asset, whichever came last.
		String sequenceOrAsset = null;
		int displayDuration = 0;
		// -1 means the asset type has not been read yet. The display duration defaults to 0 if
		// DisplayTime is absent.
		int assetType = -1, adCompanionAssetType = -1;
		int opportunityId = 0;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				startTagName = xmlPullParser.getName();
				AdsOnUILog.displayLog("Start Tag Name parseOpportunityDetails: "
						+ startTagName);

				if (startTagName.equals("OppId")) {
					// Parse Opportunity ID
					String res = xmlPullParser.getAttributeValue(0);
					AdsOnUILog.displayLog("res : " + res);
					if (xmlPullParser.getAttributeValue(0) != null) {
						opportunityId = Integer.parseInt(xmlPullParser
								.getAttributeValue(0));

						AdsOnUILog.displayLog("Opportunity ID is : "
								+ opportunityId);
					}
				}

			}

			else if (eventType == XmlPullParser.TEXT) {
				if ((xmlPullParser.getText() != null
						&& xmlPullParser.getText().length() > 0)) {
					AdsOnUILog.displayLog("Event Type parseOpporunityDetails: "
							+ eventType);

					if (startTagName.equals("Sequence")) {

						if ((xmlPullParser.getText() != null)
								&& xmlPullParser.getText().length() > 0) {
							sequenceOrAsset = xmlPullParser.getText();
						}
						AdsOnUILog.displayLog("Sequence is : " + sequenceOrAsset);

					} else if (startTagName.equals("Asset")) {
						if ((xmlPullParser.getText() != null)
								&& xmlPullParser.getText().length() > 0) {
							sequenceOrAsset = xmlPullParser.getText();
						}
						AdsOnUILog.displayLog("Asset is : " + sequenceOrAsset);
					} else if (startTagName.equals("DisplayTime")) {
						if ((xmlPullParser.getText() != null)
								&& xmlPullParser.getText().length() > 0) {
							displayDuration = Integer.parseInt(xmlPullParser
									.getText());
						}
						AdsOnUILog.displayLog("Display Duration is : "
								+ displayDuration);
					} else if (startTagName.equals("PrimaryAssetType")) {
						if ((xmlPullParser.getText() != null
								&& xmlPullParser.getText().length() > 0)) {
							assetType = Integer.parseInt(xmlPullParser
									.getText());
						}
						AdsOnUILog.displayLog("Primary Asset Type is : "
								+ assetType);
					} else if (startTagName.equals("AdCompanionAssetType")) {
						if ((xmlPullParser.getText() != null
								&& xmlPullParser.getText().length() > 0)) {
							adCompanionAssetType = Integer
									.parseInt(xmlPullParser.getText());
						}
						AdsOnUILog.displayLog("AdCompanion type is : "
								+ adCompanionAssetType);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG
					&& xmlPullParser.getName().equals("OppId")) {
				// Stopping at </OppId> leaves the parser on that end tag for the caller to
				// advance.
				break;
			}

			// An entry is added only once a sequence or asset and both asset types have been read.
			// The values carry over across the child tags of this OppId.
			if (sequenceOrAsset != null && assetType != -1
					&& adCompanionAssetType != -1) {
				adsOnUIData.addOpportunityDetails(opportunityId, sequenceOrAsset,
						displayDuration, assetType, adCompanionAssetType);
			} else
				AdsOnUILog.displayLog("Some data is null");

			eventType = xmlPullParser.next();
		}
	}

}
