package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import m.client.push.library.PushHandler;
import m.client.push.library.common.PushLog;
import m.client.push.library.service.UPNSService;

/**
 * Starts and stops the in-app UPNS service on {@code <pkg>.START_PUSHSERVICE} and
 * {@code <pkg>.STOP_PUSHSERVICE}. The restart alarm's intent carries no push settings, so they
 * are loaded here when missing.
 */
public class ServiceHandleReceiver extends BroadcastReceiver {

	private static final String TAG = "ServiceHandleReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PushLog.d(TAG, "onReceive: " + action);
		if ((context.getPackageName() + ".START_PUSHSERVICE").equals(action)) {
			if (intent.getSerializableExtra("push_config_info") == null) {
				intent.putExtra("push_config_info", PushHandler.getInstance().getPushConfigInfo(context));
			}
			UPNSService.actionStart(context.getApplicationContext(), intent);
		} else if ((context.getPackageName() + ".STOP_PUSHSERVICE").equals(action)) {
			UPNSService.actionStop(context.getApplicationContext());
		}
	}
}
