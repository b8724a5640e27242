package dadi.repin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.daimajia.easing.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class REPin 
{
	/**
	 * Holds one of REPinConstants.TYPE_NOT_CONNECTED, TYPE_WIFI or TYPE_MOBILE.
	 * SDK_Plugin_Notification writes it and the listener thread reads it.
	 */
	public int connectivityStatus;
	private ExecutorService executorService;
//one new thread executor	
	private ExecutorService adtExecutorService;
	private static boolean DebugMode;
	private static String UniqueSignatureId; 
	private static String userGroup; 
	private static Context applnContext ;
	private static String SubscriberID;
	private ImageAdvertisement imageAdvertisement=null;
	private static UserPreferredStorage mInstanceShared;
	public static int[] opportunityList;
	/** instance of this class. */
    private static REPin instance = null;
    /**
     * -1 means the opportunities are not registered yet; 0 means the registration request has been
     * made.
     */
    int registerAllAdOpportunityStatus=-1;
	/**
	 * 0 lets the listener refresh ads through timerTask; -1 stops the refreshes.
	 */
	int startAdStatus=-1;
    int OpportunityIdForAdsNotReady=-1;
    private Timer timer;
    private static Activity ApplnActivity;
    
    /**
     * Static and shared across calls; entries are only ever appended.
     */
    static ArrayList<UOILookupTable> uoiLookUpTableList=new ArrayList<UOILookupTable>();
    
    private GifDecoderView imageView;
	private boolean unregisteredUsig;
	private boolean unregisteredAppNameFlag;
	private boolean memoryInsufficient;
	private boolean pluginVersionMismatch;
    /**
     * Returns the singleton class instance
     */
    public static synchronized REPin getInstance() 
    {
        if (instance == null) 
        {
        	instance = new REPin();
        }
        System.out.println("repin 80");
        return instance;     
    }

    
    private REPin()
    {
    	// A single worker runs click and exit recording one task at a time, in submission order.
    	adtExecutorService = Executors.newSingleThreadExecutor();
    }
    
    /**
     * The function <b>EnableAdPlugin</b> validates the input parameters, maps the banner pet names provided by the
     * application developer to opportunity ids and starts the advertisement request.
     * 
     * @param UniqueSignatureIdGroup Unique signature id given to each user.
     * @param DebugModeOrNot when debugmode is on log will be printed
     * @param ctx application context
     * @param bannerPetName list of banner pet names used by the application
     * @return int status code
     * 
     */
    
    public int EnableAdPlugin(String UniqueSignatureIdGroup, boolean DebugModeOrNot,Context ctx,ArrayList<String> bannerPetName)
	{
		DebugMode = DebugModeOrNot;
		//based on debug mode set log 
		if(DebugMode)
		{
			AdsOnUILog.enableLog();
		}
		else
		{
			AdsOnUILog.disableLog();
		}
		//if UniqueSignatureId length is 9 and first two character is MA or WS then its a valid id
		if(UniqueSignatureIdGroup.length()==9 && (UniqueSignatureIdGroup.substring(0,2).equals("MA")||UniqueSignatureIdGroup.substring(0,2).equals("WS")))
		{
			//get application context
			if(ctx!=null)
			{
				applnContext = ctx;
				UniqueSignatureId = UniqueSignatureIdGroup;
				
				//user name and user group  is the preferred storage 
				mInstanceShared=UserPreferredStorage.getInstance(applnContext);
				String usrName = mInstanceShared.getUserName();
				//user group is the preferred storage
				userGroup = mInstanceShared.getUserGroup();
				AdsOnUILog.displayLog("repin 119 ");
				System.out.println("user name "+usrName+" user group "+userGroup);
 				//check whether user name and user group are present
				if (usrName==""||userGroup=="")
				{
					AdsOnUILog.displayLog("There is no user Name... so i will show register screen");
					return 1017;
				}
				else
				{
					AdsOnUILog.displayLog("Everything appears normal ... so i will continue with game menu");
					boolean flag=false;
					//bannerPetName is an empty
					if(bannerPetName.isEmpty())
					{
						Toast.makeText(applnContext, "banner pet name is empty", Toast.LENGTH_SHORT).show();
						return 1012;
					}
					//bannerpetname has duplicates
					if(hasDuplicates(bannerPetName)==true)
					{
						Toast.makeText(applnContext, "banner pet name has duplicates", Toast.LENGTH_SHORT).show();
						return 1012;
					}
					//check whether null value is presnet existing bannerpetname
					for(int i=0;i<bannerPetName.size();i++)
                    {
						String res = bannerPetName.get(i);
						if(res==null)
						{
							Toast.makeText(applnContext, "banner pet name is null", Toast.LENGTH_SHORT).show();
							return 1012;
						}
                    }
					//creating a list of all the opportunity available with opportunity id and opportunity name
					uoiLookUpTableList.add(new UOILookupTable(1,"Small_Circle_Icon",64,64));
					uoiLookUpTableList.add(new UOILookupTable(2,"Small_Icon",128,128));
					uoiLookUpTableList.add(new UOILookupTable(3,"Small_Logo",300,250));
					uoiLookUpTableList.add(new UOILookupTable(4,"Large_Logo",600,500));
					uoiLookUpTableList.add(new UOILookupTable(5,"Small_H_Banner",320,50));
					uoiLookUpTableList.add(new UOILookupTable(6,"Small_WH_Banner",640,100));
					uoiLookUpTableList.add(new UOILookupTable(7,"SW_HBanner",300,50));
					uoiLookUpTableList.add(new UOILookupTable(8,"SW_WH_Banner",600,100));
					uoiLookUpTableList.add(new UOILookupTable(9,"Small_HBanner_P",320,48));
					uoiLookUpTableList.add(new UOILookupTable(10,"Small_H_Banner_L",640,96));
					uoiLookUpTableList.add(new UOILookupTable(11,"Med_H_Banner_P",468,60));
					uoiLookUpTableList.add(new UOILookupTable(12,"Med_H_Banner_L",936,120));
					uoiLookUpTableList.add(new UOILookupTable(13,"L_H_Banner_P",728,90));
					uoiLookUpTableList.add(new UOILookupTable(14,"L_H_Banner_L",1456,180));
					uoiLookUpTableList.add(new UOILookupTable(15,"MedSize_Stamp",320,480));
					uoiLookUpTableList.add(new UOILookupTable(16,"Large_Stamp",640,960));
					uoiLookUpTableList.add(new UOILookupTable(17,"FullSize_Sticker",1024,768));
					uoiLookUpTableList.add(new UOILookupTable(18,"LargeSize_Sticker",1280,800));
					uoiLookUpTableList.add(new UOILookupTable(19,"Large_Poster",1536,2048));
					uoiLookUpTableList.add(new UOILookupTable(20,"ExtraLarge_Poster",1600,2560));
					//create a list of opportunity for the banner pet name provided by the pet developer
					opportunityList = new int[bannerPetName.size()];
					for(int i=0;i<bannerPetName.size();i++)
					{
						//check the existing banner pet name is available with the list provided by us
						String res = bannerPetName.get(i);
						//whether the banner pet name given by the pet developer exists in the reference list
						boolean lookup=false;
							//iterate through the list of available banner pet name provided by use 
							for(int k=0;k<uoiLookUpTableList.size();k++)
							{
								//lookup table of banner pet name
								String bannerPetNameLook=uoiLookUpTableList.get(k).toString();
								//if lookup table banner pet name equal with bannerpetname provdied by the pet developer
								if(bannerPetNameLook.equals(res))
								{
									//lookup found
									lookup=true;
									//adding user opportunity id as per the corresponding banner pet name
									AdsOnUILog.displayLog("Adding UOId "+uoiLookUpTableList.get(k).getId());
									opportunityList[i]=uoiLookUpTableList.get(k).getId();
									//break
									k=uoiLookUpTableList.size();
								}
							}
						if(lookup==false)
						{
							//lookup not found return invalid banner petname
							flag=true;
						}
					}
					//all banner name is valid
					if(flag==false)
					{
						//need to register all opportunity id to get the ADT
						new AdsOnUiRequestTask().execute();
						if(DebugMode == true)
						{
							Toast.makeText(applnContext, "plug-in version: 1.01", Toast.LENGTH_SHORT).show();
						}
						return 0;
					}
					else
					{
						//invalid banner pet name in the banner pet name list provided from the pet developer
						Toast.makeText(applnContext, "banner pet name is not available in the list", Toast.LENGTH_SHORT).show();
						return 1012;
					}
				}
			}
			else
			{
				AdsOnUILog.displayLog("The input paramer <<Context>> is null");
				return -1;
			}
		}
		else
		{
			AdsOnUILog.displayLog("The input parameter <<Unique Signature Id>>is incorrect"+UniqueSignatureIdGroup);
			if(ctx!=null)
			{
				Toast.makeText(ctx, "<<Unique Signature Id>>is incorrect", Toast.LENGTH_SHORT).show();
			}
			return 1008;
		}
	}
    
   
	/**
     * The function <b>SDK_Plugin_Notification</b> is to get the internet connectivity status.Based on the  connectivity event 
     * the state related data communication will take place.
     * 
     * @param connectivityState provides connectivity either wifi or mobile or no internet
     * @return 0 on success, -1 for an unknown connectivity state
     *         
     */
	
    private synchronized int SDK_Plugin_Notification(int connectivityState)
	{

    	// Only the three REPinConstants states are accepted. Any other value returns -1 and leaves
    	// connectivityStatus unchanged.
    	if((connectivityState == REPinConstants.TYPE_NOT_CONNECTED) ||
    			(connectivityState == REPinConstants.TYPE_WIFI) || 
    			(connectivityState == REPinConstants.TYPE_MOBILE)	)
    	{
    		connectivityStatus = connectivityState;
    		// A listener is created only on the first connected notification, while
    		// executorService is still null. Any later notification that finds an executor calls
    		// shutdown(). shutdown() refuses new tasks but leaves a running task going.
    		if(connectivityStatus != REPinConstants.TYPE_NOT_CONNECTED && executorService == null)
			{
				executorService= Executors.newSingleThreadExecutor();
				//need to start the SDK listener
				SDKListener();
			}
			else if (executorService != null) 
			{
				executorService.shutdown();
			}
    		return 0;
    	}
    	
    	return -1;
	}
    
    
    //This is one time activity task which will trigger ADS On UI request
	private class AdsOnUiRequestTask extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected Void doInBackground(Void... params) 
	    {
			
			AdsOnUILog.displayLog("doInBackground of AdsOnUiRequestTask");
			if(mInstanceShared.getSubscriberId()!="")
			{
				AdsOnUIManager.getInstance().adsOnUIProcessStart(applnContext);
			}
    		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AdsOnUILog.displayLog("onPostExecute of AdsOnUiRequestTask");
		}
		
	}


	/**
	 * Always shows opportunity 16, once, on the UI thread. Returns 0 even when no asset is
	 * available, -1 for a null activity and 1015 for a missing view.
	 */
	public int showInterstitialAds(Activity act,int adBanner) 
	{
		if (act != null) 
		{
			//setting the global variable wth application activity object
			ApplnActivity = act;
			imageView = (GifDecoderView) ApplnActivity.findViewById(adBanner);
			if (imageView == null) 
			{
				AdsOnUILog.displayLog("invalid image view id");
				Toast.makeText(applnContext, "invalid image view id",Toast.LENGTH_SHORT).show();
				startAdStatus=-1;
				return 1015;
			}
			else 
			{
				imageView.setVisibility(View.VISIBLE);
				ApplnActivity.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						imageAdvertisement = AdsOnUIManager.getInstance().fetchAnAsset(16);
						if(imageAdvertisement!=null)
						{
							final String adCompURL = imageAdvertisement.getAdCompURL();
							AdsOnUILog.displayLog("timer task is running 535");
							 if(imageView.isAnimationRunning())
							 {
							    	imageView.stopAnimation();
							 }
							if(imageAdvertisement.getAssetImageFileType()==3)
							{								
								FileInputStream fileInputStream = null;
								try 
								{
									fileInputStream = new FileInputStream(imageAdvertisement.getAssetImageFilePath());
									System.out.println("File path "+imageAdvertisement.getAssetImageFilePath());
								} 
								catch (FileNotFoundException e) 
								{
									e.printStackTrace();
								} 
	
								//load the animated gif 
								if(fileInputStream!=null)
								{
									imageView.setBytes(streamToBytes(fileInputStream));
									imageView.startAnimation();
								}
							}
							else
							{
								imageView.setImageBitmap(imageAdvertisement.getAssetImageBitmap());
							}
							long displayedTime = System.currentTimeMillis();
							String assetId =  imageAdvertisement.getAssetId();
							AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Viewed");
							//send asset with asset id and last displayed time to manager for updating the pointer
							AdsOnUIManager.getInstance().updatePointerAndSequenceExecutor(16, imageAdvertisement);
							//setting on click event for image view
							imageView.setOnClickListener(new View.OnClickListener() 
							{
											
								@Override
								public void onClick(View arg0) 
								{
									// Start another activity for visit the website link.
									if(timer!=null)
									{
										timer.cancel();
										timer.purge();
									}
									if(imageView.isAnimationRunning())
									{
								    	imageView.stopAnimation();
									}
									// Clicking finishes the calling activity before the link is
									// opened. The timerTask click handler does not finish it.
									ApplnActivity.finish();
									adtExecutorService.execute(new Runnable() {
			
										@Override
										public void run() {
											long displayedTime = System.currentTimeMillis();
											AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Interested");
											Intent intent = new Intent(Intent.ACTION_VIEW);
											AdsOnUILog.displayLog("ImageAdvertisement Object not null and adCompanion URL is => " + adCompURL);
											intent.setData(Uri.parse(adCompURL));

											ApplnActivity.startActivity(intent);
										}
									});
								
								}
							});
						}
				}
				});
			}
			return 0;
		} 
		else
		{
			return -1;
		}
	}
	
	/**
	 * userGroupLoc must not be null, because equals is called on it. Groups other than the ten
	 * listed return 90 and store nothing. mInstanceShared must already have been set by
	 * EnableAdPlugin or Start_inApp_Ad.
	 */
	public int SetUserProfile(String userGroupLoc, String userPhoneNumber) 
	{
		//if user group is incorrect
		if( !(userGroupLoc.equals("K") || userGroupLoc.equals("M2") ||    userGroupLoc.equals("F2")  
		    || userGroupLoc.equals("M3E") || userGroupLoc.equals("M3U") || userGroupLoc.equals("F3E") 
		|| userGroupLoc.equals("F3U") 
		|| userGroupLoc.equals("M4") || userGroupLoc.equals("F4") ||  userGroupLoc.equals("Any"))   )
		{
			AdsOnUILog.displayLog("Given userGroup is "+userGroupLoc);
            return 90;
        }
        // The phone number is stored as the user name. EnableAdPlugin checks the user name.
        mInstanceShared.saveUserName(userPhoneNumber);
		mInstanceShared.saveUserGroup(userGroupLoc);
		//if everything fine 
		AdsOnUILog.displayLog("Given userGroup "+userGroupLoc);
		REPin.userGroup=userGroupLoc;
		//check whether it is online or not
		Activity act=(applnContext instanceof Activity) ? (Activity) applnContext : null;
		isOnlineStatus(act);
		return 0;
	}
	
	/**
     * The function <b>Start_inApp_Ad</b> is to start the advertisement in the given image view.
     * 
     * @param appScreenName Name of the application screen.
     * @param bannerPetName Banner name provided by the application developer.
     * @param adBanner Banner id of the image view in which the advertisement will be displayed
     * @param act Application activity object
     * @param bannerPetNameList list of banner pet names used when no opportunity is registered yet
     * @return status code of the screen
     * 
     *           
     */
	public int Start_inApp_Ad(String appScreenName,String bannerPetName,int adBanner,Activity act,
			ArrayList<String> bannerPetNameList) 
	{
		// Return codes: 1007 for a null activity or screen name, 1012 for a null banner name, 1015
		// for a missing view, 1009 for a name that is not registered, and 0 otherwise.
		System.out.println("repin 325");
		String bannerPetMapName=null;
		if(act==null)
		{
			 //application name is invalid
			AdsOnUILog.displayLog("invalid app name");
			Toast.makeText(applnContext, "Invalid app name",Toast.LENGTH_SHORT).show();
			startAdStatus=-1;
			return 1007;
		}
		//if application screen name is null 
		if(appScreenName==null)
		{
			//invalid application Name
			AdsOnUILog.displayLog("invalid app name");
			Toast.makeText(applnContext, "Invalid app name",Toast.LENGTH_SHORT).show();
			startAdStatus=-1;
			return 1007;
		}
		//if banner pet name is null 
		if(bannerPetName==null)
		{
			//invalid banner pet name
			AdsOnUILog.displayLog("invalid banner pet name");
			startAdStatus=-1;
			return 1012;
		}
		
		//setting the global variable wth application activity object
		ApplnActivity = act;
		
		
		imageView = (GifDecoderView) ApplnActivity.findViewById(adBanner);
		if (imageView == null) 
		{
			AdsOnUILog.displayLog("invalid image view id");
			Toast.makeText(applnContext, "invalid image view id",Toast.LENGTH_SHORT).show();
			startAdStatus=-1;
			return 1015;
		}
		
		//bannerpetname found invalid
		boolean found=false;
		int opId=-1;
		
		//list of available opportunities from us
		if(uoiLookUpTableList.size()==0)
		{
			uoiLookUpTableList.add(new UOILookupTable(1,"Small_Circle_Icon",64,64));
			uoiLookUpTableList.add(new UOILookupTable(2,"Small_Icon",128,128));
			uoiLookUpTableList.add(new UOILookupTable(3,"Small_Logo",300,250));
			uoiLookUpTableList.add(new UOILookupTable(4,"Large_Logo",600,500));
			uoiLookUpTableList.add(new UOILookupTable(5,"Small_H_Banner",320,50));
			uoiLookUpTableList.add(new UOILookupTable(6,"Small_WH_Banner",640,100));
			uoiLookUpTableList.add(new UOILookupTable(7,"SW_HBanner",300,50));
			uoiLookUpTableList.add(new UOILookupTable(8,"SW_WH_Banner",600,100));
			uoiLookUpTableList.add(new UOILookupTable(9,"Small_HBanner_P",320,48));
			uoiLookUpTableList.add(new UOILookupTable(10,"Small_H_Banner_L",640,96));
			uoiLookUpTableList.add(new UOILookupTable(11,"Med_H_Banner_P",468,60));
			uoiLookUpTableList.add(new UOILookupTable(12,"Med_H_Banner_L",936,120));
			uoiLookUpTableList.add(new UOILookupTable(13,"L_H_Banner_P",728,90));
			uoiLookUpTableList.add(new UOILookupTable(14,"L_H_Banner_L",1456,180));
			uoiLookUpTableList.add(new UOILookupTable(15,"MedSize_Stamp",320,480));
			uoiLookUpTableList.add(new UOILookupTable(16,"Large_Stamp",640,960));
			uoiLookUpTableList.add(new UOILookupTable(17,"FullSize_Sticker",1024,768));
			uoiLookUpTableList.add(new UOILookupTable(18,"LargeSize_Sticker",1280,800));
			uoiLookUpTableList.add(new UOILookupTable(19,"Large_Poster",1536,2048));
			uoiLookUpTableList.add(new UOILookupTable(20,"ExtraLarge_Poster",1600,2560));
			
		}
		
		
		// Start_inApp_Ad is called without a prior successful EnableAdPlugin. Build the
		// opportunity list from bannerPetNameList and take act as the context. Registration is
		// marked done (0) so the listener skips AdsOnUiRequestTask.
		if(opportunityList==null)
		{
			opportunityList = new int[bannerPetNameList.size()];
			for(int i=0;i<bannerPetNameList.size();i++)
			{
				 bannerPetMapName = bannerPetNameList.get(i);
				for(int k=0;k<uoiLookUpTableList.size();k++)
				{
					
					String bannerPetNameLook=uoiLookUpTableList.get(k).toString();
					
					if(bannerPetNameLook.equals(bannerPetMapName))
					{
						//lookup found
						AdsOnUILog.displayLog("Adding UOId "+uoiLookUpTableList.get(k).getId());
						opportunityList[i]=uoiLookUpTableList.get(k).getId();
						k=uoiLookUpTableList.size();
					}
				}
			}
			
			applnContext =  act;
			mInstanceShared=UserPreferredStorage.getInstance(applnContext);
			registerAllAdOpportunityStatus=0;
		}
		
		//check whether bannerpetname is available or not
		if(opportunityList!=null)
		{
			for(int i=0;i<getNumberOfOpportunities();i++)
			{
				// Relies on the table holding id n at index n - 1 (id 1 at index 0, id 20 at index
				// 19). Both fill blocks add entries in that order, and Stop_inApp_Ad relies on the
				// same layout. A name that matched no entry left 0 in its slot and is skipped.
				if(opportunityList[i]==0)
					continue;
				String bannerPetNameLook=uoiLookUpTableList.get(opportunityList[i]-1).toString();
				AdsOnUILog.displayLog("registered banner pet name "+bannerPetNameLook+" parameter banner pet name "+bannerPetName);
				if(bannerPetNameLook.equals(bannerPetName))
				{	
					found=true;
					opId=uoiLookUpTableList.get(opportunityList[i]-1).getId();
					break;
				}
			}
		
			if(found==false)
			{
				//notify bannerpet name is invalid
				AdsOnUILog.displayLog("invalid banner pet name");
				startAdStatus=-1;
				return 1009;
			}
			imageView.setVisibility(View.VISIBLE);
		}
		else
		{
			startAdStatus=0;
			return -1;
		}
		
		OpportunityIdForAdsNotReady=opId;
		// Opportunity 16 (Large_Stamp) is drawn once, right away, and returns here. startAdStatus
		// is not set to 0, so the listener never refreshes it, and connectivity is not checked on
		// this path.
		if(OpportunityIdForAdsNotReady==16)
		{
			
			ApplnActivity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					imageAdvertisement = AdsOnUIManager.getInstance().fetchAnAsset(16);
					if(imageAdvertisement!=null)
					{
						final String adCompURL = imageAdvertisement.getAdCompURL();
						AdsOnUILog.displayLog("timer task is running 535");
						 if(imageView.isAnimationRunning())
						 {
						    	imageView.stopAnimation();
						 }
						if(imageAdvertisement.getAssetImageFileType()==3)
						{								
							
							FileInputStream fileInputStream = null;
							try 
							{
								fileInputStream = new FileInputStream(imageAdvertisement.getAssetImageFilePath());
								System.out.println("File path "+imageAdvertisement.getAssetImageFilePath());
							} 
							catch (FileNotFoundException e) 
							{
								e.printStackTrace();
							} 
	
							//load the animated gif 
							if(fileInputStream!=null)
							{
								imageView.setBytes(streamToBytes(fileInputStream));
								imageView.startAnimation();
							}
						}
						else
						{
							imageView.setImageBitmap(imageAdvertisement.getAssetImageBitmap());
						}
						long displayedTime = System.currentTimeMillis();
						String assetId =  imageAdvertisement.getAssetId();
						AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Viewed");
						//send asset with asset id and last displayed time to manager for updating the pointer
						AdsOnUIManager.getInstance().updatePointerAndSequenceExecutor(OpportunityIdForAdsNotReady, imageAdvertisement);
						//setting on click event for image view
						imageView.setOnClickListener(new View.OnClickListener() 
						{
										
							@Override
							public void onClick(View arg0) 
							{
								// Start another activity for visit the website link.
								if(timer!=null)
								{
									timer.cancel();
									timer.purge();
								}
								if(imageView.isAnimationRunning())
								{
							    	imageView.stopAnimation();
								}
								ApplnActivity.finish();
								adtExecutorService.execute(new Runnable() {
		
									@Override
									public void run() {
										long displayedTime = System.currentTimeMillis();
										AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Interested");
										Intent intent = new Intent(Intent.ACTION_VIEW);
										AdsOnUILog.displayLog("ImageAdvertisement Object not null and adCompanion URL is => "+adCompURL);
										intent.setData(Uri.parse(adCompURL));
										ApplnActivity.startActivity(intent); 
									}
								});
							
							}
						});
					}
				}
			});
		

			return 0;
		}
		
		//check whether it is online or not
		isOnlineStatus(act);
		startAdStatus=0;	
		return 0;
	}

	
	/**
     * The function <b>isOnlineStatus</b> is to check whether the internet connection is present.
     * 
     * @return offline or online.
     *         
     */
	public int isOnlineStatus(Activity activity) {
		int connectionStatus = -1;
		ConnectivityManager cm = (ConnectivityManager) applnContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network type other than Wi-Fi or mobile leaves -1, and SDK_Plugin_Notification ignores
		// it. With no active network nothing is sent to the listener; the user is offered the
		// settings screen instead, when there is an activity to show it on.
		if (activeNetwork !=null )
		{
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
				connectionStatus = REPinConstants.TYPE_WIFI;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				connectionStatus = REPinConstants.TYPE_MOBILE;
			}
			//trigger notification to SDK
			SDK_Plugin_Notification(connectionStatus);
		}
		else
		{
			//connectivity loss
			connectionStatus = REPinConstants.TYPE_NOT_CONNECTED;
			if(activity!=null)
			{
				openNetworkSettings(activity,"Internet connectivity lost!!!",
						"Pls enable internet via Network setting screen");
			}
		}
		return connectionStatus;
	}

	/**
     * The function <b>openNetworkSettings</b> is to open the network settings.
     * 
     * @param act Activity object.
     * @param title Title string.
     * @param message  Message string.
     *         
     */
	private void openNetworkSettings(final Activity act,String title,String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(act);
		alert.setTitle(title);
		alert.setMessage(message);
		// Cancel button code.
		alert.setCancelable(false);
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
		});
		// Ok button code.
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				// Opens settings as a new, cleared task rather than on top of the app's back
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				act.startActivity(intent);

			}
		});
		alert.show();
	
	}
		
	
	/**
     * The function <b>Stop_inApp_Ad</b> is to stop thee ads and corresponding thread and timer.
     * 
     * @param appScreenName Application screen name.
     * @param bannerPetName Code name of the banner of the application.
     * @param adBanner id of the image view with which the banner will be associated.
     * @return status of the stop action
     *         
     */
	public int Stop_inApp_Ad(String appScreenName, String bannerPetName, int adBanner) 
	{
		if(appScreenName==null)
		{
			//invalid app name
			AdsOnUILog.displayLog("invalid app name");
			return 1007;
		}
		
		else if(bannerPetName==null)
		{
			//invalid banner pet name
			AdsOnUILog.displayLog("invalid banner pet name");
			return 1012;
		}
		
		// ApplnActivity must already have been set by Start_inApp_Ad or showInterstitialAds.
		imageView = (GifDecoderView) ApplnActivity.findViewById(adBanner);
		if (imageView == null) 
		{
			//invalid image view
			AdsOnUILog.displayLog("invalid app name"); 
			return 1015;
		}
		
		if(opportunityList!=null)
		{
			
			boolean found=false;
			for(int i=0;i<getNumberOfOpportunities();i++)
			{
				if(opportunityList[i]==0)
					continue;
				String bannerPetNameLook=uoiLookUpTableList.get(opportunityList[i]-1).toString();
				AdsOnUILog.displayLog("registered banner pet name "+bannerPetNameLook+" parameter banner pet name "+bannerPetName);
				if(bannerPetNameLook.equals(bannerPetName))
				{	
					found=true;
					break;
				}
			}
		
			if(found==false)
			{
				//notify bannerpet name is invalid
				AdsOnUILog.displayLog("invalid banner pet name");
				return 1009;
			}

			if(imageView.isAnimationRunning())
			{
		    	imageView.stopAnimation();
			}
			if(timer!=null)
			{
				timer.cancel();
				timer.purge();
			}
		// Stops the listener from refreshing, then queues a forced save of the display records
		// behind any pending click work.
		startAdStatus=-1;
		sendADTDataOnExit();
		}
		else
		{
			startAdStatus=-1;
			return -1;
		}
		return 0;
	}
	
	/**
    *
    * The function <b>getNumberOfOpportunities</b> is to get the number of advertisement opportunity created for the application.
    * 
    * 
    * @return number of advertisement oppurtunity created by the SDK plug
    *         
    */	
	public static int getNumberOfOpportunities() 
	{
			if(opportunityList!=null)
			{
				return opportunityList.length;
			}
		return 0;
	}
	

	
	
	
	/**
    *
    * The function <b>getOpportunity</b> is to get the advertisement opportunity id at the given position.
    * 
    * 
    * @return opportunity id at the given position
    *         
    */	
	public int getOpportunity(int position) 
	{
		// position must be between 0 and getNumberOfOpportunities() - 1, and opportunityList must
		// be non-null.
		return opportunityList[position];
	}
	
	/**
	 * Returns true on the first repeated value, comparing with equals. contains also matches null
	 * against null. The cost is quadratic in the list size, which is fine for short name lists.
	 */
	private boolean hasDuplicates(ArrayList<String> list)
	{

		ArrayList<String> al= new ArrayList<String>();
	   for(int i = 0; i < list.size(); i++)
	   {
	      if (al.contains(list.get(i)))
	      {
	         return true;
	      }
	      else
	      {
	         al.add(list.get(i));
	      }
	   }
	   return false;
	}
	
	 private void sendADTDataOnExit()
	 {
		 // Runs on adtExecutorService, so it follows any "Interested" records queued before it.
		 adtExecutorService.execute(new Runnable() 
		 {
				
			@Override
			public void run() 
			{
			   AdsOnUIManager.getInstance().saveADTDataForce();
			}
		});
	 }
	 
	 int displayDuration=0;
	 /**
	  * The previous Timer is cancelled before a new one is created, so at most one "Notifier"
	  * thread is held at a time.
	  */
	 private void  timerTask()
	 {
		 
		 //release the previous timer thread before creating a new one
		 if(timer!=null)
		 {
			 timer.cancel();
		 }
		 timer= new Timer("Notifier");
		 AdsOnUILog.displayLog("timer task is running");
		 Rect scrollBounds = new Rect();
		 imageView.getHitRect(scrollBounds);
		 // Skips the refresh unless the view is at least partly on screen, marked VISIBLE and
		 // actually shown. getLocalVisibleRect returns false when the view is fully clipped.
		 if (!imageView.getLocalVisibleRect(scrollBounds) || imageView.getVisibility()!=View.VISIBLE || !imageView.isShown())
		 	return;

		//view is visible
		ApplnActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				AdsOnUILog.displayLog("timer task is running 531");
				imageAdvertisement = AdsOnUIManager.getInstance().fetchAnAsset(OpportunityIdForAdsNotReady);
				if(imageAdvertisement!=null)
				{
					final String adCompURL = imageAdvertisement.getAdCompURL();
					AdsOnUILog.displayLog("timer task is running 535");
					 // Stop any running GIF before replacing the content, so the old animation
					 // does not keep drawing over the new asset.
					 if(imageView.isAnimationRunning())
					 {
					    	imageView.stopAnimation();
					 }
					// File type 3 is streamed from disk into GifDecoderView as bytes and animated.
					// Any other type is shown as a bitmap. If the file is missing, the previous
					// image stays and the view is still recorded as viewed.
					if(imageAdvertisement.getAssetImageFileType()==3)
					{								
						AdsOnUILog.displayLog("timer task is running 541");
						
						FileInputStream fileInputStream = null;
						try 
						{
							fileInputStream = new FileInputStream(imageAdvertisement.getAssetImageFilePath());
							System.out.println("File path "+imageAdvertisement.getAssetImageFilePath());
						} 
						catch (FileNotFoundException e) 
						{
							e.printStackTrace();
						} 
	
						//load the animated gif 
						if(fileInputStream!=null)
						{
							imageView.setBytes(streamToBytes(fileInputStream));
							imageView.startAnimation();
						}
					}
					else
					{
						imageView.setImageBitmap(imageAdvertisement.getAssetImageBitmap());
					}
					long displayedTime = System.currentTimeMillis();
					String assetId =  imageAdvertisement.getAssetId();
					// The duration comes from the first asset shown through this path and is then
					// kept for every later asset. If that asset reports 0, the next one is tried.
					// The other display paths never set it, so they may record 0.
					if(displayDuration==0)
					{
						displayDuration=imageAdvertisement.getDuration();
					}
					AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Viewed");
					//send asset with asset id and last displayed time to manager for updating the pointer
					AdsOnUIManager.getInstance().updatePointerAndSequenceExecutor(OpportunityIdForAdsNotReady, imageAdvertisement);
					//setting on click event for image view
					imageView.setOnClickListener(new View.OnClickListener() 
					{
									
						@Override
						public void onClick(View arg0) 
						{
							// Start another activity for visit the website link.
							if(imageView.isAnimationRunning())
							{
						    	imageView.stopAnimation();
							}
							if(timer!=null)
							{
								timer.cancel();
								timer.purge();
							}
							// The "Interested" record and the browser launch run on the
							// single-thread adtExecutorService. They therefore run in the order
							// clicks and sendADTDataOnExit were submitted.
							adtExecutorService.execute(new Runnable() {
	
								@Override
								public void run() {
									long displayedTime = System.currentTimeMillis();
									AdsOnUIManager.getInstance().saveADTData(assetId, displayedTime,displayDuration, "Interested");
									Intent intent = new Intent(Intent.ACTION_VIEW);
									AdsOnUILog.displayLog("ImageAdvertisement Object not null and adCompanion URL is => "+adCompURL);
									intent.setData(Uri.parse(adCompURL));
									ApplnActivity.startActivity(intent); 
								}
							});
						}
					});
				}
			}
		});
	 }
	 
		// to convert file stream to byte array
		private byte[] streamToBytes(InputStream is) {
		    ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		    byte[] buffer = new byte[1024];
		    int len;
		    try {
		    	// Reads 1 KB at a time until read returns -1. For example, a 2500-byte file is
		    	// read as 1024, 1024 and 452 bytes. An IOException ends the read quietly and
		    	// returns whatever was collected so far. The stream is closed either way.
		    	while ((len = is.read(buffer)) >= 0) {
		        os.write(buffer, 0, len);
		    	}
		    }catch (IOException e) {}
		    finally {
		    	try {
		    		is.close();
		    	}catch (IOException e) {}
		    }
		    AdsOnUILog.displayLog("byte size "+os.size());
		    return os.toByteArray();
		}

		public void setRegisterAllAdOpportunityStatus(int status)
		{
			registerAllAdOpportunityStatus=status;
		}
	 

		//SDK listener 
		
		public void SDKListener()
		{
			executorService.execute(new Runnable() 
			{
			    public void run() 
			    {
	        	// Listener loop: each pass takes at most one step, in a fixed order: fetch the
	        	// subscriber id, send the user profile, register the opportunities, then show ads.
	        	// A later step runs only once every earlier condition is met. Every pass ends in a
	        	// 10 s sleep, so a fresh install needs at least four passes before timerTask runs.
	        	while(true)
	        	{
	                // Nothing assigns sleepDuration, so the else branch below always applies and
	                // the pause is 10000 ms.
	                long sleepDuration = 0; 
					if(connectivityStatus != REPinConstants.TYPE_NOT_CONNECTED)
					{
						if(mInstanceShared.getSubscriberId()=="")
						{
							new whoAmISendTask().execute();
						}
						else if(!mInstanceShared.isUserProfileSent())
						{
							
							//need to start the user profile thread
							new userProfileSendTask().execute();
						}
						else if(registerAllAdOpportunityStatus==-1)
						{
							new AdsOnUiRequestTask().execute();
							// Set right after submitting, so the next pass sees 0 and does not
							// register again while the task is still running.
							registerAllAdOpportunityStatus=0;
						}
						else if(registerAllAdOpportunityStatus==0 && startAdStatus==0)
						{
							AdsOnUILog.displayLog("Thread running");
							   timerTask();
						}
					}
					//handle error here
					else
					{
						//unregisteredUsig
						if(unregisteredUsig)
						{
							
							AdsOnUILog.displayLog("Notifying unregistered unique signature id");
						}
						else if(unregisteredAppNameFlag)
						{
							
							AdsOnUILog.displayLog("Notifying unregistered app name");
						}
						else if(memoryInsufficient)
						{
							
							AdsOnUILog.displayLog("Notifying memory is not available");
							}
						else if(pluginVersionMismatch)
						{
							
							AdsOnUILog.displayLog("Notifying plug-in version mismatch");
						}
					}
					
                try 
                {
            	if(sleepDuration!=0)
            	{
            		Thread.sleep(sleepDuration);        	
            	}
            	else
            	{
            		Thread.sleep(10000);
            	}
 				} 
          	  	catch (InterruptedException e) 
           	 	{
					// Restores the interrupt flag after sleep was cut short; the loop still
					// continues.
					Thread.currentThread().interrupt();
           	 	}
	        }
			    }
			  });
		}
	
	 private class userProfileSendTask extends AsyncTask<Void, Void, Void> 
	 {

		 @Override
		 protected Void doInBackground(Void... params) 
		 {
			AdsOnUILog.displayLog("123 doInbackground of AdsOnUiTaskCompleter");
			// Sends the profile only while it is unsent. The sent flag is saved only on success,
			// so a failed send is retried on a later listener pass.
			if(!mInstanceShared.isUserProfileSent()&& mInstanceShared.getSubscriberId()!=null)
			{
				SubscriberID = mInstanceShared.getSubscriberId();
				AdsOnUILog.displayLog("I will send user profile details");
				boolean result = UserProfileCommunicator.send(mInstanceShared.getUserGroup(), SubscriberID, mInstanceShared.getUserProfileSeverCompleteURL(), applnContext.getString(R.string.app_name));
				if (result){
					//stores the userProfile Sent Status
					AdsOnUILog.displayLog("user profile sent .... successful boss");
					mInstanceShared.saveUserProfileSentToServer(true);
				}else
				{
					AdsOnUILog.displayLog("user profile was not sent");
				}
			 }
			 return null;
		 }

		 @Override
		 protected void onPostExecute(Void result) {
			 AdsOnUILog.displayLog("onPostExecute of AdsOnUiTaskCompleter");
		 }
	 }

	 
	 
	 private class whoAmISendTask extends AsyncTask<Void, Void, Void> 
	 {

		 @Override
		 protected Void doInBackground(Void... params) 
		 {
			 AdsOnUILog.displayLog("123 doInBackground of AdsOnUiTaskCompleter");
			 // When no subscriber id is found, nothing is saved, and the listener starts this task
			 // again on its next pass.
			 if (mInstanceShared.getSubscriberId()=="")
			 {
				 String subscriberID = WhoAmI.getSubscriberID(applnContext);
				 if(subscriberID==null)
				 {
					 AdsOnUILog.displayLog("I didn't get Subscriber ID");
					 
				 }
				 else
				 {
					 AdsOnUILog.displayLog("I got Subscriber ID is => "+subscriberID);
					 mInstanceShared.saveSubscriberId(subscriberID);
					 SubscriberID = subscriberID;
				 }
			 }else
			 {
				 AdsOnUILog.displayLog("I didn't get Subscriber ID");
			 }
			 return null;
		 }

		 @Override
		 protected void onPostExecute(Void result) {
			 AdsOnUILog.displayLog("onPostExecute of AdsOnUiTaskCompleter");
		 }
	 }
	 
	 
	 
}
