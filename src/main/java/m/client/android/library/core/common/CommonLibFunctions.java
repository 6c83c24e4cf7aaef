package m.client.android.library.core.common;

import android.content.Intent;
import android.net.Uri;

/**
 * Small actions that the bridge hands to the framework.
 */
public class CommonLibFunctions {

	/** Opens the dialer with the number; the user places the call. */
	public static void actionPhoneCall(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommonLibHandler.getInstance().getApplicationContext().startActivity(intent);
	}
}
