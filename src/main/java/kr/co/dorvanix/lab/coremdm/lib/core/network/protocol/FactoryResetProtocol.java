/*
 * Builds the JSON body and path for a factory-reset command, identifying the device by its IDs and
 * push token and tagging the body with command_type reset_factory. It shares its path with the
 * password-change request, and the two bodies differ only in command_type.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryResetProtocol {
	private Context mContext = null;
	
	private String mRegiId = "";
	private String mMacAddr = "";
	
	public FactoryResetProtocol(Context context, DeviceInfo deviceInfo) {
		mContext = context;
		mRegiId = deviceInfo.getPushRegiId();
		// An empty or missing push token is sent as the literal string "null".
		if(mRegiId == null || mRegiId.length() <= 0) {
			mRegiId = "null";
		}
		mMacAddr = deviceInfo.getMacAddr();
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
		
		try {
			object.put("device_id", deviceId);
			object.put("phone_number", phoneNumber);
			object.put("usim_number", usimNumber);
			object.put("token", mRegiId);
			object.put("command_type", "reset_factory");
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
		return "/if/a04";
	}
}
