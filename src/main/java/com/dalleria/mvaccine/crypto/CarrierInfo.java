/*
 * Keeps a process-wide phone number and a one-byte carrier code in static fields, the code taken
 * from substring tests on the network operator name that TelephonyManager reports. Either init,
 * which takes the number from the caller, or load, which reads the line-1 number from the device,
 * must run before getPhoneNumber or getCarrierCode give meaningful values. Both write the same
 * static fields, so the later call wins. Each path ends with carrierCode set to 83, 76 or 75 and
 * writes one trace line with the result.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads phone number and carrier info from TelephonyManager.
 */

public final class CarrierInfo {

    /**
     * Created lazily by getInstance, but it carries no state of its own: all data lives in the
     * static fields below.
     */
    private static CarrierInfo instance = null;
    private static String phoneNumber;
    /**
     * Public and mutable, so code outside this class can overwrite what init or load chose; it
     * stays 0 until one of them runs.
     */
    public static byte carrierCode;

    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;

    public static void init(String number, Context context) {
        String devicePhoneNum = number;
        // The cast throws ClassCastException if the returned service object is not a
        // TelephonyManager.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Asn1Codec.decode(""));
        String operName = tm.getNetworkOperatorName();
        // The tests run in order and the first match decides: a hit here gives 83, the nested
        // condition gives 76, and anything else falls through to 75.
        if(operName.indexOf(ErrorMessages.decode("")) != -1)
        	carrierCode = 83;
        else
            if(operName.indexOf(Asn1Codec.decode("")) == -1
                    && (operName.indexOf(ErrorMessages.decode("")) != -1
                    || operName.indexOf(Asn1Codec.decode("")) == -1)) {
                if(operName.indexOf(ErrorMessages.decode("")) != -1)
                	carrierCode = 76;
                else
                	carrierCode = 76;
            }
        else
        	carrierCode = 75;
        // The caller's number is stored as given, so it may be null, unlike in load.
        phoneNumber = devicePhoneNum;
        TraceLog.trace((new StringBuilder()).append(Asn1Codec.decode("")).append(carrierCode).append(ErrorMessages.decode("")).append(phoneNumber).append(Asn1Codec.decode("")).toString());
    }

    public static CarrierInfo getInstance() {
        if(instance == null)
            instance = new CarrierInfo();
        return instance;
    }

    public static void load(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Asn1Codec.decode(""));
        phoneNumber = tm.getLine1Number();
        // getLine1Number can return null, and two specific strings are also mapped to empty, so
        // phoneNumber is never null before the startsWith call below.
        if(phoneNumber == null)
            phoneNumber = "";
        else
        if(phoneNumber.equals(ErrorMessages.decode("")))
            phoneNumber = "";
        else
        if(phoneNumber.equals(Asn1Codec.decode("")))
            phoneNumber = "";
        // String.replace rewrites every occurrence of the target, not only the leading one that
        // the prefix test checked.
        if(phoneNumber.startsWith(ErrorMessages.decode("")))
            phoneNumber = phoneNumber.replace(Asn1Codec.decode(""), ErrorMessages.decode(""));
        String operName = tm.getNetworkOperatorName();
        if(operName.indexOf(Asn1Codec.decode("")) != -1)
        	carrierCode = 83;
        else
            if(operName.indexOf(ErrorMessages.decode("")) == -1
                    && (operName.indexOf(Asn1Codec.decode("")) != -1
                    || operName.indexOf(ErrorMessages.decode("")) == -1)) {
                if(operName.indexOf(Asn1Codec.decode("")) != -1)
                	carrierCode = 76;
                else
                	carrierCode = 76;
            }
        else
        	carrierCode = 75;
        // Unlike init, this trace also records the numeric operator code and operator name.
        TraceLog.trace((new StringBuilder()).append(ErrorMessages.decode("")).append(carrierCode).append(Asn1Codec.decode("")).append(phoneNumber).append(ErrorMessages.decode("")).append(tm.getNetworkOperator()).append(Asn1Codec.decode("")).append(tm.getNetworkOperatorName()).append(ErrorMessages.decode("")).toString());
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static byte getCarrierCode() {
        return carrierCode;
    }

    /**
     * Always MODE_NONE, whatever init or load stored.
     */
    public static int getMode() {
    	return MODE_NONE;
    }

    /**
     * Same value as the fall-through branch that init and load assign.
     */
    public static byte getDefaultCode() {
    	return 75;
    }
}
