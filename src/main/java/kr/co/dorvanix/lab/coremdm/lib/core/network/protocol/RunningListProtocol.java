/*
 * Builds the JSON body and path for reporting the list of running applications. The constructor
 * takes the push id, MAC address and a JSON array of running apps from an AppListInfo, with "null"
 * standing in for a missing push id. getReqPayload adds the device id, phone number and USIM
 * serial from CoreUtil, applying MAC-address fallbacks when no phone number is found, and nests
 * the array under app_runlist.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.AppListInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the running application list request
 * sent from client to server.
 */
public class RunningListProtocol
{
    private Context mContext = null;

    private String mRegiId = "";                 // push registration id
    private String mMacAddr = "";                // mac address

    /**
     * Held as a JSONArray so that it is embedded as a nested array in the payload rather than as a
     * quoted string.
     */
    private JSONArray mArray = null;             // json array for running application list

    public RunningListProtocol(Context context, AppListInfo appListInfo)
    {
        mContext = context;

        mRegiId = appListInfo.getPushRegiId();
        // A null or empty push id becomes the literal string "null".
        if (mRegiId == null || mRegiId.length() <= 0) {
            mRegiId = "null";
        }

        mMacAddr = appListInfo.getMacAddr();
        // The array is taken as returned, with no check for null or empty.
        mArray = appListInfo.getRunningList();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // The MAC address replaces a missing phone number and device id only on this branch; when
        // a phone number exists, the other identifiers pass through unchanged.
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
            jsonObj.put("app_runlist", mArray);
        }
        catch (JSONException e) {
            // A JSON error yields null, which callers must check for.
            return null;
        }

        return jsonObj.toString();
    }

    /**
     * Running-app reports use the path "/if/a07".
     */
    public String getReqMethod()
    {
        return "/if/a07";
    }


}
