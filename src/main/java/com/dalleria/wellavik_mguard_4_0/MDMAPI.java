/*
 * Client-side facade that an app uses to talk to a separate agent app through a bound service, and
 * to fetch and install APK files. A single shared instance holds the service connection, the
 * server URL, the caller's package name, an optional company key and a file-provider authority.
 * Init must run first, because every agent-facing method checks the connection field and answers
 * -10000 while it is null. Most methods check their arguments and then forward to the connection
 * object along with the caller's listener, so results arrive through that listener. Download paths
 * build a URL, save the file under the activity's files directory and, on success, launch an
 * installer activity by intent action.
 */
package com.dalleria.wellavik_mguard_4_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalleria.wellavik_mguard_4_0.utils.DownloadProcessor;
import com.dalleria.wellavik_mguard_4_0.utils.FileDownloadProgressDialog;
import com.dalleria.wellavik_mguard_4_0.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * mGuard SDK의 명칭은 MDMAPI입니다.
 * mGuard Agent의 기본 명칭은 mGuard.apk입니다.
 </pre>
 */
public class MDMAPI {
    /**
     * Version string that the constructor logs and RS_MDM_getVersion returns.
     */
    public static final String API_VER = "1.1.25";

    /**
     * Each policy flag is a distinct power of two, so flags combine into one int by bitwise OR;
     * for example, blocking Wi-Fi and camera is 1 | 64 = 65, and (value & 64) != 0 tests for the
     * camera bit.
     */
    public static final int FLAG_POLICY_BLOCK_3GDATA = 2;
    public static final int FLAG_POLICY_BLOCK_APP_STORE = 2048;
    public static final int FLAG_POLICY_BLOCK_BLUETOOTH = 4;
    public static final int FLAG_POLICY_BLOCK_BROWSER = 32;
    public static final int FLAG_POLICY_BLOCK_CAMERA = 64;
    public static final int FLAG_POLICY_BLOCK_CAPTURE = 1024;
    public static final int FLAG_POLICY_BLOCK_DETECT_USB = 128;
    public static final int FLAG_POLICY_BLOCK_MOBILE_AP = 4096;
    public static final int FLAG_POLICY_BLOCK_OUTBOUND_CALL = 8;
    public static final int FLAG_POLICY_BLOCK_RECORD = 512;
    public static final int FLAG_POLICY_BLOCK_TETHERING = 16;
    public static final int FLAG_POLICY_BLOCK_WIFI = 1;
    public static final int FLAG_POLICY_DELETE_PREVENTION = 256;

    /**
     * Result callback used by most calls. This class itself sends -10000 when no connection object
     * exists, -100 when the agent package is not installed, -101 when the login state is non-zero
     * and -10 when the rooting check returns -10.
     */
    public interface MGuardCallbackListener {
        void onCompleted(int code, String msg);
    }

    /**
     * Connection callback. This class calls it directly only with -100 (agent not installed) or -1
     * (bind refused or threw); any other result must come from the connection object that receives
     * it.
     */
    public interface MGuardConnectionListener {
        void onComplete(int code);
    }

    /**
     * Download outcome callback. onFailed covers a missing connection, a rejected destination
     * path, a download error and an abort alike.
     */
    public interface FileDownloadProgressListener {
        void onCompleted();
        void onFailed();
    }

    /**
     * Assigned in Init right after the connection object is created, so whenever the connection
     * field is non-null this holds the URL given to the latest Init; downloadAgent reads it.
     */
    private String SERVER_URL = null;
    /**
     * Path that getDownloadUrl appends to a server URL.
     */
    private String AGENT_DOWNLOAD_API = "/all/files/androidDownloadAgent.do";
    private static final String TAG = MDMAPI.class.getSimpleName();
    /**
     * Intent action used together with setPackage to bind the agent's remote service.
     */
    private final String ACTION_REMOTE_SERVICE = "com.dalleria.wellavik_mguard_4_0.RemoteMDMService";
    /**
     * Non-null only means Init created the object, not that binding succeeded: it is assigned
     * before bindService and is kept when the bind returns false. Release clears it.
     */
    private RemoteMDMServiceConn _MDMLibService;
    /**
     * Legacy context and activity, filled only by the two-argument getInstance and read by the
     * deprecated overloads; both are null until that call.
     */
    @Deprecated private Context _mContext;
    @Deprecated private Activity _mActivity;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MDMAPI sharedInstance;
    /**
     * Kept on the instance so that a connection created by a later Init also receives the key; it
     * is also appended to download URLs.
     */
    private String companyKey;
    /**
     * Caller app package captured by Init and attached to login, logout, block, FIDO, restrict and
     * forge-check requests; null before Init.
     */
    private String callerPackageName;
    /**
     * File-provider authority passed as an intent extra to the installer activity; set by the Init
     * overloads that accept it.
     */
    private String authoritiesFileProvider;

