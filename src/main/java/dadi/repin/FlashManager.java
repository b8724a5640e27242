package dadi.repin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Static helpers for files kept in application private folders. The two data files live in the
 * "AdsOnUI" folder under fixed names that the read and write methods must share.
 */
public class FlashManager {

	public FlashManager() {

	}

	

	/**
	 * Serializes the whole object into AdsOnUIData.data, replacing any earlier content. Apart from
	 * null arguments, failures are only printed, so the caller cannot tell whether the write took
	 * effect.
	 */
	public static void writeAdsOnUiData(AdsOnUIData adsOnUIData,
			Context applicationContext) {
		AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 22");
		if (adsOnUIData == null || applicationContext == null) {
			AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 25");
			throw new IllegalArgumentException(
					"parameter null plz checkout");
		}
		File adsOnUIDir = applicationContext.getDir("AdsOnUI",
				Context.MODE_PRIVATE);
		if (!adsOnUIDir.exists()) {
			AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 32");
			adsOnUIDir.mkdir();

		}
		File adsOnUIAppKeyDataFile = new File(adsOnUIDir, "AdsOnUIData.data");
		AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 37 location AdsOnUIData.data");
		if (!adsOnUIAppKeyDataFile.exists()) {
			AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 41 location AdsOnUIData.data");
			try {
				adsOnUIAppKeyDataFile.createNewFile();
				AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 45 location AdsOnUIData.data");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ObjectOutputStream adOstr = null;
		try {
			AdsOnUILog.displayLog("flash mgr writeAdsOnUiData entry 54 location AdsOnUIData.data");
			// Opening a FileOutputStream truncates the file, so an error part way through can
			// leave a partial or empty file, which the reader then returns as null.
			adOstr = new ObjectOutputStream(new FileOutputStream(adsOnUIAppKeyDataFile));
			// AdsOnUIData must be Serializable. Otherwise a NotSerializableException is thrown
			// here and caught below as an IOException.
			adOstr.writeObject(adsOnUIData);
			adOstr.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (adOstr != null) {
				try {
					adOstr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns null when the folder or file is missing or the stream cannot be read. A changed
	 * AdsOnUIData class whose serialVersionUID no longer matches also ends here as null, through
	 * InvalidClassException.
	 */
	public static AdsOnUIData readAdsOnUIObject(Context applicationContext) {
		if (applicationContext == null) {
			throw new IllegalArgumentException(
					"parameter null plz checkout");
		}
		File adsOnUIDir = applicationContext.getDir("AdsOnUI",
				Context.MODE_PRIVATE);
		AdsOnUILog.displayLog("readAdsOnUIObject 99 "+adsOnUIDir +" AdsOnUI");
		if (adsOnUIDir.exists()) {
			File adsOnUIAppKeyDataFile = new File(adsOnUIDir,
					"AdsOnUIData.data");
			AdsOnUILog.displayLog("readAdsOnUIObject 103 "+adsOnUIAppKeyDataFile +" AdsOnUI");
			if (adsOnUIAppKeyDataFile.exists()) {
				AdsOnUILog.displayLog("readAdsOnUIObject 106 "+adsOnUIDir +" AdsOnUI");
				ObjectInputStream adsIO = null;
				try {
					adsIO = new ObjectInputStream(new FileInputStream(
							adsOnUIAppKeyDataFile));
					AdsOnUILog.displayLog("readAdsOnUIObject 110 "+adsIO+" AdsOnUI");

					// ClassCastException is not caught here. If the file holds another type, it
					// propagates to the caller.
					return (AdsOnUIData) adsIO.readObject();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					return null;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				} finally {
					if (adsIO != null) {
						try {
							adsIO.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} 
		}
		return null;
	}
	
	/**
	 * Same contract as writeAdsOnUiData, for AdtData.data. An empty list is written and read back
	 * as an empty list, unlike a missing file, which reads as null.
	 */
	public static void writeAdtDataList(ArrayList<AdtData> adtDataList,Context applicationContext) {
		if (adtDataList == null || applicationContext == null) {
			throw new IllegalArgumentException(
					"parameter null plz checkout");
		}
		File adsOnUIDir = applicationContext.getDir("AdsOnUI",
				Context.MODE_PRIVATE);
		if (!adsOnUIDir.exists()) {
			adsOnUIDir.mkdir();

		}
		File adtDataFile = new File(adsOnUIDir, "AdtData.data");
		if (!adtDataFile.exists()) {
			try {
				adtDataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ObjectOutputStream adOstr = null;
		try {
			adOstr = new ObjectOutputStream(new FileOutputStream(adtDataFile));
			adOstr.writeObject(adtDataList);
			adOstr.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (adOstr != null) {
				try {
					adOstr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	public static ArrayList<AdtData> readAdtDataList(Context applicationContext) {
		if (applicationContext == null) {
			throw new IllegalArgumentException(
					"parameter null plz checkout");
		}
	
		File adsOnUIDir = applicationContext.getDir("AdsOnUI",
				Context.MODE_PRIVATE);
		if (adsOnUIDir.exists()) {
			File adtDataFile = new File(adsOnUIDir,"AdtData.data");
			if (adtDataFile.exists()) {
				ObjectInputStream adtObjectInputStream = null;
				try {
					adtObjectInputStream = new ObjectInputStream(new FileInputStream(adtDataFile));
					Object obj = adtObjectInputStream.readObject();
					// Only the list type is checked, not its elements. A list of some other type
					// reaches the caller and fails where an element is cast to AdtData.
					if(obj instanceof ArrayList<?>)
					{
						return (ArrayList<AdtData>)obj;
					}
					else
					{
						return null;
					}
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
					return null;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				} finally {
					if (adtObjectInputStream != null) {
						try {
							adtObjectInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} 
		}
		return null;
	}

	/*
	 * Image Manager
	 */
	/**
	 * Description---This Method Can be Used to Save/Download a Image From a
	 * Specified URL in the Specified Folder
	 * 
	 * @param sourceURL
	 *            -(URL) the URL of the Image
	 * @param destinationDirectory
	 *            -(File) Folder Name Where Image Will Get Stored
	 * @param destinationFileName
	 *            -(String) Name with which Image Will Get Stored
	 * @param applicationContext 
	 * @return (boolean)---True if Downloading the TheImage From The Server and
	 *         Saving The Image Was Successful False If Downloading the TheImage
	 *         From The Server and Saving The Image Was UnSuccessful
	 * @throws IOException 
	 */
	public static boolean SaveImage(URL sourceURL,
			File destinationDirectory, String destinationFileName, Context applicationContext) throws IOException
			{
		// Stays false unless at least one byte is written, so an empty body, a non-200 reply or a
		// missing destination folder all give false.
		boolean returnStatus = false;
		// validating The Parameters
		if ((destinationDirectory == null) || (destinationFileName == null)
				||(applicationContext == null) || (sourceURL == null)) {
			throw new IllegalArgumentException(
					"One of the parameters is null");
		} else {
			// The Folder where Data Will be Written
			if (destinationDirectory.exists()) {
				InputStream in = null;
				OutputStream out = null;
				HttpURLConnection con=null;
				AdsOnUILog.displayLog("Parent file path : " + destinationDirectory.getAbsolutePath()+"URL "+sourceURL.toExternalForm());
				File outPutFile = new File(destinationDirectory,
						destinationFileName);
				int timeout=0;
				// An IOException from the connection or the copy reaches the caller after the
				// finally block closes the streams and disconnects. A partly written file stays on
				// disk.
				try {
				 con = (HttpURLConnection) sourceURL
                 .openConnection();
				 ConnectivityManager connMgr = (ConnectivityManager) applicationContext
				                .getSystemService(Context.CONNECTIVITY_SERVICE);
				        NetworkInfo wifi = connMgr
				                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				        NetworkInfo mobile = connMgr
				                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				       // Timeout is 30000 ms on wifi and 60000 ms on mobile. With neither
				       // available it stays 0, which HttpURLConnection treats as no limit. They are set
				       // before getResponseCode, which sends the request.
				       if (wifi.isAvailable()) {
				            timeout = 30000;
				        } else if (mobile.isAvailable()) {
				            timeout = 60000;
				        }
				       con.setConnectTimeout(timeout);
				       con.setReadTimeout(timeout);
				// getResponseCode sends the request and waits for the reply. Any status other than
				// 200, including other 2xx codes, skips the download and leaves no file.
				if(con.getResponseCode()==200)
				{
					in = new BufferedInputStream(con.getInputStream());
                     if (in != null) {
							// Created only after a 200 reply; an existing file with the same name
							// is overwritten.
							out = new FileOutputStream(outPutFile);
							byte[] buf = new byte[1024];
							int len = 0;
							// read returns -1 at end of stream, which ends the loop; each pass
							// copies at most 1024 bytes.
							while ((len = in.read(buf, 0, buf.length)) > 0) {
								out.write(buf, 0, len);
								returnStatus = true;
							}
							AdsOnUILog.displayLog("Output file path : "
									+ outPutFile.getAbsolutePath());
						}
                    
				}
				}
				
				finally {
					
					if(in!=null)
					{
					in.close();
					}
					if (out != null) {
						out.close();
					}
					if(con !=null)
					{
						con.disconnect();
					}
				}
			}
		}
		return returnStatus;
	}// End Of Save Image

	/**
	 * Description---This Method Can Be used To Create An Application
	 * Private Folder
	 * 
	 * @param applicationContext
	 *            (Context)--Application Context
	 * @param folderDirectoryName
	 *            -----String --Name Of The Folder That Needs To Be Created
	 * @return (boolean)----true if Folder Was Created Otherwise false
	 */
	public static boolean createFolder(Context applicationContext,
			String folderDirectoryName) {
		File createFolder = null;
		boolean returnStatus = false;
		if ((applicationContext == null) || (folderDirectoryName == null)) {
			throw new IllegalArgumentException(
					"One Of the Parameters is NULL");
		} else {
			createFolder = applicationContext.getDir(folderDirectoryName,
					Context.MODE_PRIVATE);
			// True only when the folder did not exist before this check.
			if (!createFolder.exists()) {
				createFolder.mkdir();
				returnStatus = true;
			} else {
				AdsOnUILog.displayLog("Folder already exists "
						+ createFolder.getAbsolutePath());

			}

		}
		return returnStatus;
	}
	
	/**
	 * Description---This Method Can be Used To Create A Folder Inside The
	 * 	 AdsOnUI Folder In Internal Storage
	 * 
	 * @param applicationContext
	 *            (Context)--Application Context
	 * @param folderDirectoryName
	 *            -----String --Name Of The Folder That Needs To Be Created
	 * @return (boolean)----true if Folder Was Created Otherwise false
	 */
	public static boolean createInternalFolder(Context applicationContext,
			String folderDirectoryName) {

		boolean returnStatus = false;
		if ((applicationContext == null) || (folderDirectoryName == null)) {
			throw new IllegalArgumentException("One Of the Parameters is NULL");
		}
		File adsOnUIDir = applicationContext.getDir("AdsOnUI",
				Context.MODE_PRIVATE);
		// Nothing is created when the AdsOnUI folder is absent. Only one level is made, and true
		// means the folder was absent before mkdir was called.
		if (adsOnUIDir.exists()) {
			File folderPath = new File(adsOnUIDir, folderDirectoryName);
			if (!folderPath.exists()) {
				folderPath.mkdir();
				returnStatus = true;
			} else {
				AdsOnUILog.displayLog("Folder already exists "
						+ folderPath.getAbsolutePath());
			}
		} 

		return returnStatus;
	}

	/**
	 * Description---This Method Can Be Used To Return A file Object From A
	 * String Which Represents Folder Path Name
	 * 
	 * @param applicationContext
	 *            (Context)--Application Context
	 * @param folderDirectoryName
	 *            -----String --Folder PathName Separated By "/"; The First
	 *            Part Names An Application Private Folder
	 * @return (File)----File Object Corresponding To String Path Name, Or null
	 *         If It Does Not Exist
	 */
	public static File getFileObjectOfFolder(Context applicationContext,
			String folderDirectoryName) {
		File returnfile = null;
		if ((folderDirectoryName == null) || (applicationContext == null)) {
			throw new IllegalArgumentException(
					"Folder name or context is null");
		} else {
			// The path "AdsOnUI/images" gives getDir("AdsOnUI") and then its child "images". split
			// drops trailing empty parts, so "AdsOnUI/images/" acts the same. A path with one part
			// never reaches the last-part branch, so it returns null.
			String[] paths = folderDirectoryName.split("/");
			if (paths != null) {

				File parent = null;
				for (int i = 0; i < paths.length; i++) {
					if (i == 0) {
						parent = applicationContext.getDir(paths[i],
								Context.MODE_PRIVATE);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Parent file does not exist");
							return returnfile;
						}

					} else if (i == paths.length - 1) {
						File last = new File(parent, paths[i]);
						if (last.exists() && last.isDirectory()) {
							returnfile = last;
						} else {
							AdsOnUILog.displayLog("Last file does not exist");
							return returnfile;
						}
					} else {
						parent = new File(parent, paths[i]);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Middle file does not exist"
									+ parent.getAbsolutePath() + " " + paths[i]);
							return returnfile;
						}
					}

				}

			}

		}
		return returnfile;

	}
	
	/**
	 * Same walk as getFileObjectOfFolder, but the last part must be an existing regular file, as
	 * in "AdsOnUI/images/a.png".
	 */
	public static File getFileObjectOfFile(Context applicationContext,
			String folderDirectoryName) {
		File returnfile = null;
		if ((folderDirectoryName == null) || (applicationContext == null)) {
			throw new IllegalArgumentException(
					"Folder name or context is null");
		} else {
			String[] paths = folderDirectoryName.split("/");
			if (paths != null) {

				File parent = null;
				for (int i = 0; i < paths.length; i++) {
					if (i == 0) {
						parent = applicationContext.getDir(paths[i],
								Context.MODE_PRIVATE);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Parent file does not exist "+folderDirectoryName);
							return returnfile;
						}
						AdsOnUILog.displayLog("Parent  exists "+folderDirectoryName);

					} else if (i == paths.length - 1) {
						File last = new File(parent, paths[i]);
						if (last.exists() && last.isFile()) {
							returnfile = last;
						} else {
							AdsOnUILog.displayLog("Last file does not exist "+folderDirectoryName);
							return returnfile;
						}
					} else {
						parent = new File(parent, paths[i]);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Middle file does not exist"
									+ parent.getAbsolutePath() + " " + paths[i]);
							return returnfile;
						}
					}

				}

			}

		}
		return returnfile;

	}

	/*
	 * Deletes everything inside the named application private folder; always
	 * returns false
	 */
	public static boolean deleteFolderContents(String folderDirectoryName,
			Context applicationContext) {
		AdsOnUILog.displayLog("flash manager deleteFolderContents 535");
		if ((applicationContext == null) || (folderDirectoryName == null)) {
			AdsOnUILog.displayLog("flash manager deleteFolderContents 537");
			throw new IllegalArgumentException(
					"One of the parameters is null");
		}

		// List the folder's children so as to delete them
		File readFolder = applicationContext.getDir(folderDirectoryName,
				Context.MODE_PRIVATE);
		if (readFolder.exists()) {
			AdsOnUILog.displayLog("flash manager deleteFolderContents 545");
			if (readFolder.isDirectory()) {
				AdsOnUILog.displayLog("flash manager deleteFolderContents 547");
				File[] childFileList = readFolder.listFiles();

				for (int i = 0; i < childFileList.length; i++) {
					AdsOnUILog.displayLog("flash manager deleteFolderContents 551");
					deleteRecursive(childFileList[i]);

				}
			}

		}
		return false;

	}

	/**
	 * Children are deleted before their parent because File.delete fails on a directory that is
	 * not empty. Delete results are ignored, so anything that cannot be removed stays without
	 * notice.
	 */
	private static void deleteRecursive(File fileOrDirectory) {
		AdsOnUILog.displayLog("flash manager deleteRecursive 561");
		if (fileOrDirectory.isDirectory()) {
			AdsOnUILog.displayLog("flash manager deleteRecursive 563");
			for (File child : fileOrDirectory.listFiles()) {

				deleteRecursive(child);
			}
		}
		AdsOnUILog.displayLog("flash manager deleteRecursive 568");
		fileOrDirectory.delete();
	}

	/*
	 * Returns The Names Of The Files In The Given Folder, Or null If The
	 * Folder Is Missing Or Empty
	 */
	public static String[] getOpportunityAssets(Context applicationContext,
			String folderDirectoryName) {
		AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 580 location AdsOnUIData.data");
		String[] imageName = null;
		if ((folderDirectoryName == null) || (applicationContext == null)) {
			AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 582 location AdsOnUIData.data");
			throw new IllegalArgumentException(
					"Folder name or context is null");
		} else {

			// Same path walk. The names are bare file names without the folder, in the order
			// listFiles gives them, which is not sorted; subfolder names are included too.
			String[] paths = folderDirectoryName.split("/");
			if (paths != null) {
				AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 589 locationAdsOnUIData.data");
				File parent = null;
				for (int i = 0; i < paths.length; i++) {
					AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 593 locationAdsOnUIData.data");
					if (i == 0) {
						AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 595 locationAdsOnUIData.data");
						parent = applicationContext.getDir(paths[i],
								Context.MODE_PRIVATE);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Parent file does not exist");
							return imageName;
						}
						AdsOnUILog.displayLog("Parent  exists");

					} else if (i == paths.length - 1) {
						AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 608 locationAdsOnUIData.data");
						parent = new File(parent, paths[i]);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Last file does not exist");
							return imageName;
						} else {
							AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 612 locationAdsOnUIData.data");
							File[] imageFileList = parent.listFiles();
							if (imageFileList.length > 0) {
								AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 616 locationAdsOnUIData.data");

								imageName = new String[imageFileList.length];
								for (int j = 0; j < imageFileList.length; j++) {
									AdsOnUILog.displayLog("flash mgr getOpportunityAssets entry 620 locationAdsOnUIData.data");
									imageName[j] = imageFileList[j].getName();
								}
							}

						}
					} else {
						parent = new File(parent, paths[i]);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Middle file does not exist"
									+ parent.getAbsolutePath() + " " + paths[i]);
							return imageName;
						}
					}

				}

			}

		}

		return imageName;
	}

	/**
	 * Description---This Method Removes the Specified Asset From The
	 * Specified Path
	 * 
	 * @param applicationContext--Context
	 * @param assetName
	 *            ---String Path Of The Asset Separated By "/"; The First Part
	 *            Names An Application Private Folder
	 * @return True If The File Existed And Was Deleted Otherwise False
	 */
	public static boolean removeImage(Context applicationContext,
			String assetName) {
		boolean returnStatus = false;
		if ((assetName == null) || (applicationContext == null)) {
			throw new IllegalArgumentException(
					"Folder name or context is null");
		} else {

			// "AdsOnUI/images/a.png" deletes a.png. A path with only one part deletes nothing and
			// returns false, and directories are never removed here.
			String[] paths = assetName.split("/");
			if (paths != null) {

				File parent = null;
				for (int i = 0; i < paths.length; i++) {
					if (i == 0) {
						parent = applicationContext.getDir(paths[i],
								Context.MODE_PRIVATE);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Parent file does not exist");
							return returnStatus;
						}
						AdsOnUILog.displayLog("Parent  exists");

					} else if (i == paths.length - 1) {
						File last = new File(parent, paths[i]);
						if (last.exists() && last.isFile()) {
							last.delete();
							returnStatus = true;
						} else {
							AdsOnUILog.displayLog("Last file does not exist");
							return returnStatus;
						}
					} else {
						parent = new File(parent, paths[i]);
						if (!parent.exists() || !parent.isDirectory()) {
							AdsOnUILog.displayLog("Middle file does not exist"
									+ parent.getAbsolutePath() + " " + paths[i]);
							return returnStatus;
						}
					}

				}

			}

		}
		return returnStatus;

	}

	/**
	 * 
	 * @param absLocation
	 *            ----Path Of Folder Whose Slot Value Needs To Be Checked
	 * @param totalSlot
	 *            ----Maximum Number Of Files The Folder May Hold
	 * @param applicationContext--
	 *            Application Context
	 * @return true if there is any empty slot otherwise False
	 */
	public static boolean checkFreeSlots(String absLocation, int totalSlot,
			Context applicationContext) {
		boolean returnValue = false;
		// Null arguments reach getFileObjectOfFolder, which throws IllegalArgumentException.
		File file = FlashManager.getFileObjectOfFolder(applicationContext,
				absLocation);
		if (file != null) {
			if (file.isDirectory()) {
				// Counts every entry, subfolders included. With totalSlot 5 and 3 entries the
				// result is true; a totalSlot of 0 or less always gives false.
				int fileCount = file.listFiles().length;
				if (fileCount < totalSlot) {
					returnValue = true;
				}
			} else {
				returnValue = false;
			}
		}

		return returnValue;
	}

	/**
	 * Description---This Will Check If The File At The Given Path Exists
	 * 
	 * @param assetName
	 *            ----String---Path Of The File
	 * @param applicationContext
	 *            ---Context ----Application Context
	 * @return True If The File exists Otherwise False
	 */
	public static boolean checkFileExists(String assetName,
			Context applicationContext) {
		boolean returnStatus = false;
		if ((assetName == null) || (applicationContext == null)) {
			throw new IllegalArgumentException(
					"One of the parameter is null");
		} else {
			// The name is taken as a plain path, not resolved inside the AdsOnUI folder, so a
			// relative name resolves against the process working directory. The context is only
			// checked for null.
			File file = new File(assetName);
		
				if (file.exists()) {
					AdsOnUILog.displayLog("CheckFileExist true");
					returnStatus = true;
				} else {
					returnStatus = false;
					AdsOnUILog.displayLog("CheckFileExist false");
				}

		}
		return returnStatus;

	}

	/**
	 * Desription---This Will Remove The File At The Given Path Inside The
	 * AdsOnUI Folder
	 * 
	 * @param fileName
	 * @param applicationContext
	 */
	public static void removeFile(String fileName, Context applicationContext) {
		if ((fileName == null) || (applicationContext == null)) {
			throw new IllegalArgumentException(
					"One of the parameter is null in remove file");
		}
		File adsOnUIFileDir=applicationContext.getDir("AdsOnUI",Context.MODE_PRIVATE);
		if(adsOnUIFileDir!=null)
		{
			if(adsOnUIFileDir.exists())
			{
				// fileName is resolved inside the AdsOnUI folder and may contain "/" for
				// subfolders. Directories are left in place and a failed delete is not reported.
				File actualFile=new File(adsOnUIFileDir,fileName);
		        if (actualFile.exists()) {
		            if (actualFile.isFile()) {
		                actualFile.delete();
		            }
		        }
			}
			
		}
	}
}
