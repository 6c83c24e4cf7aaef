package kr.co.dorvanix.lab.coremdm.lib.core.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.dorvanix.lab.coremdm.lib.CoreActions;

/**
 * Device administrator of coremdm (lock, wipe, password, camera; res/xml/coremdm_device_admin.xml).
 * Tells CoreService when the administrator is turned on or off.
 */
public class CoreAdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		notifyState(context, CoreActions.ACTIVED);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		notifyState(context, CoreActions.DISABLED);
	}

	private void notifyState(Context context, String state) {
		Intent i = new Intent(context.getPackageName() + CoreActions.ADMIN_ACTIVED);
		i.setPackage(context.getPackageName());
		i.putExtra(CoreActions.KEY_ADMIN_ACTIVED, state);
		context.sendBroadcast(i);
	}
}
