package kr.co.dorvanix.coremds2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class MdsCtrl {
	/**
	 * 화면 캡처를 허용하거나 제한 할 수 있습니다.
	 * @param context - 서비스 실행을 위한 콘텍스트 이고 null일 경우 1을 반환한다.
	 * @param bEnable - true   화면 캡처 허용 (화면 캡처 차단 해제)
	 *                        false  화면 캡처 차단
	 * @return 0 - Success, 1 - MDS 인자 에러, 2 - MDS 미가동
	 */
	public int setScrnCapture(Context context, boolean bEnable) {
		// Return codes: 1 for a null context, 2 when no service of this package runs, otherwise 0.
		if (context == null)
			return 1;
		// Checked first because startService would otherwise create MdsService just to deliver
		// this intent.
		if (!isServiceRunning(context))
			return 2; // MDS2가 가동중이지 않습니다.

		Intent intent = new Intent();
		intent.setClass(context, MdsService.class);
		intent.setAction(MdsService.ACTION_CTRL_SCRN_CAPTURE);
		intent.putExtra(MdsService.EXTRA_CTRL_SCRN_CAPTURE, bEnable);
		context.startService(intent);

		return 0;
	}

	/**
	 * 이 패키지의 서비스가 현재 실행 중인지 확인한다.
	 * @param context - 확인에 사용할 콘텍스트
	 * @return true - 현재 MDS 서비스가 실행 중인 경우, false - 현재 MDS 서비스가 실행되지 않은 경우.
	 */
	private boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at no more than 150 running services.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(150);
		boolean bRet = false;
		String pkgName = context.getPackageName();
		for (ActivityManager.RunningServiceInfo service : services) {
			// Matches any service in this app's package, not MdsService specifically.
			if (service.service.getPackageName().equals(pkgName))
				bRet = true;
		}
		return bRet;
	}
}
