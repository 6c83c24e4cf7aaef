/*
 * Handles the MODE_CRYPTO server reply for CoreMis, using the owner's package-private fields. It
 * dismisses the wait dialog and validates the JSON response. On IC02T00 it stores the received key
 * sequence and key values in MisSettings before starting CoreMisActivity. Each path reports once
 * to the owner's listener, with either the server's result code or ID01F02/ID01F03.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.content.Intent;

import kr.co.dorvanix.coremis.IPResultMsg;
import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.core.network.ResultListener;
import kr.co.dorvanix.coremis.core.util.AppUtils;

import org.json.JSONObject;

class NetworkResultHandler implements ResultListener {

    final CoreMis owner;

    NetworkResultHandler(CoreMis owner){
        this.owner = owner;
    }

    @Override
    public void onResult(int returnCode, String resultData) {

        String resultCode;
        String resultMsg;

        // Dismissed only if the dialog exists and is still showing.
        if (owner.mDialog != null) {
            if (owner.mDialog.isShowing()) {
                owner.mDialog.dismiss();
            }
        }

        // Default for a non-zero returnCode, meaning the request itself failed.
        String errorCode = "ID01F03";
        String errorMsg = IPResultMsg.lookupMessage(errorCode);

        // Zero means a reply arrived, and every malformed reply below maps to ID01F02.
        if (returnCode == 0) {

            if (resultData != null) {
                if (resultData != null && resultData.length() > 0) {
                    // A null result means resultData did not parse as a JSON object.
                    JSONObject jObject = AppUtils.parseJsonObject(resultData);
                    if (jObject == null) {
                        errorCode = "ID01F02";
                        errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
                        if (owner.mListener != null) {
                            owner.mListener.OnCoreMisState(owner.mRequestCode, errorCode, errorMsg);
                        }
                        return;
                    }

                    resultCode = (String) AppUtils.getJsonValue(jObject, "result_code");
                    if (resultCode == null || resultCode.length() <= 0) {
                        errorCode = "ID01F02";
                        errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
                        if (owner.mListener != null) {
                            owner.mListener.OnCoreMisState(owner.mRequestCode, errorCode, errorMsg);
                        }
                        return;
                    }

                    // The message comes from the local lookup table, not from any text the server
                    // sent.
                    resultMsg = IPResultMsg.lookupMessage(resultCode);

                    // IC02T00 needs both a non-empty key_seq and a non-empty key_value array. If
                    // either is missing, ID01F02 is reported and no activity starts.
                    if (resultCode.equals("IC02T00")) {
                        String key_seq = (String) AppUtils.getJsonValue(jObject, "key_seq");
                        if (key_seq == null || key_seq.length() <= 0) {
                            errorCode = "ID01F02";
                            errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
                            if (owner.mListener != null) {
                                owner.mListener.OnCoreMisState(owner.mRequestCode, errorCode, errorMsg);
                            }
                            return;
                        }
                        // convertStringArray returns null for a missing or empty array, and a
                        // non-empty array may still hold null entries.
                        String[] key_value_array = owner.convertStringArray(AppUtils.getJsonArray(jObject, "key_value"));
                        if (key_value_array == null || key_value_array.length <= 0) {
                            errorCode = "ID01F02";
                            errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
                            if (owner.mListener != null) {
                                owner.mListener.OnCoreMisState(owner.mRequestCode, errorCode, errorMsg);
                            }
                            return;
                        }

                        MisSettings mc = MisSettings
                                .getInstance(owner.mContext);
                        // Both values go into the shared MisSettings instance before the keypad
                        // activity is started.
                        mc.setServerUrl(key_seq);
                        mc.fillItems(key_value_array);

                        Intent keypadIntent = new Intent();
                        keypadIntent.putExtra(CoreMis.COREMIS_INFO, owner.mCoreMisInfo);
                        keypadIntent.setClass(owner.mContext, CoreMisActivity.class);
                        owner.mActivity.startActivityForResult(keypadIntent, owner.mRequestCode);
                    }

                    // Reached for IC02T00 after the launch, and for any other server code, which
                    // is passed through unchanged.
                    if (owner.mListener != null) {
                        owner.mListener.OnCoreMisState(owner.mRequestCode, resultCode, resultMsg);
                    }
                    return;
                } else {
                    errorCode = "ID01F02";
                    errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
                }
            } else {
                errorCode = "ID01F02";
                errorMsg = "[에러] 서버 응답이 유효하지 않습니다.";
            }
        }

        // Reached for a non-zero returnCode (ID01F03) or for null or empty resultData (ID01F02).
        if (owner.mListener != null) {
            owner.mListener.OnCoreMisState(owner.mRequestCode, errorCode, errorMsg);
        }

    }
}
