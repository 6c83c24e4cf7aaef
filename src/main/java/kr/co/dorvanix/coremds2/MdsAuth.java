/*
 * Requests an app security policy. start stores the context and listener, then requestAuth reads a
 * port from an encrypted properties resource and asks a NetworkManager to send the request. It
 * passes networkListener, an AuthResponseHandler bound to this object, along with that request.
 * The package-private helpers parse a JSON reply, test result codes and Y flags, and notifyResult
 * sends a code and message to the stored listener.
 */
package kr.co.dorvanix.coremds2;

import android.content.Context;

import java.util.ArrayList;

import kr.co.dorvanix.coremds2.core.network.NetworkManager;
import kr.co.dorvanix.coremas.core.network.a.ResultCallback;
import kr.co.dorvanix.coremas.core.util.AppUtils;
import kr.co.dorvanix.coremas.core.util.EncryptedPropertyReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdsAuth {
    private final String propertiesFileName = "project.properties";
    Context context = null;
    private ICoreMdsListener listener = null;

    /**
     * 보안 정책 요청 결과를 받을 리스너 등록
     */
    private ResultCallback networkListener = new AuthResponseHandler(this);

    /**
     * 1. 보안 정책을 받아 옵니다. {@link #requestAuth()}
     *
     * @param context - 서비스 실행을 위한 콘텍스트 이고 null일 경우 1을 반환한다.
     * @return 0 - Success, 1 - MDS 인자 에러, -1 - 보안 정책 요청 실패
     */
    public int start(Context context, ICoreMdsListener listener) {
        if (context == null)
            return 1;
        this.context = context;
        this.listener = listener;

        // Only a failure to issue the request maps to -1; a 0 means the request was handed to
        // NetworkManager, not that authentication succeeded.
        if (requestAuth() != 0) {
            return -1;
        }

        return 0;
    }

    /**
     * 보안 정책을 요청합니다.
     *
     * @return 0 : 성공 , -1 : 보안 정책 요청 실패
     */
    private int requestAuth() {
        // Builds a resource path from the package name, e.g. "kr.co.dorvanix.coremds2" gives
        // "/kr/co/dorvanix/coremds2/project.properties".
        String[] tokens = AppUtils.splitTokens(this.getClass().getPackage().getName(), ".");
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("/");
        for (int i = 0; i < tokens.length; i++) {
            strBuf.append(tokens[i]).append("/");
        }
        strBuf.append(propertiesFileName);

        // The decrypted property value is used as the port; a null or empty value makes
        // requestAuth return -1 without touching the network.
        String strPort = EncryptedPropertyReader.readDecryptedProperty(MdsAuth.class, strBuf.toString());
        if (strPort != null && strPort.length() > 0) {
            // A non-numeric value throws NumberFormatException here, which is not caught, so start
            // ends by exception instead of returning a code.
            int port = Integer.parseInt(strPort);
            NetworkManager manager = new NetworkManager(context, port, networkListener);
            manager.reqAuth(context);
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * 보안 정책을 요청한 결과를 받아 파싱한다.
     *
     * @param result 응답 문자열
     */
    JSONObject parseJson(String result) {
        // Returns null for malformed text, such as an empty response, so callers must check for
        // null before reading fields.
        JSONObject rootJson;
        try {
            rootJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootJson;
    }

    /**
     * Reads an array nested one level down. For {"p":{"blacklist_app":["a","b"]}} with param p and
     * name blacklist_app it returns ["a","b"]; a missing or wrong-typed key at either level gives
     * null.
     */
    final JSONArray getJsonArray(JSONObject rootJson, String param, String name) {
        JSONObject json;
        JSONArray jsonArray;
        try {
            json = rootJson.getJSONObject(param);
            jsonArray = json.getJSONArray(name);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonArray;
    }

    @SuppressWarnings("rawtypes")
    ArrayList toStringList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return arrayList;
    }

    /**
     * True only when result_code equals DA01T00; a missing key or any other code gives false.
     */
    boolean isSuccess(JSONObject json) {
        try {
            String result = json.getString(MdsParam.RESULT_CODE);
            if (result.equals(MdsResultCode.DA01T00)) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    final String getResultMsg(JSONObject json) {
        String result = "";
        try {
            result = json.getString(MdsParam.RESULT_MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Accepts exactly Y or y; a value such as yes or N, or a missing key, gives false.
     */
    boolean isYes(JSONObject json, String param) {
        try {
            String result = json.getString(param);
            if (result.equals("Y") || result.equals(MdsParam.Y)) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds {result_code, result_msg} and hands it to the listener; with no listener set, the
     * result is dropped.
     */
    void notifyResult(String resultCode, String resultMsg) {
        JSONObject res = null;
        try {
            res = new JSONObject();
            res.put(MdsParam.RESULT_CODE, resultCode);
            res.put(MdsParam.RESULT_MSG, resultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onCoreMdsResult(res);
        }
    }

}
