/*
 * Static helpers for package metadata, root detection, device-model and package checks, token
 * splitting and hex formatting. Package lookups catch failures and fall back to "" or 0, so a
 * missing package shows up as those defaults. The root check tries to start su, then probes fixed
 * well-known paths, then the caller's paths, stopping at the first hit.
 */
package kr.co.dorvanix.coremas.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class AppUtils {
	public static String getVersionName(Context context) {
		String ver = "";
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ver = packageInfo.versionName;
		} catch ( Exception e){
			e.printStackTrace();
		}
		return ver;
	}

	public static int getVersionCode(Context context) {
		int ver = 0;
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ver = packageInfo.versionCode;
		} catch ( Exception e){
			e.printStackTrace();
		}
		return ver;
	}

	public static String getAppLabel(Context context) {
		String label = "";
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			label = (String) pm.getApplicationLabel( ai );
		} catch (Exception e) {
			e.printStackTrace();
		}

		return label;
	}

	public static String getNetworkOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkOperatorName();
	}

	public static String getApkPath(Context context, String packageName) {
		String apkPath = "";
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			// publicSourceDir is the installed APK's publicly readable path; apkPath stays "" when
			// the lookup fails.
			apkPath = ai.publicSourceDir;
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return apkPath;
	}

	/**
	 * rootingFiles must hold Strings; each is cast and tested with File.exists() only after the
	 * built-in list finds nothing.
	 */
	public static boolean isRooted(ArrayList rootingFiles) {
		boolean isDetectedMalware = false;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process process;

			// being able to start "su" at all counts as rooted
			process = runtime.exec("su");
			// The process is destroyed at once, because only whether exec threw matters; where su
			// cannot be started, exec throws and the flag stays false.
			process.destroy();

			isDetectedMalware = true;
		} catch (Exception e) {
		}

		if (isDetectedMalware) {
			return true;
		}

		ArrayList<String> apkFiles = new ArrayList<String>();

		apkFiles.add("/system/xbin/su");
		apkFiles.add("/system/bin/su");
		apkFiles.add("/system/sbin/su");
		apkFiles.add("/system/app/SuperUser.apk");
		apkFiles.add("/system/app/Superuser.apk");
		apkFiles.add("/system/app/SuperStamina.apk");
		apkFiles.add("/sbin/su");
		apkFiles.add("/system/su");
		apkFiles.add("/system/bin/.ext/.su");
		apkFiles.add("/system/usr/we-need-root/su-backup");
		apkFiles.add("/system/xbin/mu");
		apkFiles.add("/data/data/com.noshufou.android.su");
		apkFiles.add("/data/data/com.thirdparty.superuser");
		apkFiles.add("/data/data/eu.chainfire.supersu");
		apkFiles.add("/data/data/com.koushikdutta.superuser");
		apkFiles.add("/data/data/com.zachspong.temprootremovejb");
		apkFiles.add("/data/data/com.ramdroid.appquarantine");

		// Paths are only tested for existence, and the loop breaks at the first match, so only
		// that path is logged.
		for (int i = 0; i < apkFiles.size(); i++) {
			File file = new File(apkFiles.get(i));
			if (file.exists()) {
				DebugLog.logDebug(apkFiles.get(i) + " is exist!!!");
				isDetectedMalware = true;
				break;
			}
		}

		if (isDetectedMalware) {
			return true;
		}

		for (int i = 0; i < rootingFiles.size(); i++) {
			File file = new File((String)rootingFiles.get(i));
			if (file.exists()) {
				DebugLog.logDebug((String)rootingFiles.get(i) + " is exist!!!");
				isDetectedMalware = true;
				break;
			}
		}

		if (isDetectedMalware) {
			return true;
		}

		// Reached only when all three checks found nothing, so this is always false.
		return isDetectedMalware;
	}

	/**
	 * Compares Build.MODEL with each element for exact, case-sensitive equality, so "SM-G900" does
	 * not match "sm-g900". A non-String element simply fails to match here, while
	 * isBuildModelInList casts and would throw.
	 */
	public static boolean isBuildModelListed(ArrayList list) {
		boolean isListed = false;

		for (int i = 0; i < list.size(); i++) {
			if (android.os.Build.MODEL.equals(list.get(i))) {
				isListed = true;
				break;
			}
		}

		return isListed;
	}

	public static boolean isBuildModelInList(ArrayList list) {
		boolean inList = false;

		for (int i = 0; i < list.size(); i++) {
			if (android.os.Build.MODEL.equals((String)list.get(i))) {
				inList = true;
				break;
			}
		}

		return inList;
	}


	/**
	 * Succeeds only if every name resolves: the first unknown package throws
	 * NameNotFoundException, which ends the loop and returns false. An empty list returns true.
	 */
	public static boolean arePackagesInstalled(Context context, ArrayList packageNames) {
		try {
			PackageManager packageManager = context.getPackageManager();
			for (int i = 0; i < packageNames.size(); i++) {
				packageManager.getApplicationInfo((String)packageNames.get(i), PackageManager.GET_META_DATA);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True if at least one package resolves. An empty list gives false.
	 */
	public static boolean isAnyPackageInstalled(Context context, ArrayList packageNames) {
		PackageManager packageManager = context.getPackageManager();
		for (int i = 0; i < packageNames.size(); i++) {
			try {
				// Returning inside try stops at the first installed package; lookup failures are
				// swallowed so the loop moves on.
				packageManager.getApplicationInfo((String)packageNames.get(i), PackageManager.GET_META_DATA);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static String[] splitTokens(String text, String separator) {
		StringTokenizer stringTokenizer = new StringTokenizer(text, separator);
		// countTokens sizes the array exactly, and consecutive separators yield no empty tokens:
		// "a,,b" split on "," gives ["a","b"]. Each character of separator counts as a delimiter
		// on its own.
		String[] strTokens = new String[stringTokenizer.countTokens()];

		int i = 0;
		while(stringTokenizer.hasMoreTokens()) {
			strTokens[i ++] = stringTokenizer.nextToken();
		}

		return strTokens;
	}

	public static String toSpacedHex(byte[] raw) {
		StringBuffer hex = new StringBuffer(raw.length);
		for(int i = 0; i < raw.length; i++) {
			// Adding 256 forces three hex digits so substring(1) keeps exactly two: byte 0x0A
			// gives 256+10=266, hex "10a", kept "0a".
			int value = 256 + (raw[i] & 255);
			String t = Integer.toHexString(value).substring(1);
			hex.append((i == 0) ? "" : " ").append(t);
		}
		return hex.toString();
	}

	public static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < bytes.length; i++) {
			String hexString = Integer.toHexString(0xFF & bytes[i]);
			// Pads single-digit values so every byte takes two characters, e.g. 0x05 becomes "05"
			// not "5".
			if(hexString.length() == 1){
				sb.append('0');
			}
			sb.append(hexString);
		}
		return sb.toString();
	}

	public static String getLibraryVersion() {
		return "1.0";
	}
}
