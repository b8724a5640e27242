package dadi.repin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Asks the server who this device is and gets its subscriber id.
 */
public class WhoAmI {

	/**
	 * Sends the device's facts to the WhoAmI URL.
	 * 
	 * @return the subscriber id, or null when none came
	 */
	public static String getSubscriberID(Context context) {
		WhoAmI_Input whoAmIInput = new WhoAmI_Input("Android", Build.MODEL, Build.MANUFACTURER,
				Build.DEVICE, "NA", Locale.getDefault().getCountry(), false, "PNG,JPG,GIF", "NA", "NA",
				false, null, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		WhoAmI_Output whoAmIOutput = whoAmIInput.sendRequestToServer(
				UserPreferredStorage.getInstance(context).getWhoAmICompleteUrl());
		if (whoAmIOutput == null) {
			return null;
		}
		return whoAmIOutput.getSubscriberId();
	}
}
