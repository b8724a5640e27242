/*
 * STAND-IN: a plain stand-in for the ad server, which cannot be had here. It is not the real
 * server: it lets the SDK's code run on this machine. JDK only.
 *
 * Start:  java stubs/adserver/AdServer.java 8089      (from the project's folder)
 * The app's setting R.string.ad_server_url points at http://localhost:8089/.
 *
 * It answers each request from what it carries:
 *   POST /WhoAmI       a new subscriber id
 *   POST /UserProfile  an acceptance
 *   POST /AdsOnUI      the image URL, the companion link URL and, for each opportunity of the
 *                      request's OppId, a Sequence of the placeholder images in its folder
 *   POST /ADT          an acknowledgement
 *   GET  /images/NAME  a placeholder image
 * and prints one line for each request.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {

	private final HttpServer server;

	private final File imageFolder;

	/** Each request as "METHOD path body", in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public AdServer(int port, File imageFolder) throws IOException {
		this.imageFolder = imageFolder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The images it serves, by name. */
	public String[] imageNames() {
		String[] names = imageFolder.list((dir, name) -> name.endsWith(".png") || name.endsWith(".gif"));
		Arrays.sort(names);
		return names;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String line = exchange.getRequestMethod() + " " + path + " " + body;
		requests.add(line);
		System.out.println("adserver: " + line);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		if (path.startsWith("/images/")) {
			File image = new File(imageFolder, path.substring("/images/".length()));
			if (image.isFile() && image.getParentFile().equals(imageFolder)) {
				answer(exchange, 200, image.getName().endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(image.toPath()));
			} else {
				answer(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.equals("/WhoAmI")) {
			xml(exchange, "<WhoAmIResponse messageId=\"" + tag(body, "WhoAmI", "messageId") + "\"><SubscriberId>"
					+ UUID.randomUUID() + "</SubscriberId></WhoAmIResponse>");
		} else if (path.equals("/UserProfile")) {
			xml(exchange, "<UserProfileResponse><SubscriberId>" + text(body, "SubscriberId")
					+ "</SubscriberId><Status>Accepted</Status></UserProfileResponse>");
		} else if (path.equals("/AdsOnUI")) {
			StringBuilder answer = new StringBuilder("<AdsOnUIResponse messageId=\"" + tag(body, "AdsOnUIRequest", "messageId") + "\">");
			answer.append("<PrimaryAdImageURL>" + base + "images/</PrimaryAdImageURL>");
			answer.append("<AdCompanionLinkURL>" + base + "click/</AdCompanionLinkURL>");
			String sequence = String.join(",", imageNames());
			for (String oppId : text(body, "OppId").split(",")) {
				if (oppId.trim().length() > 0) {
					answer.append("<OppId id=\"" + oppId.trim() + "\"><Sequence>" + sequence + "</Sequence>"
							+ "<DisplayTime>10</DisplayTime><PrimaryAssetType>0</PrimaryAssetType>"
							+ "<AdCompanionAssetType>0</AdCompanionAssetType></OppId>");
				}
			}
			xml(exchange, answer.append("</AdsOnUIResponse>").toString());
		} else if (path.equals("/ADT")) {
			xml(exchange, "<AdsOnUIADTResponse><Acknowledgement>0</Acknowledgement></AdsOnUIADTResponse>");
		} else if (path.startsWith("/click/")) {
			answer(exchange, 200, "text/html", ("<html><body>Ad " + path.substring(7) + "</body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			answer(exchange, 404, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String text(String xml, String element) {
		Matcher matcher = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
		return matcher.find() ? matcher.group(1) : "";
	}

	private static String tag(String xml, String element, String attribute) {
		Matcher matcher = Pattern.compile("<" + element + "[^>]*\\s" + attribute + "=\"([^\"]*)\"").matcher(xml);
		return matcher.find() ? matcher.group(1) : "";
	}

	private static void xml(HttpExchange exchange, String xml) throws IOException {
		answer(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File folder = new File(args.length > 1 ? args[1] : "stubs/adserver");
		AdServer adServer = new AdServer(port, folder);
		adServer.start();
		System.out.println("adserver: stand-in ad server on http://localhost:" + port + "/ with " + Arrays.toString(adServer.imageNames()));
	}
}
