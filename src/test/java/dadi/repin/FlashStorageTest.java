/*
 * Covers FlashManager's on-disk storage and AdsOnUIManager's rotation of assets. The first test
 * writes the ad data object and the ADT record list and reads them back. The second creates the
 * AdsOnUI/Opportunity5 folder, downloads an image into it, and checks the free-slot count, the
 * lookups and the removals. It also checks that SaveImage gives up on a server that never answers.
 * The third writes a two-asset sequence with matching files, tells the manager to keep the stored
 * data, and checks that fetchAnAsset cycles through the assets. It also returns null for an
 * unknown opportunity or for a file that has gone missing.
 */
package dadi.repin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServer;

import com.evbenix.darshan.darshantestproject.AppHost;
import com.evbenix.darshan.darshantestproject.R;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L6: FlashManager's storage; L7: the rotation of an opportunity's assets. */
@RunWith(RobolectricTestRunner.class)
public class FlashStorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dataFilesRoundTrip() {
		// Before anything is written, both reads give null rather than an empty object.
		assertNull(FlashManager.readAdsOnUIObject(context));
		assertNull(FlashManager.readAdtDataList(context));
		AdsOnUIData data = new AdsOnUIData();
		data.setAdImageURL("http://localhost:8089/images/");
		// The sequence is a comma-separated list, and the current asset starts at its first entry,
		// "a.png".
		data.addOpportunityDetails(5, "a.png,b.gif", 10, 0, 0);
		FlashManager.writeAdsOnUiData(data, context);
		AdsOnUIData read = FlashManager.readAdsOnUIObject(context);
		assertEquals("http://localhost:8089/images/", read.getAdImageURL());
		assertEquals("a.png", read.getCurrentAssetID(5));
		assertEquals(10, read.getDisplayDuration(5));

