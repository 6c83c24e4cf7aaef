/*
 * Builds the JSON body and path for a push notice command request. The constructor reads the push
 * id and MAC address from a NoticeInfo and substitutes "null" for a missing push id. getReqPayload
 * combines these with the device id, phone number and USIM serial from CoreUtil, falling back to
 * the MAC address when no phone number is found, and sets command_type to "push_notice".
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.NoticeInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the notice request
 * sent from client to server.
 */
public class NotifyProtocol
{
    private Context mContext = null;

    private String mRegiId = "";            //push registration id
    private String mMacAddr = "";           //mac address

    public NotifyProtocol(Context context, NoticeInfo noticeInfo)
    {
        mContext = context;

        mRegiId = noticeInfo.getPushRegiId();
        // An empty or null push id is replaced by the literal string "null", so the token is never
        // blank.
        if (mRegiId == null || mRegiId.length() <= 0) {
            mRegiId = "null";
        }

        mMacAddr = noticeInfo.getMacAddr();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // These substitutions run only when the phone number is missing; otherwise the device id
        // and USIM serial pass through unchanged, even if they are empty.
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
            jsonObj.put("command_type", "push_notice");
        }
        catch (JSONException e) {
            // A JSON error returns null, and callers have to handle that.
            return null;
        }

        return jsonObj.toString();
    }

    /**
     * Same path as the lock and reset-password requests; the server side is left to tell them
     * apart by command_type.
     */
    public String getReqMethod()
    {
        return "/if/a04";
    }
}
