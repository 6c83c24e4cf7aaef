/*
 * Static helpers for an MDM core: device and phone identifiers from Build and TelephonyManager,
 * package facts from PackageManager, a root check, a SHA-256 hash of an installed APK, a Play
 * Store launcher, and JSON parsing that maps errors to null. No method keeps state between calls.
 * Package lookups catch their exceptions and fall back to a default: the package name, an empty
 * string, 0, false or null.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core모듈에 대한 유틸
 */
public class CoreUtil
{

	/**
	 * Device Model
	 */
	public static String getPhoneModel()
	{
		// String.matches tests the whole string as a regex, so only a model of exactly
		// "google_sdk" is reported as "SDK".
		return (android.os.Build.MODEL.matches("google_sdk") ? "SDK" : android.os.Build.MODEL);
	}

	/**
	 * Phone Number
	 */
	public static String getPhoneNum(Context context)
	{
		if(context == null)
			return null; // null 리턴하도록

		TelephonyManager telManager = null;
		String phoneNum = "";

		// Emulator models skip telephony and end up returning an empty string.
		if(Build.MODEL.matches("google_sdk") || Build.MODEL.matches("sdk"))
		{
			phoneNum = "";
		}
		else
		{
			telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telManager == null)
				return null;

			phoneNum = telManager.getLine1Number();
		}

		StringBuilder phone = new StringBuilder();

		if(phoneNum != null && phoneNum.length() > 0)
		{
			// A "+82" prefix is replaced with "0", e.g. "+821012345678" becomes "01012345678";
			// substring(3) assumes the prefix sits at the start.
			if(phoneNum.indexOf("+82") != -1)
			{
				int size = phoneNum.length();
				phone.append("0").append(phoneNum.substring(3, size));
			}
			else
			{
				// A number without a leading zero gets one, e.g. "1012345678" becomes
				// "01012345678"; a null or empty number yields "".
				if(!phoneNum.startsWith("0"))
				{
					phone.append("0").append(phoneNum);
				}
				else
				{
					phone.append(phoneNum);
				}
			}
		}
		else
		{
			phone.append("");
		}

