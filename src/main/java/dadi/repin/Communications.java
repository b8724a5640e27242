package dadi.repin;

import java.net.URL;
import java.util.UUID;

/**
 * Sends a request of AdsOnUIXMLPlacement through Communication and tells whether it went through.
 */
public class Communications {

	private Communication communication;

	/** The message id of the request, which its XML carries too. */
	private UUID messageId;

	public Communications(URL serverURL, String requestXml, UUID messageId) {
		this.messageId = messageId;
		communication = new Communication(requestXml, serverURL, -1);
	}

	/**
	 * Appends the server's answer to result.
	 * 
	 * @return false when the request failed
	 */
	public boolean sendAndFillResultIn(StringBuffer result) {
		try {
			communication.sendAndFillResultIn(result);
			return true;
		} catch (Exception e) {
			AdsOnUILog.displayLog("Request " + messageId + " failed: " + e);
			return false;
		}
	}
}
