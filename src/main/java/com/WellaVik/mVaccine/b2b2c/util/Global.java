/*
 * Holds process-wide mutable flags, the shared banner list, and message and notification ids, and
 * turns message ids into toasts. ToastMessage does nothing when bShowToast is false. On the main
 * thread it calls showMessage directly. From any other thread it sends the id to a GlobalHandler
 * built on the main looper, so the toast is requested on the UI thread.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;

import java.util.ArrayList;

public final class Global
{
	public static boolean debug;

	/**
	 * Shared by the whole process; MainBannerAsyncTask.parseBanners clears and refills it from
	 * onPostExecute, which runs on the UI thread.
	 */
	public static ArrayList<ConfigEntry> mainBtmBanners = new ArrayList<ConfigEntry>();

	public static final int MESSAGE_ID = 12345;
	public static final int MESSAGE_ID1 = 123456;

	public static boolean bShowToast = true;

	public static boolean bShowWarning	= true;

	public static int bShowAbout		= -1;

	public static int bBackgroundScan	= -1;

	public static boolean bDualEngine	= false;

	public static boolean checkRootProcess = true;

	public static final int	HEADUP_ROOTING_NOTI_ID = 481747582;

	public static final int REALTIME_SCAN_NOTI_ID = 13233;

	public static boolean useBroadcast = true;

	public static final int VERSION_MVC_B2B2C = 0x189;

	public static boolean isAppToApp = false;

	public static boolean isAllowedNoti = false;

	public static final String MVACCINE_NOTICE		= "";
	public static final int MVACCINE_CONFIG_NOT_SET	= 5;

	public static final String DALLERIA 	= "";
	public static final int MVACCINE_LATEST_ENGINE		= 9;
	public static final int MVACCINE_SHOW_LICENSE		= 12;
	public static final int MVACCINE_LATEST_PATTERN		= 13;

	public static final int MVACCINE_NETWORK_FAIL		= 14;

	public static final int MVACCINE_CHECK_RT			= 15;

	public static void ToastMessage(Context context, int msgwhat)
	{
		if(bShowToast)
		{
			// Toast.makeText needs a looper thread, so comparing loopers tells whether the caller
			// is already on the UI thread.
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				showMessage(context, msgwhat);
			} else {
				// A new handler is created for every call, and the message's what field carries
				// msgwhat unchanged.
				GlobalHandler handler = new GlobalHandler(Looper.getMainLooper(), context);
				handler.sendEmptyMessage(msgwhat);
			}
		}
	}

	static void showMessage(Context mContext, int msgwhat){
		// Ids 5 and 14 show a toast only while bShowWarning is true, and ids 9, 12, 13 and 15
		// always show one. Any other id, including MESSAGE_ID, is ignored.
		switch (msgwhat) {
			case MVACCINE_CONFIG_NOT_SET:
				if(bShowWarning == true)
				{
					Toast.makeText(mContext, LogTags.text(""), Toast.LENGTH_SHORT).show();
				}
				break;
			case Global.MVACCINE_LATEST_ENGINE:
				Toast.makeText(mContext, CheckRemoteOption.text(""), Toast.LENGTH_SHORT).show();
				break;
			case MVACCINE_SHOW_LICENSE:
				Toast.makeText(mContext, LogTags.text(""), Toast.LENGTH_SHORT).show();
				break;
			case MVACCINE_LATEST_PATTERN:
				Toast.makeText(mContext, CheckRemoteOption.text(""), Toast.LENGTH_SHORT).show();
				break;
			case MVACCINE_CHECK_RT:
				Toast.makeText(mContext, CheckRemoteOption.text(""), Toast.LENGTH_SHORT).show();
				break;
			case MVACCINE_NETWORK_FAIL:
				if(bShowWarning == true)
				{
					Toast.makeText(mContext, LogTags.text(""), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
