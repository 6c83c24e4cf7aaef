/*
 * Builds one JSON report that combines device state, the last known location and the installed and
 * running app lists, and gives the path it is sent to. The constructor captures the info object's
 * values into fields. Device ID, phone number, SIM serial and operator name are read from the
 * device each time the payload is built. The device fields match those sent by the single
 * device-state request.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;
import android.os.Build;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceAllInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 단말 정보 / 위치 / 설치 앱 목록 / 실행 앱 목록 전송 프로토콜
 *
 */
public class DeviceAllInfoProtocol {
	
	private Context mContext = null;
	private String mRegiId = "";
	private String mMacAddr = "";
	private boolean mIsWifiEnabled = false;
	private boolean mIsBlueToothEnabled = false;
	private int mBatteryLevel = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * App lists are embedded as JSON arrays; a null array leaves its key out, since JSONObject.put
	 * removes a mapping whose value is null.
	 */
	private JSONArray mInstalledArray = null;
	private JSONArray mRunningArray = null;
	private double mLatitude = 0;
	private double mLongitude = 0;
	private String mProvider = "";
	private String mTraceTime = "";
	private String mTraceAddr = "";
	
	public DeviceAllInfoProtocol(Context context, DeviceAllInfo allInfo) {
		mContext = context;
		mRegiId = allInfo.getPushRegiId();
		// An empty or missing push token is sent as the literal string "null".
		if(mRegiId == null || mRegiId.length() <= 0) {
			mRegiId = "null";
		}
		mMacAddr = allInfo.getMacAddr();
		mIsWifiEnabled = allInfo.isWifiEnabled();
		mIsBlueToothEnabled = allInfo.isBlueToothEnabled();
		mBatteryLevel = allInfo.getBatteryLevel();
		mHeight = allInfo.getHeight();
		mWidth = allInfo.getWidth();
		mInstalledArray = allInfo.getInstalledList();
		mRunningArray = allInfo.getRunningList();
		mLatitude = allInfo.getLatitude();
		mLongitude = allInfo.getLongitude();
		mProvider = allInfo.getProvider();
		mTraceTime = allInfo.getTraceTime();
		mTraceAddr = allInfo.getTraceAddr();
	}

	/**
	 * 요청 패킷을 생성 후 반환한다.
	 * @return 요청 패킷
	 */
	public String getReqPayload() {
		JSONObject object = new JSONObject();
		
		String deviceId = CoreUtil.getDeviceId(mContext);
		String phoneNumber = CoreUtil.getPhoneNum(mContext);
		String usimNumber = CoreUtil.getUsimSerial(mContext);
		// When no phone number is found, phone_number and a missing device_id both fall back to
		// the MAC address, and a missing SIM serial becomes "null". For example, with MAC aa:bb
		// and nothing else available, both IDs are sent as aa:bb.
		if(phoneNumber == null || phoneNumber.length() <= 0) {
			phoneNumber = mMacAddr;
			
			if(usimNumber == null || usimNumber.length() <= 0) {
				usimNumber = "null";
			}
			if(deviceId == null || deviceId.length() <= 0) {
				deviceId = mMacAddr;
			}
		}
		
		String networkOp = CoreUtil.getOperatorName(mContext);
		// A missing operator name is sent as "null".
		if(networkOp == null || networkOp.length() <= 0) {
			networkOp = "null";
		}
		
		try {
			object.put("device_id", deviceId);
			object.put("phone_number", phoneNumber);
			object.put("usim_number", usimNumber);
			object.put("token", mRegiId);
			object.put("network_operator", networkOp);
			object.put("model", Build.MODEL);
			object.put("manufacturer", Build.MANUFACTURER);
			object.put("os", "Android");
			object.put("os_version", android.os.Build.VERSION.RELEASE);
			// Numbers are sent as strings, so width 1080 becomes "1080" and latitude 37.5 becomes
			// "37.5"; the flags become "Y" or "N".
			object.put("display_width", String.valueOf(mWidth));
			object.put("display_height", String.valueOf(mHeight));
			object.put("wifi_state", mIsWifiEnabled ? "Y" : "N");
			object.put("bluetooth_state", mIsBlueToothEnabled ? "Y" : "N");
			object.put("battery", String.valueOf(mBatteryLevel));
			object.put("location_type", mProvider);
			object.put("location_latitude", String.valueOf(mLatitude));
			object.put("location_longitude", String.valueOf(mLongitude));
			object.put("location_time", mTraceTime);
			object.put("location_address", mTraceAddr);
			object.put("app_installlist", mInstalledArray);
			object.put("app_runlist", mRunningArray);
		} catch(JSONException e) {
			// A JSON error makes the method return null instead of a partial body.
			return null;
		}
		
		return object.toString();
	}
	
	/**
	 * 요청 URL을 반환한다.
	 * @return 요청 URL
	 */
	public String getReqMethod() {
		return "/if/a08";
	}
}
