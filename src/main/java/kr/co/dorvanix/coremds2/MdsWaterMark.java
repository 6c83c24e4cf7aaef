package kr.co.dorvanix.coremds2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 3. 워터마크 Insert 기능
 * 원하는 시점에
 * MDS에서 설정한 워터마크를 나오게 하거나 사라지게 할 수 있습니다.
 * MDS2 서비스가 가동되지 않았을 경우는 호출하더라고 아무 일도 일어나지 않습니다.
 * @return 0 - Success, 2 - MDS 미가동
 */
public class MdsWaterMark {

	/**
	 * Checked first because startService would otherwise create MdsService just to show a
	 * watermark.
	 */
	public int show(Context context) {
		if (!isServiceRunning(context))
			return 2; // MDS2가 가동중이지 않습니다.

		sendWatermarkAction(context, MdsService.ACTION_SHOW_WATERMARK);
		return 0;
	}

	public int close(Context context) {
		if (!isServiceRunning(context))
			return 2; // MDS2가 가동중이지 않습니다.

		sendWatermarkAction(context, MdsService.ACTION_CLOSE_WATERMARK);
		return 0;
	}
	
	// 현재 MDS2가 실행 중인지 확인 
	private boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at no more than 150 running services; any service of this package counts.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(150);
		boolean bRet = false;
		String pkgName = context.getPackageName();
		for (ActivityManager.RunningServiceInfo service : services) {
			if (service.service.getPackageName().equals(pkgName))
				bRet = true;
		}
		return bRet;
	}
	
	private void sendWatermarkAction(Context context, String action) {
		// The service creates the overlay on show; close does nothing if none exists.
		Intent mdsService = new Intent(context, MdsService.class);
		mdsService.setAction(action);
		context.startService(mdsService);
	}
}
