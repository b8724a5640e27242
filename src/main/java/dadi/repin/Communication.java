package dadi.repin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an XML request to a server and reads its answer.
 */
public class Communication {

	private String requestXml;

	private URL serverURL;

	/** Connect and read timeout in milliseconds; 0 or less keeps the connection's default. */
	private int timeout;

	public Communication(String requestXml, URL serverURL, int timeout) {
		this.requestXml = requestXml;
		this.serverURL = serverURL;
		this.timeout = timeout;
	}

	/**
	 * Sends the request and appends the answer's body to result.
	 * 
	 * @throws IOException
	 *             when the request cannot be sent or the server does not answer with success
	 */
	public void sendAndFillResultIn(StringBuffer result) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) serverURL.openConnection();
		try {
			if (timeout > 0) {
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
			}
			byte[] body = requestXml.getBytes("UTF-8");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// A streamed body is sent once: the connection itself does not resend it on a failure.
			connection.setFixedLengthStreamingMode(body.length);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("Server answered " + responseCode);
			}
			InputStream in = connection.getInputStream();
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buffer = new char[1024];
			int len;
			while ((len = reader.read(buffer)) > 0) {
				result.append(buffer, 0, len);
			}
			reader.close();
		} finally {
			connection.disconnect();
		}
	}
}
