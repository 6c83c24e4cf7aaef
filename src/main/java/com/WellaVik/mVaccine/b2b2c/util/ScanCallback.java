/*
 * Receives scanner events and writes the results into shared fields of ScanController. A scan
 * start resets the counters, and for an empty path it also creates new info collections. Every
 * result raises mode. Non-system packages with a non-empty result also raise level, are stored in
 * the database if not yet listed, and are recorded in scanInfo. Check events post message 2 to the
 * controller's handler. End events post 97 only for an empty-path scan, then stop the scanner.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Scanner 리스너를 이용하여 Scan 결과를 수신하기 위한 리스너
 * </p>
 *
 * {@link OnScanListener}
 */




final class ScanCallback implements OnScanListener {

	final ScanController scanController;
	/**
	 * Holds the path from the latest onScanStart; onScanEnd uses it to decide whether to post 97.
	 */
	String scanPath = "";

	ScanCallback(ScanController scanController) {
		this.scanController = scanController;
	}

	@Override
	public void onScanStart(String path, int count) {
		scanController.scanInProgress = true;
		this.scanPath = path;
		scanController.retryCount = count;
		scanController.mode = 0;
		scanController.level = 0;
		scanController.packageName = null;

		// Only a scan started with an empty path gets new collections; other scans add to the
		// existing ones.
		if(path.equals("")) {
			scanController.infoList = new ArrayList<String>();
			scanController.scanInfo = new HashMap<String, String>();
		}
	}

	@Override
	public void onPermissionScore(String file, float progress) {

	}

	@Override
	public void onScanResult(String packageName, String result) {
		scanController.packageName = packageName;
		// mode is raised before any filter, so it counts every result event, including system
		// packages and null results.
		scanController.mode++;

		if(MvcScanUtil.isSystemPackage(scanController.context.getPackageManager(), packageName))
			return;

		if(packageName == null && result == null)
			return;
		VLog.log(ScanController.logTag, CheckRemoteOption.decrypt("") + packageName + StringDecoder.decrypt("") + result + CheckRemoteOption.decrypt(""));
		if(result != null && result.length() > 0){
			scanController.level++;
			if(result.contains(StringDecoder.decrypt("")))
				result = result.replace(CheckRemoteOption.decrypt(""), "");

			// checkVList keeps a package that is already listed from being inserted a second time.
			if(!ScanController.dbManager.checkVList(packageName)){
				ScanController.dbManager.insertVList("", StringDecoder.decrypt(""), packageName, result);
			}

			if(scanController.scanInfo == null)
				scanController.scanInfo = new HashMap<String, String>();

			// Key and value are both the package name, so the map works as a set of flagged
			// packages.
			scanController.scanInfo.put(packageName, packageName);
		}
	}

	@Override
	public void onCheckResult(boolean isScan) {
		scanController.handler.sendEmptyMessage(2);
	}

	@Override
	public void onScanEnd(String result) {
		scanController.scanInProgress = false;
		if(scanPath.equals("")){
			scanController.handler.sendEmptyMessage(97);
		}
		// The scanner is stopped only after scanInProgress is cleared and any end message is
		// posted.
		scanController.scanner.stop();
	}

}
