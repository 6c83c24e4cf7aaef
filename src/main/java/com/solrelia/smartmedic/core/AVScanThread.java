package com.solrelia.smartmedic.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineAVScanner;
import com.dalleria.mvaccine.crypto.h;
import com.dalleria.mvaccine.crypto.la;

import java.io.File;
import java.util.List;

/**
 * This thread is used to launch in background antivirus scanning activities.
 */
public final class AVScanThread extends Thread {
	/**
	 * The number of threads used by the scan thread
	 */
	public static final int THREAD_COUNT = 100;

	/**
	 * Scan all the applications currently on the device
	 */
	public static final int MODE_ALL_APPS = 1;
	/**
	 * Scan all the applications currently on the device which are running
	 */
	public static final int MODE_RUNNING_APPS = 2;
	/**
	 * Scan the external storage
	 */
	public static final int MODE_EXTERNAL_STORAGE = 3;
	/**
	 * The scan threads that will perform the scanning
	 */
	BDScanThread scanThreads[] = new BDScanThread[THREAD_COUNT];
	/**
	 * The main application activity. Used to retrieve the list of
	 * installed/running applications
	 */
	private Activity activity = null;
	/**
	 * The Bitdefender offline antivirus SDK instance
	 */
	private BDOfflineAVSDK avSdk = null;
	/**
	 * Special flag used to signal the stop of the scan
	 */
	private boolean stopRequested = false;
	/**
	 * The scan results will be sent using this handler
	 */
	private Handler mHandler;
	/**
	 * The current scan mode. One of MODE_ALL_APPS,
	 * MODE_RUNNING_APPS, MODE_EXTERNAL_STORAGE
	 */
	private int scanMode = MODE_ALL_APPS;

