package dadi.repin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager class for all Interactions with application UI and SDK
 *
 */
public class AdsOnUIManager  implements CommunicationListener {

	private static AdsOnUIManager adsOnUIManager;
	private AdsOnUIData adsOnUIData;
	private Context applicationContext;
	private ExecutorService executorService;


	/**
	 * Constructor
	 */
	private AdsOnUIManager() {
		AdsOnUILog.displayLog("AdsOnUIManager constructor 38 entry");
		// A single thread runs queued fetch tasks one at a time, in the order they were submitted.
		executorService = Executors.newSingleThreadExecutor();
		AdsOnUILog.displayLog("AdsOnUIManager constructor 40 exit");
	}


	/**
	 * Returns Instance of the AdsOnUIManager
	 */
	public synchronized static AdsOnUIManager getInstance() {
		AdsOnUILog.displayLog("AdsOnUIManager getInstance()entry 50 adsOnUIManager " + adsOnUIManager);
		if(adsOnUIManager == null) {
			adsOnUIManager = new AdsOnUIManager();
		}
		AdsOnUILog.displayLog("AdsOnUIManager getInstance() exit");
		return adsOnUIManager;
	}

	/**
	 * Call this method to initiate AdsOnUI process from the start
	 * @param ctx - Application context
	 */
	public void adsOnUIProcessStart(Context ctx) {

		AdsOnUILog.displayLog("adsOnUIProcessStart entry");
		// The context must be set before other calls; with a null context, flash reads return
		// false and writes are skipped.
		this.applicationContext = ctx;
		AdsOnUIRequestData.setAppContext(applicationContext);
		AdtManager.setContext(applicationContext);

		sendAdsOnUIRepeatRequest();

		AdsOnUILog.displayLog("adsOnUIProcessStart exit");

	}


	/**
	 * Read data from flash
	 * @return true if the data was read
	 */
	private boolean readAdsOnUIDataFromFlash() {
		AdsOnUILog.displayLog("readAdsOnUIDataFromFlash entry");
		boolean result = false;
		if(this.applicationContext != null) {
			adsOnUIData = FlashManager.readAdsOnUIObject(applicationContext);
			if(adsOnUIData == null) {
				AdsOnUILog.displayLog("readAdsOnUIObject " +adsOnUIData);
			} else {
				AdsOnUILog.displayLog("Read primary asset video url : " + adsOnUIData.getAdVideoURL());
				result = true;
				AdsOnUILog.displayLog("readAdsOnUIDataFromFlash returning true");
			}
		}
		return result;
	}

	/**
	 * Sends AdsOnUI Repeate request to Servers
	 */
	private void sendAdsOnUIRepeatRequest() {
		AdsOnUILog.displayLog("sendAdsOnUIRepeatRequest entry");
		AdsOnUIRequestData adsonUIRepeatRequestData = AdsOnUIRequestData.getAdsonUIRepeatRequestData();
		// When no request data is available, nothing is sent and no response callback follows.
		if(adsonUIRepeatRequestData != null) {
			AdsOnUIXMLPlacement adsonUIXMLPlacement = new AdsOnUIXMLPlacement(adsonUIRepeatRequestData, 1,applicationContext);
			adsonUIXMLPlacement.sendDataToServer(this);
		} else {
			AdsOnUILog.displayLog("********NOT SENDING ADSONUI REQUEST AS NO SUBSCRIBER ID ");
		}
		AdsOnUILog.displayLog("sendAdsOnUIRepeatRequest exit");
	}

	/**
	 *  Save the AdsOnUIData object to flash
	 */
	protected void writeAdsOnUIDataToFlash() {
		AdsOnUILog.displayLog("writeAdsOnUIDataToFlash entry");
		if(adsOnUIData != null && applicationContext != null) {
			AdsOnUILog.displayLog("writeAdsOnUIDataToFlash entry 132");
			FlashManager.writeAdsOnUiData(adsOnUIData,applicationContext);
		}
		AdsOnUILog.displayLog("writeAdsOnUIDataToFlash exit");
	}


