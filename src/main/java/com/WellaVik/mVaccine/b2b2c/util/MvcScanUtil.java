/*
 * Collects device and installed-app facts for a security scanner, posts them as JSON to a server
 * and passes the replies back to callers. Each report method builds a nested JSON body under
 * decoded keys and hands it to an ApkUploadThread. It then joins that thread, so the caller's
 * thread waits, and reads a numeric code from the reply. A device id is made once by
 * getOrCreateDeviceId and sent hashed by digestHex, and APK contents are hashed by fileDigest.
 * Package maps and numbered settings live in the app's files directory; persistPackageList merges
 * with what loadPackageList returns, and saveProperties compares against loadProperties. Other
 * helpers check emulator traits, network state and a bound isolated service, open URLs and scan
 * files with the engine.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.service.MvcIsolService;
import com.dalleria.mvaccine.crypto.Base64Util;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, and every member is static except hasActiveNetwork, which needs an instance to call.
 */
public final class MvcScanUtil {
	/**
	 * Tag for most log calls in this class, set once in the static block; findStoragePath logs
	 * under decoded tags instead.
	 */
	public static final String logTag;

	static {
		logTag = "";
	}

	/**
	 * Returns true only when a process with exactly this name is at foreground importance, so a
	 * process running in the background counts as not running. A null process list from the system
	 * gives false.
	 */
	public static boolean isProcessRunning(Context context, String processName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(RootCheckThread
						.decode((Object) ""));
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& processInfo.processName.equals(processName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tests the system bit in the package's ApplicationInfo flags. Any failure, including a
	 * package that is not installed, is printed and treated as not a system package.
	 */
	public static boolean isSystemPackage(PackageManager packageManager,
										  String packageName) {
		try {
			PackageInfo mPackageInfo = packageManager.getPackageInfo(
					packageName, 0);
			if ((mPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;
	}

	/**
	 * Sends one registration body: the hashed device id, the site id and the license key, nested
	 * under a single key. The URL is the server address with a decoded path appended. Because the
	 * upload thread is joined right after it starts, the caller's thread blocks until the request
	 * ends.
	 */
	public static void reportDevice(Context context, String serverAddress) {
		String url = new StringBuilder().insert(0, serverAddress).append(ScanOption.decode("")).toString();
		VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(url).toString());
		JSONObject request = new JSONObject();
		JSONObject device = new JSONObject();
		try {
			String deviceId;
			try {
				deviceId = digestHex(getOrCreateDeviceId(context));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				deviceId = getOrCreateDeviceId(context);
			}

			device.put(ScanOption.decode(""), deviceId);
			device.put(RootCheckThread.decode((Object) ""), Constants.site_id);
			device.put(ScanOption.decode(""), Constants.license_key);
			request.put(RootCheckThread.decode((Object) ""), device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApkUploadThread uploader = new ApkUploadThread(url, request.toString());
		uploader.start();
		try {
			uploader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A null or malformed reply, such as one with no code key or a non-numeric code, ends in
		// the catch below. Only the code is logged, and nothing is returned to the caller.
		JSONObject result = uploader.getResponseJson();
		try {
			int code = Integer.parseInt(result.getString(ScanOption.decode("")));
			VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(code).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hex-encodes the digest of the string's bytes in the default charset; null input gives null.
	 * Each byte becomes exactly two lowercase digits: adding 256 forces a three-digit number and
	 * substring(1) drops the leading 1. For example, 0x0A gives 266, then "10a", then "0a", and
	 * 0xFF gives 511, then "1ff", then "ff".
	 */
	public static String digestHex(String input) throws NoSuchAlgorithmException {
		if (input == null) {
			return null;
		}
		MessageDigest md = MessageDigest.getInstance(ScanOption.decode(""));
		byte[] digest = md.digest(input.getBytes());
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hexString.append(Integer.toString(256 + (digest[i] & 0xFF), 16).substring(1));
		}
		return hexString.toString();
	}

	/**
	 * Stores a random UUID when the stored id is empty, then returns whatever the store gives
	 * back. Calls after the first therefore see the same id for as long as the store keeps it.
	 */
	public static String getOrCreateDeviceId(Context context) {
		if (BannerConstants.getDeviceId(context).equalsIgnoreCase("")) {
			BannerConstants.setDeviceId(context, UUID.randomUUID().toString());
		}
		return BannerConstants.getDeviceId(context);
	}

	/**
	 * Streams the file through the digest in chunks of at most 16384 bytes, so the file is never
	 * loaded whole; a 40000-byte file is read as 16384, 16384 and 7232 bytes. The hex encoding
	 * matches digestHex. A missing file gives an empty string, while other IO errors propagate to
	 * the caller.
	 */
	public static String fileDigest(String path)
			throws NoSuchAlgorithmException, IOException {
		try {
			RandomAccessFile file = new RandomAccessFile(
					path,
					RootCheckThread.decode((Object) ""));
			MessageDigest digest = MessageDigest
					.getInstance(ScanOption.decode(""));

			byte[] buffer = new byte[16384];
			long offset = 0;
			long length = file.length();
			while (offset < length) {
				long remaining = length
						- offset;
				if (remaining >= buffer.length)
					remaining = buffer.length;
				int chunk = (int) remaining;

				file.read(buffer, 0,
						chunk);
				digest.update(buffer, 0,
						chunk);
				offset += chunk;
			}
			file.close();
			buffer = new byte[digest.getDigestLength()];
			buffer = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < buffer.length; i++) {
				hexString
						.append(Integer.toString(
								256 + (buffer[i] & 0xFF),
								16).substring(1));
			}

			return hexString.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}
		return "";
	}

	/**
	 * Builds one list of flagged packages and posts it; a null or empty list sends nothing. Each
	 * map supplies a package name and a raw virus name, and the virus name is converted by
	 * CommonUtil. Any failure other than a missing package stops the loop. The body sent is then
	 * whatever wrapper holds, which is an empty object if the failure came before the final put.
	 */
	public static void reportPackageList(Context context,
										 String serverAddress,
										 ArrayList packageList) {
		VLog.log(MvcScanUtil.logTag, ScanOption.decode(""));
		JSONObject payload = new JSONObject();
		JSONObject wrapper = new JSONObject();
		JSONArray plist = new JSONArray();
		PackageManager pm = context.getPackageManager();
		String url = new StringBuilder().insert(0, serverAddress).append(RootCheckThread.decode((Object) "")).toString();
		if (packageList != null && packageList.size() > 0) {
			try {
				for (int i = 0; i < packageList.size(); i++) {
					new HashMap<>();
					Map entry = (Map) packageList.get(i);
					String packageName = (String) entry.get(ScanOption.decode(""));
					VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(packageName).toString());
					String virusName = CommonUtil.convertVirusName((String) entry.get(ScanOption.decode("")));
					VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(virusName).toString());
					ApplicationInfo appInfo;
					try {
						appInfo = pm.getApplicationInfo(packageName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						// The package was uninstalled after the list was made, so there is no APK
						// to hash; only this entry is dropped and the rest of the report goes on.
						continue;
					}
					String hash = fileDigest(appInfo.publicSourceDir);
					String appLabel = (String) pm.getApplicationLabel(appInfo);
					String versionName = context.getPackageManager().getPackageInfo(appInfo.packageName, 0).versionName;
					String installer = pm.getInstallerPackageName(packageName);
					// getInstallerPackageName gives null when the installer is unknown. An empty
					// string keeps the field present, because putting null into a JSONObject
					// removes the key.
					if (installer == null) {
						installer = "";
					}
					JSONObject item = new JSONObject();
					item.put(ScanOption.decode(""), virusName);
					item.put(RootCheckThread.decode((Object) ""), hash);
					item.put(ScanOption.decode(""), packageName);
					item.put(RootCheckThread.decode((Object) ""), appLabel);
					item.put(ScanOption.decode(""), versionName);
					item.put(RootCheckThread.decode((Object) ""), installer);
					plist.put(item);
				}
				String deviceId = digestHex(getOrCreateDeviceId(context));
				String siteId = Constants.site_id;
				String packageName = context.getPackageName();
				payload.put(ScanOption.decode(""), deviceId);
				payload.put(RootCheckThread.decode((Object) ""), siteId);
				payload.put(ScanOption.decode(""), packageName);
				payload.put(RootCheckThread.decode((Object) ""), plist);
				wrapper.put(ScanOption.decode(""), payload);
			} catch (Exception e) {
				VLog.log(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
				e.printStackTrace();
			}
			ApkUploadThread uploader = new ApkUploadThread(url, wrapper.toString());
			uploader.start();
			try {
				uploader.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			JSONObject result = uploader.getResponseJson();
			try {
				int code = Integer.parseInt(result.getString(ScanOption.decode("")));
				VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(code).toString());
				// On code 200 the reply lists packages the server wants in detail. Each one
				// triggers reportPackage, which makes its own blocking upload, so a reply naming
				// three packages makes three more requests in sequence.
				if (code == 200) {
					JSONArray actions = result.getJSONArray(ScanOption.decode(""));
					for (int i = 0; i < actions.length(); i++) {
						String packageName = actions.getJSONObject(i)
								.getString(RootCheckThread.decode((Object) ""));
						reportPackage(context, packageName, serverAddress);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds activities that answer a decoded action and category and skips those owned by system
	 * apps. Returns true as soon as a remaining activity belongs to the target package, compared
	 * ignoring case.
	 */
	public static boolean hasNonSystemLauncher(Context context, String target) {
		Intent intent = new Intent(RootCheckThread.decode((Object) ""), null);
		intent.addCategory(ScanOption.decode(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
		for (Object ri : resolveInfos) {
			ActivityInfo ai = ((ResolveInfo) ri).activityInfo;
			if (isSystemApp((ResolveInfo) ri)) continue;
			if (!ai.applicationInfo.packageName.equalsIgnoreCase(target)) continue;
			return true;
		}
		return false;
	}

	private static String md5Hex32(String input) {
		try {
			MessageDigest digest = MessageDigest.getInstance(ScanOption.decode(""));
			byte[] bytes = digest.digest(input.getBytes());
			// Signum 1 makes the digest a positive number, and toString(16) drops leading zero
			// digits: a digest starting 0x00 0x1F yields text starting "1f", which is why the
			// padding loop follows.
			BigInteger number = new BigInteger(1, bytes);
			String hex = number.toString(16);
			// Left-pads the hex digest to 32 characters
			while (hex.length() < 32) {
				hex = new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(hex).toString();
			}
			return hex;
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm is rethrown unchecked, so callers handle no checked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins lines with no separator, so a file holding "a", a newline, then "b" reads as "ab".
	 * Bytes are read in the default charset.
	 */
	public static String readFileText(File file) throws Exception {
		FileInputStream fis = new FileInputStream(file);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		return sb.toString();
	}

	/**
	 * Posts the APK hash of one package together with the hashed device id and the package name,
	 * to the address plus a decoded path. If the package lookup or hashing fails, the error is
	 * printed and an empty object is sent.
	 */
	public static void reportPackage(Context context, String packageName, String address) {
		VLog.log(MvcScanUtil.logTag, ScanOption.decode(""));
		JSONObject payload = new JSONObject();
		JSONObject wrapper = new JSONObject();
		String url = new StringBuilder().insert(0, address).append(RootCheckThread.decode((Object) "")).toString();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			String publicSourceDir = appInfo.publicSourceDir;
			String deviceId = MvcScanUtil.digestHex(MvcScanUtil.getOrCreateDeviceId(context));
			String appLabel = (String) pm.getApplicationLabel(appInfo);
			String hash = MvcScanUtil.fileDigest(publicSourceDir);
			payload.put(ScanOption.decode(""), deviceId);
			payload.put(RootCheckThread.decode((Object) ""), packageName);
			payload.put(ScanOption.decode(""), hash);
			wrapper.put(RootCheckThread.decode((Object) ""), payload);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This constructor also gets the package name and the PackageManager, unlike the
		// two-argument form used by the other reports.
		ApkUploadThread uploader = new ApkUploadThread(url, wrapper.toString(), packageName, pm);
		uploader.start();
		try {
			uploader.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		JSONObject result = uploader.getResponseJson();
		try {
			int code = Integer.parseInt(result.getString(ScanOption.decode("")));
			VLog.log(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(code).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same system-flag test as isSystemPackage, applied to the app that owns a resolved activity.
	 */
	private static boolean isSystemApp(ResolveInfo ri) {
		return (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Returns false when the URL lacks a decoded marker. Otherwise it treats the part extractHost
	 * returns as a package name and checks whether that package has a non-system launcher
	 * activity.
	 */
	public static boolean isPackageLaunchable(Context context, String url) {
		if (!url.contains(RootCheckThread.decode((Object) ""))) return false;
		String host = MvcScanUtil.extractHost(url);
		return MvcScanUtil.hasNonSystemLauncher(context, host);
	}

	/**
	 * XORs each input byte, taken in the default charset, with the key byte at the same index
	 * modulo the key length; with a 3-byte key, input byte 4 uses key byte 1. An empty key makes
	 * the modulo throw ArithmeticException.
	 */
	private static byte[] xorBytes(String input, String key) {
		byte[] inBytes = input.getBytes();
		byte[] keyBytes = key.getBytes();
		for (int i = 0; i < inBytes.length; ++i) {
			inBytes[i] = (byte)(inBytes[i] ^ keyBytes[i % keyBytes.length]);
		}
		return inBytes;
	}

	/**
	 * getIdentifier returns 0 for an unknown name and getString(0) then throws, so a missing
	 * resource yields defaultValue.
	 */
	public static String getStringResource(Context context, String name, String defaultValue) {
		String type = ScanOption.decode("");
		try {
			return context.getString(
					context.getResources().getIdentifier(
							name, type, context.getPackageName()));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private static byte[] encodeBase64(byte[] data) {
		return Base64Util.encode(data);
	}

	private static byte[] decodeBase64(byte[] data) {
		return Base64Util.decode(data);
	}

	/**
	 * Null or empty URLs are ignored. A URL that starts with neither of two decoded prefixes gets
	 * the first prefix prepended before it is viewed. NEW_TASK is required because ctx need not be
	 * an Activity, and starting an activity from another context without it throws.
	 */
	public static void openUrl(Context ctx, String url) {
		if (url == null || url.equalsIgnoreCase("")) return;
		String resolvedUrl = url;
		if (!url.startsWith(RootCheckThread.decode((Object) ""))
				&& !url.startsWith(ScanOption.decode(""))) {
			resolvedUrl = new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(url).toString();
		}
		Intent intent = new Intent(ScanOption.decode(""), Uri.parse(resolvedUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Saves package maps as serialized objects in the files directory. When origin equals a
	 * decoded value and upsert is false, the saved entries are appended to the caller's list,
	 * which is changed in place. Duplicates are then dropped, and a decoded key is removed from
	 * each map before it is written.
	 */
	public static void persistPackageList(Context context, List list, String origin, boolean upsert) {
		FileOutputStream out = null;

		try {
			String dir = new StringBuilder().insert(0, context.getFilesDir().getAbsolutePath()).append("").toString();
			new File(dir).mkdirs();
			String filePath = new StringBuilder().insert(0, dir).append(RootCheckThread.decode((Object) "")).toString();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.exists() && origin.equals(ScanOption.decode(""))) {
				ArrayList loadedList = MvcScanUtil.loadPackageList(context);
				if (!upsert) {
					for (int i = 0; i < loadedList.size(); i++) {
						list.add(loadedList.get(i));
					}
				}
			}
			// Opening the stream truncates the file, so the merge with the saved entries must
			// happen before this point or those entries would be lost.
			out = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			if (Global.debug) {
				Log.d(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
			}
			// Removes later entries whose name matches an earlier one
			int i = 0;
			while (i < list.size()) {
				String firstName = (String) ((Map) list.get(i)).get(ScanOption.decode(""));
				i++;
				for (int j = i; j < list.size(); j++) {
					String currentName = (String) ((Map) list.get(j)).get(RootCheckThread.decode((Object) ""));
					// Example with names A, b, a: the pass for A keeps b and removes the final a,
					// leaving A, b. A null name makes compareToIgnoreCase throw
					// NullPointerException, which the IOException catch does not handle.
					if (firstName.compareToIgnoreCase(currentName) == 0) {
						list.remove(j);
						if (Global.debug) {
							Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(j).append(RootCheckThread.decode((Object) "")).append(currentName).toString());
						}
						j = i;
					}
				}
			}
			if (Global.debug) {
				Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(list.size()).toString());
			}
			// The count goes first because loadPackageList reads an Integer and then that many
			// maps. The whole list written after the entries is not read back there.
			oos.writeObject(list.size());
			for (int k = 0; k < list.size(); k++) {
				((Map) list.get(k)).remove(RootCheckThread.decode((Object) ""));
				// loadPackageList casts each entry to HashMap, so an entry of another Map type is
				// written but fails when loaded.
				oos.writeObject(list.get(k));
			}
			oos.writeObject(list);
			oos.flush();
			oos.close();
			bos.close();
			out.close();
			if (Global.debug) {
				Log.d(MvcScanUtil.logTag, ScanOption.decode(""));
			}
		} catch (IOException e) {
			if (Global.debug) {
				Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(e.getMessage()).toString());
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	/**
	 * Picks a base directory by trying candidates in order and keeping the first whose decoded
	 * marker file exists. The candidates are a decoded prefix plus the package name, the files
	 * directory with a decoded part removed, the native library directory, and a fixed decoded
	 * path. The last candidate is returned even when its marker is missing, because its existence
	 * is only logged.
	 */
	public static String findStoragePath(Context context) {
		String basePath = new StringBuilder()
				.insert(0, ScanOption.decode(""))
				.append(context.getPackageName())
				.append(RootCheckThread.decode((Object) ""))
				.toString();
		File file = new File(new StringBuilder()
				.insert(0, basePath)
				.append(ScanOption.decode(""))
				.toString());
		VLog.log(RootCheckThread.decode((Object) ""),
				new StringBuilder()
						.insert(0, basePath)
						.append(ScanOption.decode(""))
						.append(file.exists())
						.toString());

		if (!file.exists()) {
			basePath = new StringBuilder()
					.insert(0, context.getFilesDir().getAbsolutePath()
							.replace(RootCheckThread.decode((Object) ""), ""))
					.append(ScanOption.decode(""))
					.toString();
			file = new File(new StringBuilder()
					.insert(0, basePath)
					.append(RootCheckThread.decode((Object) ""))
					.toString());
			VLog.log(ScanOption.decode(""),
					new StringBuilder()
							.insert(0, basePath)
							.append(RootCheckThread.decode((Object) ""))
							.append(file.exists())
							.toString());
		}

		if (!file.exists()) {
			basePath = getNativeLibraryDir(context);
			file = new File(new StringBuilder()
					.insert(0, basePath)
					.append(ScanOption.decode(""))
					.toString());
			VLog.log(RootCheckThread.decode((Object) ""),
					new StringBuilder()
							.insert(0, basePath)
							.append(ScanOption.decode(""))
							.append(file.exists())
							.toString());
		}

		if (!file.exists()) {
			basePath = RootCheckThread.decode((Object) "");
			File fallback = new File(new StringBuilder()
					.insert(0, basePath)
					.append(ScanOption.decode(""))
					.toString());
			VLog.log(RootCheckThread.decode((Object) ""),
					new StringBuilder()
							.insert(0, basePath)
							.append(ScanOption.decode(""))
							.append(fallback.exists())
							.toString());
		}

		VLog.log(RootCheckThread.decode((Object) ""),
				new StringBuilder()
						.insert(0, ScanOption.decode(""))
						.append(basePath)
						.toString());
		return basePath;
	}

	/**
	 * Unlike openUrl, passes the URL through unchanged, with no prefix added, and views it in a
	 * new task.
	 */
	public static void openBrowserUrl(Context context, String url) {
		if (url == null || url.equalsIgnoreCase("")) return;
		Intent intent = new Intent(ScanOption.decode(""));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Returns an empty label when the app's own info cannot be found.
	 */
	public static String getAppLabel(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : "");
	}

	/**
	 * Stops at the first missing file; an empty array gives true.
	 */
	public static boolean allCachedFilesExist(Context context, String[] fileNames) {
		for (String name : fileNames) {
			if (!isCacheFilePresent(context, name)) return false;
		}
		return true;
	}

	/**
	 * nativeLibraryDir exists only from API 9, so older versions get null, which findStoragePath
	 * then uses as a base.
	 */
	public static String getNativeLibraryDir(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return new StringBuilder()
					.insert(0, context.getApplicationContext().getApplicationInfo().nativeLibraryDir)
					.append("")
					.toString();
		}
		return null;
	}

	/**
	 * Only Wi-Fi and mobile count. An active network of any other type, such as Ethernet, gives
	 * false just as no network does.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(ScanOption.decode(""));
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		VLog.log(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
		return false;
	}

	/**
	 * Unlike isNetworkAvailable, any active network counts. Because this is an instance method,
	 * the caller needs an instance of this class.
	 */
	public boolean hasActiveNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(RootCheckThread.decode((Object) ""));
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		return activeNetwork != null;
	}

	/**
	 * Checks existence only; nothing is read, so an empty or unreadable file still counts as
	 * present.
	 */
	public static boolean isCacheFilePresent(Context context, String fileName) {
		String path = new StringBuilder().insert(0, context.getCacheDir().getAbsolutePath()).append("").append(fileName).toString();
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Reads an Integer count, then that many HashMaps. Never returns null: a missing file or bad
	 * data yields the entries read so far, often an empty list.
	 */
	public static ArrayList loadPackageList(Context context) {
		ArrayList packageList = new ArrayList();
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			String dir = new StringBuilder().insert(0, context.getFilesDir().getAbsolutePath()).append("").toString();
			new File(dir).mkdirs();
			String filePath = new StringBuilder().insert(0, dir).append(ScanOption.decode("")).toString();
			File file = new File(filePath);
			if (file.exists() && Global.debug) {
				Log.d(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
			}
			fis = new FileInputStream(filePath);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);
			// If the file holds fewer maps than the count, the next read throws, and the maps
			// already read stay in the returned list.
			int count = (Integer) ois.readObject();
			for (int i = 0; i < count; i++) {
				HashMap entry = (HashMap) ois.readObject();
				packageList.add(entry);
			}
			ois.close();
		} catch (Exception e) {
			if (Global.debug) {
				Log.d(MvcScanUtil.logTag, ScanOption.decode(""));
			}
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) fis.close();
				if (bis != null) bis.close();
				if (ois != null) ois.close();
			} catch (Exception ignored) {
			}
		}
		return packageList;
	}

	/**
	 * Skips three characters past the first occurrence of a decoded marker, then cuts at the next
	 * occurrence of another decoded marker when one is present. With no first marker, indexOf
	 * gives -1, so the result starts at index 2 of the URL.
	 */
	public static String extractHost(String url) {
		String stripped = url.substring(url.indexOf(ScanOption.decode("")) + 3);
		if (stripped.contains(RootCheckThread.decode((Object) ""))) {
			stripped = stripped.substring(0, stripped.indexOf(ScanOption.decode("")));
		}
		return stripped;
	}

	/**
	 * Null or empty input gives null rather than an empty array. split treats the decoded
	 * separator as a regular expression.
	 */
	public static String[] splitString(String input) {
		if (input == null || input.equalsIgnoreCase("")) return null;
		return input.split(RootCheckThread.decode((Object) ""));
	}

	/**
	 * Splits each string on a decoded pattern and takes field 1 as the package name and field 3 as
	 * the signature. Entries with fewer than four fields, an uninstalled package or an empty
	 * signature are skipped silently. The body is posted to address as given, with no path
	 * appended, and the caller blocks until the upload ends.
	 */
	public static void reportSignatureList(Context context, String address, ResultCallback callback, ArrayList pkgList) {
		VLog.log(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
		PackageManager pm = context.getPackageManager();
		JSONObject postData = new JSONObject();
		JSONObject wrapper = new JSONObject();
		JSONArray plist = new JSONArray();
		for (int i = 0; i < pkgList.size(); i++) {
			try {
				String[] parts = ((String) pkgList.get(i)).split(ScanOption.decode(""));
				String packageName = parts[1];
				String signature = parts[3];
				String appName = pm.getApplicationLabel(pm.getPackageInfo(packageName, 0).applicationInfo).toString();
				String version = String.valueOf(pm.getPackageInfo(packageName, 0).versionCode);
				String installer = pm.getInstallerPackageName(packageName.trim());
				if (!signature.equals("")) {
					JSONObject entry = new JSONObject();
					entry.put(RootCheckThread.decode((Object) ""), packageName);
					entry.put(ScanOption.decode(""), signature);
					entry.put(RootCheckThread.decode((Object) ""), appName);
					entry.put(ScanOption.decode(""), version);
					entry.put(RootCheckThread.decode((Object) ""), installer);
					plist.put(entry);
				}
			} catch (Exception ignored) {
			}
		}
		try {
			String deviceId = MvcScanUtil.digestHex(MvcScanUtil.getOrCreateDeviceId(context));
			String site = ScanOption.decode("");
			postData.put(RootCheckThread.decode((Object) ""), deviceId);
			postData.put(ScanOption.decode(""), site);
			postData.put(RootCheckThread.decode((Object) ""), plist);
			wrapper.put(ScanOption.decode(""), postData);
		} catch (Exception ignored) {
		}
		ApkUploadThread uploadThread = new ApkUploadThread(address, wrapper.toString());
		uploadThread.start();
		try {
			uploadThread.join();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		JSONObject resp = uploadThread.getResponseJson();
		try {
			int code = Integer.parseInt(resp.getString(RootCheckThread.decode((Object) "")));
			String message = resp.getString(ScanOption.decode(""));
			JSONArray plistResp = resp.getJSONArray(RootCheckThread.decode((Object) ""));
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(code).toString());
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(message).toString());
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(plistResp.toString()).toString());
			// The callback fires only if the code, message and list all parse. On any failure it
			// is not called at all.
			callback.onResult(code, message, plistResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores numbered values under keys made of a decoded prefix and an index from 0 to size minus
	 * 1; for a map of size 3 the keys end in 0, 1 and 2. Existing properties are loaded first, so
	 * keys not in values survive the rewrite. A missing value for an index throws
	 * NullPointerException, which this method does not catch.
	 */
	public static void saveProperties(Context context, Map values) {
		String dir = new StringBuilder().insert(0, context.getFilesDir().getAbsolutePath()).append("").toString();
		new File(dir).mkdirs();
		String filePath = new StringBuilder().insert(0, dir).append(RootCheckThread.decode((Object) "")).toString();
		if (Global.debug) {
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(filePath).toString());
		}
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Properties properties = new Properties();
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(filePath);
			properties.load(in);
			Map saved = loadProperties(context);
			for (int i = 0; i < values.size(); i++) {
				// Only changed entries are updated; the file is rewritten on every pass
				if (!values.get(new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(i).toString())
						.equals(saved.get(new StringBuilder().insert(0, ScanOption.decode("")).append(i).toString()))) {
					properties.setProperty(new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(i).toString(),
							(String) values.get(new StringBuilder().insert(0, ScanOption.decode("")).append(i).toString()));
				}
				out = new FileOutputStream(filePath);
				properties.store(out, "");
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Copies fields of each map into one list item and posts the list with a decoded site value. A
	 * map that fails is skipped. As in reportSignatureList, the callback runs only when the reply
	 * parses fully.
	 */
	public static void reportEntryList(Context context, String address, ResultCallback callback, ArrayList entryList) {
		VLog.log(MvcScanUtil.logTag, ScanOption.decode(""));
		JSONObject postData = new JSONObject();
		JSONObject wrapper = new JSONObject();
		JSONArray plist = new JSONArray();
		for (Map entry : (ArrayList<Map>) entryList) {
			try {
				JSONObject item = new JSONObject();
				item.put(RootCheckThread.decode((Object) ""),
						entry.get(ScanOption.decode("")));
				item.put(RootCheckThread.decode((Object) ""),
						entry.get(ScanOption.decode("")));
				Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(item.toString()).toString());
				plist.put(item);
			} catch (Exception ignored) {
			}
		}
		try {
			String site = ScanOption.decode("");
			postData.put(RootCheckThread.decode((Object) ""), site);
			postData.put(ScanOption.decode(""), plist);
			wrapper.put(RootCheckThread.decode((Object) ""), postData);
		} catch (Exception ignored) {
		}
		ApkUploadThread uploadThread = new ApkUploadThread(address, wrapper.toString());
		uploadThread.start();
		try {
			uploadThread.join();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		JSONObject resp = uploadThread.getResponseJson();
		try {
			int code = Integer.parseInt(resp.getString(ScanOption.decode("")));
			String message = resp.getString(RootCheckThread.decode((Object) ""));
			JSONArray plistResp = resp.getJSONArray(ScanOption.decode(""));
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(code).toString());
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, ScanOption.decode("")).append(message).toString());
			Log.d(MvcScanUtil.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object) "")).append(plistResp.toString()).toString());
			callback.onResult(code, message, plistResp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at the first positive test, in this order: fingerprint prefixes, model substrings,
	 * manufacturer, brand with device, or product; then installed packages from a fixed list; then
	 * a value read through reflection combined with file checks. Each positive test logs the
	 * property that matched.
	 */
	public static boolean isEmulator(Context context) {
		if (Build.FINGERPRINT.startsWith(RootCheckThread.decode((Object) ""))
				|| Build.FINGERPRINT.startsWith(ScanOption.decode(""))) {

			VLog.log(logTag, RootCheckThread.decode((Object) "") + Build.FINGERPRINT);
			return true;
		}
		if (Build.MODEL.contains(ScanOption.decode(""))
				|| Build.MODEL.contains(RootCheckThread.decode((Object) ""))
				|| Build.MODEL.contains(ScanOption.decode(""))
				|| Build.MODEL.contains(RootCheckThread.decode((Object) ""))) {
			VLog.log(logTag, ScanOption.decode("") + Build.MODEL);
			return true;
		}
		if (Build.MANUFACTURER.contains(RootCheckThread.decode((Object) ""))
				|| Build.MANUFACTURER.contains(ScanOption.decode(""))
				|| (Build.BRAND.startsWith(RootCheckThread.decode((Object) ""))
				&& Build.DEVICE.startsWith(ScanOption.decode("")))
				|| RootCheckThread.decode((Object) "").equals(Build.PRODUCT)) {
			VLog.log(logTag,
					ScanOption.decode("") + Build.MANUFACTURER + RootCheckThread.decode((Object) "") + Build.BRAND
							+ ScanOption.decode("") + Build.DEVICE + RootCheckThread.decode((Object) "") + Build.PRODUCT);
			return true;
		}
		// Starts false, so the package probe runs whenever the build checks found nothing; each
		// later stage runs only while the flag stays false.
		boolean hasSdkCheck = false;
		if (!hasSdkCheck) {
			String installedPkgs = joinInstalledPackages(
					new String[]{ScanOption.decode(""),
							RootCheckThread.decode((Object) ""),
							ScanOption.decode(""),
							RootCheckThread.decode((Object) ""),
							ScanOption.decode(""),
							RootCheckThread.decode((Object) "")},
					context);
			// joinInstalledPackages returns an empty string when none of the names is installed,
			// so any non-empty text means at least one was found.
			if (!installedPkgs.equalsIgnoreCase("")) {
				VLog.log(logTag, ScanOption.decode("") + installedPkgs);
				hasSdkCheck = true;
			}
		}
		if (!hasSdkCheck) {
			try {
				// Reads a value through a reflectively loaded class
				Class cls = context.getClassLoader().loadClass(RootCheckThread.decode((Object) ""));
				// Invokes a String-taking method of the loaded class; for a static method the
				// receiver argument is ignored. Any failure, such as a class or method that is not
				// found, is printed and leaves the result false.
				String condition = (String) cls.getMethod(ScanOption.decode(""), String.class)
						.invoke(cls, new String(RootCheckThread.decode((Object) "")));
				// An empty or matching value counts only when a decoded file is absent and
				// readSelfPath returns a decoded value.
				if (condition.isEmpty() || condition.equals(ScanOption.decode(""))) {
					if (!new File(RootCheckThread.decode((Object) "")).exists()
							&& MvcScanUtil.readSelfPath().equals(ScanOption.decode(""))) {
						VLog.log(logTag, RootCheckThread.decode((Object) "") + condition);
						VLog.log(logTag, ScanOption.decode("") + MvcScanUtil.readSelfPath());
						hasSdkCheck = true;
					}
				} else if (condition.equals(RootCheckThread.decode((Object) ""))) {
					VLog.log(logTag, ScanOption.decode("") + condition);
					hasSdkCheck = true;
				}
				// This test returns true directly. It needs a matching value, one of two models,
				// and two decoded files that are both absent.
				if (condition.equals(RootCheckThread.decode((Object) ""))
						&& (Build.MODEL.equalsIgnoreCase(ScanOption.decode(""))
						|| Build.MODEL.equalsIgnoreCase(RootCheckThread.decode((Object) "")))
						&& !new File(ScanOption.decode("")).exists()
						&& !new File(RootCheckThread.decode((Object) "")).exists()) {
					VLog.log(logTag, ScanOption.decode(""));
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hasSdkCheck;
	}

	/**
	 * The service must already be bound, for example through bindMvcIsolService. A
	 * RemoteException, such as one raised when the service process has died, is printed and
	 * reported as false.
	 */
	public static boolean checkMagisk(IMvcIsolService service) {
		boolean magiskPresent = false;
		try {
			magiskPresent = service.isMagiskPresent();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		VLog.log(logTag, ScanOption.decode("") + magiskPresent);
		return magiskPresent;
	}

	/**
	 * Returns the loaded Properties as a Map. Because props is created before the file is opened,
	 * a missing file is printed and an empty Properties comes back, not null.
	 */
	public static Map loadProperties(Context context) {
		FileInputStream fis = null;
		Properties props = null;
		try {
			String dir = new StringBuilder().insert(0, context.getFilesDir().getAbsolutePath()).append("").toString();
			new File(dir).mkdirs();
			String filePath = new StringBuilder().insert(0, dir).append(RootCheckThread.decode((Object) "")).toString();
			new File(filePath);
			props = new Properties();
			fis = new FileInputStream(filePath);
			props.load(fis);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) fis.close();
			} catch (Exception ignored) {
			}
		}
		return props;
	}

	/**
	 * For each installed app whose first signing certificate equals that of a decoded reference
	 * package, compares the package name with two decoded names, ignoring case. Every app is
	 * checked, with no stop at the first hit, and each hit is logged.
	 */
	public static boolean scanForSuspiciousApps(Context context) {
		boolean found = false;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		for (ApplicationInfo appInfo : apps) {
			String.valueOf(appInfo.loadLabel(pm));
			String pkg = appInfo.packageName;
			String[] knownSuspicious = {RootCheckThread.decode((Object) ""), ScanOption.decode("")};
			boolean matches = MvcScanUtil.isSignatureMatch(pkg, pm);
			if (matches) {
				for (int i = 0; i < knownSuspicious.length; i++) {
					if (knownSuspicious[i].equalsIgnoreCase(pkg)) {
						VLog.log(MvcScanUtil.logTag, RootCheckThread.decode((Object) "") + pkg);
						found = true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Hands the work to the native bridge. The result reaches PkgInfoCallback, which holds the URL
	 * and the caller's callback; nothing is returned here.
	 */
	public static void requestPkgInfo(Context context, String contexUrl, ResultCallback callback) {
		Log.d(MvcScanUtil.logTag, ScanOption.decode(""));
		new SmartMedicJni(context, null, new PkgInfoCallback(context, contexUrl, callback)).callNatvieGetPkgInfo();
	}

	// Starts the isolated service ahead of its first use and tells the callback whether it could be bound
	public static void startIsolService(Context context, final ServiceInitCallback callback) {
		boolean bound = context.bindService(new Intent(context, MvcIsolService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				callback.success();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		if (!bound) {
			callback.fail();
		}
	}

	// Scans each file under the path with the engine and adds the path of each infected file to the results
	public static void scanFiles(Context context, String path, ArrayList results) {
		// A plain file path is wrapped as a one-element array, so files and directories share the
		// loop. listFiles returns null for a directory it cannot list, which ends this branch.
		File root = new File(path);
		File[] files = root.isDirectory() ? root.listFiles() : new File[] {root};
		if (files == null) {
			return;
		}
		// A new scanner is created for each directory level the recursion enters.
		SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
		for (File file : files) {
			if (file.isDirectory()) {
				scanFiles(context, file.getPath(), results);
			} else if (file.canRead() && scanner.scanFileThreat(file.getPath()).length() > 0) {
				results.add(file.getPath());
			}
		}
	}

	public static void bindMvcIsolService(Context context, ServiceConnection connection) {
		Intent svcIntent = new Intent(context, MvcIsolService.class);
		// Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if needed, and
		// connection receives its binder.
		context.bindService(svcIntent, connection, 1);
	}


	/**
	 * Makes the same native call as requestPkgInfo but routes the result to SignatureInfoCallback.
	 */
	public static void requestSignatureInfo(Context context, String contexUrl, ResultCallback callback) {
		Log.d(MvcScanUtil.logTag, RootCheckThread.decode((Object) ""));
		new SmartMedicJni(context, null, new SignatureInfoCallback(context, contexUrl, callback)).callNatvieGetPkgInfo();
	}


	/**
	 * Compares only the first certificate of each package. A missing package gives false through
	 * NameNotFoundException, and so does a target with no signatures.
	 */
	public static boolean isSignatureMatch(String target, PackageManager pm) {
		try {
			PackageInfo targetInfo = pm.getPackageInfo(target, PackageManager.GET_SIGNATURES);
			PackageInfo referenceInfo = pm.getPackageInfo(ScanOption.decode(""),
					PackageManager.GET_SIGNATURES);
			if (targetInfo != null && targetInfo.signatures != null) {
				if (referenceInfo.signatures[0].equals(targetInfo.signatures[0])) {
					return true;
				}
				return false;
			}
		} catch (PackageManager.NameNotFoundException nnfe) {
			return false;
		}
		return false;
	}

	/**
	 * Drops the last character of the text from readFileLines. An empty read returns one decoded
	 * constant, and a failure returns another.
	 */
	private static String readSelfPath() {
		String raw = MvcScanUtil.readFileLines(RootCheckThread.decode((Object) ""));
		try {
			if (raw.length() > 0) return raw.substring(0, raw.length() - 1);
		} catch (Exception e) {
			return RootCheckThread.decode((Object) "");
		}
		return ScanOption.decode("");
	}

	/**
	 * A non-empty version given by the caller becomes the updater's local version. The download
	 * and install checks run only when isNetworkReady is true, and the update is applied only when
	 * that holds and the latest version is not yet installed. Failures are printed and nothing is
	 * returned.
	 */
	public static void runSmartMedicUpdate(Context context, String major_version) {
		VLog.log(logTag, ScanOption.decode(""));
		VLog.log(logTag, RootCheckThread.decode((Object) "") + major_version);
		try {
			SmartMedicUpdater updater = new SmartMedicUpdaterImpl(context);
			if (major_version != null && major_version.length() > 0) {
				updater.setLocalVersion(major_version);
			}
			boolean needUpdate = updater.isNetworkReady();
			if (needUpdate) {
				updater.isDownloadReady();
				updater.verifyLocalInstall();
			}
			boolean isLatest = updater.isLatestVersionInstalled();
			VLog.log(logTag, ScanOption.decode("") + needUpdate);
			VLog.log(logTag, RootCheckThread.decode((Object) "") + isLatest);
			if (needUpdate && !isLatest) {
				updater.applyUpdate();
			}
		} catch (NetworkNotAvailableException nnae) {
			nnae.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file in a decoded mode and appends each line followed by a decoded separator.
	 * RandomAccessFile.readLine maps each byte to one char, so multi-byte text is not decoded. Any
	 * error returns an empty string, and a partial read is discarded.
	 */
	private static String readFileLines(String path) {
		String content = "";
		try {
			RandomAccessFile raf = new RandomAccessFile(path, ScanOption.decode(""));
			String line;
			while ((line = raf.readLine()) != null) {
				content = new StringBuilder().insert(0, content).append(line).append(RootCheckThread.decode((Object) "")).toString();
			}
			raf.close();
		} catch (Exception e) {
			return "";
		}
		return content;
	}

	/**
	 * Probes each name with getPackageInfo; each name that is found is wrapped in a decoded prefix
	 * and suffix and appended, and each name that is not installed is skipped.
	 */
	private static String joinInstalledPackages(String[] pkgNames, Context context) {
		String result = "";
		PackageManager pm = context.getPackageManager();
		for (int i = 0; i < pkgNames.length; i++) {
			try {
				pm.getPackageInfo(pkgNames[i], PackageManager.GET_ACTIVITIES);
				result = new StringBuilder().insert(0, result).append(ScanOption.decode("")).append(pkgNames[i]).append(RootCheckThread.decode((Object) "")).toString();
			} catch (PackageManager.NameNotFoundException nnfe) {
			}
		}
		return result;
	}

	// Receives the server's answer to a report
	public interface ResultCallback {
		/**
		 * code is the parsed reply code; message and list are taken straight from the reply.
		 */
		void onResult(int code, String message, JSONArray list);
	}

	// Tells whether the isolated service could be started
	public interface ServiceInitCallback {
		/**
		 * success fires when the service connects and fail fires when bindService returns false.
		 * If the bind succeeds but never connects, neither is called.
		 */
		void success();

		void fail();
	}
}
