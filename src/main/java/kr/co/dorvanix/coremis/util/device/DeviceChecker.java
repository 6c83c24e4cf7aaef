/*
 * Checks the device against named lists that ListParser reads afresh on every call: whether any
 * listed ID is accepted by ListMatcher, whether Build.MODEL is listed, and which listed packages
 * are installed. It also compares the device IMEI with a fixed value. The Context is kept for
 * telephony and package lookups.
 */
package kr.co.dorvanix.coremis.util.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.system.ListMatcher;
import kr.co.dorvanix.coremis.system.ListParser;
import kr.co.dorvanix.coremis.system.PackageHelper;

public class DeviceChecker {
	private final String fakeImei;
	private Context context;
	
	public DeviceChecker(Context context) {
		this.fakeImei = "000000000000000";
		this.context = context;
	}
	
	/**
	 * Returns true at the first entry ListMatcher accepts; an empty list returns false.
	 */
	public boolean matchesBlockedId(String listName) {
		// 차단할 디바이스 ID 검사
		ListMatcher deviceValidator = new ListMatcher();
		ArrayList<String> blockedDeviceList = new ListParser().parse(listName);
		for (String deviceId : blockedDeviceList) {
			// 하나라도 해당하면 true를 반환한다.
			if (deviceValidator.matches(deviceId))
				return true;
		}
		
		return false;
	}
	
	public boolean isEmulator() {
		// getDeviceId needs the phone-state permission and throws SecurityException without it. A
		// null IMEI makes the equals below false.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		
		return fakeImei.equals(imei) ? true : false;
	}
	
	// 모델명 검사
	public boolean hasListedModel(String listName) {
		ArrayList<String> listedModel = new ListParser().parse(listName);
		for (String eachModel : listedModel)
		{
			// The match is exact and case-sensitive, with no trimming.
			if (Build.MODEL.equals(eachModel))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Joins the labels of installed listed packages, each followed by a space. Two installed apps
	 * give "A B ", and none gives an empty string.
	 */
	public String describeListed(String listName) {
		ArrayList<String> listedArray = new ListParser().parse(listName);
		StringBuilder sb = new StringBuilder();
		PackageHelper packageHelper = new PackageHelper(context);
		for (String app : listedArray) {
			if (packageHelper.isPackageInstalled(app)) {
				sb.append(packageHelper.getAppLabel(app));
				sb.append(" ");
			}
		}
		
		return sb.toString();
	}
}