    /**
     * Static, so an app-group name given to any Init replaces it for the rest of the process; it
     * decides which package is checked for installation, bound and launched.
     */
    private static String MGUARD_PACKAGE_NAME = "com.dalleria.wellavik_mguard_4_0";

    /**
     * 패턴 코드 설정값입니다.<br>
     * 기본값: -1
     */
    private int patternCode = -1;
    /**
     * Office code reachable only through the package-private accessors below.
     */
    private String officeCode = "0000";

    /**
     * Private, so instances come only from getInstance.
     */
    private MDMAPI() {
        Log.i(TAG, "mGuardSDK version : " + RS_MDM_getVersion());
    }

    /**
     * Creates the shared instance on first use, then overwrites the legacy context and activity on
     * every call, so the deprecated overloads use the pair from the latest caller.
     */
    @Deprecated
    public static MDMAPI getInstance(Context context, Activity activity) {
        if (sharedInstance == null) {
            synchronized (MDMAPI.class) {
                if (sharedInstance == null) {
                    sharedInstance = new MDMAPI();
                }
            }
        }
        sharedInstance._mContext = context;
        sharedInstance._mActivity = activity;
        return sharedInstance;
    }

    /**
     * Same lazy creation; the pattern code is reset to -1 only when the instance is first built
     * here, not on later calls.
     */
    public static MDMAPI getInstance() {
        if (sharedInstance == null) {
            synchronized (MDMAPI.class) {
                if (sharedInstance == null) {
                    sharedInstance = new MDMAPI();
                    sharedInstance.setPatternCode(-1);
                }
            }
        }
        return sharedInstance;
    }

    /**
     * mGuard Agent 서비스를 연결합니다.<br>
     * mGuard Agent 서비스 연결 결과 값은 [onCompleted]에서 전달합니다.
     *
     * @param serverUrl MDM서버 접속 URL
     * @param listener mGuard 연결 결과
     */
    @Deprecated
    public void RS_MDM_Init(String serverUrl, MGuardConnectionListener listener) {
        // Depends on the legacy context field set by the two-argument getInstance.
        RS_MDM_Init(_mContext, serverUrl, listener);
    }

    /**
     * mGuard Agent 서비스를 연결합니다.<br>
     * mGuard Agent 서비스 연결 결과 값은 [MGuardConnectionListener]에서 전달합니다.
     *
     * @param context 연동 App의 Context
     * @param serverUrl MDM서버 접속 URL
     * @param listener mGuard 연결 결과
     */
    public void RS_MDM_Init(Context context, String serverUrl, MGuardConnectionListener listener) {
        RS_MDM_Init(context, serverUrl, listener, null);
    }

