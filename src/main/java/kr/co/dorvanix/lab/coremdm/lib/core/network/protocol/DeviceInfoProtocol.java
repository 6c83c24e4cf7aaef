/*
 * Builds the JSON body and path for a device-state report covering identity, carrier, model, OS,
 * display size, Wi-Fi and Bluetooth flags and battery level. The state values come from the info
 * object at construction. The IDs and the operator name are read from the device each time the
 * payload is built.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;
import android.os.Build;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 단말정보 프로토콜
 *
 */
public class DeviceInfoProtocol {
	
	private Context mContext = null;
	private String mRegiId = "";
	private String mMacAddr = "";
	private boolean mIsWifiEnabled = false;
	private boolean mIsBlueToothEnabled = false;
	private int mBatteryLevel = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	
	
	public DeviceInfoProtocol(Context context, DeviceInfo deviceInfo) {
		mContext = context;
		mRegiId = deviceInfo.getPushRegiId();
		// An empty or missing push token is sent as the literal string "null".
		if(mRegiId == null || mRegiId.length() <= 0) {
			mRegiId = "null";
		}
		mMacAddr = deviceInfo.getMacAddr();
		mIsWifiEnabled = deviceInfo.isWifiEnabled();
		mIsBlueToothEnabled = deviceInfo.isBlueToothEnabled();
		mBatteryLevel = deviceInfo.getBatteryLevel();
		mHeight = deviceInfo.getHeight();
		mWidth = deviceInfo.getWidth();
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
		// Only a missing phone number triggers the fallbacks: phone_number and an empty device_id
		// take the MAC address, and an empty SIM serial becomes "null".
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
			// Numbers are sent as strings, so a battery level of 85 becomes "85"; the Wi-Fi and
			// Bluetooth flags become "Y" or "N".
			object.put("display_width", String.valueOf(mWidth));
			object.put("display_height", String.valueOf(mHeight));
			object.put("wifi_state", mIsWifiEnabled ? "Y" : "N");
			object.put("bluetooth_state", mIsBlueToothEnabled ? "Y" : "N");
			object.put("battery", String.valueOf(mBatteryLevel));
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
		return "/if/a02";
	}
}
