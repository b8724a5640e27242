package dadi.repin;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Class utilized for constructing the instances containing advertisement data.
 *
 */
public class ImageAdvertisement {

	/** Advertisement ID. */
	private String advertisementID;

	/** Ad Image {@link Bitmap} */
	private Bitmap adImageBitmap;

	/** Duration for which advertisement is to be displayed. */
	private int displayDuration;

	/** The Ad Image URL. */
	private String adImageURL;

	/** Ad Asset Location */
	private File assetLocation;

	/** Type of File */
	private int fileType;
	
	/** Width */
	private int width;
	
	/** Height */
	private int height;

	/**
	 * Advertisement Constructor.
	 * 
	 * @param assetID
	 *            asset ID.
	 * @param adImageBitmap
	 *            ad image {@link Bitmap}
	 * @param width 
	 * 				width
	 * @param height 
	 * 				height
	 * @param displayDuration
	 *            duration for which the advertisement is to be displayed.
	 * @param adImageURL
	 *            Ad Image URL.
	 * @param assetLocation
	 * 				{@link File}
	 * @param fileType
	 * 				File Type.  
 	 */
	public ImageAdvertisement(String assetID, Bitmap adImageBitmap, int width, int height,
							  int displayDuration, String adImageURL, File assetLocation, int fileType) {
		// The asset ID is stored as advertisementID and returned by getAssetId. All values are
		// kept as given, with no checks.
		advertisementID = assetID;
		this.adImageBitmap = adImageBitmap;
		this.width = width;
		this.height = height;
		this.displayDuration = displayDuration;
		this.adImageURL = adImageURL;
		this.assetLocation = assetLocation;
		this.fileType = fileType;
	}

	/**
	 * Returns the Asset ID.
	 * 
	 * @return String value of AssetID.
	 */
	public String getAssetId() {
		return advertisementID;
	}

	/**
	 * Returns the Asset Image Bitmap.
	 * 
	 * @return Bitmap object with the Ad image.
	 */
	public Bitmap getAssetImageBitmap() {
		return adImageBitmap;
	}

	/**
	 * Returns the Asset Location Path.
	 * 
	 * @return File object.
	 */
	public File getAssetImageFilePath() {
		return assetLocation;
	}

	/**
	 * Returns the Asset Type.
	 * 
	 * @return Integer.
	 */
	public int getAssetImageFileType() {
		return fileType;
	}
	
	/**
	 * Returns the duration of image to be displayed.
	 * 
	 * @return Integer duration.
	 */
	public int getDuration() {
		return displayDuration;
	}

	/**
	 * Sets the duration.
	 * 
	 * @param duration
	 *            Integer value of the duration.
	 */
	public void setDisplayDuration(int duration) {
		// getDuration returns this value from then on.
		displayDuration = duration;
	}

	/**
	 * Returns the Ad Image URL.
	 * 
	 * @return String with Ad image URL.
	 */
	public String getAdCompURL() {
		// This returns the adImageURL passed to the constructor. The class has no separate
		// companion URL field.
		return adImageURL;
	}

	
	/**
	 * Width and height can be changed after construction. Changing them does not alter the stored
	 * bitmap.
	 */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