	/**
	 * Scans a specified file and sends the results to the handler.
	 *
	 * @param file       Full path to the file.
	 * @param fileName   File name. Used to send the output to the handler.
	 * @param percentage Current percentage. Used to send the output through the handler.
	 */
	private void scanFile(String file, String fileName, int percentage) {
		BDOfflineAVScanner scanner;
		try {
			scanner = avSdk.createScanner();
			dispatchScan(file, scanner, fileName, percentage);
		} catch (BDOfflineAVException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the scan
	 */
	public void stopScan() {
		synchronized (this) {
			stopRequested = true;
		}
		try {
			avSdk.stopActiveScans();
		} catch (BDOfflineAVException e) {
			return;
		}
	}

	/**
	 * Retrieve the installed or running applications (based on the
	 * current selected option)
	 */
	private void scanInstalledApps() {
		// retrieves a collection of installed or running applications (depending of the scan mode)
		List<ApplicationInfo> installedApps = activity
				.getPackageManager()
				.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if (scanMode == MODE_RUNNING_APPS) {
			ActivityManager am = (ActivityManager) activity
					.getSystemService(la.anyValidIdentifierName(""));
			List<ActivityManager.RunningAppProcessInfo> procInfos = am
					.getRunningAppProcesses();

			for (int i = 0; i < installedApps.size(); i++) {
				String pkgName = installedApps.get(i).packageName;
				boolean found = false;

				for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
					String[] pkgList = procInfo.pkgList;

					for (String processedPkgName : pkgList) {
						if (processedPkgName.equals(pkgName)) {
							found = true;
							break;
						}
					}
				}

				if (!found) {
					installedApps.remove(i--);
				}
			}
		}

		// scan each application
		int appCount = installedApps.size();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(h.anyValidIdentifierName(""), appCount);
		message.obj = bundle;
		mHandler.sendMessage(message);
		int crtApp = 1;
		for (ApplicationInfo app : installedApps) {
			if (stopRequested) {
				return;
			}
			int percentage = crtApp * 100 / appCount;
			crtApp++;
			// start a scan on this application
			scanFile(app.publicSourceDir,
					new StringBuilder().insert(0, la.anyValidIdentifierName(""))
							.append(app.packageName).toString(), percentage);
		}
	}

	/**
	 * Scans a file on the current thread and sends the result to the handler.
	 *
	 * @param file       Full file path.
	 * @param fileName   File name.
	 * @param percentage The current scanning percentage.
	 */
	private void scanFileAndReport(String file, String fileName,
	                               int percentage) {
		BDOfflineAVScanner scanner;
		String scanResult;

		try {
			scanner = avSdk.createScanner();
			int result = scanner.scanFile(file, 0);
			if (result == 2
					|| result == 3) {
				String prefix;
				if (result == 2) {
					prefix = la.anyValidIdentifierName("");
				} else {
					prefix = h.anyValidIdentifierName("");
				}

				int threatType = scanner.getThreatType();
				if (threatType == 2) {
					scanResult = new StringBuilder().insert(0, prefix).append(la.anyValidIdentifierName("")).toString();
				} else if (threatType == 5) {
					scanResult = new StringBuilder().insert(0, prefix).append(h.anyValidIdentifierName("")).toString();
				} else if (threatType == 3) {
					scanResult = new StringBuilder().insert(0, prefix).append(la.anyValidIdentifierName("")).toString();
				} else if (threatType == 4) {
					scanResult = new StringBuilder().insert(0, prefix).append(h.anyValidIdentifierName("")).toString();
				} else {
					scanResult = new StringBuilder().insert(0, prefix).append(la.anyValidIdentifierName("")).toString();
				}

				scanResult = new StringBuilder().insert(0, scanResult).append(scanner.getThreatName()).toString();
			} else {
				if (result == 1) {
					scanResult = h.anyValidIdentifierName("");
				} else {
					scanResult = la.anyValidIdentifierName("");
				}
			}
		} catch (BDOfflineAVException e) {
			scanResult = new StringBuilder().insert(0, h.anyValidIdentifierName("")).append(e.getCode()).toString();
		}
		// after the scan is done, send the results to the handler

		String returnString = new StringBuilder().insert(0, fileName).append(la.anyValidIdentifierName("")).append(scanResult).toString();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(h.anyValidIdentifierName(""), returnString);
		bundle.putInt(la.anyValidIdentifierName(""), percentage);
		message.obj = bundle;
		mHandler.sendMessage(message);

	}

	@Override
	public void run() {
		// initialize the scan
		stopRequested = false;
		if (scanMode == MODE_ALL_APPS || scanMode == MODE_RUNNING_APPS) {
			scanInstalledApps();
		} else {
			// scan the external storage
			scanExternalStorage();
		}
		// wait until all threads are over
		while (!allThreadsIdle()) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				// ignore
				e.printStackTrace();
			}
		}
		// scan ended
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(h.anyValidIdentifierName(""), la.anyValidIdentifierName(""));
		message.obj = bundle;
		mHandler.sendMessage(message);
	}

	/**
	 * Initialize an AVScan thread: creates the SDK instance and starts the scan threads.
	 *
	 * @param context        The application context.
	 * @param signaturesFile Passed on when creating the SDK instance.
	 * @param sdkKey         Passed on when creating the SDK instance.
	 * @throws BDOfflineAVException If an error occurs while initializing the scanning module.
	 * @throws UnsatisfiedLinkError If a native library could not be linked.
	 */
	public void initialize(Context context, String signaturesFile,
	                       String sdkKey) throws BDOfflineAVException, UnsatisfiedLinkError {
		avSdk = Util.initAvSdk(context, signaturesFile, sdkKey);

		// initialize the scan threads
		for (int i = 0; i < THREAD_COUNT; i++) {
			scanThreads[i] = new BDScanThread();
			scanThreads[i].start();
		}
	}

	/**
	 * Scans a directory recursively, checking the files whose name has the matching ending.
	 *
	 * @param crtDirectory The current directory.
	 * @throws Exception If a stop was requested while scanning the directory.
	 */
	private void scanDirectory(File crtDirectory) throws Exception {
		checkNotStopped();

		if (crtDirectory == null) {
			return;
		}
		File[] files = crtDirectory.listFiles();
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			// check if this is a directory
			if (files[i].isDirectory()) {
				scanDirectory(files[i].getAbsoluteFile());
			} else if (files[i].isFile()) {
				String lowerCaseName = files[i].getName().toLowerCase();
				if (lowerCaseName.endsWith(h.anyValidIdentifierName(""))) {
					scanFileAndReport(files[i].getAbsolutePath(),
							new StringBuilder().insert(0, la.anyValidIdentifierName(""))
									.append(files[i].getAbsolutePath()).toString(),
							1);
				}
			}
		}
	}

	/**
	 * Hands the scan over to the first idle scan thread, waiting until one
	 * becomes free. The scan thread posts its data to the handler.
	 *
	 * @param file       Full path to the scan file.
	 * @param scanner    Scanner instance.
	 * @param fileName   File name.
	 * @param percentage Total scan percentage.
	 */
	private void dispatchScan(String file, BDOfflineAVScanner scanner,
	                          String fileName, int percentage) {
		do {
			// scan only if there is any free thread
			for (int i = 0; i < AVScanThread.THREAD_COUNT; i++) {
				if (scanThreads[i].getStatus() == 0) {
					scanThreads[i].startScan(file, scanner, fileName,
							percentage, mHandler);
					Log.d(h.anyValidIdentifierName(""),
							new StringBuilder().insert(0, la.anyValidIdentifierName("")).
									append(i).append(h.anyValidIdentifierName(""))
									.append(fileName).toString());
					return;
				}
			}

			try {
				sleep(100);
			} catch (InterruptedException e) {
				// ignore
				e.printStackTrace();
			}
		} while (true);
	}

	/**
	 * Checks if there's a pending stop request
	 *
	 * @throws Exception if a stop is pending.
	 */
	private void checkNotStopped() throws Exception {
		synchronized (this) {
			if (stopRequested) {
				throw new Exception();
			}
		}
	}

	/**
	 * Instantiates an AVScanThread
	 *
	 * @param handler  The UI handler.
	 * @param activity Main application activity.
	 */
	public AVScanThread(Handler handler, Activity activity) {
		mHandler = handler;
		this.activity = activity;
	}

	/**
	 * Scans the external storage directory (i.e. SD Card)
	 */
	private void scanExternalStorage() {
		File publicDirectory = Environment.getExternalStorageDirectory();

		try {
			scanDirectory(publicDirectory);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Returns if all threads are idle
	 *
	 * @return true if all threads are idle
	 */
	boolean allThreadsIdle() {
		for (int i = 0; i < AVScanThread.THREAD_COUNT; i++) {
			if (scanThreads[i].getStatus() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Selects the scan mode. Can be MODE_ALL_APPS, MODE_RUNNING_APPS,
	 * or MODE_EXTERNAL_STORAGE.
	 *
	 * @param mode the scan mode
	 */
	public void setScanMode(int mode) {
		scanMode = mode;
	}
}
