/*
 * Builds a UserProfile XML message and posts it through Communications, reporting only whether the
 * post succeeded; the answer body is dropped.
 */
package dadi.repin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * Sends the user's profile to the server.
 */
public class UserProfileCommunicator {

	/**
	 * @return true when the server accepted the profile
	 */
	public static boolean send(String userGroup, String subscriberId, String serverURLString, String appName) {
		// The same id goes into the messageId attribute and to Communications, which logs it on
		// failure.
		UUID uuId = UUID.randomUUID();
		String clientXmlString = "<UserProfile messageId=\"" + uuId + "\" Version=\"1.0\">"
				+ "<SubscriberId>" + subscriberId + "</SubscriberId>"
				+ "<AppName>" + appName + "</AppName>"
				+ "<UserGroup>" + userGroup + "</UserGroup>"
				+ "</UserProfile>";
		AdsOnUILog.displayLog("User profile request : " + clientXmlString);
		try {
			return new Communications(new URL(serverURLString), clientXmlString, uuId)
					.sendAndFillResultIn(new StringBuffer());
		} catch (MalformedURLException e) {
			// No request is made, and the caller gets false.
			e.printStackTrace();
			return false;
		}
	}
}
