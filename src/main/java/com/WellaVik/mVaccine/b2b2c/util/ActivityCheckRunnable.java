/*
 * Runs the detection check for ActivityCheckCallbacks on its own thread. It calls the control
 * check, and also the internal check when the parent's option asks for it. Any found modules are
 * reported to the parent's listener, with log lines before and after.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Activity;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.VLog;

import java.util.Set;

/**
 * Activity 재개(onResume)시 Thread를 생성하여 Memory 분석을 하기 위한 Runnable 인터페이스 구현 클래스.
 *
 * {@link Runnable}
 */

final class ActivityCheckRunnable implements Runnable{
	@Override
	public void run() {
		VLog.log(CommonUtil.logTag, CheckRemoteOption.decrypt(""));

		Set checkModules = ManagerController.CheckRmControl(activity);

		if(parent.option.isInternalCheck())
			checkModules.addAll(ManagerController.checkRmInternal(activity));

		if(checkModules.size() > 0)
			parent.listener.onDetected(checkModules.toString(), activity);
		VLog.log(CommonUtil.logTag, StringDecoder.decrypt(""));
	}

	/**
	 * The parent supplies the option and the listener that run reads.
	 */
	ActivityCheckRunnable(ActivityCheckCallbacks parrent, Activity activity) {
		this.parent = parrent;
		this.activity = activity;
	}

	final ActivityCheckCallbacks parent;
	final Activity activity;

}
