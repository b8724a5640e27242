/*
 * Checks the SDK's HTTP exchanges. WhoAmI yields a subscriber id, yields null for a URL with no
 * scheme, and yields null after exactly three attempts against a server that drops each
 * connection. A full AdsOnUI exchange stores the data and downloads each image once for each
 * opportunity, and an ADT upload sends the record and empties the list. serve then answers with
 * fixed XML to check a busy reply, a Retain action and acknowledgement 1000. A reflection swap of
 * the server URL checks that a request with no scheme returns within ten seconds.
 */
package dadi.repin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import com.evbenix.darshan.darshantestproject.AppHost;
import com.evbenix.darshan.darshantestproject.R;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L5: the exchanges with the ad server. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a new request object on each call, with fixed device fields.
	 */
	private static WhoAmI_Input device() {
		return new WhoAmI_Input("Android", "model", "maker", "1", "NA", "US", false, "PNG", "NA", "NA", false, null, "id");
	}

	@Test
	public void whoAmIGivesASubscriberIdOrNull() throws Exception {
		AdServer server = AppHost.startAdServer();
		try {
			assertNotNull(device().sendRequestToServer(UserPreferredStorage.getInstance(context).getWhoAmICompleteUrl()).getSubscriberId());
			// A URL with no scheme gives null and never reaches the server, which the request
			// count of 1 confirms.
			assertNull(device().sendRequestToServer("localhost:8089/WhoAmI"));
			assertEquals(1, server.requests.size());
		} finally {
			server.stop();
		}
		// The server below accepts each connection and closes it at once, so every attempt fails
		// and the count shows how often the SDK tries.
		AtomicInteger tries = new AtomicInteger();
		try (ServerSocket refusing = new ServerSocket(0)) {
			Thread closer = new Thread(() -> {
				try {
					while (true) {
						Socket socket = refusing.accept();
						tries.incrementAndGet();
						socket.close();
					}
				} catch (Exception closed) {
				}
			});
			closer.start();
			// Closing the socket when this try ends makes accept throw, which ends the closer
			// thread.
			assertNull(device().sendRequestToServer("http://localhost:" + refusing.getLocalPort() + "/WhoAmI"));
		}
		// Exactly three attempts are made before null is returned.
		assertEquals(3, tries.get());
	}

	@Test
	public void adsOnUIRequestStoresDataAndImagesAndAdtUploadsRecords() throws Exception {
		UserPreferredStorage.getInstance(context).saveSubscriberId("subscriber-1");
		// Sets the opportunity list directly, so the AdsOnUI request asks for 5 and 16 without
		// EnableAdPlugin.
		REPin.opportunityList = new int[] { 5, 16 };
		AdServer server = AppHost.startAdServer();
		try {
			assertTrue(UserProfileCommunicator.send("F2", "subscriber-1", UserPreferredStorage.getInstance(context).getUserProfileSeverCompleteURL(), "app"));
			AdsOnUIManager.getInstance().adsOnUIProcessStart(context);
			// The server sends both images in the sequence of each opportunity, so each image is
			// fetched twice, in this order.
			assertEquals("[GET /images/ad_green.png , GET /images/ad_green.png , GET /images/ad_red_blue.gif , GET /images/ad_red_blue.gif ]",
					server.requests.stream().filter(request -> request.startsWith("GET")).collect(Collectors.toList()).toString());
			AdsOnUIData data = FlashManager.readAdsOnUIObject(context);
			// The image URL is the server's base URL plus "images/", and that matches the app's
			// configured server URL.
			assertEquals(context.getString(R.string.ad_server_url) + "images/", data.getAdImageURL());
			assertEquals(2, data.getNoOfOpportunities());
			assertEquals(10, data.getDisplayDuration(16));
			assertEquals(2, FlashManager.getOpportunityAssets(context, "AdsOnUI/Opportunity5").length);

			AdtManager.addAdtInfo("Viewed", "ad_green.png", 1234L, 10);
			AdsOnUIManager.getInstance().saveADTDataForce();
			assertTrue(server.requests.get(server.requests.size() - 1).contains("<Asset><AssetId>ad_green.png</AssetId><UserFeedback>Viewed</UserFeedback>"
					+ "<DisplayedTimestamp>1234</DisplayedTimestamp><DisplayedDuration>10</DisplayedDuration></Asset>"));
			// After a successful upload, the ADT list held in memory is empty.
			assertTrue(AdtManager.getAdtDataList().isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void busyAcknowledgementAndActionAnswers() throws Exception {
		UserPreferredStorage storage = UserPreferredStorage.getInstance(context);
		storage.saveSubscriberId("subscriber-1");
		REPin.opportunityList = new int[] { 5 };
		AdsOnUIRequestData.setAppContext(context);
		AdsOnUIData[] answer = new AdsOnUIData[1];
		// Stores the result in a one-element array, because a lambda can only capture effectively
		// final locals.
		CommunicationListener listener = (type, status, result) -> answer[0] = (AdsOnUIData) result;

		// A reply with only a TimeInterval is read as the server being busy, with that interval as
		// the delay.
		serve("<AdsOnUIResponse><TimeInterval>30</TimeInterval></AdsOnUIResponse>", () ->
				new AdsOnUIXMLPlacement(AdsOnUIRequestData.getAdsonUIRepeatRequestData(), 1, context).sendDataToServer(listener));
		assertTrue(answer[0].isServerBusy());
		assertEquals(30, answer[0].getDelayToSendRequest());

		AdsOnUIData stored = new AdsOnUIData();
		stored.addOpportunityDetails(5, "ad_green.png", 10, 0, 0);
		FlashManager.writeAdsOnUiData(stored, context);
		AdsOnUIManager manager = AdsOnUIManager.getInstance();
		// A Retain reply keeps the stored opportunity 5 as it was and does not add opportunity 7
		// from the reply.
		serve("<AdsOnUIResponse><Action>Retain</Action><OppId id=\"7\"/></AdsOnUIResponse>", () -> manager.adsOnUIProcessStart(context));
		assertEquals("ad_green.png", FlashManager.readAdsOnUIObject(context).getCurrentAssetID(5));
		assertNull(FlashManager.readAdsOnUIObject(context).getUIOpportunity(7));

		storage.saveUserProfileSentToServer(true);
		// Acknowledgement 1000 clears the subscriber id and the profile-sent flag, so the user has
		// to be set up with the server again.
		serve("<AdsOnUIResponse><Acknowledgement>1000</Acknowledgement></AdsOnUIResponse>", () -> manager.adsOnUIProcessStart(context));
		assertEquals("", storage.getSubscriberId());
		assertFalse(storage.isUserProfileSent());

		storage.saveSubscriberId("subscriber-1");
		Field serverURL = UserPreferredStorage.class.getDeclaredField("serverURL");
		serverURL.setAccessible(true);
		Object setting = serverURL.get(storage);
		// Replaces the private server URL with one that has no scheme, to check that the request
		// fails instead of hanging.
		serverURL.set(storage, "localhost:8089/");
		try {
			Thread request = new Thread(() -> new AdsOnUIXMLPlacement(AdsOnUIRequestData.getAdsonUIRepeatRequestData(), 1, context).sendDataToServer(listener));
			request.setDaemon(true);
			request.start();
			request.join(10000);
			assertFalse(request.isAlive());
		} finally {
			// Restored in finally so the storage object keeps its real setting even when the
			// assertion fails.
			serverURL.set(storage, setting);
		}
	}

	/** Runs the call against a server of the test's own that gives the answer. */
	private static void serve(String answer, Runnable call) throws Exception {
		// Binds the port the app's server URL points at, so the SDK's requests reach this server.
		// No other server may hold that port at the same time.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", AppHost.adServerPort()), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The request body is read fully before the answer is sent.
			exchange.getRequestBody().readAllBytes();
			// The reply is sent with its exact length, so the client reads precisely this body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			call.run();
		} finally {
			// Stops at once, with no grace period, so the port is free for the next call.
			server.stop(0);
		}
	}
}
