/*
 * Builds the JSON body and interface path for reporting one location fix to the server. The
 * constructor copies the push id, MAC address, coordinates, provider, time and address out of a
 * LocationTraceInfo and replaces a missing push id with the text "null". getReqPayload then reads
 * the device id, phone number and USIM serial through CoreUtil and merges them with the stored
 * values into one JSON string. getReqMethod supplies the path that goes with it.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.protocol;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LocationTraceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a protocol class building the location trace request
 * sent from client to server.
 */
public class LocationTraceProtocol
{
    /**
     * Kept so that getReqPayload can query CoreUtil for the device identifiers at the time the
     * payload is built.
     */
    private Context mContext = null;

    private String mPushRegiId = "";             //push registration id
    private String mMacAddr = "";                //mac address
    private double mLatitude = 0.0;              //latitude
    private double mLongitude = 0.0;             //longitude
    private String mProvider = "";               //location info provider(gps, network)
    private String mTraceTime = "";              //trace time
    private String mTraceAddr = "";              //address among longitude/latitude values

    public LocationTraceProtocol(Context context, LocationTraceInfo locationTraceInfo)
    {
        mContext = context;

        mPushRegiId = locationTraceInfo.getPushRegiId();
        // A null or empty push id becomes the literal four-character string "null", so the token
        // field always carries a non-empty value.
        if (mPushRegiId == null || mPushRegiId.length() <= 0) {
            mPushRegiId = "null";
        }

        // The remaining values are copied as given, with no checks; the info object must be
        // non-null or the constructor throws.
        mMacAddr = locationTraceInfo.getMacAddr();
        mLatitude = locationTraceInfo.getLatitude();
        mLongitude = locationTraceInfo.getLongitude();
        mProvider = locationTraceInfo.getProvider();
        mTraceTime = locationTraceInfo.getTraceTime();
        mTraceAddr = locationTraceInfo.getTraceAddr();
    }

    public String getReqPayload()
    {
        JSONObject jsonObj = new JSONObject();

        // Identifiers are read again on every call rather than once in the constructor, so each
        // payload reflects the device at send time.
        String deviceId = CoreUtil.getDeviceId(mContext);
        String phoneNum = CoreUtil.getPhoneNum(mContext);
        String usim = CoreUtil.getUsimSerial(mContext);

        // The fallbacks apply only when no phone number is found: the MAC address stands in for
        // the phone number and for a missing device id, and an empty USIM serial becomes "null".
        // When a phone number exists, the device id and USIM serial are sent exactly as CoreUtil
        // returned them.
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
            jsonObj.put("token", mPushRegiId);
            jsonObj.put("location_type", mProvider);
            // Coordinates go out as JSON strings, not numbers; for example 37.5665 becomes
            // "37.5665".
            jsonObj.put("location_latitude", String.valueOf(mLatitude));
            jsonObj.put("location_longitude", String.valueOf(mLongitude));
            jsonObj.put("location_time", mTraceTime);
            jsonObj.put("location_address", mTraceAddr);
        }
        catch (JSONException e) {
            // Any JSON error yields null instead of a payload, so callers must check the result
            // before sending.
            return null;
        }

        return jsonObj.toString();
    }

    public String getReqMethod()
    {
        return "/if/a03";
    }
}
