/*
 * Builds the JSON body and path for requesting policy from the server. The constructor pulls the
 * push id and MAC address from a MonitorInfo and turns a missing push id into "null".
 * getReqPayload sends only the identifying fields (device id, phone number, USIM serial and token)
 * with no command or extra data, using the MAC address as a fallback when no phone number is
 * found.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the policy request
 * sent from client to server.
 */
public class PolicyProtocol
{
    private Context mContext = null;

    private String mRegiId = "";                 // push registration id
    private String mMacAddr = "";                // mac address

    public PolicyProtocol(Context context, MonitorInfo monitorInfo)
    {
        mContext = context;

        mRegiId = monitorInfo.getPushRegiId();
        // A null or empty push id becomes the literal string "null".
        if (mRegiId == null || mRegiId.length() <= 0) {
            mRegiId = "null";
        }

        mMacAddr = monitorInfo.getMacAddr();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // Without a phone number, the MAC address fills in for it and for an empty device id, and
        // an empty USIM becomes "null"; with a phone number, nothing is substituted.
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
            // The body stops at the identifying fields; unlike the /if/a04 requests, it carries no
            // command_type.
            jsonObj.put("token", mRegiId);
        }
        catch (JSONException e) {
            // Returns null on a JSON error.
            return null;
        }

        return jsonObj.toString();
    }

    /**
     * Policy requests use their own path, "/if/a05".
     */
    public String getReqMethod()
    {
        return "/if/a05";
    }
}
