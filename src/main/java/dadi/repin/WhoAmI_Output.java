/*
 * Parses a WhoAmI answer with a pull parser and keeps the text of its SubscriberId element. Parse
 * errors propagate out of the constructor.
 */
package dadi.repin;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The server's answer to a WhoAmI request.
 */
public class WhoAmI_Output {

	private String subscriberId;

	public WhoAmI_Output(String serverXmlString) throws XmlPullParserException, IOException {
		XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
		xmlPullParser.setInput(new StringReader(serverXmlString));
		String startTagName = null;
		int eventType = xmlPullParser.getEventType();
		// startTagName holds the last opened tag, and text is matched against it, while blank text
		// such as indentation is skipped. For example, <R><SubscriberId> 42 </SubscriberId></R>
		// gives "42".
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				startTagName = xmlPullParser.getName();
			} else if (eventType == XmlPullParser.TEXT && "SubscriberId".equals(startTagName)
					&& xmlPullParser.getText().trim().length() > 0) {
				subscriberId = xmlPullParser.getText().trim();
			}
			eventType = xmlPullParser.next();
		}
	}

	/**
	 * Returns the subscriber id of the answer, or null when it had none.
	 */
	public String getSubscriberId() {
		return subscriberId;
	}
}
