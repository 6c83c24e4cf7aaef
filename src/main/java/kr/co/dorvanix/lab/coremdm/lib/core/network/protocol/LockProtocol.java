/*
 * Builds the JSON body and path for a screen lock command request. The constructor takes the push
 * id and MAC address from a LockInfo and turns a missing push id into "null". getReqPayload adds
 * the device id, phone number and USIM serial from CoreUtil, applying MAC-address fallbacks when
 * no phone number is found, and marks the body with command_type "screen_lock".
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LockInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the screen lock request
 * sent from client to server.
 */
public class LockProtocol
{
    private Context mContext = null;

    private String mRegiId = "";            //push registration id
    private String mMacAddr = "";           //mac address

    public LockProtocol(Context context, LockInfo lockInfo)
    {
        mContext = context;

        mRegiId = lockInfo.getPushRegiId();
        // A null or empty push id is sent as the literal string "null".
        if (mRegiId == null || mRegiId.length() <= 0) {
            mRegiId = "null";
        }

        mMacAddr = lockInfo.getMacAddr();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // The MAC address stands in for a missing phone number and device id; when a phone number
        // exists, the device id and USIM are left as CoreUtil returned them.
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
            jsonObj.put("command_type", "screen_lock");
        }
        catch (JSONException e) {
            // A JSON error returns null rather than a partial payload.
            return null;
        }

        return jsonObj.toString();
    }

    /**
     * Shares "/if/a04" with the notice and reset-password requests; only the command_type value
     * tells them apart.
     */
    public String getReqMethod()
    {
        return "/if/a04";
    }
}