	@Override
	public void communicationDone(int requestType, int errorCode, Object result) {
		AdsOnUILog.displayLog("AdsOnUIManager communicationDone 302 ");
		// A repeat response is acted on only as an AdsOnUIData; an ADT upload response carries no
		// data, so its status alone is acted on.
		if((result != null && result instanceof AdsOnUIData) || requestType == 2) {
			AdsOnUILog.displayLog("AdsOnUIManager communicationDone 304 status " + requestType);
			// 1: repeat request response, 2: ADT upload response
			if(requestType == 1) {
				AdsOnUILog.displayLog("AdsOnUIManager communicationDone 306 ");
				AdsOnUILog.displayLog("Received Repeat Response ");
				AdsOnUIData adsOnUIDataTemp =  (AdsOnUIData) result;
				// Busy is checked before retain, so a busy response is never treated as a retain,
				// even if both flags are set.
				if(!adsOnUIDataTemp.isRetain() && !adsOnUIDataTemp.isServerBusy()) {
					AdsOnUILog.displayLog("New Response");
					adsOnUIData = adsOnUIDataTemp;
					displayData(adsOnUIData);
					// Old assets are cleared before saving because saveAssets skips any file that
					// already exists, so a same-named file from the previous response would
					// otherwise be kept instead of downloaded again.
					FlashManager.deleteFolderContents("AdsOnUI", applicationContext);
					// The new data is persisted before any image download starts, and saveAssets
					// rewrites it after each saved image.
					writeAdsOnUIDataToFlash();
					saveImagesOfEachSequenceToFlash();
				} else if(adsOnUIDataTemp.isServerBusy()){
					AdsOnUILog.displayLog("Server is busy");
					// The delay is only logged here; this method schedules no new request.
					if(adsOnUIDataTemp.getDelayToSendRequest() != 0) {
						AdsOnUILog.displayLog("Server is busy sending request after : " + adsOnUIDataTemp.getDelayToSendRequest() + " seconds");
						AdsOnUILog.displayLog("Server is busy sending request after : " + adsOnUIDataTemp.getDelayToSendRequest() + " seconds");
					}
				} else {
					//Old response need to retain the exisiting AdsOnUIData object
					AdsOnUILog.displayLog("Retain the old response ****************");
					// This replaces the in-memory data with whatever flash holds; if the read
					// fails, adsOnUIData becomes null and later fetches return null.
					readAdsOnUIDataFromFlash();
				}
			} else if(requestType == 2){
				AdsOnUILog.displayLog("SequenceManager 678 communicationDone Entry");
				// On success the ADT data is cleared; on any non-zero error code it is kept by
				// saving it to a file.
				if(errorCode == 0) {
					AdsOnUILog.displayLog("SequenceManager 680 communicationDone Entry");
					AdsOnUILog.displayLog("Success sending adt");
					AdtManager.clearAdtData();
				} else {
					AdsOnUILog.displayLog("SequenceManager 685 communicationDone Entry");
					AdtManager.saveAdtDataToFile();
					AdsOnUILog.displayLog("Failure sending adt");
				}
			}
		} else {
			AdsOnUILog.displayLog("Object is " +result);
		}
	}

	private void displayData(AdsOnUIData adsOnUIData) {
		AdsOnUILog.displayLog("Manager ad image url is : " + adsOnUIData.getAdImageURL());
		AdsOnUILog.displayLog("Manager ad comp url: " + adsOnUIData.getAdCompanionImageURL());
		ArrayList<Opportunity> uiOpportunityList = adsOnUIData.getUiOpportunityList();
		Iterator<Opportunity> uiOpportunityIterator = uiOpportunityList.iterator();
		while (uiOpportunityIterator.hasNext()) {
			Opportunity uiOpportunity = uiOpportunityIterator.next();
			if(uiOpportunity != null) {
				AdsOnUILog.displayLog("Opp id : " + uiOpportunity.getOpportunityId());
				AdsOnUILog.displayLog("No of opportunities : " + adsOnUIData.getNoOfOpportunities());
			}
		}
	}

