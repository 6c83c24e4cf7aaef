/*
 * Scans one installed package on a background thread that OnInstallService starts. run initializes
 * SmartMedic and gives up early if its native library is not loaded. Otherwise it looks the
 * package up with a SmartMedicScanner, records the result in the database if the package is not
 * already listed, and may open the scan activity with the option flags. Both return paths close
 * the database, release the lock and call service.stop, so the owning service ends.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.content.Intent;
import android.os.Build;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.ScanMessages;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicScanner;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 설치된 패키지 검사
 */
final class InstallScanThread extends Thread
{
    final OnInstallService service;
    private String packageName;
	private boolean forceRescan = false;

	private boolean sendResult = true;
	private boolean sendFlag = false;
	private boolean deepScan = false;

	/**
	 * Held for the whole of run and released on each of its two return paths.
	 */
	private ReentrantLock lock;
    private DBManager db;

    InstallScanThread(OnInstallService service, String packageName, boolean sendResult, boolean sendFlag, boolean deepScan, boolean forceRescan)
    {
        this.service = service;
        this.packageName = packageName;
        this.lock = new ReentrantLock();
        // The database handle is obtained in the constructor, on the thread that creates this
        // object, and is closed at the end of run.
        this.db = DBManager.getInstance(service.getApplicationContext(), DebugLog.getLabel((Object) ""), null, 2);
		this.forceRescan = forceRescan;

		this.sendResult = sendResult;
		this.sendFlag = sendFlag;
		this.deepScan = deepScan;
	}

    @Override
    public void run()
    {
        this.lock.lock();

		try {
			// A failure in init is only printed; the loaded flag checked next decides whether the
			// scan goes on.
			SmartMedic.init(service.getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}

		// The service is stopped here too, so it does not stay in the foreground after an early
		// exit.
		if(!SmartMedicJni.loaded) {// native lib이 로드안된 경우 db close & return
			if (this.db != null) {
				this.db.closeDatabase();
			}
			this.lock.unlock();
			this.service.stop();
			return;
		}

        VLog.log(service.TAG, ScanMessages.getMessage((Object) ""));
        SmartMedicScanner scanner = new SmartMedicScannerImpl(service.getApplicationContext());

		boolean ret = false;
		// ret records whether the native library is present. On current paths SmartMedic is asked
		// directly; with legacy paths, a file under the storage path from MvcScanUtil is checked
		// for.
		if(!SmartMedic.shouldUseLegacyPaths(service.getApplicationContext())) {
			ret = SmartMedic.hasNativeLibrary(service.getApplicationContext());
		}
		else {
			String libPath = MvcScanUtil.findStoragePath(service.getApplicationContext());
			ret = new File(libPath + DebugLog.getLabel((Object) "")).exists();
		}
		VLog.log(service.TAG, ScanMessages.getMessage((Object) "") + ret);


		// Verbose output is off when the library was found; otherwise forceRescan decides it.
		if(ret)
			scanner.setVerbose(false);
		else
			scanner.setVerbose(forceRescan);
        String status = scanner.lookupName(packageName);

        // A null or empty status means the lookup gave nothing. In that case nothing is stored or
        // shown, and run goes straight to cleanup.
        if(status == null || status.equals("")) {
            //@@@ SmartMedic Error
        }
        else
        {
            VLog.log(service.TAG, DebugLog.getLabel((Object) "") + status);
            // Insert only when the package is not already listed, so rescanning the same package
            // adds no duplicate row.
            if(!db.checkVList(packageName))
                db.insertVList("", ScanMessages.getMessage((Object) ""), packageName, status);

			// The scan activity gets the three option flags. On Android 13 and later, if
			// notification permission is missing, a POST_NOTI_NO broadcast is sent as well.
			if(sendResult) { // 모든경우 출력
				Intent intent = new Intent();
				intent.putExtra(DebugLog.getLabel((Object) ""), ScanMessages.getMessage((Object) ""));
				intent.putExtra(DebugLog.getLabel((Object) ""), sendResult);
				intent.putExtra(ScanMessages.getMessage((Object) ""), sendFlag);
				intent.putExtra(DebugLog.getLabel((Object) ""), deepScan);
				NotificationHelper.startScanActivity(service, intent);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (! CommonUtil.checkNotiPermission(service.getApplicationContext())) {
						VLog.log(service.TAG, ScanMessages.getMessage((Object) ""));
						NotificationHelper.sendScanBroadcast(service, Constants.POST_NOTI_NO);
					}
				}
			}
			else {
				// When results are not being sent, the activity opens only if status does not
				// contain the given label. The same flags and the same permission fallback apply.
				if(!status.contains(DebugLog.getLabel((Object) ""))){
					Intent intent = new Intent();
					intent.putExtra(ScanMessages.getMessage((Object) ""), DebugLog.getLabel((Object) ""));
					intent.putExtra(ScanMessages.getMessage((Object) ""), sendResult);
					intent.putExtra(DebugLog.getLabel((Object) ""), sendFlag);
					intent.putExtra(ScanMessages.getMessage((Object) ""), deepScan);
					NotificationHelper.startScanActivity(service, intent);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						if (! CommonUtil.checkNotiPermission(service.getApplicationContext())) {
							VLog.log(service.TAG, DebugLog.getLabel((Object) ""));
							NotificationHelper.sendScanBroadcast(service, Constants.POST_NOTI_NO);
						}
					}
				}
			}
        }

        if(db != null)
            db.closeDatabase();

        this.lock.unlock();
        this.service.stop();
		return;
    }
}
