/*
 * Describes a device and reports it to a server as a WhoAmI XML message. The constructor stores
 * the device fields, replacing missing values with a single space. sendRequestToServer builds the
 * XML from the getters, logs it and posts it through Communication. It then parses the reply into
 * a WhoAmI_Output. The result is null if the URL is malformed, if three sends all throw, or if the
 * reply cannot be parsed.
 */
package dadi.repin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

public class WhoAmI_Input {
	private String deviceType;
	private String deviceModel;
	private String companyNameOfTheDevice;
	private String modelNumber;
	private String streamType;
	private String location;
	private boolean dualVideoSupported;
	private String imageFormatsSupported;
	private String videoFormatsSupported;
	private String audioFormatsSupported;
	private boolean featuresSupported;
	private String ipAddress;
	private String macAddress;

	/**
	 * No stored string field is ever null, because each null argument becomes " ". The XML
	 * elements therefore always have text rather than "null".
	 */
	public WhoAmI_Input( String deviceType, String deviceModel,
			String companyNameOfTheDevice, String modelNumber,
			String streamType, String location, boolean dualVideoSupported,
			String imageFormatsSupported, String videoFormatsSupported,
			String audioFormatsSupported, boolean featuresSupported,
			String ipAddress, String macAddress ) {
		super();
		// Only deviceType also maps an empty string and "NA" in any case to " ". deviceModel maps
		// null and "NA" but keeps "", so "na" gives " " while "" stays "".
		this.deviceType = (deviceType == null
						   || deviceType.length() <= 0
						   || deviceType.equalsIgnoreCase( "NA" ) ? " " : deviceType);
		this.deviceModel = (deviceModel == null || deviceModel.equalsIgnoreCase( "NA" ) ? " "
				: deviceModel);
		this.companyNameOfTheDevice = (companyNameOfTheDevice == null ? " " : companyNameOfTheDevice);
		this.modelNumber = (modelNumber == null ? " " : modelNumber);
		this.streamType = (streamType == null ? " " : streamType);
		this.location = (location == null ? " " : location);
		this.dualVideoSupported = dualVideoSupported;
		this.imageFormatsSupported = (imageFormatsSupported == null ? " "
				: imageFormatsSupported);
		this.videoFormatsSupported = (videoFormatsSupported == null ? " "
				: videoFormatsSupported);
		this.audioFormatsSupported = (audioFormatsSupported == null ? " "
				: audioFormatsSupported);
		this.featuresSupported = featuresSupported;
		this.ipAddress = (ipAddress == null ? " " : ipAddress);
		this.macAddress = (macAddress == null ? " " : macAddress);
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getCompanyNameOfTheDevice() {
		return companyNameOfTheDevice;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public String getStreamType() {
		return streamType;
	}

	public String getLocation() {
		return location;
	}

	public boolean isDualVideoSupported() {
		return dualVideoSupported;
	}

	public String getImageFormatsSupported() {
		return imageFormatsSupported;
	}

	public String getVideoFormatsSupported() {
		return videoFormatsSupported;
	}

	public String getAudioFormatsSupported() {
		return audioFormatsSupported;
	}

	public boolean isFeaturesSupported() {
		return featuresSupported;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	// Escapes characters that would otherwise break the XML element text.
	private static String escapeXml( String value ) {
		// A null value is returned as is, without replacement.
		if (value == null) {
			return value;
		}
		// The ampersand is replaced first, so the entities added by the later replaces are not
		// escaped again: "<" becomes "&lt;", not "&amp;lt;".
		return value.replace( "&", "&amp;" ).replace( "<", "&lt;" )
				.replace( ">", "&gt;" );
	}

	public WhoAmI_Output sendRequestToServer( String serverURLString ) {
		WhoAmI_Output out = null;
		// Each call gets a new random id, so retries within a call share one id but separate calls
		// never reuse it.
		UUID uid = UUID.randomUUID();
		int numberOfAttempts = 0;
		StringBuffer buf = new StringBuffer();
		buf.append( "<WhoAmI messageId=\"" + uid + "\" Version=\"1.1\">" );
		buf.append( "<DeviceType>" + escapeXml( getDeviceType() ) + "</DeviceType>" );
		buf.append( "<CompanyName>" + escapeXml( getCompanyNameOfTheDevice() )
				+ "</CompanyName>" );
		buf.append( "<DeviceModel>" + escapeXml( getDeviceModel() ) + "</DeviceModel>" );
		buf.append( "<ModelNumber>" + escapeXml( getModelNumber() ) + "</ModelNumber>" );
		buf.append( "<StreamType>" + escapeXml( getStreamType() ) + "</StreamType>" );
		buf.append( "<Location>" + escapeXml( getLocation() ) + "</Location>" );
		// Boolean fields are written as the literal text YES or NO.
		if (isDualVideoSupported()) {
			buf.append( "<DualVideoSupported>YES</DualVideoSupported>" );
		} else {
			buf.append( "<DualVideoSupported>NO</DualVideoSupported>" );
		}

		buf.append( "<ImageFormatsSupported>" + escapeXml( getImageFormatsSupported() )
				+ "</ImageFormatsSupported>" );
		buf.append( "<VideoFormatsSupported>" + escapeXml( getVideoFormatsSupported() )
				+ "</VideoFormatsSupported>" );
		buf.append( "<AudioFormatsSupported>" + escapeXml( getAudioFormatsSupported() )
				+ "</AudioFormatsSupported>" );
		if (isFeaturesSupported()) {
			buf.append( "<FeaturesSupported>YES</FeaturesSupported>" );
		} else {
			buf.append( "<FeaturesSupported>NO</FeaturesSupported>" );
		}
		buf.append( "<IPAddr>" + escapeXml( getIpAddress() ) + "</IPAddr>" );
		// The MAC address is sent under the DeviceUniqueId element.
		buf.append( "<DeviceUniqueId>" + escapeXml( getMacAddress() )
				+ "</DeviceUniqueId>" );
		buf.append( "</WhoAmI>" );
		String clientXmlStr = buf.toString();
		AdsOnUILog.displayLog( clientXmlStr );
		URL url;
		try {
			url = new URL( serverURLString );
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			// A bad URL returns null before any send is attempted.
			return out;
		}
		AdsOnUILog.displayLog( "who am i Server URL -->  " + url );
		Communication communicationObject = new Communication( clientXmlStr,
				url, -1 );
		// Only exceptions from sending count as attempts, so there are at most three sends. Once a
		// send succeeds, the loop ends after a single parse, whether or not the parse works.
		while (numberOfAttempts < 3) {
			// A new buffer on each pass keeps output from a failed send out of the next attempt's
			// reply.
			StringBuffer result = new StringBuffer();
			try {
				communicationObject.sendAndFillResultIn( result );
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing out means that if the third attempt fails, null is returned.
				out = null;
				numberOfAttempts++;
				continue;
			}
			try {
				out = new WhoAmI_Output( result.toString() );
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			break;
		}

		return out;
	}
}
