package dadi.repin;

/**
 * Connectivity states that REPin hands to SDK_Plugin_Notification. None of them is -1, the value
 * isOnlineStatus gives for any other network type.
 */
public class REPinConstants {

	public static final int TYPE_NOT_CONNECTED = 0;

	public static final int TYPE_WIFI = 1;

	public static final int TYPE_MOBILE = 2;
}
