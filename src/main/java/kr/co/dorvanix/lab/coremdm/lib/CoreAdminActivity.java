/*
 * Makes sure the app is an active device administrator. It first initialises COREMDM if needed.
 * Then it either broadcasts "actived" and closes, or opens the system add-device-admin screen and,
 * when that returns, broadcasts "actived" or "disabled" by result. Broadcasts use the action
 * "<package name>" plus ADMIN_ACTIVED, are limited to this package, and carry KEY_ADMIN_ACTIVED.
 */
package kr.co.dorvanix.lab.coremdm.lib;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.dorvanix.lab.coremdm.lib.api.COREMDM;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMdmListener;

public class CoreAdminActivity extends Activity
{
	private Context mContext = null;
	/**
	 * Finishes the admin check after an asynchronous init, which onCreate cannot do because it
	 * returns right after calling init.
	 */
	private ICoreMdmListener mCoreMdmListener = new ICoreMdmListener()
	{
		@Override
		public void onCoreInitResult(int result)
		{
			// 디바이스 관리자 설정 여부 확인
			if (isAdminActive() == true)
			{
				showAdminActived(true);
				finish();
			}
			else
			{
				showDeviceAdminScrn();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;

		COREMDM coreMdm = COREMDM.getInstance(mContext);

		// 초기화 완료 여부
		if (coreMdm.isInit() == false)
		{
			coreMdm.init(mCoreMdmListener);
			return;
		}
		
		// 디바이스 관리자 설정 여부 확인
		if (isAdminActive() == true){
			showAdminActived(true);
			finish();
		}else{
			showDeviceAdminScrn();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Request code 1 matches the one passed to startActivityForResult in showDeviceAdminScrn.
		// The activity finishes after either outcome.
		case 1:
		{
			if (resultCode == Activity.RESULT_OK)
			{
				showAdminActived(true);
			}
			else
			{
				showAdminActived(false);
			}

			finish();
		}
		break;
		}
	}
	
	private boolean isAdminActive()
	{
		boolean ret = false;

		COREMDM coreMdm = COREMDM.getInstance(mContext);

		// 초기화 완료 여부
		if (coreMdm.isInit() == false)
			coreMdm.init(mCoreMdmListener);

		// Interface index 0 is cast to CoreCtrl here and in showDeviceAdminScrn.
		CoreCtrl coreCtrl = (CoreCtrl) coreMdm.getInterface(0);

		if (coreCtrl.isAdminActive(mContext) == true)
			ret = true;

		return ret;
	}

	private void showDeviceAdminScrn()
	{
		COREMDM coreMdm = COREMDM.getInstance(mContext);
		CoreCtrl coreCtrl = (CoreCtrl) coreMdm.getInterface(0);
		ComponentName cpnameAdmin = coreCtrl.getAdminName(mContext);

		// Without an admin component, nothing is launched and no broadcast is sent.
		if (cpnameAdmin == null)
			return;

		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cpnameAdmin);
		startActivityForResult(intent, 1);
	}

	private void showAdminActived(boolean isActived)
	{
		// For the package "com.example.app", the action is "com.example.app.action_ADMIN_ACTIVED".
		String action = String.format("%s%s", mContext.getPackageName(), CoreActions.ADMIN_ACTIVED);

		Intent intent = new Intent();
		intent.setPackage(mContext.getPackageName());
		intent.setAction(action);
		intent.putExtra(CoreActions.KEY_ADMIN_ACTIVED, (isActived == true) ? CoreActions.ACTIVED : CoreActions.DISABLED);

		mContext.sendBroadcast(intent);
	}
}