		ArrayList<AdtData> records = new ArrayList<AdtData>();
		records.add(new AdtData("a.png", "Viewed", 1234L, 10));
		FlashManager.writeAdtDataList(records, context);
		AdtData record = FlashManager.readAdtDataList(context).get(0);
		assertEquals("a.png", record.getAssetId());
		assertEquals("Viewed", record.getUserFeedback());
		assertEquals(1234L, record.getDisplayedTimeStamp());
		// An empty list written back reads as empty, not null, which tells it apart from a file
		// that was never written.
		FlashManager.writeAdtDataList(new ArrayList<AdtData>(), context);
		assertTrue(FlashManager.readAdtDataList(context).isEmpty());
	}

	@Test
	public void foldersFilesAndImages() throws Exception {
		FlashManager.createFolder(context, "AdsOnUI");
		// Returns true only when it creates the folder, so the second call on an existing folder
		// gives false.
		assertTrue(FlashManager.createInternalFolder(context, "Opportunity5"));
		assertFalse(FlashManager.createInternalFolder(context, "Opportunity5"));
		File folder = FlashManager.getFileObjectOfFolder(context, "AdsOnUI/Opportunity5");
		assertTrue(folder.isDirectory());
		// A folder that does not exist gives null instead of a File.
		assertNull(FlashManager.getFileObjectOfFolder(context, "AdsOnUI/Opportunity6"));
		// An empty folder gives null, not an empty array.
		assertNull(FlashManager.getOpportunityAssets(context, "AdsOnUI/Opportunity5"));
		// With one slot allowed, the empty folder has room. After the download below it has none.
		assertTrue(FlashManager.checkFreeSlots("AdsOnUI/Opportunity5", 1, context));

		AdServer server = AppHost.startAdServer();
		try {
			assertTrue(FlashManager.SaveImage(new URL(context.getString(R.string.ad_server_url) + "images/ad_green.png"), folder, "ad_green.png", context));
			// The ad server answers 404 for an unknown image name, and SaveImage reports that as
			// false.
			assertFalse(FlashManager.SaveImage(new URL(context.getString(R.string.ad_server_url) + "images/none.png"), folder, "none.png", context));
		} finally {
			server.stop();
		}
		// The socket is bound but never accepted or answered, so only a timeout inside SaveImage
		// can end the call. The daemon thread keeps a hung call from holding up JVM exit. The
		// 65-second join then requires that the timeout is shorter than that.
		try (ServerSocket silent = new ServerSocket(0)) {
			Thread save = new Thread(() -> {
				try {
					FlashManager.SaveImage(new URL("http://localhost:" + silent.getLocalPort() + "/images/a.png"), folder, "a.png", context);
				} catch (IOException timedOut) {
				}
			});
			save.setDaemon(true);
			save.start();
			save.join(65000);
			assertFalse(save.isAlive());
		}
		// The saved file must be byte for byte the same as the image the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/ad_green.png").toPath()),
				Files.readAllBytes(new File(folder, "ad_green.png").toPath()));
		assertArrayEquals(new String[] { "ad_green.png" }, FlashManager.getOpportunityAssets(context, "AdsOnUI/Opportunity5"));
		assertFalse(FlashManager.checkFreeSlots("AdsOnUI/Opportunity5", 1, context));
		// checkFileExists takes a full path, whereas the lookups below take paths relative to the
		// app's storage.
		assertTrue(FlashManager.checkFileExists(folder + "/ad_green.png", context));
		assertEquals(new File(folder, "ad_green.png"), FlashManager.getFileObjectOfFile(context, "AdsOnUI/Opportunity5/ad_green.png"));
		// A path that names a folder, not a file, gives null.
		assertNull(FlashManager.getFileObjectOfFile(context, "AdsOnUI/Opportunity5"));

		assertTrue(FlashManager.removeImage(context, "AdsOnUI/Opportunity5/ad_green.png"));
		// Removing a file that is already gone gives false.
		assertFalse(FlashManager.removeImage(context, "AdsOnUI/Opportunity5/ad_green.png"));
		Files.write(new File(folder, "b.gif").toPath(), new byte[] { 1 });
		// The path here is relative to the AdsOnUI folder, not to the storage root used by
		// removeImage.
		FlashManager.removeFile("Opportunity5/b.gif", context);
		assertFalse(new File(folder, "b.gif").exists());
		FlashManager.deleteFolderContents("AdsOnUI", context);
		// Clearing AdsOnUI removes its subfolders too, not only the files in it.
		assertFalse(folder.exists());
	}

	@Test
	public void fetchAnAssetShowsTheSequenceInTurnAndWraps() throws Exception {
		AdsOnUIData data = new AdsOnUIData();
		// The companion link of an asset is this prefix followed by the asset id, as the check on
		// first shows.
		data.setAdCompanionLinkURL("http://localhost:8089/click/");
		data.addOpportunityDetails(5, "ad_green.png,ad_red_blue.gif", 10, 0, 0);
		FlashManager.writeAdsOnUiData(data, context);
		FlashManager.createInternalFolder(context, "Opportunity5");
		File folder = FlashManager.getFileObjectOfFolder(context, "AdsOnUI/Opportunity5");
		for (String name : new String[] { "ad_green.png", "ad_red_blue.gif" }) {
			Files.copy(new File("stubs/adserver", name).toPath(), new File(folder, name).toPath());
		}
		AdsOnUIManager manager = AdsOnUIManager.getInstance();
		manager.adsOnUIProcessStart(context);
		AdsOnUIData retain = new AdsOnUIData();
		retain.setRetain(true);
		// Hands the manager a Retain answer directly, so it keeps the stored sequence without any
		// server involved.
		manager.communicationDone(1, 0, retain);

		ImageAdvertisement first = manager.fetchAnAsset(5);
		assertEquals("ad_green.png", first.getAssetId());
		// The PNG reports file type 0 and the GIF reports file type 3.
		assertEquals(0, first.getAssetImageFileType());
		assertEquals(10, first.getDuration());
		assertEquals("http://localhost:8089/click/ad_green.png", first.getAdCompURL());
		ImageAdvertisement second = manager.fetchAnAsset(5);
		assertEquals("ad_red_blue.gif", second.getAssetId());
		assertEquals(3, second.getAssetImageFileType());
		// After the last entry, the rotation wraps back to the first.
		assertEquals("ad_green.png", manager.fetchAnAsset(5).getAssetId());
		assertNull(manager.fetchAnAsset(16));
		assertTrue(new File(folder, "ad_red_blue.gif").delete());
		// A sequence entry whose file is missing makes the fetch give null.
		assertNull(manager.fetchAnAsset(5));
	}
}