		return phone.toString();
	}

	/**
	 * IMEI 정보
	 */
	public static String getDeviceId(Context context)
	{
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return telManager.getDeviceId();
	}

	/**
	 * USIM 시리얼넘버
	 */
	public static String getUsimSerial(Context context)
	{
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return telManager.getSimSerialNumber();
	}

	/**
	 * 애플리케이션 이름 가져오기
	 */
	public static String getAppName(Context context, String packageName)
	{
		String appName = "";

		try
		{
			// If the package is not found, the stack trace is printed and the package name is
			// returned instead of a label.
			appName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(appName == null || appName.length() <= 0)
			appName = packageName;

		return appName;
	}

	/**
	 * 애플리케이션 버전명 가져오기
	 * String
	 */
	public static String getAppVersionName(Context context, String packageName)
	{
		String appVersionName = "";

		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// Returns "" if the lookup fails, and null if the package declares no versionName.
			appVersionName = pInfo.versionName;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return appVersionName;
	}

	/**
	 * 애플리케이션 버전코드 가져오기
	 * int
	 */
	public static int getAppVersionCode(Context context, String packageName)
	{
		PackageInfo pInfo = null;
		int appVersionCode = 0;

		try
		{
			pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Stays 0 when the package lookup failed.
		if(pInfo != null)
			appVersionCode = pInfo.versionCode;

		return appVersionCode;
	}

	/**
	 * 전화 사업자 이름
	 */
	public static String getOperatorName(Context context)
	{
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return tMgr.getNetworkOperatorName();
	}

	/**
	 * 해당 패키지가 시스템앱인지 판단하는 유틸
	 */
	public static boolean isSystemApp(Context context, String packageName)
	{
		boolean isSystem = false;

		try
		{
			// FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 tests that bit; a
			// failed lookup leaves false.
			if((context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) == 1)
			{
				isSystem = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return isSystem;
	}

	/**
	 * superuser 권한을 획득했는지 여부 판단
	 */
	public static boolean isObtainSuperUserAuthority()
	{
		boolean isObtain = false;

		try
		{
			// exec throws if no "su" can be launched; a successful launch counts as root, and the
			// process is neither read nor waited for.
			Runtime.getRuntime().exec("su");
			isObtain = true;
		}
		catch(Exception e)
		{
			isObtain = false;
		}

		if(isObtain)
		{
			return isObtain;
		}

		// 가능성이 큰 SU 경로명을 담는다.
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add("/system/xbin/su");
		pathList.add("/system/bin/su");
		pathList.add("/system/app/SuperUser.apk");
		pathList.add("/data/data/com.noshufou.android.su");
		// Fallback probe of common su binaries and packages; the first existing path returns true.
		for(int i = 0; i < pathList.size(); i++)
		{
			if(new File(pathList.get(i)).exists())
			{
				CoreLog.d(pathList.get(i) + " is exist!!!");
				return true;
			}
		}

		return isObtain;
	}

	/**
	 * APK의 해쉬코드 반환
	 * @param packageName
	 */
	public static String getApkHash(Context context, String packageName)
	{
		// Streams the APK at publicSourceDir in 8 KB chunks into SHA-256 and returns 64 lowercase
		// hex characters; returns null if the package is unknown or if any open, read or digest
		// step throws.
		PackageManager packageMgr   = context.getPackageManager();
		String          sourceDir   = null;
		InputStream     is          = null;
		BufferedInputStream bis     = null;
		MessageDigest   digest      = null;
		byte[]          buffer      = new byte[8192];
		int             buflen      = 0;
		String          digestStr   = null;
		try
		{
			ApplicationInfo appInfo = packageMgr.getApplicationInfo(packageName, 0);

			// apk 파일 경로
			sourceDir = appInfo.publicSourceDir;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}

		try
		{
			is = new FileInputStream(sourceDir);
			bis = new BufferedInputStream(is);

			// create a SHA-256 digest
			digest = MessageDigest.getInstance("SHA-256");
			digest.reset();

			// Only the bytes actually read (buflen) are fed in, so a short last chunk does not add
			// stale buffer data.
			while ((buflen = bis.read(buffer)) != -1)
			{
				digest.update(buffer, 0, buflen);
			}

			digestStr = CoreUtil.bytesToHexString(digest.digest());
		}
		catch(Exception e)
		{
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e) {}
			}

			if(bis != null)
			{
				try
				{
					bis.close();
				}
				catch(IOException e) {}
			}
		}

		return digestStr;
	}

	private static String bytesToHexString(byte[] b)
	{
		if(b != null && b.length > 0)
		{
			StringBuffer sb = new StringBuffer();

			for(int i = 0; i < b.length; i++)
			{
				// Masking with 0xFF turns a signed byte into 0–255 and a single digit gets a
				// leading zero, e.g. -1 gives "ff" and 10 gives "0a". Null or empty input returns
				// null.
				String c = Integer.toHexString(b[i] & 0xFF);
				if(c.length() == 1)
					sb.append('0');
				sb.append(c);
			}
			return sb.toString();
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	private static String byteArrayToHex(byte[] a)
	{
		if(a != null && a.length != 0)
		{
			StringBuffer sb = new StringBuffer(a.length * 2);
			for(int i = 0; i < a.length; i++)
			{
				// Prepends "0" and keeps the last two characters, uppercased, e.g. 10 gives "0a"
				// then "0A", and 255 gives "0ff" then "FF".
				String n = "0" + Integer.toHexString(a[i] & 0xff);
				sb.append(n.substring(n.length() - 2).toUpperCase());
			}
			return sb.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * PlayManager를 호출한다.
	 * @param context
	 * @param packageName
	 */
	public static void moveGooglePlay(Context context, String packageName)
	{
		// If no installed app handles the market scheme, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * String 형식의 문자열을 json객체로 반환한다.
	 * @param contents
	 */
	public static JSONObject toJSONObject(String contents)
	{
		JSONObject result = null;

		try
		{
			// Malformed JSON text yields null instead of an exception.
			result = new JSONObject(contents);
		}
		catch(JSONException e)
		{
			result = null;
		}

		return result;
	}

	/**
	 * 해당 json객체에서 key에 해당하는 value를 찾아 옴
	 * 최상위 객체 하나만 찾는다
	 * @param obj
	 * @param key
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key)
	{
		JSONArray result = null;

		try
		{
			// A missing key and a value that is not an array both throw JSONException, and both
			// become null.
			result = obj.getJSONArray(key);
		}
		catch(JSONException e)
		{
			result = null;
		}

		return result;
	}
	/**
	 * 해당 json객체에서 key에 해당하는 value를 찾아 옴
	 * 최상위 객체 하나만 찾는다
	 * @param obj
	 * @param key
	 */
	public static Object getValueFromJSON(JSONObject obj, String key)
	{
		Object result = null;

		try
		{
			// Looks only at keys of this object, not nested ones; a missing key gives null.
			result = obj.get(key);
		}
		catch(JSONException e)
		{
			result = null;
		}

		return result;
	}


}
