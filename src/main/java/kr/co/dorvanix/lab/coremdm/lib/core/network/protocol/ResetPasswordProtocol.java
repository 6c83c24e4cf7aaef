/*
 * Builds the JSON body and path for a reset-password command request. The constructor copies the
 * push id and MAC address from a MemberInfo and replaces a missing push id with "null".
 * getReqPayload gathers the device id, phone number and USIM serial from CoreUtil, substitutes the
 * MAC address when no phone number is present, and sets command_type to "reset_pw".
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the reset-password request
 * sent from client to server.
 */
public class ResetPasswordProtocol
{
    private Context mContext = null;

    private String mRegiId = "";                // push registration id
    private String mMacAddr = "";               // mac address

    public ResetPasswordProtocol(Context context, MemberInfo memberInfo)
    {
        mContext = context;

        mRegiId = memberInfo.getPushRegiId();
        // A null or empty push id is sent as the literal text "null".
        if (mRegiId == null || mRegiId.length() <= 0) {
            mRegiId = "null";
        }

        mMacAddr = memberInfo.getMacAddr();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // Fallbacks trigger only when the phone number is null or empty; for example, with no
        // phone number and MAC "aa:bb", both phone_number and a missing device_id become "aa:bb".
        if (phoneNum == null || phoneNum.length() <= 0) {
            phoneNum = mMacAddr;

            if (usim == null || usim.length() <= 0) {
                usim = "null";
            }

            if (deviceId == null || deviceId.length() <= 0) {
                deviceId = mMacAddr;
            }
        }

        try {
            jsonObj.put("device_id", deviceId);
            jsonObj.put("phone_number", phoneNum);
            jsonObj.put("usim_number", usim);
            jsonObj.put("token", mRegiId);
            jsonObj.put("command_type", "reset_pw");
        }
        catch (JSONException e) {
            // A JSON error gives null instead of a payload.
            return null;
        }

        return jsonObj.toString();
    }

    /**
     * Shares "/if/a04" with the lock and notice requests, with the command_type value as the only
     * difference.
     */
    public String getReqMethod()
    {
        return "/if/a04";
    }
}