	/**
	 * save the first set of images to flash
	 */
	private void saveImagesOfEachSequenceToFlash() {

		if(adsOnUIData != null) {
			// Indexes the list up to getNoOfOpportunities, so that count must not exceed the list
			// size or get throws IndexOutOfBoundsException.
			for (int count = 0; count < adsOnUIData.getNoOfOpportunities(); count++) {
				Opportunity uiOpportunity = adsOnUIData.getUiOpportunityList().get(count);
				AdsOnUILog.displayLog("Got no of opportunities " + adsOnUIData.getNoOfOpportunities());
				if(uiOpportunity != null) {
					AdsOnUILog.displayLog("create folder hierarchy " + adsOnUIData.getNoOfOpportunities());
					createFolderHierarchy(uiOpportunity);
				}else {
					AdsOnUILog.displayLog( "No Opportunity is present");
				}
			}
		}
	}

	/**
	 * Create the folder if not present in file system
	 * @param opportunity
	 */
	private void createFolderHierarchy(Opportunity opportunity) {
		ArrayList<Opportunity> opportunityList = adsOnUIData.getUiOpportunityList();
		if(opportunityList != null) {
			FlashManager.createFolder(applicationContext, "AdsOnUI");
			Iterator<Opportunity> oppIterator= opportunityList.iterator();

			while(oppIterator.hasNext()) {
				Opportunity opportunityLoc = oppIterator.next();
				if(opportunityLoc != null) {
					FlashManager.createInternalFolder(applicationContext, "Opportunity" + String.valueOf(opportunityLoc.getOpportunityId()));
					// Folder layout is AdsOnUI/Opportunity plus the id, e.g. id 7 gives
					// "AdsOnUI/Opportunity7"; removeAssets and the fetch path build the same
					// string.
					String opportunityLocation = "AdsOnUI/Opportunity" + String.valueOf(opportunityLoc.getOpportunityId());
					File oppFile = FlashManager.getFileObjectOfFolder(applicationContext, opportunityLocation);
					String sequence[] = adsOnUIData.getCurrentOrNextSequenceForFetching(opportunityLoc.getOpportunityId(), 1, false);
					saveAssets(oppFile, sequence, opportunityLoc.getOpportunityId());
				}
			}
			//Go ahead and register the opportunities after all images saved
			REPin.getInstance().setRegisterAllAdOpportunityStatus(0);
		}
	}

