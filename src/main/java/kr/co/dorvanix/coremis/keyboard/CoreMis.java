/*
 * Launches a secure keypad. Callers configure a CoreMisInfo through the setters, then call show,
 * which puts up a wait dialog and either finishes locally or asks the server for a keypad pattern.
 * In MODE_PLAIN1 and MODE_LOCALCRYPTO, show builds a success JSON and feeds it to OnResult. In
 * MODE_CRYPTO, the NetworkManager reply goes to NetworkResultHandler, which reads this object's
 * package-private fields. Both paths dismiss the dialog and report a result code to the listener,
 * and on IC02T00 both start CoreMisActivity with the CoreMisInfo under the same request code. The
 * decrypt methods unpack CryptoHelper envelopes and return null on any failure.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kr.co.dorvanix.corelib.exposure.PListener;
import kr.co.dorvanix.coremis.IPResultMsg;
import kr.co.dorvanix.coremis.ProjectPropertiesReader;
import kr.co.dorvanix.coremis.system.DebugLog;
import kr.co.dorvanix.coremis.system.WaitDialog;
import kr.co.dorvanix.coremis.core.network.NetworkManager;
import kr.co.dorvanix.coremis.core.network.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 보안키보드 클래스
 *
 */
public class CoreMis implements PListener {
    public static final int MODE_CRYPTO 	= 1;
    public static final int MODE_PLAIN1 	= 2;
    public static final int MODE_LOCALCRYPTO 	= 3;
    public static final int LOWERCASE   = 1;
    public static final int UPPERCASE   = 2;
    public static final int SPECIALCHAR = 3;
    public static final int NUMBER      = 4;
    public static final String COREMIS_INFO = "COREMIS_INFO";
    public static final String INPUT_STRING = "INPUT_STRING";
    public static final String INPUT_ID = "INPUT_ID";
    public static final String INPUT_LENGTH = "INPUT_LENGTH";

    /**
     * Request code passed to show. It is reused for startActivityForResult and for every listener
     * callback, so the caller can match the keypad result.
     */
    int mRequestCode;

    Context mContext;
    Activity mActivity;
    WaitDialog mDialog;
    
    OnCoreMisStateListener mListener;
    /**
     * Settings parcelled into the keypad Intent. A change counts only if it is made before that
     * Intent is built.
     */
    CoreMisInfo mCoreMisInfo;

    /**
     * Handler for the server reply in MODE_CRYPTO. It holds a back-reference to this object.
     */
    private ResultListener mNetworkListener = new NetworkResultHandler(this);

    public CoreMis(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;

        mCoreMisInfo = new CoreMisInfo();

        mDialog = new WaitDialog(mActivity);
        mDialog.setMessage("정책 수신 중", 0);
    }

    /**
     * CoreMisInfo replaces out-of-range types, so 7 becomes LOWERCASE.
     */
    public void setKeyBoardType(int type) {
        DebugLog.log("CoreMis::setKeyBoardType - type : " + type);
        mCoreMisInfo.setKeyType(type);
    }

    /**
     * CoreMisInfo accepts 1 to 3, so 0 or 5 becomes 1.
     */
    public void setNoticeViewCount(int count) {
        DebugLog.log("CoreMis::setNoticeViewCount - count : " + count);
        mCoreMisInfo.setNoticeCount(count);
    }

    /**
     * Values outside MODE_CRYPTO..MODE_LOCALCRYPTO fall back to MODE_CRYPTO.
     */
    public void setSecurityMode(int security_mode) {
        DebugLog.log("CoreMis::setSecurityMode - mode : " + security_mode);
        mCoreMisInfo.setSecurityMode(security_mode);
    }

    /**
     * 입력제한 설정
     */
    public void setInputLimit(int input_limit) {
        // Any negative value is stored as -1.
        DebugLog.log("CoreMis::setInputLimit - input_limit : " + input_limit);
        mCoreMisInfo.setInputLimit(input_limit);
    }
    
    /**
     * タイトル設定
     */
    public void setTitleMessage(String title_msg){
    	mCoreMisInfo.setTitleMessage(title_msg);
    }

    /**
     * 암호화된 String 을 복호화한다.
     */
    public String decryptString(String data) {
        DebugLog.log("CoreMis::decryptString");
        // Null or empty input returns null without creating a helper.
        if (data != null && data.length() > 0) {
            CryptoHelper crypto = new CryptoHelper();
            String ret_value = null;
            // Any failure inside CryptoHelper is swallowed, such as input shorter than its
            // 49-character header, so callers see null rather than an exception.
            try {
                ret_value = crypto.decryptString(data);
            }
            catch (Exception e) {
            }
            DebugLog.log("Is decrypt data null? " + (ret_value == null ? "YES" : "NO"));
            if (ret_value != null) {
                DebugLog.log("data length : " + ret_value.length());
            }
            return ret_value;
        }
        return null;
    }

