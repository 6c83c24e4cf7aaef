package kr.co.dorvanix.coremds2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MdsRelease {
	private ICoreMdsListener listener = null;
	/**
	 * 4. 보안 정책을 해제.
	 * 서비스가 가동 중일 경우에만 서비스를 종료하며, 보안 정책이 적용된 서비스를 종료한다. 
	 * @param context - 서비스 실행을 위한 콘텍스트 이고 null일 경우 해제 실패 결과를 전달한다.
	 * @return 0 - Success, 1 - MDS 인자 에러 (결과코드를 참조하시기 바랍니다. )
	 */
	public int releasePolicy(Context context, ICoreMdsListener listener) {
		// Stored before the null check so the failure result can still reach the listener.
		this.listener = listener;
		// 컨텍스트가 null이면 보안정책을 해제할 수 없으므로 해당 에러를 전송.
		if (context == null) {
			notifyResult(MdsResultCode.DP02T02,
					MdsResultMsg.DP02T02);
			// This is the only case that returns nonzero; the outcome otherwise arrives only
			// through the listener.
			return 1;
		}

		releaseIfRunning(context);
		return 0;
	}

	private void releaseIfRunning(Context context) {
		// MDS가 가동중인지 확인
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at no more than 150 running services; any service of this package counts as
		// running.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(150);
		String pkgName = context.getPackageName();
		for (ActivityManager.RunningServiceInfo service : services) {
			// Stops on the first match so only one result is delivered.
			if (service.service.getPackageName().equals(pkgName)) {
				// MDS가 가동중이면, MDS를 종료해 준다.
				stopMdsService(context);
				notifyResult(MdsResultCode.DP02T01, MdsResultMsg.DP02T01);
				return;
			}
		}
		// MDS가 가동 중이지 않으면, 에러 메시지 전송
		notifyResult(MdsResultCode.DP02T02, MdsResultMsg.DP02T02);
	}

	private void stopMdsService(Context context) {
		Intent mdsIntent = new Intent(context, MdsService.class);
		// ACTION_STOP makes the service release its detectors and watermark, then stop itself.
		mdsIntent.setAction(MdsService.ACTION_STOP);
		context.startService(mdsIntent);
	}
	
	private void notifyResult(String resultCode, String resultMsg) {
		JSONObject res = null;
		try {
			res = new JSONObject();
			res.put(MdsParam.RESULT_CODE, resultCode);
			res.put(MdsParam.RESULT_MSG, resultMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With no listener registered the result is dropped.
		if(listener != null) {
			listener.onCoreMdsResult(res);
		}
	}
}