    /**
     * The steps run in a fixed order: any earlier connection is released before a new one is
     * created, the company key is pushed into the new connection, and only then is the agent's
     * presence checked and the bind attempted. If the argument check fails, nothing changes and
     * the listener is not called.
     */
    public void RS_MDM_Init(Context context, String serverUrl, MGuardConnectionListener listener, String appGrpNm) {
        if(!Util.checkParams(context, serverUrl, listener)){
            return;
        }

        // A non-empty app-group name replaces the static agent package for all later calls; a null
        // or empty name keeps the current one.
        if(appGrpNm != null && appGrpNm.length() > 0) {
            MGUARD_PACKAGE_NAME = appGrpNm;
        }

        // Captured before the install check, so later requests carry the caller package even when
        // this Init reports -100.
        callerPackageName = context.getPackageName();

        if (_MDMLibService != null) {
            RS_MDM_Release(context);
        }

        _MDMLibService = new RemoteMDMServiceConn(listener);
        if(companyKey != null && companyKey.length() > 0) {
            _MDMLibService.setCompanyKey(companyKey);
        }
        Log.d(TAG, "MDMAPI init alloc RemoteMDMServiceConn");
        SERVER_URL = serverUrl;
        Log.d(TAG, "MDMAPI RS_MDM_Init:: serverUrl: " + SERVER_URL);

        // When the agent is not installed, the listener gets -100 and no bind is tried, but the
        // new connection object and server URL stay set.
        if (Util.isInstalledApp(context, MGUARD_PACKAGE_NAME) == false) {
            listener.onComplete(-100);
            return;
        }
        try {
            Intent i = new Intent().setAction(ACTION_REMOTE_SERVICE);
            i.setPackage(MGUARD_PACKAGE_NAME);
            // A false return or an exception reports -1 here; a successful bind reports nothing
            // here and leaves the result to the connection object that holds the listener.
            if (!context.bindService(i, _MDMLibService, Context.BIND_AUTO_CREATE)) {
                listener.onComplete(-1);
            }
        } catch(Exception e) {
            e.printStackTrace();
            listener.onComplete(-1);
        }
    }


    @Deprecated
    public void RS_MDM_Init(String serverUrl, String authoritiesFileProvider, MGuardConnectionListener listener) {
        RS_MDM_Init(_mContext, serverUrl, authoritiesFileProvider, listener);
    }

    /**
     * The authority is stored after the inner Init returns, so it is saved even when that Init
     * returned early or reported an error.
     */
    public void RS_MDM_Init(Context context, String serverUrl, String authoritiesFileProvider, MGuardConnectionListener listener) {
        RS_MDM_Init(context, serverUrl, listener);
        this.authoritiesFileProvider = authoritiesFileProvider;
    }

    public void RS_MDM_Init(Context context, String serverUrl, String authoritiesFileProvider, MGuardConnectionListener listener, String appGrpName) {
        RS_MDM_Init(context, serverUrl, listener, appGrpName);
        this.authoritiesFileProvider = authoritiesFileProvider;
    }

    /**
     * Stores the key for future Inits and download URLs, and also applies it to a live connection
     * at once; null or empty keys are stored but not pushed.
     */
    public void RS_MDM_SetCompanyKey(String companyKey) {
        this.companyKey = companyKey;
        if(_MDMLibService != null && companyKey != null && companyKey.length() > 0) {
            _MDMLibService.setCompanyKey(companyKey);
        }
    }

    /**
     * Package-private accessors through which other classes in this package read and change these
     * values.
     */
    int getPatternCode() {
        return patternCode;
    }

    void setPatternCode(int patternCode) {
        this.patternCode = patternCode;
    }

    String getOfficeCode() {
        return officeCode;
    }