    /**
     * 암호화된 byte[] 을 복호화한다.
     */
    public byte[] decryptByteArray(String data) {
        DebugLog.log("CoreMis::decryptByteArray");
        // Same null-on-failure contract as decryptString, but returns raw bytes.
        if (data != null && data.length() > 0) {
            CryptoHelper crypto = new CryptoHelper();
            byte[] ret_value = null;
            try {
                ret_value = crypto.decryptBytes(data);
            }
            catch (Exception e) {

            }
            return ret_value;
        }
        return null;
    }

    /**
     * A null or empty array gives null. An element that cannot be read as a string leaves a null
     * slot, so the result length still equals jArray's.
     */
    final String[] convertStringArray(JSONArray jArray) {
        if (jArray != null && jArray.length() > 0) {
            int n = jArray.length();
            String[] result = new String[n];
            for (int i = 0; i < n; i++) {
                try {
                    String value = jArray.getString(i);
                    result[i] = value;
                }
                catch (JSONException e) {
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 보안키보드를 Show 한다.
     *
     * @param stateListener 보안키보드 상태를 통지받을 Listener
     */
    public void show(int request_code, String title, OnCoreMisStateListener stateListener) {
        DebugLog.log("CoreMis::show");
        // The request code and listener are stored before any path can report, because both
        // OnResult and NetworkResultHandler read them.
        mRequestCode = request_code;
    	mListener = stateListener;
    	mCoreMisInfo.setTitle(title);
        int mode = MODE_CRYPTO;
        if (mCoreMisInfo != null) {
            mode = mCoreMisInfo.getSecurityMode();
        }
        // Shown before either branch, and each result path dismisses it again.
        mDialog.show();
        if(mode!=MODE_CRYPTO){
            boolean isShowing = false;
            // MODE_PLAIN1, MODE_LOCALCRYPTO: 진행 팝업이 표시될 때까지 대기
            while (true) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                isShowing = mDialog.isShowing();
                if (isShowing) {
                    break;
                }
            }

            if (isShowing) {
                try {
                    // Builds a server-style success so the local modes share OnResult's
                    // launch-and-notify path.
                    JSONObject data = new JSONObject();
                    data.put("result_code", "IC02T00");
                    data.put("result_msg", IPResultMsg.lookupMessage("IC02T00"));
                    OnResult(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else
        {
            // MODE_CRYPTO

            String serverType = new ProjectPropertiesReader().readProperties();
            NetworkManager mNetworkManager = new NetworkManager(mContext, Integer.parseInt(serverType),  mNetworkListener);

            // Returns at once, and the reply arrives through mNetworkListener.
            mNetworkManager.reqKeyPadPattern(mContext);
        }
    }

    /**
     * 진행 팝업을 닫는다.
     */
    public void hide() {
    	if(mDialog !=null){
        	mDialog.dismiss();
    	}
    }
    
    @Override
    public void OnResult(JSONObject resultData) {
    	DebugLog.log("CoreMis::OnResult");

        // Dismissed first so the dialog closes on both success and error.
        mDialog.dismiss();

        String result_code = null;
        String result_msg = null;


        try {
            // getString throws when result_code is absent, which lands in the catch as ID01F05.
            result_code = resultData.getString("result_code");
            result_msg = IPResultMsg.lookupMessage(result_code);
            // Only IC02T00 starts the keypad; other codes are just reported.
            if (result_code.equals("IC02T00")) {
                Intent keypadIntent = new Intent();
                keypadIntent.putExtra(COREMIS_INFO, mCoreMisInfo);
                keypadIntent.setClass(mContext, CoreMisActivity.class);
                DebugLog.log("Call COREMIS KEY PAD Activity!!!");
                mActivity.startActivityForResult(keypadIntent, mRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message is the looked-up text followed by the exception's cause, which prints as
            // "null" when there is no cause.
            result_code = "ID01F05";
            result_msg =  String.format("%s%s", IPResultMsg.lookupMessage(result_code), e.getCause());
        }

        // The listener gets the code on every path, including after the activity is started.
        if (mListener != null) {
            DebugLog.log("Call COREMIS STATE Listener!!!");
            mListener.OnCoreMisState(mRequestCode, result_code, result_msg);
        }
    }
}
