package kr.co.dorvanix.coremis;

import android.content.Context;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.core.network.NetworkManager;
import kr.co.dorvanix.coremis.core.network.ResultListener;
import kr.co.dorvanix.coremis.core.util.AppUtils;
import kr.co.dorvanix.coremis.core.util.ConfigLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 프로그램 시작시 최초에 해야할 일들을 한다.
 *     - 인증 
 */
public class MisAuth {
    
    /**
     * 프로젝트 속성 파일 이름
     */
    private final String propertiesFile = "project.properties";
    
    /**
     * start 시 전달된 컨텍스트
     */
    Context context = null;
    
    /**
     * start 시 등록되는 리스너
     */
    private ICoreMisListener listener = null;    

    /**
     * 생성자
     */
    public MisAuth() {}
    
    /**
     * Returns E_INVALID_PARAM when context or listener is null, without starting anything. E_NONE
     * only means the request was issued; the auth outcome reaches the listener.
     */
    public int start(Context context, ICoreMisListener listener){
        /** 전달 된 인자가 유효한지 확인 */
        if(context == null) {
            return MisErrors.E_INVALID_PARAM;
        }

        if(listener == null) {
            return MisErrors.E_INVALID_PARAM;
        }
        
        // Both fields must be set before requestAuth, which reads context.
        this.context = context;
        this.listener = listener;
        
        /** 초기화 작업 */        
        requestAuth();
        
        return MisErrors.E_NONE;
    }
    
    /**
     * 인증을 받기위한 콜백객체
     */
    private ResultListener authCallback = new AuthResultHandler(this);
    
    /**
     * 인증을 요청한다.
     */
    private int requestAuth() {

        String server = readProjectProperty();
        // The property must parse as a decimal int. A missing, empty or non-numeric value throws
        // NumberFormatException out of start.
        NetworkManager network = new NetworkManager(context, Integer.parseInt(server), authCallback);   
        network.reqAuth(context);
        
        return MisErrors.E_NONE;
    }
    
    /**
     * 정책위반 전송
     */
    void reportPolicyBreak(int type, String policyId) {
        
        String server = readProjectProperty();
        
        // A missing or empty property skips the report with no callback.
        if(server != null && server.length() > 0) {
            NetworkManager network = new NetworkManager(context, Integer.parseInt(server), policyCallback);
            network.policyBreak(context, type, policyId);
        }
    }
    
    /**
     * 정책위반 보고를 받기위한 콜백객체
     */
    private ResultListener policyCallback = new AuthResultLogger(MisAuth.this);
        
    /**
     * 프로젝트 설정을 읽는다.
     */
    private String readProjectProperty() {
        
        String property = null;
        
        // Builds a classpath resource path from the package, e.g. "kr.co.dorvanix.coremis" gives
        // "/kr/co/dorvanix/coremis/project.properties".
        String pkg = getClass().getPackage().getName();
        String[] paths = AppUtils.splitTokens(pkg, ".");
        
        StringBuilder sb = new StringBuilder();
        sb.append("/");

        for (int i = 0; i < paths.length; i++) {
            sb.append(paths[i]);
            sb.append("/");
        }

        sb.append(propertiesFile);
        
        /**
         * 프로젝트 설정 파일에 있는 값을 읽어온다.        
         */
        property = ConfigLoader.loadEncryptedProperty(MisAuth.class, sb.toString());

        return property;

    }

    /**
     * json array 를 string 리스트로 변경한다.
     */
    final ArrayList jsonArrayToList(JSONArray jArray) {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                list.add(jArray.getString(i));
            }
        } catch (JSONException e) {
            // Any bad element drops the partial list and returns null, not an empty list.
            return null;
        }

        return list;
    }
    /**
     * JSONObject 에서 array 를 얻어온다. 
     */
    final JSONArray getJsonArray(JSONObject jObject, String keyItems, String keyArray) { 
        
        // Stays null if either key is missing or not of the expected type.
        JSONArray jArray = null;
        try {
            jArray = jObject.getJSONObject(keyItems).getJSONArray(keyArray);
        } catch (JSONException e) {

        }
        return jArray;
    }
    /**
     * 결과를 리스너에 전달한다.
     */
    void notifyResult(String code, String msg) {
        if(listener != null) {
            listener.onCoreMisResult(code, msg);
        }
    }
}
