/*
 * Registered as activity lifecycle callbacks, this class applies per-activity protection settings
 * taken from a CheckRemoteOption. When an activity is created, it can mark the window as secure.
 * On each resume it may start an update thread, then runs the detection checks. These run either
 * on a new thread through ActivityCheckRunnable or inline on the calling thread. Any detected
 * module names are passed to the listener as one string, together with the activity. The runnable
 * reads the option and listener through its parent reference.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.solrelia.smartmedic.ManagerController;

import java.util.Set;

/**
 * 앱의 메모리보안 및 활성서비스 탐지 기능을 Activity 단위로 관리하기 위 한 Callback 인터페이스 구현 클래스.
 *
 * <p>
 * 앱 실행중 Activity의 상태값에 변화가 생기는 경우 (생성, 활성, 종료 등) 호출
 *
 * {@link Application.ActivityLifecycleCallbacks}
 * </p>
 */
final class ActivityCheckCallbacks implements Application.ActivityLifecycleCallbacks {

    final CheckRemoteOption option;

    final Application application;
    final ManagerController.CkRmActivityListener listener;


    ActivityCheckCallbacks(CheckRemoteOption option, Application application, ManagerController.CkRmActivityListener listener) {
        this.option = option;
        this.application = application;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // FLAG_SECURE is added at creation so the window content is kept out of screenshots and
        // off non-secure displays before it is first shown.
        if (option.isUseBlackWindow())
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Nothing runs below API 18 (JELLY_BEAN_MR2), so the SDK test in the update branch below
        // always holds once that branch is reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return;
        String pkg = activity.getClass().getPackage().getName();
        // Activities whose package name equals this decoded name get no update and no check at
        // all.
        if (pkg.equals(CancelResultListener.decrypt((Object)"")))
            return;

        if (option.isUseCkRmUpdate() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The update task is not started while CommonUtil.useLocalCheck is set.
            if (!CommonUtil.useLocalCheck) {
                UpdateTask updateTask = new UpdateTask(ActivityCheckCallbacks.this, activity);
                new Thread(updateTask).start();
            }
        }

        // Async mode keeps the resume callback from blocking during the check. The inline branch
        // repeats the same steps as ActivityCheckRunnable.run.
        if(option.isAsyncCheck()) {
            ActivityCheckRunnable runnable = new ActivityCheckRunnable(ActivityCheckCallbacks.this,activity);
            new Thread(runnable).start();
        }else {
            Set checkModules = ManagerController.CheckRmControl(activity);

            // Internal check results are merged into the same set, so the listener gets one
            // combined report.
            if (option.isInternalCheck())
                checkModules.addAll(ManagerController.checkRmInternal(activity));

            // An empty set means nothing was found, and the listener is not called.
            if (checkModules.size() > 0)
                listener.onDetected(checkModules.toString(), activity);

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
