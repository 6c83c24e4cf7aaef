/*
 * Keeps one process-wide settings object. On first creation it reads the server type from
 * project.properties on the classpath and builds the service configuration from it. Callers obtain
 * the object through getInstance and use fillItems to build the encrypted keyboard item list from
 * a pattern array with the cipher that service supplies. Retry count, token and server URL stay at
 * 0 or null until they are set.
 */
package kr.co.dorvanix.coremis;

import android.content.Context;

import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.co.dorvanix.coremis.request.NamedTask;
import kr.co.dorvanix.coremis.system.PropertyFileReader;
import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.server.ServerConfigFactory;

public class MisSettings {
    
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile MisSettings instance = null;
    
    /**
     * The default that is kept when the property file cannot be read or its value is not an
     * integer.
     */
    private int serverType = 1;
    
    private int retryCount;
    
    private String authToken;
    
    /**
     * 서버 URL
     */
    private String serverUrl;
    
    /**
     * 키보드를 커스터마이징 하기 위한 배열 아이템
     */
    private ArrayList items;
    
    /**
     * 프로젝트 속성 파일 위치
     */
    private final String propertiesPath = "project.properties";
    
    private NamedTask service;
    
    /**
     * 생성자
     */
    private MisSettings(Context context) {
        
        /**
         * 프로젝트 설정 파일에 있는 값을 읽어온다.
         */
        try {
            
            // Same resource path as in MisAuth, e.g. "/kr/co/dorvanix/coremis/project.properties".
            String pkg = getClass().getPackage().getName();
            String[] paths = splitTokens(pkg, ".");
            
            StringBuilder sb = new StringBuilder();
            sb.append("/");

            for (int i = 0; i < paths.length; i++) {
                sb.append(paths[i]);
                sb.append("/");
            }

            sb.append(propertiesPath);
            
            PropertyFileReader pReader = new PropertyFileReader(this.getClass());            
            // A missing or non-numeric value makes Integer.parseInt throw, including
            // NumberFormatException for null, and the empty catch then leaves serverType at 1.
            serverType = Integer.parseInt(pReader.readProperty(sb.toString()));
        } catch (Exception e) {
        }
                
        // Sits outside the try, so a service exists after construction, built from either the file
        // value or the default 1.
        service = ServerConfigFactory.createConfig(context, serverType);
        
    }
    
    
    /**
     * 싱글톤 인스턴스를 가져온다.
     * @param context
     * @return MisSettings
     */
    public static MisSettings getInstance(Context context) {
        
        // Only the first call's context is used, and later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (MisSettings.class) {
                if (instance == null) {
                    instance = new MisSettings(context);
                }
            }
        }

        return instance;
    }
    
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }    
        
    public ArrayList getItems() {
        return items;
    }
    /**
     * 커스터마이징을 위한 키보드 아이템 생성
     * 패턴을 재배치하여 암호화하고, 마지막 패턴을 구간 사이사이에 넣는다.
     * @param pattern
     */
    public void fillItems(String[] pattern) {
        
        // Clearing also empties any list a caller already holds from getItems, because items is
        // then replaced by a new list.
        if(items != null) {
            items.clear();
        }
        
        ArrayList patterns = new ArrayList();

        // pattern needs at least 62 entries, or the loop over indices 36 to 61 reads past its end.
        // The last entry is inserted after entries 0 to 35, after the repeat of 0 to 9 and the run
        // 36 to 61, and again at the very end.
        int figure  = pattern.length;
        CipherBase cipher = service.getDeviceInfo();
        
        for(int i = 0; i < 36; i++){
            patterns.add(cipher.encryptToBase64(pattern[i]));
        }
        patterns.add(cipher.encryptToBase64(pattern[figure-1]));
        for(int i = 0; i < 10; i++){            
            patterns.add(cipher.encryptToBase64(pattern[i]));
        }
        for(int i = 36; i < 62; i++){            
            patterns.add(cipher.encryptToBase64(pattern[i]));
        }
        
        patterns.add(cipher.encryptToBase64(pattern[figure-1]));
        // Example: with 70 entries, items holds 36 + 1 + 10 + 26 + 1 + 7 + 1 = 82 encrypted
        // strings.
        for(int i = 62; i < figure-1; i++){ 
            patterns.add(cipher.encryptToBase64(pattern[i]));
        }
        
        patterns.add(cipher.encryptToBase64(pattern[figure-1]));
        
        
        this.items = patterns;
    }
    
    /**
     * 설정된 서버 구성을 가져온다.
     * @return NamedTask
     */
    public NamedTask getService(){
        return this.service;
    }
    
    private String[] splitTokens(String source, String delimiter){
        
        StringTokenizer st = new StringTokenizer(source, delimiter);
        // countTokens sizes the array exactly, and StringTokenizer skips empty tokens, so "a..b"
        // yields two.
        String[] tokens = new String[st.countTokens()];
        int index = 0;
        
        while(st.hasMoreTokens()) {
            tokens[index++] = st.nextToken();
        }
        
        return tokens;
    }

}