	/**
	 * Fetch the images from the server and save it to the internal file system
	 * @param oppFile
	 * @param sequence
	 * @param opportunityNum
	 */
	private void saveAssets(File oppFile, String sequence[], int opportunityNum) {

		if(oppFile != null && sequence != null && adsOnUIData != null) {
			for(int d=0; d<sequence.length; d++) {
				String opportunityLocation = oppFile + "/" + sequence[d];
				AdsOnUILog.displayLog("CheckFileExist "+ opportunityLocation);
				if(!FlashManager.checkFileExists(opportunityLocation, applicationContext)) {
					try {
						// The URL is the image base URL and the asset name joined with no
						// separator, so the base URL must already end with any separator the names
						// need.
						if(FlashManager.SaveImage(new URL(adsOnUIData.getAdImageURL() + sequence[d]), oppFile, sequence[d],applicationContext)) {
							//saved to file system successfully
							getInstance().writeAdsOnUIDataToFlash();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The fetch pointer advances for every sequence entry, whether it was downloaded,
				// already on flash, or failed with an exception.
				adsOnUIData.updateFetchPositionPointer(opportunityNum);
			}
		}
	}

	/**
	 * Remove an asset of an opportunity from the file system
	 * @param opportunityID
	 * @param assetId
	 * @return true if the file was removed
	 */
	private boolean removeAssets(int opportunityID, String assetId) {
		boolean fileRemoved = false;
		if(adsOnUIData != null) {
			String oppFilePath = "AdsOnUI/Opportunity" + String.valueOf(opportunityID) + "/" + assetId ;
			fileRemoved = FlashManager.removeImage(applicationContext, oppFilePath );
		}
		return fileRemoved;
	}


	// CODE FOR FETCHING AN IMAGE
	public ImageAdvertisement fetchAnAsset(int opportunityID) {

		AdsOnUILog.displayLog("AdsOnUIManager fetchAnAssetNew entry");
		ImageAdvertisement imageAdvertisement =  null;
		if(adsOnUIData != null) {
			Opportunity screenOppData = adsOnUIData.getUIOpportunity(opportunityID);
			if(screenOppData != null) {
				AdsOnUILog.displayLog("SequenceManager screenOppData Already exists");
				// Returns null when there is no data yet or the opportunity id is unknown.
				imageAdvertisement = fillImageAdvertisementDetailsAndSend(opportunityID);
				return imageAdvertisement;
			}

		}
		AdsOnUILog.displayLog("SequenceManager fetchAnAssetNew exit");
		return imageAdvertisement;
	}

	/**
	 * Decode the current asset of the opportunity from flash
	 * and create a Image Advertisement object and return it
	 * @param opportunity
	 * @return the advertisement, or null if the asset could not be decoded
	 */
	private ImageAdvertisement fillImageAdvertisementDetailsAndSend(int opportunity) {
		AdsOnUILog.displayLog("SequenceManager fillImageAdvertisementDetailsAndSend entry");
		ImageAdvertisement imageAdvertisement = null;
		String assetId = null;
		AdsOnUILog.displayLog("fillImageAdvertisementDetailsAndSend 404 opp "+ opportunity + "current asset id :"+ assetId);
		if(adsOnUIData != null) {
			assetId = adsOnUIData.getCurrentAssetID(opportunity);
			File file = FlashManager.getFileObjectOfFile(applicationContext, "AdsOnUI/Opportunity" +String.valueOf(opportunity) + "/" + assetId);
			// A missing file gives no File object; null is returned as for a file that can't be read.
			if(file == null) {
				return imageAdvertisement;
			}
			BitmapFactory.Options currentOption = new BitmapFactory.Options();
			try {
				FileInputStream fstream = new FileInputStream(file);

				Bitmap bitmap = BitmapFactory.decodeStream(fstream, null, currentOption);
				try {
					AdsOnUILog.displayLog("w, h, mime available"
							+ currentOption.outWidth + " , " 
							+ currentOption.outHeight + " , "
							+ currentOption.outMimeType + " , "
							+ fstream.available());
					fstream.close();
				} catch(IOException ex) {
					ex.printStackTrace();
				}

				// If the file is missing or cannot be decoded, null is returned and the display
				// pointer is not advanced.
				if(bitmap != null) {
					int currentAssetType;
					// Only a MIME type ending in "gif" gets type 3; every other decoded type, PNG
					// included, gets 0.
					if(currentOption.outMimeType.endsWith("gif")) {
						//now check file is .gif or .jpg
						System.out.println("Asset type ends with gif " + currentOption.outMimeType);
						currentAssetType = 3;
					} else {
						System.out.println("Asset type ends with jpg " + currentOption.outMimeType);
						currentAssetType = 0;
					}

					AdsOnUILog.displayLog("cacheImage 74 assetId " + assetId);
					AdsOnUILog.displayLog("Data : " + opportunity +  " " + assetId + " " + bitmap);

					AdsOnUILog.displayLog("fillImageAdvertisementDetailsAndSend 424");
					AdsOnUILog.displayLog("SequenceManager creating ImageAdvertisement Object");
					String companionUrl = adsOnUIData.getAdCompanionLinkURL();
					int displayDuration = adsOnUIData.getDisplayDuration(opportunity);
					AdsOnUILog.displayLog("Given URL: "+companionUrl);
					// The link is the companion link URL with the asset id appended directly.
					imageAdvertisement = new ImageAdvertisement(String.valueOf(assetId),bitmap,0,0,displayDuration, companionUrl + assetId, file, currentAssetType);
					// The display pointer advances only after a bitmap was produced, and the write
					// below persists it.
					adsOnUIData.updateDisplayPositionPointer(opportunity);
					getInstance().writeAdsOnUIDataToFlash();
					return imageAdvertisement;
				} else {
					AdsOnUILog.displayLog("image bitmap is null"); 
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			AdsOnUILog.displayLog("asset id is null");
		}
		AdsOnUILog.displayLog("SequenceManager fillImageAdvertisementDetailsAndSend exit");
		return imageAdvertisement;
	}

	///////////////////////////END FETCHING AN IMAGE/////////////////////////

	/**
	 * Records ADT info for an asset; "Interested" feedback sends the ADT data at once
	 * @param assetId
	 * @param feedStartIndex
	 * @param displayDuration
	 * @param feedback
	 */
	public void saveADTData(String assetId,
			long feedStartIndex, int displayDuration, String feedback) {
		AdsOnUILog.displayLog("SequenceManager 433 saveADTData Entry");
		if(assetId != null) {
			AdsOnUILog.displayLog("SequenceManager 435 saveADTData Entry");
			AdtManager.addAdtInfo(feedback, assetId, feedStartIndex,displayDuration);
		}
		// The match is exact and case-sensitive; a null feedback is handled because the constant
		// comes first. The send runs even when assetId is null and nothing was recorded.
		if("Interested".equals(feedback)) {
			sendADTDataToServer();
			getInstance().writeAdsOnUIDataToFlash();
		}
	}

	/**
	 * Sends whatever ADT data is collected, regardless of feedback, and persists the current data.
	 */
	public void saveADTDataForce() {
		AdsOnUILog.displayLog("SequenceManager 445 saveADTData Entry");
		sendADTDataToServer();
		getInstance().writeAdsOnUIDataToFlash();
	}

	/**
	 * Sends the collected ADT data to Server if there is any
	 */
	private void sendADTDataToServer() {
		AdsOnUILog.displayLog("SequenceManager 653 sendADTDataToServer Entry");
		// No request is built when the ADT list is null or empty.
		if(AdtManager.getAdtDataList() != null && AdtManager.getAdtDataList().size() > 0) {
			AdsOnUIRequestData adsonuiADTData = new AdsOnUIRequestData();
			AdsOnUILog.displayLog("SequenceManager 658 sendADTDataToServer Entry");
			AdsOnUIXMLPlacement adtRequest = new AdsOnUIXMLPlacement(adsonuiADTData, 2, applicationContext);
			adtRequest.sendDataToServer(this);
		}
	}


	/**
	 * Fetches the next assets of the opportunity on the background executor
	 * @param opportunityID
	 * @param advertisement
	 */
	public void updatePointerAndSequenceExecutor(final int opportunityID, final ImageAdvertisement advertisement) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				// adsOnUIData is checked when the task runs, not when it is queued; advertisement
				// must be non-null or the task throws on the worker thread.
				if(adsOnUIData != null) {
					updatePointerAndSequence(opportunityID, advertisement.getAssetId());
				}
			}
		});
	}

	/**
	 * 
	 * @param opportunityID
	 * @param assetId
	 */
	private void updatePointerAndSequence(int opportunityID, String assetId) {
		AdsOnUILog.displayLog("SequenceManager 612 updatePointerAndSequence Entry " + opportunityID);
		String opportunityLocation = "AdsOnUI/Opportunity" + String.valueOf(opportunityID);
		File oppFile = FlashManager.getFileObjectOfFolder(applicationContext, opportunityLocation);
		// This fetches the same sequence as the initial save in createFolderHierarchy, but only
		// for this one opportunity.
		String sequence[] = adsOnUIData.getCurrentOrNextSequenceForFetching(opportunityID, 1, false);
		//Save assets from the server to file system
		saveAssets(oppFile, sequence, opportunityID);
		AdsOnUILog.displayLog("SequenceManager 616 updatePointerAndSequence Entry");
	}

}