    void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    /**
     * mGuard Agent 서비스를 해제합니다.
     *
     * @param context 해제를 요청하는 Context, RS_MDM_Init 호출 시 전달한 Context와 같은 것을 사용 필요
     */
    public void RS_MDM_Release(Context context) {
        // When the argument check fails, the connection is kept as it is.
        if(!Util.checkParams(context)){
            return;
        }

        // Unbind failures are only logged; the field is cleared either way, so later calls report
        // -10000 until Init runs again.
        if (_MDMLibService != null) {
            try {
            	context.unbindService(_MDMLibService);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            _MDMLibService = null;
        }
    }

    /**
     * mGuard Agent 설치 유무를 확인합니다.
     * @param listener mGuard 결과를 받을 리스너
     */
    @Deprecated
    public void RS_MDM_CheckAgent(MGuardCallbackListener listener) {
        RS_MDM_CheckAgent(_mContext, listener);
    }

    /**
     * mGuard Agent 대한 정보 및 기본 체크를 합니다.<br>
     * mGuard 설치유무, 로그인 유무, 루팅 유무 체크 및 동작 환경을 확인합니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     */
    public void RS_MDM_CheckAgent(Context context, MGuardCallbackListener listener) {
        if(!Util.checkParams(context, listener)){
            return;
        }

        // The checks stop at the first failure: agent installed (-100), login state must be 0
        // (-101), and a rooting result of -10 is passed on as -10. Only when all pass does the
        // connection run its own agent check with the listener.
        if (_MDMLibService != null) {
            boolean deviceFlag = Util.isInstalledApp(context, MGUARD_PACKAGE_NAME);
            Log.d(TAG, "RS_MDM_CheckList:: MDM 설치유무 체크: " + deviceFlag);
            if (deviceFlag == false) {
                listener.onCompleted(-100, "");
                return;
            }

            int loginStat = _MDMLibService.getLoginStat();
            Log.d(TAG, "RS_MDM_CheckList:: 로그인 유무 체크: " + loginStat);
            if (loginStat != 0) {
                listener.onCompleted(-101,"");
                return;
            }

            int rooting = _MDMLibService.isRooting();
            Log.d(TAG, "RS_MDM_CheckList:: MDM 루팅유무 체크: " + rooting);
            if (rooting == -10) {
                listener.onCompleted(-10,"");
                return;
            }

            _MDMLibService.checkAgent(listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * mGuard Agent에 로그인한 사용자 및 단말정보를 반환합니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다
     *
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_GetDeviceUserInfo(MGuardCallbackListener listener) {
        // If the argument check fails, the method returns without calling the listener; the other
        // listener-based methods here follow the same pattern.
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.getDeviceUserInfo(listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 전달한 인증 정보 검증을 요청합니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     *
     * @param pair Map에 인증항목과 인증값을 설정합니다. 각 항목은 "인증항목|인증값" 형태로 전달됩니다.<br>
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_LoginOfficeCheck(Map<String, String> pair, MGuardCallbackListener listener) {
        if(!Util.checkParams(pair, listener)){
            return;
        }

        if (_MDMLibService != null) {
            // Each map entry becomes one "key|value" string and the caller's package is added
            // last; for example, {id=u1} gives ["id|u1", "packageName|" + caller package]. The
            // other entries follow the map's iteration order.
            List<String> keyValue = new ArrayList<>();
            for (Map.Entry<String, String> entry : pair.entrySet()) {
                keyValue.add(entry.getKey() + "|" + entry.getValue());
            }
            keyValue.add("packageName|" + callerPackageName);
            _MDMLibService.officeLoginCheck(keyValue, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 원격 로그인을 요청하는 방식으로 별도의 사용자 인증 UI가 mGuard Agent App에 표시됩니다.
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     *
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_LoginOffice(MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            // Both login overloads reach officeLogin; this one passes false for the keep-login
            // flag.
            _MDMLibService.officeLogin(callerPackageName, false, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 원격 로그인을 요청하는 방식으로 별도의 사용자 인증 UI가 mGuard Agent App에 표시됩니다.
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     *
     * @param saveAutoLogin 현재의 로그인 유무를 유지합니다.
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_LoginOffice(boolean saveAutoLogin, MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeLogin(callerPackageName, saveAutoLogin, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 로그아웃을 요청합니다.
     *
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_LogoutOffice(MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            // Mirrors the login pair: this overload passes false for the keep flag.
            _MDMLibService.officeLogout(callerPackageName, false, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 로그아웃을 요청합니다.
     *
     * @param saveAutoLogout 현재의 로그인 유무를 유지합니다.
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_LogoutOffice(boolean saveAutoLogout, MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeLogout(callerPackageName, saveAutoLogout, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * mGuard Agent 설치 파일을 다운로드한 뒤 설치를 요청합니다.<br>
     * 결과 값은 [FileDownloadProgressListener]에서 전달합니다.
     */
    @Deprecated
    public void RS_MDM_InstallAgent(FileDownloadProgressListener fileDownloadCallbackListener) {
        RS_MDM_InstallAgent(_mActivity, fileDownloadCallbackListener);
    }

    /**
     * mGuard Agent 설치 파일을 다운로드한 뒤 설치를 요청합니다.<br>
     * 결과 값은 [FileDownloadProgressListener]에서 전달합니다.
     */
    public void RS_MDM_InstallAgent(Activity activity, FileDownloadProgressListener fileDownloadCallbackListener) {
        // Without a connection object, no download is attempted and onFailed is called.
        if(!Util.checkParams(activity, fileDownloadCallbackListener)){
            return;
        }

        if (_MDMLibService != null) {
            downloadAgent(activity, fileDownloadCallbackListener);
        }else{
            fileDownloadCallbackListener.onFailed();
        }
    }

    /**
     * mGuard Agent 설치 파일을 다운로드 할 수 있는지 체크하기 위한 API 입니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     */
    public void RS_MDM_CheckDownloadable(String strServerUrl, MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        // Unlike the other methods, this one takes the server URL as an argument instead of the
        // one Init stored, but it still appends the stored company key.
        if (strServerUrl == null || strServerUrl.length() < 1) {
            listener.onCompleted(-10001, "serverUrl is empty.");
            return;
        }

        final String downloadUrl = getDownloadUrl(strServerUrl, companyKey);

        // The check runs on a new background thread, so the listener is called off the main
        // thread, with 0 or -1 as the code and the checked URL as the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = DownloadProcessor.checkDownloadable(downloadUrl);
                listener.onCompleted(result ? 0 : -1, downloadUrl);
            }
        }).start();
    }


    @Deprecated
    public void RS_MDM_HwContrl(int options, MGuardCallbackListener listener) {
        if(!Util.checkParams(options, listener)){
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.officeBlock(callerPackageName, options, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 인증 데이터를 SDK에서 직접 전달하여 로그인을 요청합니다.
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     *
     * @param timeStamp 타임스탬프 문자열 데이터를 전달합니다.
     * @param encData 암호화된 문자열 데이터를 전달합니다.
     * @param listener mGuard 결과를 받을 리스너
     */
    public int RS_MDM_LoginDirectly(String timeStamp, String encData, MGuardCallbackListener listener) {
        // Returns -1 without calling the listener when the argument check fails, -10000 without a
        // connection, and otherwise the connection's own return value.
        if(!Util.checkParams(timeStamp, encData, listener)) {
            return -1;
        }

        if (_MDMLibService != null) {
            return _MDMLibService.loginDirectly(timeStamp, encData, listener);
        } else {
            return -10000;
        }
    }

    /**
     * mGuard Agent App을 실행합니다.
     */
    @Deprecated
    public int RS_MDM_GOMDMLogin() {
        return RS_MDM_GOMDMLogin(_mContext);
    }

    /**
     * mGuard Agent App을 실행합니다.
     */
    public int RS_MDM_GOMDMLogin(Context context) {
        // Returns -1 when the check fails, -100 when the package manager has no launch intent for
        // the agent package, 0 after starting it, and -10000 without a connection object.
        if(!Util.checkParams(context)){
            return -1;
        }

        if (_MDMLibService != null) {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(MGUARD_PACKAGE_NAME);
            if (i == null) {
                return -100;
            }
            context.startActivity(i);
            return 0;
        } else {
            return -10000;
        }
    }

    /**
     * 모바일 오피스 데이터를 전송합니다.
     *
     * @param listener mGuard 결과를 받을 리스너
     */
    public int RS_MDM_SendDataOffice(String systemCategory, String category, String itemCategory, String data, MGuardCallbackListener listener) {
        // No argument check here; the connection's return value is passed back unchanged.
        if (_MDMLibService != null) {
            return _MDMLibService.officeSendData(systemCategory, category, itemCategory, data, listener);
        } else {
            return -10000;
        }
    }

    /**
     * 로그인 상태를 반환합니다.
     */
    public int RS_MDM_CheckPermission() {
        // Returns the connection's login state, which CheckAgent and RS_MDM_FidoGoRegister treat
        // as logged in only when it is 0.
        if (_MDMLibService != null) {
            return _MDMLibService.getLoginStat();
        } else {
            return -10000;
        }
    }

    public int RS_MDM_DeleteAgent() {
        if(_MDMLibService != null) {
        }

        return -10000;
    }

    @Deprecated
    public int RS_MDM_DirectlyLogin(String modelName) {
        if(_MDMLibService != null) {
        }

        return -10000;
    }

    @Deprecated
    public int RS_MDM_CheckMobileOffice(String argVal) {
        if(_MDMLibService != null) {
        }

        return -10000;
    }

    @Deprecated
    public int RS_MDM_CheckVaccine() {
        if(_MDMLibService != null) {
        }

        return -10000;
    }

    /**
     * Appends the download path and, when a company key is set, a URL-encoded companyKey query;
     * for example, base "X" with key "a b" gives
     * "X/all/files/androidDownloadAgent.do?companyKey=a+b". An encoding failure is only printed,
     * and the URL is returned without the query.
     */
    private String getDownloadUrl(String strServerUrl, String companyKey) {
        String downloadUrl = strServerUrl + AGENT_DOWNLOAD_API;
        if(companyKey != null && companyKey.length() > 0) {
            try {
			downloadUrl += "?companyKey=" + URLEncoder.encode(companyKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return downloadUrl;
    }

    /**
     * Downloads one file, from the agent URL built from the stored server URL and company key, to
     * a fixed file name in the activity's files directory; results come back through a handler
     * bound to the main looper.
     */
    private void downloadAgent(final Activity activity, final FileDownloadProgressListener fileDownloadCallbackListener) {
        Log.i(TAG, "downloadWebLink");
        String appName = "mGuard";

        String[] strSrcLinks = new String[1];
        String[] strDstLink = new String[1];

        strSrcLinks[0] = getDownloadUrl(SERVER_URL, companyKey);
        strDstLink[0] = activity.getFilesDir().getAbsolutePath() + File.separator + appName + ".apk";

        // The finished path starts the installer activity with the base file name and the provider
        // authority as extras, then calls onCompleted; error and abort both map to onFailed.
        DownloadProcessor.DownloadHandler finished = new DownloadProcessor.DownloadHandler(Looper.getMainLooper()) {
            @Override
            public void sendFinished() {
                Log.i(TAG, "sendFinished");

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.toString();
                }

                Intent intent = new Intent("com.dalleria.wellavik_mguard_4_0.OneGuardInstaller");
                intent.putExtra("appName", appName);
                intent.putExtra("authoritiesFileProvider", authoritiesFileProvider);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onCompleted();
                }
            }

            @Override
            public void sendError(String message) {
                Log.i(TAG, "sendError");
                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onFailed();
                }
            }

            @Override
            public void sendAborted() {
                Log.i(TAG, "sendAborted");
                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onFailed();
                }
            }
        };
        FileDownloadProgressDialog processingTask = new FileDownloadProgressDialog(activity, finished);
        // One transfer, matching the single-element source and destination arrays.
        processingTask.download(1, strSrcLinks, strDstLink, true);
    }

    /**
     * SDK 버전 반환
     */
    public String RS_MDM_getVersion(){
            return API_VER;
    }

    /**
     * Fido 패턴 인증을 위한 데이터 설정
     */
    public void RS_MDM_GetFidoPattern(String policy, MGuardCallbackListener listener) {
        // The stored caller package is checked along with the listener before anything is sent.
        if(!Util.checkParams(this.callerPackageName, listener)){
            return;
        }

        // Stays 0 when there is no connection and is only logged; the outcome reaches the caller
        // through the listener.
        int fidoInitResult = 0;

        if(_MDMLibService != null) {
            fidoInitResult = _MDMLibService.getFidoPattern(policy, this.callerPackageName, listener);
        } else {
            listener.onCompleted(-10000, "");
        }

        Log.d(TAG, "Fido Init Result : " + fidoInitResult);
    }

    /**
     * Fido 인증 결과 데이터 전송
     *
     * @param id      인증 반환 id
     * @param jsonStr 인증 반환 JSON
     * @param listener Fido 인증 결과
     */
    public void RS_MDM_FidoAuth(String id, String jsonStr, MGuardCallbackListener listener) {
        // A null id is replaced with an empty string before the argument check and before it is
        // sent.
        if(id == null) id = "";
        if(!Util.checkParams(id, this.callerPackageName, listener)){
            return;
        }

        // Stays -1 without a connection and, like the pattern call, is only logged.
        int fidoAuthResult = -1;

        if(_MDMLibService != null) {
            fidoAuthResult = _MDMLibService.getFidoAuthResult(jsonStr, id, this.callerPackageName, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
        Log.d(TAG, "Fido Auth Result : " + fidoAuthResult);
    }

    /**
     * mGuard Agent에서 Fido 등록 과정을 처리합니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     */
    @Deprecated
    public void RS_MDM_FidoGoRegister(MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            // Registration starts only when the login state is 0; otherwise the listener gets -101
            // with a message.
            int isLogin = _MDMLibService.getLoginStat();
            Log.d(TAG, "RS_MDM_FidoGoRegister:: 로그인 유무 체크: " + isLogin);
            if (isLogin != 0) {
                listener.onCompleted(-101, "로그인 되어 있지 않음");
                return;
            }
            _MDMLibService.goFidoRegister(listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 사용자 On-OTP 설정값을 요구합니다.<br>
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     */
    public void RS_MDM_GetOtpValue(MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return;
        }

        if (_MDMLibService != null) {
            _MDMLibService.getOtpConfig(listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * 원격 인증을 요청하는 방식으로 별도의 사용자 Auth UI가 mGuard Agent App에 표시됩니다.
     * 결과 값은 [MGuardCallbackListener]에서 전달합니다.
     *
     * @param resultCode mGuard app에서 인증 결과 수신 시 필요한 결과 코드입니다.
     * @param serviceType mGuard app에서 인증 결과 수신 시 구분을 위한 서비스 명입니다.
     * @param userMsg mGuard app에서 인증 창에 보여주는 문구입니다.
     * @param noticeNoAuth 미인증 시 간단 문구를 보여줍니다.
     * @param listener mGuard 결과를 받을 리스너
     */
    public void RS_MDM_AuthOffice(String resultCode, String serviceType, String userMsg, String noticeNoAuth, MGuardCallbackListener listener) {
        // No argument check here; all four strings go to the connection unchanged.
        if(_MDMLibService != null) {
            _MDMLibService.officeAuth(resultCode, serviceType, userMsg, noticeNoAuth, listener);
        } else {
            listener.onCompleted(-10000, "");
        }
    }

    /**
     * mGuard VPN 상태 확인
     *
     * @param listener mGuard VPN 상태
     */
    public int RS_MDM_GetVPNStatus(MGuardCallbackListener listener) {
        if(!Util.checkParams(listener)){
            return -1;
        }

        if (_MDMLibService != null) {
            // Returns -1 when the check fails, -10000 without a connection, and otherwise the
            // connection's value.
            return _MDMLibService.getSGVPNStatus(listener);
        } else {
            return -10000;
        }
    }

    /**
     * Wraps the caller's listener to translate results: 0 is reported as the latest version, -202
     * as not the latest, and any other code and message pass through unchanged. With -202 and
     * useDownload true, the message is parsed as JSON for appInstallUrl and appNm and that file is
     * downloaded; a parse failure gives -1. The int returned is the connection's own return value,
     * or -10000 without a connection.
     */
    public int RS_MDM_CheckLatestStoreApp(final String appCode, final MGuardCallbackListener listener, final Activity activity, final boolean useDownload) {
        if(_MDMLibService != null) {
            return _MDMLibService.checkLatestStoreApp(appCode, new MGuardCallbackListener() {
                @Override
                public void onCompleted(int code, String message) {
                    if (code == 0) {
                        listener.onCompleted(code, "최신 버전 업무 앱 입니다.");
                    } else if (code == -202) {
                        if (useDownload == true) {
                            String strInstallUrl;
                            String strNm;
                            try {
                                JSONObject jObjRet = new JSONObject(message);
                                strInstallUrl = jObjRet.getString("appInstallUrl");
                                strNm = jObjRet.getString("appNm");
                                Log.d(TAG, "strInstallUrl " + strInstallUrl);
                            } catch (Exception e) {
                                listener.onCompleted(-1, "서버와 접속이 원활하지 않습니다.");
                                return;
                            }
                            downloadStoreApp(activity, strNm, strInstallUrl, new FileDownloadProgressListener() {
                                @Override
                                public void onCompleted() {
                                    // Download outcomes are posted to the main looper so that the
                                    // caller's listener runs there, with 0 on completion and -1 on
                                    // failure.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onCompleted(0, "업무 앱 다운로드를 완료 하였습니다.");
                                        }
                                    });
                                }
                                @Override
                                public void onFailed() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onCompleted(-1, "업무 앱 다운로드를 실패 하였습니다.");
                                        }
                                    });
                                }
                            });
                        } else {
                            listener.onCompleted(code, "최신 버전 앱이 아닙니다.");
                        }
                    } else {
                        listener.onCompleted(code, message);
                    }
                }
            });
        } else {
            return -10000;
        }
    }

    /**
     * Like downloadAgent, but both the URL and the file name come from the server response, so the
     * destination is validated before any download starts.
     */
    private void downloadStoreApp(final Activity activity, final String appName, String strUrl, final FileDownloadProgressListener fileDownloadCallbackListener) {
        Log.i(TAG, "downloadStoreApp");

        String[] strSrcLinks = new String[1];
        String[] strDstLink = new String[1];

        strSrcLinks[0] = strUrl;
        File baseDir = activity.getFilesDir();
        strDstLink[0] = baseDir.getAbsolutePath() + File.separator + appName + ".apk";

        // Rejects names that would leave the files directory: "../x" resolves to a parent one
        // level above filesDir and "sub/x" to filesDir/sub, so both fail; only a plain name such
        // as "x" gives filesDir as the parent.
        if (!isDirectChild(baseDir, new File(strDstLink[0]))) {
            Log.i(TAG, "invalid appName");
            if (fileDownloadCallbackListener != null) {
                fileDownloadCallbackListener.onFailed();
            }
            return;
        }

        // Same handler as in downloadAgent, except that the installer gets the server-supplied
        // name.
        DownloadProcessor.DownloadHandler finished = new DownloadProcessor.DownloadHandler(Looper.getMainLooper()){
            @Override
            public void sendFinished() {
                Log.i(TAG, "sendFinished");

                try{	Thread.sleep(100);	} catch	(Exception e)	{
                    e.printStackTrace();
                }

                Intent intent = new Intent("com.dalleria.wellavik_mguard_4_0.OneGuardInstaller");
                intent.putExtra("appName", appName);
                intent.putExtra("authoritiesFileProvider", authoritiesFileProvider);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onCompleted();
                }
            }

            @Override
            public void sendError(String message) {
                Log.i(TAG, "sendError");
                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onFailed();
                }
            }

            @Override
            public void sendAborted() {
                Log.i(TAG, "sendAborted");
                if (fileDownloadCallbackListener != null) {
                    fileDownloadCallbackListener.onFailed();
                }
            }
        };
        FileDownloadProgressDialog processingTask = new FileDownloadProgressDialog(activity, finished);
        processingTask.download(1, strSrcLinks, strDstLink, true);
    }

    /**
     * Compares canonical forms, which resolve "." and ".." and symbolic links on both sides, so
     * the file must sit directly in baseDir. A path with no parent, or any IOException during
     * resolution, gives false.
     */
    private static boolean isDirectChild(File baseDir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(baseDir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 기기 강제 제재 명령.
     */
    public void RS_MDM_ForceRestrict(Map<Restrict.Key, Restrict.Value> policyList, MGuardCallbackListener listener) {
        // The enum-keyed map is converted by Restrict.convertPrimitiveMap before sending; without
        // a connection, a non-null listener gets -10000 with a null message.
        if(_MDMLibService != null) {
            _MDMLibService.officeForceDeviceRestrict(callerPackageName, Restrict.convertPrimitiveMap(policyList), listener);
        } else {
            if(listener != null) {
                listener.onCompleted(-10000, null);
            }
        }
    }

    /**
     * 위변조된 앱을 체크한다.
     */
    public void RS_MDM_CheckForgeApp(MGuardCallbackListener listener) {
        // The listener may be null here; without a connection, a non-null listener gets -10000
        // with a null message.
        if(_MDMLibService != null) {
            _MDMLibService.checkForgeApp(callerPackageName, listener);
        } else {
            if(listener != null) {
                listener.onCompleted(-10000, null);
            }
        }
    }
}
