/*
 * Builds the JSON body and path for a device certification request from member data and from
 * values read off the device. User name, user ID, push token and MAC address are captured at
 * construction. Device ID, phone number and SIM serial are read each time the payload is built.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 단말 인증 요청 프로토콜
 *
 */
public class CertifyProtocol {
	private Context mContext = null;
	
	private String mUserName = "";
	private String mUserId = "";
	private String mRegiId = "";
	private String mMacAddr = "";

	public CertifyProtocol(Context context, MemberInfo memberInfo) {
		mContext = context;
		mUserName = memberInfo.getUserName();
		mUserId = memberInfo.getUserId();
		mRegiId = memberInfo.getPushRegiId();
		// An empty or missing push token is sent as the literal string "null".
		if(mRegiId == null || mRegiId.length() <= 0) {
			mRegiId = "null";
		}
		mMacAddr = memberInfo.getMacAddr();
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
		
		// Fallbacks apply only when no phone number is found: the phone number becomes the string
		// "null", a missing SIM serial becomes "null", and a missing device ID becomes the MAC
		// address. For example, with all three empty and MAC aa:bb, the body carries phone_number
		// "null", usim_number "null" and device_id aa:bb. When a phone number is present, an empty
		// device ID is sent unchanged.
		if(phoneNumber == null || phoneNumber.length() <= 0) {
			phoneNumber = "null";
			
			if(usimNumber == null || usimNumber.length() <= 0) {
				usimNumber = "null";
			}
			if(deviceId == null || deviceId.length() <= 0) {
				deviceId = mMacAddr;
			}
		}
		
		try {
			object.put("user_code", mUserId);
			object.put("device_id", deviceId);
			object.put("phone_number", phoneNumber);
			object.put("usim_number", usimNumber);
			object.put("token", mRegiId);
			object.put("user_name", mUserName);
			object.put("app_id", mContext.getPackageName());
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
		return "/if/a01";
	}
}
