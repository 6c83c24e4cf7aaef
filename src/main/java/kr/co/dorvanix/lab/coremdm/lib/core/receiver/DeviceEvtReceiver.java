/*
 * Starts CoreService with a start reason after the device boots or after this app itself is
 * updated, encoding the reason in an action made of the package name plus a suffix. Replacement
 * broadcasts for other packages are ignored by comparing the package in the intent with the app's
 * own.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kr.co.dorvanix.lab.coremdm.lib.CoreService;

/**
 * 단말 이벤트 수신기
 */
public class DeviceEvtReceiver extends BroadcastReceiver
{
	/**
	 * 수신 처리
	 * 
	 * @param context : context
	 * @param intent : intent
	 */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = (intent != null) ? intent.getAction() : "";

        // 시작 by 재부팅
        if(action.equals(Intent.ACTION_BOOT_COMPLETED))
        {
        	onServiceStart(context, String.format("%s%s", context.getPackageName(), ".action_START_BY_REBOOT"));
        }
        // 업데이트
        else if(action.equals(Intent.ACTION_PACKAGE_REPLACED))
        {
        	if(isUpdated(context, intent) == false) return;

        	onServiceStart(context, String.format("%s%s", context.getPackageName(), ".action_START_BY_UPDATE"));
        }
    }

	/**
	 * 서비스 기동
	 * 
	 * @param context : context
	 * @param action : action
	 */
    @SuppressLint("InlinedApi")
    private void onServiceStart(Context context, String action)
    {
        if(context == null) return;

        String pkgName = context.getPackageName();
        if(pkgName == null || pkgName.length() <= 0) return;

    	Intent svcIntent = new Intent();
    	// The intent names both the package and the CoreService class, making it explicit.
    	svcIntent.setPackage(pkgName);
    	svcIntent.setAction(action);
		svcIntent.setClass(context, CoreService.class);
    	// From API 12 on, FLAG_INCLUDE_STOPPED_PACKAGES is set; setFlags replaces any flags
    	// already on the intent.
    	if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB)
    		svcIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	context.startService(svcIntent);
   }

	/**
	 * 업데이트 여부
	 * 
	 * @param context : context
	 * @param intent : intent
	 * @return true : 업데이트, false : 아님
	 */
	private boolean isUpdated(Context context, Intent intent)
	{
        if(context == null || intent == null) return false;

    	String pkgName = context.getPackageName();
        if(pkgName == null || pkgName.length() <= 0) return false;

    	// The data URI's scheme-specific part is the package name, so package:com.example.app
    	// gives com.example.app. That name must equal this app's own for the update path to run.
    	String packageName = intent.getData().getSchemeSpecificPart();
        if(packageName == null || packageName.length() <= 0) return false;

        if(pkgName.equals(packageName) == false) return false;

        return true;
	}
}
