/*
 * Exposes native Android features to page scripts through @JavascriptInterface methods, using the
 * host activity (callerObject), the bound webView and the shared commHandle inherited from
 * AbstractInterface. The calls cover variables, page navigation (within the WebView, to new
 * activities, or among tab pages in the sub ViewFlipper), system intents, flash, file reads, app
 * info and APK install. The wn2* variants take a JSON message and return JSON with status SUCCESS
 * or FAIL. Bridge calls arrive off the UI thread, so view work is posted with runOnUiThread.
 * wn2AppsInstall sets downloadManager, downloadID and downAppName before downloadReceiver and
 * CheckDwnloadStatus read them.
 */
package m.client.android.library.core.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import m.client.android.library.core.common.CommonLibFunctions;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.LibDefinitions;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.managers.ActivityHistoryManager;
import m.client.android.library.core.managers.AsyncResourceCopyManager;
import m.client.android.library.core.managers.WNInterfaceManager;
import m.client.android.library.core.managers.download.DownloadManager;
import m.client.android.library.core.utils.AESUtilSub;
import m.client.android.library.core.utils.AppManifestManager;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.DeviceUtils;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.PathUtils;
import m.client.android.library.core.utils.Utils;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * callerObject, webView and commHandle are not declared here, so they come from AbstractInterface.
 * Most navigation methods cast callerObject to MainActivity, so they throw ClassCastException when
 * the host is another AbstractActivity.
 */
public class InterfaceJavascript extends AbstractInterface {
    /**
     * Static, so every instance shares it. Each wn2InfoDevice call replaces it with a freshly
     * built object and returns its text, so it only ever holds the latest device snapshot.
     */
    static JSONObject _newInfoDevice;
    /**
     * Created anew by each wn2AppsInstall(url, appname) call. downloadReceiver and
     * CheckDwnloadStatus query through it, so they depend on an install request having been made
     * first.
     */
    DownloadManager downloadManager;
    private boolean partitionZipfile = false;
    HttpURLConnection urlConnection = null;
    /**
     * Id returned by enqueue in wn2AppsInstall. Both status queries filter on it, so only the most
     * recent download is tracked; an earlier download's completion is looked up under the newer
     * id.
     */
    long downloadID = 0;
    /**
     * File name of the downloaded APK inside the external files directory. It is only overwritten
     * when a non-blank name is given, so a later call without a name reuses the last one used.
     */
    String downAppName = "installApp.apk";


    // JAVASCRIPT INTERFACE 를 사용하기 위한 함수.
    public InterfaceJavascript(final AbstractActivity Activity, WebView Webview) {
        super(Activity, Webview);
    }

    public AbstractActivity getCallerObject() {
        return callerObject;
    }

    @JavascriptInterface
    public String wnGetDisplayWidth() {
        // nLCD_W is formatted as a decimal string; the bridge returns Strings, so scripts receive
        // text such as "1080" rather than a number.
        return String.valueOf(callerObject.nLCD_W);
    }

    @JavascriptInterface
    public String wnGetDisplayHeight() {
        return String.valueOf(callerObject.nLCD_H);
    }

    @JavascriptInterface
    public String wnGetOrientation() {
        // Stays "" when the configuration reports neither landscape nor portrait, so scripts must
        // accept a third, empty answer.
        String orient = "";

        Configuration newConfig = callerObject.getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orient = "LAND";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orient = "PORT";
        }
        return orient;
    }

    /**
     * 변수를 정의하는 메소드, 이때 앱이 Kill 되더라도 데이터를 보존하지는 않는다.
     */
    @JavascriptInterface
    public void wnSetVariable(String Key, String Value) {
        CommonLibHandler.getInstance().setVariable(Key, Value);
    }

    /**
     * 전역변수를 반환하는 메소드
     */
    @JavascriptInterface
    public String wnGetVariable(String Key) {
        return CommonLibHandler.getInstance().getVariable(Key);
    }

    /**
     * 전역변수를 모두 초기화 하는 메소드
     */
    @JavascriptInterface
    public String wnResetAllVariables() {
        return CommonLibUtil.resetAllVariables();
    }

    /**
     * 현재 저장된 전역변수를 리스트로 반환하는 메소드
     */
    @JavascriptInterface
    public String wnListAllVariables() {
        return CommonLibUtil.listAllVariables();
    }

    /**
     * 변수를 정의하는 메소드, 앱을 Kill 하더라도 데이터를 보존한다
     */
    @JavascriptInterface
    public void wnSetVariableToStorage(String Key, String Value) {
        CommonLibUtil.setUserConfigInfomation(Key, Value, callerObject);
    }

    /**
     * 변수를 반환하는 메소드
     */
    @JavascriptInterface
    public String wnGetVariableFromStorage(String Key) {
        // Lookup order is user storage first, then the app config, then "". For example, a key
        // written by wnSetVariableToStorage hides a config entry with the same key.
        String rtnValue = CommonLibUtil.getUserConfigInfomation(Key, callerObject);

        if (rtnValue == null) {
            if ((rtnValue = CommonLibUtil.getConfigInfomation(Key, callerObject)) == null)
                return "";
            else
                return rtnValue;
        } else
            return rtnValue;

    }

    /**
     * 현재 저장된 변수를 리스트로 반환하는 메소드
     */
    @JavascriptInterface
    public String wnListAllStorageVariables() {
        return CommonLibUtil.getAllUserConfigInformation(callerObject);
    }

    /**
     * 변수를 모두 초기화 하는 메소드
     */
    @JavascriptInterface
    public String wnResetAllStorageVariables() {
        return CommonLibUtil.clearUserConfigInformation(callerObject);
    }

    /**
     * 디바이스 정보를 반환하는 메소드
     */
    @JavascriptInterface
    public String wnGetDeviceInfoByJson() {
        return Utils.GetDeviceInfoByJson(callerObject);
    }

    /**
     * Page Transition 메소드
     */
    @JavascriptInterface
    synchronized public void wnRequestMoveToWeb(String url, String animationType) {
        // The URL is resolved relative to the current page's file path, then mapped onto the local
        // web server path. This is done on the bridge thread, before the UI work is posted.
        final String targetUrl = PathUtils.getLocalWebServerPath(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), url));

        Logger.print("file : " + url + ", isReplacing : " + animationType + ", targetUrl : " + targetUrl);

        callerObject.runOnUiThread(new Runnable() {
            public void run() {
                String path = targetUrl;
                String params = "";

                // Splits off the query string. "b.html?x=1" gives path "b.html" and params "x=1";
                // "b.html?" gives params "", and a URL without "?" keeps the whole string as path.
                int idx = targetUrl.indexOf("?");
                if (idx > -1) {
                    path = targetUrl.substring(0, idx);
                    if (targetUrl.length() > idx + 1)
                        params = targetUrl.substring(idx + 1, targetUrl.length());
                }

                commHandle.g_nPageLoadStatus = 3;

                StringBuffer sb = new StringBuffer();
                // animationType and path are placed inside single-quoted script literals. 'true'
                // navigates with location.href, which adds a history entry; any other value uses
                // location.replace, which replaces the current entry.
                sb.append("javascript:if ('" + animationType + "' == 'true'){")
                        .append("\tdocument.location.href = '" + path + "';}")
                        .append("else{\tdocument.location.replace('" + path + "'); }");

                // Clears the old page parameters before adding the new query pairs, so the loaded
                // page sees only the parameters of this move.
                webView.removeAllParameter();
                webView.putParameters(params);

                webView.loadUrl(sb.toString());

                // Bookkeeping runs only for the replace case. A null animationType also replaces
                // in the script ('null' is not 'true') but skips this block. When the flipper has
                // exactly two children, the history entry is renamed to the new path.
                if (animationType != null && !animationType.equals("true")) {
                    ViewFlipper viewFlipper = ((MainActivity) callerObject).getSubViewFlipper();
                    ActivityHistoryManager.getInstance().setPrevPage(viewFlipper);
                    int size = viewFlipper.getChildCount() - 1;

                    if (size == 1) {
                        ActivityHistoryManager.getInstance().renameScreenName(callerObject, path);
                        PLog.i("NaviStack Info", "wnRequestMoveToWeb");
                        ActivityHistoryManager.getInstance().printStack();
                    }
                    webView.setName(path);
                }
            }
        });
    }

    /**
     * Page Transition 메소드
     */
    @JavascriptInterface
    synchronized public String wn2PageReplace(String message) {
        // Same flow as wnRequestMoveToWeb, with the inputs read from JSON keys url and
        // isReplacing. isReplacing "Y" pushes a history entry and anything else replaces, with "N"
        // as the default. SUCCESS only means the work was posted; UI-thread failures are not
        // reported back.
        JSONObject result = new JSONObject();
        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);
            String url = json.has("url") ? json.getString("url") : "";
            String isReplacing = json.has("isReplacing") ? json.getString("isReplacing") : "N";

            // The cast and the getCurrentMPWebView call are inside the try, so a failure here
            // returns FAIL with the exception message instead of escaping to the bridge.
            final String targetUrl = PathUtils.getLocalWebServerPath(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), url));

            Logger.print("url : " + url + ", isReplacing : " + isReplacing + ", targetUrl : " + targetUrl);

            callerObject.runOnUiThread(new Runnable() {
                public void run() {
                    String path = targetUrl;
                    String params = "";

                    int idx = targetUrl.indexOf("?");
                    if (idx > -1) {
                        path = targetUrl.substring(0, idx);
                        if (targetUrl.length() > idx + 1)
                            params = targetUrl.substring(idx + 1, targetUrl.length());
                    }

                    commHandle.g_nPageLoadStatus = 3;

                    StringBuffer sb = new StringBuffer();
                    sb.append("javascript:if ('" + isReplacing + "' == 'Y'){")
                            .append("\tdocument.location.href = '" + path + "';}")
                            .append("else{\tdocument.location.replace('" + path + "'); }");

                    webView.removeAllParameter();
                    webView.putParameters(params);

                    webView.loadUrl(sb.toString());


                    // isReplacing always has a value here because of the "N" default, so every
                    // non-"Y" call records the previous page and renames the view.
                    if (isReplacing != null && !isReplacing.equals("Y")) {
                        ViewFlipper viewFlipper = ((MainActivity) callerObject).getSubViewFlipper();
                        ActivityHistoryManager.getInstance().setPrevPage(viewFlipper);
                        int size = viewFlipper.getChildCount() - 1;

                        if (size == 1) {
                            ActivityHistoryManager.getInstance().renameScreenName(callerObject, path);
                            PLog.i("NAVITE_INTERFACE", "wn2PageReplace");
                            ActivityHistoryManager.getInstance().printStack();
                        }
                        webView.setName(path);
                    }
                }
            });


        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * Activity Exchange 및 Start 메소드
     */
    @JavascriptInterface
    synchronized public void wnRequestMoveToWebOnActivity(String url, String parameters, String actType, String animationType, String orientType) {
        // Set before the controller call, so shared state already reflects the coming activity
        // change when actionMoveActivity runs.
        commHandle.willMoveOtherActivity = true;

        StringBuffer sb = new StringBuffer();
        sb.append(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), url));

        int actionType = CommonLibUtil.getActionType(actType);

        Parameters params = null;
        try {
            PLog.i("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");
            PLog.i("NAVITE_INTERFACE", "// Moving activity just now to here[" + sb.toString() + "], Action type[" + actType + "], Parameter[" + parameters + "]");
            PLog.i("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");

            params = new Parameters();
            // Parameters are URL-decoded here, unlike in wn2PageHtml. The one-argument
            // URLDecoder.decode uses the platform default charset. A null parameters string
            // throws, which leaves params null, and null is still passed to the controller.
            params.putParam("PARAMETERS", URLDecoder.decode(parameters));
            params.putParam("TARGET_URL", sb.toString());

            params.putParam("ORIENT_TYPE", orientType);
        } catch (Exception sse) {
            PLog.printTrace(sse);
        }

        // The controller performs the actual activity start or exchange, based on the action code
        // from getActionType and the animation name.
        CommonLibHandler.getInstance().getController().actionMoveActivity(MainActivity.ACTIVITY_TYPE_WEB, actionType, callerObject, animationType, params);
    }

    /**
     * Activity Exchange 및 Start 메소드
     */
    @JavascriptInterface
    synchronized public String wn2PageHtml(String message) {
        // JSON form of wnRequestMoveToWebOnActivity with keys url, param, actionType, animation
        // and orientation, each defaulting to "". param is passed through without URL decoding.
        JSONObject result = new JSONObject();

        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);

            String url = json.has("url") ? json.getString("url") : "";
            String parameters = json.has("param") ? json.getString("param") : "";
            String actType = json.has("actionType") ? json.getString("actionType") : "";
            String animationType = json.has("animation") ? json.getString("animation") : "";
            String orientType = json.has("orientation") ? json.getString("orientation") : "";

            commHandle.willMoveOtherActivity = true;

            StringBuffer sb = new StringBuffer();
            sb.append(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), url));

            int actionType = CommonLibUtil.getActionType(actType);

            Parameters params = null;
            try {
                PLog.i("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");
                PLog.i("NAVITE_INTERFACE", "// Moving activity just now to here[" + sb.toString() + "], Action type[" + actType + "], Parameter[" + parameters + "]");
                PLog.i("NAVITE_INTERFACE", "////////////////////////////////////////////////////////////////////////////////");

                String destUrl = sb.toString();
                // While the app is first executing, the web HTML directory prefix in the target is
                // swapped for the assets directory prefix. Any exception from that swap is ignored
                // and the unchanged URL is used.
                if (CommonLibHandler.getInstance().g_bFirstExecuting) {
                    try {
                        destUrl = destUrl.replace(CommonLibHandler.getInstance().g_strHTMLDirForWeb, CommonLibHandler.getInstance().g_strPixAssetsDirForWeb);
                    } catch (Exception ignore) {
                    }
                }

                params = new Parameters();
                params.putParam("PARAMETERS", parameters);
                params.putParam("TARGET_URL", destUrl);
                params.putParam("ORIENT_TYPE", orientType);
            } catch (Exception sse) {
                PLog.printTrace(sse);
            }

            CommonLibHandler.getInstance().getController().actionMoveActivity(MainActivity.ACTIVITY_TYPE_WEB, actionType, callerObject, animationType, params);
        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * Native Activity Exchange 및 Start 메소드
     */
    @JavascriptInterface
    public void wnRequestMoveToNativeActivity(String className, String parameters, String actType, String animationType, String orientType) {
        commHandle.willMoveOtherActivity = true;
        Parameters params = new Parameters();
        params.putParam("PARAMETERS", parameters);
        params.putParam("ORIENT_TYPE", orientType);

        // The raw parameter string is parsed a second time to find routing keys. TARGET_URL is
        // copied unchanged; otherwise sUrl is resolved against the current page and stored as
        // realUrl. When neither key is present, no URL is added.
        Parameters param_orgin = new Parameters(parameters);

        if (param_orgin.getParam("TARGET_URL") != null) {
            params.putParam("TARGET_URL", (String) param_orgin.getParam("TARGET_URL"));
        } else if (param_orgin.getParam("sUrl") != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), (String) param_orgin.getParam("sUrl")));
            params.putParam("realUrl", sb.toString());

            PLog.d("NAVITE_INTERFACE", "sb.toString(): " + sb.toString());
        }

        int actionType = CommonLibUtil.getActionType(actType);
        // The class name goes to the controller together with the built parameters; 65535 is the
        // activity-type value this native route uses.
        CommonLibHandler.getInstance().getController().actionMoveActivity(65535, actionType, callerObject, animationType, params, className);

        // Logs the history stack 300 ms later, after the move has had time to update it; it has no
        // other effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHistoryManager.getInstance().printStack();
            }
        }, 300);
    }

    /**
     * Native Activity Exchange 및 Start 메소드
     */
    @JavascriptInterface
    public String wn2PageActivity(String message) {
        // JSON form of wnRequestMoveToNativeActivity with keys className, param, actionType,
        // animation and orientation, each defaulting to "". Parse or controller exceptions turn
        // into status FAIL with the message.
        JSONObject result = new JSONObject();

        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);

            String className = json.has("className") ? json.getString("className") : "";
            String parameters = json.has("param") ? json.getString("param") : "";
            String actType = json.has("actionType") ? json.getString("actionType") : "";
            String animationType = json.has("animation") ? json.getString("animation") : "";
            String orientType = json.has("orientation") ? json.getString("orientation") : "";

            commHandle.willMoveOtherActivity = true;
            Parameters params = new Parameters();
            params.putParam("PARAMETERS", parameters);
            params.putParam("ORIENT_TYPE", orientType);
            Parameters param_orgin = new Parameters(parameters);

            if (param_orgin.getParam("TARGET_URL") != null) {
                params.putParam("TARGET_URL", (String) param_orgin.getParam("TARGET_URL"));
            } else if (param_orgin.getParam("sUrl") != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), (String) param_orgin.getParam("sUrl")));
                params.putParam("realUrl", sb.toString());

                PLog.d("NAVITE_INTERFACE", "sb.toString(): " + sb.toString());
            }

            int actionType = CommonLibUtil.getActionType(actType);
            CommonLibHandler.getInstance().getController().actionMoveActivity(65535, actionType, callerObject, animationType, params, className);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityHistoryManager.getInstance().printStack();
                }
            }, 300);
        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * 이전 페이지로 돌아가는 메소드
     */
    @JavascriptInterface
    public void wnActionHistoryBack(String param, String aniType) {
        Logger.i("param [" + param + "] aniType [" + aniType + "]");
        // The controller decides how to go back; param and aniType are passed through as given.
        CommonLibHandler.getInstance().getController().actionHistoryBack(callerObject, param, aniType);
    }

    /**
     * 이전 페이지로 돌아가는 메소드
     */
    @JavascriptInterface
    public String wn2PageBack(String message) {
        // JSON form of wnActionHistoryBack reading keys param and animation, each defaulting to
        // "".
        JSONObject result = new JSONObject();

        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);

            String param = json.has("param") ? json.getString("param") : "";
            String aniType = json.has("animation") ? json.getString("animation") : "";

            Logger.i("param [" + param + "] aniType [" + aniType + "]");
            CommonLibHandler.getInstance().getController().actionHistoryBack(callerObject, param, aniType);
        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * 전화걸기 메소드
     */
    @JavascriptInterface
    public void wnCallPhone(String number) {
        CommonLibFunctions.actionPhoneCall(number);
    }

    /**
     * Vibration 처리
     */
    @JavascriptInterface
    public void wnVibration(String time) {
        // time 은 밀리세컨드

        if (time != null && !time.equals("")) {
            // time is a millisecond count parsed with Long.valueOf. A non-numeric value throws
            // NumberFormatException back to the bridge, while null or "" is ignored.
            Vibrator vibrator = (Vibrator) callerObject.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(Long.valueOf(time));
        }
    }

    /**
     * 프로그램 종료 처리
     */
    @JavascriptInterface
    public void wnExitProgram() {
        CommonLibUtil.exitProgram(callerObject);
    }

    /**
     * 메시지를 Console Log 로 남기는 메소드
     */
    @JavascriptInterface
    public void wnLog(String tag, String msg, String level) {
        // Matching ignores case and accepts a letter or a full word, so "e", "Error" and "ERROR"
        // all log as error. An unknown level falls back to verbose, and a null level throws
        // NullPointerException.
        level = level.toUpperCase();

        if (level.equals("E") || level.equals("ERROR")) {
            PLog.e(tag, msg);
        } else if (level.equals("W") || level.equals("WARN")) {
            PLog.w(tag, msg);
        } else if (level.equals("I") || level.equals("INFO")) {
            PLog.i(tag, msg);
        } else if (level.equals("D") || level.equals("DEBUG")) {
            PLog.d(tag, msg);
        } else if (level.equals("V") || level.equals("VERBOSE")) {
            PLog.v(tag, msg);
        } else {
            PLog.v(tag, msg);
        }
    }

    /**
     * 전화 다이얼 화면을 여는 메소드
     */
    @JavascriptInterface
    public void wnDirectTel(String flag) {
        // The number is appended to "tel:" without encoding. ACTION_DIAL only opens the dialer
        // with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + flag));
        callerObject.startActivityForResult(intent, 61457);

    }

    /**
     * Native 기능으로 Js Class를 구성하기 위해 설계된 helper 메소드
     */
    @JavascriptInterface
    public String wnExtendWNInterface(String function, String arglist) {
        // Calls a method on a class named in commHandle.g_strExtWNIClassPackageName through
        // reflection. It gets the singleton via static getInstance, hands it the activity and
        // WebView, then looks up a method named function that takes one String per JSON parameter.
        // Any failure is logged and "" is returned.
        String result = "";
        try {
            JSONObject json = new JSONObject(arglist);
            JSONArray array = json.getJSONArray("parameters");

            int length = array.length();
            Class<?> caller = Class.forName(commHandle.g_strExtWNIClassPackageName);
            Method method = caller.getMethod("getInstance");
            Object callObj = method.invoke(null);

            // setNecessaryObjects runs on every call, before the target method, so the singleton
            // always holds the current activity and WebView.
            method = caller.getMethod("setNecessaryObjects", new Class[]{MainActivity.class, WebView.class});
            method.invoke(callObj, new Object[]{(MainActivity) callerObject, webView});

            Class<?>[] paramClasses = new Class<?>[length];
            for (int x = 0; x < length; x++)
                paramClasses[x] = String.class;

            // The arity comes from the array: {"parameters":["a","b"]} looks up function(String,
            // String) and invokes it with "a" and "b". A method that returns a non-String fails
            // the cast and yields "".
            method = caller.getMethod(function, paramClasses);

            Object[] oArray = new Object[length];
            for (int x = 0; x < length; x++)
                oArray[x] = new String(array.getString(x));

            result = (String) method.invoke(callObj, oArray);

        } catch (Exception e) {
            PLog.printTrace(e);
        }

        return result;
    }

    /**
     * SMS 전송 핸들러 메소드
     */
    @JavascriptInterface
    public void wnSendSms(String number, String content) {
        try {
            // number is a JSON object, not a plain number. {"phoneNumbers":["A","B"]} becomes
            // "A;B;", with a trailing semicolon. Malformed JSON is logged and no SMS screen opens.
            JSONObject json = new JSONObject(number);
            JSONArray phoneList = json.getJSONArray("phoneNumbers");
            StringBuffer strNumber = new StringBuffer();
            for (int i = 0; i < phoneList.length(); i++) {
                strNumber.append(phoneList.getString(i));
                strNumber.append(";");
            }
            SendSmsApp(strNumber.toString(), content);
        } catch (JSONException e) {
            PLog.printTrace(e);
        }

    }

    // SmS 를 task 와 함께 처리할 수 있도록 android 4.4(KitKat) 이상부터는 default 로 처리함.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void SendSmsApp(String number, String content) {
        // From KitKat on, when the default SMS package name contains "talk", a plain-text
        // ACTION_SEND is sent to that package carrying only the body, without recipients. In every
        // other case ACTION_SENDTO with an smsto: URI carries both the numbers and the sms_body
        // extra.
        String myDefaultSmsApp;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myDefaultSmsApp = Telephony.Sms.getDefaultSmsPackage(callerObject.getApplicationContext());
            if (myDefaultSmsApp != null && myDefaultSmsApp.contains("talk")) {
                Intent smsIntent = new Intent(Intent.ACTION_SEND);
                smsIntent.setType("text/plain");
                smsIntent.putExtra(Intent.EXTRA_TEXT, content);

                if (myDefaultSmsApp != null) {
                    smsIntent.setPackage(myDefaultSmsApp);
                    callerObject.startActivityForResult(smsIntent, 61462);
                }
            } else {
                Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                smsIntent.putExtra("sms_body", content);
                callerObject.startActivityForResult(smsIntent, 61462);

            }
        } else {
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            smsIntent.putExtra("sms_body", content);
            callerObject.startActivityForResult(smsIntent, 61462);

        }
    }


    /**
     * 앱스토어 연결 핸들러 메소드
     */
    @JavascriptInterface
    public void wnConnetToAppStore(String appname) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // An empty name opens a store search with an empty query; a non-empty one opens the
        // details page for that package id. A null name throws NullPointerException.
        intent.setData(appname.isEmpty() ? Uri.parse("market://search?q=" + appname) : Uri.parse("market://details?id=" + appname));
        callerObject.startActivityForResult(intent, 61458);
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public boolean wnExcuteOtherApp(String appname, String param) {
        PLog.i("wnExcuteOtherApp", "wnExcuteOtherApp");
        // Tries three routes in turn: relaunch the base intent of a recent task of that package,
        // start its launch intent, or treat appname as a URI. Returns false only when the last
        // route also throws.
        ActivityManager.RecentTaskInfo appInfo = getRecentTaskInfo(callerObject, appname);
        Intent intent;
        try {
            // 실행한적 있는지 검사.
            if ((appInfo != null)) {
                PLog.i("wnExcuteOtherApp", "wnExcuteOtherApp getRecentTaskInfo:: " + appInfo.baseIntent.getAction() + " param:: " + param);
                // The extra is skipped only for ""; a null param fails this test, so putExtra
                // stores a null "param" extra.
                if (!"".equals(param)) {
                    appInfo.baseIntent.putExtra("param", param);
                }
                callerObject.startActivity(appInfo.baseIntent);
            } else {
                intent = callerObject.getPackageManager().getLaunchIntentForPackage(appname);
                if (intent == null) {
                    // A missing launch intent is turned into an exception on purpose so control
                    // reaches the URI route in the catch block.
                    throw new PackageManager.NameNotFoundException(appname);
                }
                PLog.i("wnExcuteOtherApp", "wnExcuteOtherApp getLaunchIntentForPackage:: " + intent.getAction() + " param:: " + param);
                if (!"".equals(param)) {
                    intent.putExtra("param", param);
                }
                callerObject.startActivityForResult(intent, 61459);
            }
        } catch (Exception e) {
            try {
                Uri uri = null;
                if (TextUtils.isEmpty(param)) {
                    // 스킴 uri를 이용하여 실행.
                    uri = Uri.parse(appname);
                } else {
                    uri = Uri.parse(appname + "?" + param);
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                callerObject.startActivityForResult(intent, 61459);

            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 지도 연결 핸들러 메소드
     */
    @JavascriptInterface
    public void wnConnetToMap(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // address must already be a complete URI; no scheme is added, and a plain street address
        // becomes a schemeless URI that may match no activity.
        intent.setData(Uri.parse(address));
        callerObject.startActivityForResult(intent, 61460);
    }


    /**
     * 메일 보내기 핸들러 메소드
     */
    @JavascriptInterface
    public void wnMailTo(String address, String subject, String content) {
        JSONObject json = null;

        // address is a JSON object whose optional to, cc and bcc arrays become the recipient
        // extras. Malformed JSON is logged and no chooser opens. The message/rfc822 type together
        // with the chooser limits the offered apps to mail handlers.
        try {
            json = new JSONObject(address);

            Intent i = new Intent(Intent.ACTION_SEND);

            if (Utils.getData(json, "to"))
                i.putExtra(Intent.EXTRA_EMAIL, CommonLibUtil.JSONArraytoString(json.getJSONArray("to")));
            if (Utils.getData(json, "cc"))
                i.putExtra(Intent.EXTRA_CC, CommonLibUtil.JSONArraytoString(json.getJSONArray("cc")));
            if (Utils.getData(json, "bcc"))
                i.putExtra(Intent.EXTRA_BCC, CommonLibUtil.JSONArraytoString(json.getJSONArray("bcc")));

            i.putExtra(android.content.Intent.EXTRA_TEXT, content);
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            i.setType("message/rfc822");

            callerObject.startActivityForResult(Intent.createChooser(i, "Choose Email Client"), 61461);

        } catch (JSONException e) {
            PLog.printTrace(e);
        }
    }


    /**
     * 키보드를 보여주는 메소드
     */
    @JavascriptInterface
    public String wnShowKeyboard() {
        PLog.i("wnShowKeyboard", "wnShowKeyboard..");
        InputMethodManager imm = (InputMethodManager) callerObject.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to toggle without checking whether it is already shown. The
        // method always returns "Y".
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_SHOWN);

        webView.setFocusable(true);

        return "Y";
    }


    /**
     * Runs on every DOWNLOAD_COMPLETE broadcast. CheckDwnloadStatus first reports the status and
     * may unregister this receiver; then the row for downloadID is queried again. On success the
     * progress is cleared and an install view intent is built for the downloaded file.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CheckDwnloadStatus();

            DownloadManager.Query dm_query = new DownloadManager.Query();
            dm_query.setFilterById(downloadID);
            Cursor cursor = downloadManager.query(dm_query);

            if (cursor.moveToFirst()) {
                // The column is looked up by the name "status", the same name CheckDwnloadStatus
                // uses.
                int columnIndex = cursor.getColumnIndex("status");
                if (cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                    progressClearDirect();

                    try {
                        // 다운로드된 File Open
                        downloadManager.openDownloadedFile(downloadID);

                        // The file location is rebuilt from the external files directory and
                        // downAppName, matching the destination chosen in wn2AppsInstall.
                        final Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);

                        File file = new File(CommonLibHandler.getInstance().getExternalFilesDir(), downAppName);
                        Logger.e(file.getAbsolutePath());

                        if (Build.VERSION.SDK_INT >= 24) {
                            webLinkIntent.setDataAndType(FileUtil.getUri(callerObject.getApplicationContext(), file.getAbsolutePath()), "application/vnd.android.package-archive");
                            webLinkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            callerObject.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callerObject.startActivityForResult(webLinkIntent, 0);
                                }
                            });
                        } else {
                            webLinkIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            callerObject.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callerObject.startActivityForResult(webLinkIntent, 0);
                                }
                            });
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Reports failure to the page through the CBAppDownload script callback
                        // when the downloaded file cannot be opened.
                        webView.loadUrl("javascript:CBAppDownload('FAIL')");
                    }
                }
            }
            // Closed on every path, including when the cursor has no row for downloadID.
            cursor.close();


        }
    };

    @JavascriptInterface
    public void wnUsingHttpCookie(boolean using) {
        // Sets a process-wide flag in CommonLibHandler, so it affects every page, not just the
        // caller.
        CommonLibHandler.getInstance().g_bUsingHttpCookie = using;
    }

    @JavascriptInterface
    public boolean wnRootingCheck(String check) {
        // Only the exact "Y" turns the extra check on; a null check throws NullPointerException.
        return CommonLibUtil.rootingCheck(callerObject, check.equals("Y") ? true : false);
    }

    /**
     * 암호화 된 JS 파일을 읽어옴
     */
    @JavascriptInterface
    public String wnImportEncryptedJS(String jsFile) {
        // Resolves a script path and returns its file content as text, or "" when the name lacks
        // ".js", the path is outside the root directory, or no bytes are read. A leading "/" means
        // root-relative; otherwise the path is relative to the current page.
        PLog.i("PATH_LOG", "wnImportEncryptedJS => " + jsFile);
        if (!jsFile.contains(".js"))
            return "";

        String fullpath = "";

        if (jsFile.startsWith("/")) {
            fullpath = jsFile.replaceFirst("/", "");
        } else {
            fullpath = ((MainActivity) callerObject).getCurrentMPWebView().getFilePath() + jsFile;
        }

        byte[] data = null;
        if (CommonLibHandler.getInstance().g_bDevelopMode && !CommonLibHandler.getInstance().g_bUsingExtStorage) {
            fullpath = Utils.makePath(fullpath.replace("file:///android_asset/", ""));
            PLog.i("PATH_LOG_Y", fullpath);
            data = IOUtils.getBytesFromAsset(callerObject.getApplicationContext(), fullpath);
        } else {
            String filePath = fullpath.replace("file://", "");
            // Root-relative names are rebuilt from g_strRootDir rather than the stripped fullpath,
            // so the root check sees the path that is actually read.
            if (jsFile.startsWith("/"))
                filePath = CommonLibHandler.getInstance().g_strRootDir + jsFile;
            if (!isInsideRootDir(filePath))
                return "";
            data = IOUtils.getBytesFromFile(filePath);
        }

        if (data == null)
            return "";

        // Bytes are decoded with the platform default charset; the method itself does no
        // decryption.
        return new String(data);
    }

    /**
     * True when the canonical form of path is the root itself or lies beneath it. Canonical paths
     * resolve ".." and symbolic links, so "/r/a/../../x" is compared as "/x".
     */
    private boolean isInsideRootDir(String path) {
        String root = CommonLibHandler.getInstance().g_strRootDir;
        if (root == null)
            root = "";
        try {
            String basePath = new File(root.replace("file://", "")).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // Adding the separator stops sibling names from passing: with root "/r", "/r2/x" fails
            // while "/r/x" passes. A root that already ends with the separator is not doubled.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside, so the caller returns "".
            return false;
        }
    }

    /**
     * 암호화 된 파일을 읽어옴
     */
    @JavascriptInterface
    public String wnGetEncryptedFileString(String imgFile) {
        // Like wnImportEncryptedJS but for any file type. Root-relative names are prefixed with
        // g_strHTMLDirForWeb, and the assets branch is chosen by develop mode alone, without the
        // external-storage test.
        PLog.i("PATH_LOG", "wnGetEncryptedFileString => " + imgFile);


        String fullpath = "";

        if (imgFile.startsWith("/")) {
            fullpath = commHandle.g_strHTMLDirForWeb + imgFile.replaceFirst("/", "");
        } else {
            fullpath = ((MainActivity) callerObject).getCurrentMPWebView().getFilePath() + imgFile;
        }

        byte[] data = null;
        if (CommonLibHandler.getInstance().g_bDevelopMode) {
            fullpath = Utils.makePath(fullpath.replace("file:///android_asset/", ""));
            data = IOUtils.getBytesFromAsset(callerObject.getApplicationContext(), fullpath);
        } else {
            String filePath = fullpath.replace("file://", "");
            if (!isInsideRootDir(filePath))
                return "";
            data = IOUtils.getBytesFromFile(filePath);
        }

        if (data == null)
            return "";

        return new String(data);
    }

    /**
     * 메모리 사용가능 용량을 Json으로 반환
     */
    @JavascriptInterface
    public String wnMemoryInfo() {
        return Utils.MemoryInfo(callerObject);
    }

    /**
     * 라이브러리 릴리즈 정보
     */
    @JavascriptInterface
    public String wnMorpheusInfo() {
        // Writes current_version into the manifest object held by CommonLibHandler, so the shared
        // manifest keeps that value after the call. Missing storage values come back as whatever
        // getVariableFromStorage returns. A JSONException leaves a partly filled object.
        JSONObject oj = new JSONObject();
        JSONObject manifest;
        try {
            manifest = CommonLibHandler.getInstance().g_morpheus_appmanifest;

            String current_version = CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION", callerObject);
            String current_version_list = CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION_LIST", callerObject);

            manifest.put("current_version", current_version);

            oj.put("current_version_list", current_version_list);
            oj.put("release_version", CommonLibHandler.getInstance().g_morpheus_release_ver);
            oj.put("release_date", CommonLibHandler.getInstance().g_morpheus_release_date);
            oj.put("manifest", manifest);
        } catch (JSONException e) {
            PLog.printTrace(e);
        }

        PLog.i("MorpheusInfo", "Morpheus_android_release_ver [ " + CommonLibHandler.getInstance().g_morpheus_release_ver + " ]");
        PLog.i("MorpheusInfo", "Morpheus_android_release_date [ " + CommonLibHandler.getInstance().g_morpheus_release_date + " ]");
        PLog.i("MorpheusInfo", "Morpheus_android_manifest [ " + CommonLibHandler.getInstance().g_morpheus_appmanifest.toString() + " ]");

        return oj.toString();
    }

    /**
     * flash 상태를 조회한다. On 인경우 ON, Off 인경우 OFF, 조회기능이 불가능한경우 NS (not support) 를 반환한다.
     * API 21 이상에서는 NS 를 반환한다.
     *
     * @return : ON / OFF / NS
     */
    @JavascriptInterface
    public String wnGetFlashState() {
        // device 지원여부 확인 및 camera 획득
        if (!callerObject.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return "NS";
        }

        // From Lollipop on the state is never queried and "NS" is returned. Older versions use the
        // Camera cached in CommonLibHandler.camera and open it only once. TORCH, ON and AUTO all
        // count as "ON".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return "NS";
        } else {
            Camera camera = CommonLibHandler.camera;
            if (camera == null) {
                camera = Camera.open();
                // Camera.open returns null when there is no back-facing camera. The exception is
                // created only so a trace is logged before answering "NS".
                if (camera == null) {
                    try {
                        throw new IOException();
                    } catch (IOException e) {
                        PLog.printTrace(e);
                    }
                    return "NS";
                }
                CommonLibHandler.camera = camera;
            }
            try {
                Camera.Parameters params = camera.getParameters();
                String flashMode = params.getFlashMode();

                // A null flash mode throws NullPointerException here, which the catch turns into
                // "NS".
                if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH) || flashMode.equals(Camera.Parameters.FLASH_MODE_ON) || flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO))
                    return "ON";
                else
                    return "OFF";
            } catch (Exception e) {
                return "NS";
            }
        }
    }


    /**
     * Flash 상태를 조정한다. flashState : ON / OFF / AUTO 가 가능하다.
     *
     * @return : SUCCESS / ERROR / NS
     */
    @JavascriptInterface
    public String wnControlFlash(String flashState) {
        // device 지원여부 확인 및 camera 획득
        if (!callerObject.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return "NS";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the first camera id is used. Any state other than "on", in
            // any case, turns the torch off, so "AUTO" means off on this path. Access errors
            // return "NS".
            CameraManager mCamera = (CameraManager) callerObject.getSystemService(Context.CAMERA_SERVICE);
            try {
                String cameraId = mCamera.getCameraIdList()[0];
                mCamera.setTorchMode(cameraId, flashState.equalsIgnoreCase("on") ? true : false);
                return "SUCCESS";
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            return "NS";
        } else {  //  5.0 미만 버전 대응.
            Camera camera = CommonLibHandler.camera;
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    try {
                        throw new IOException();
                    } catch (IOException e) {
                        PLog.printTrace(e);
                    }
                    return "ERROR";
                }
                CommonLibHandler.camera = camera;
            }

            // Transitions are checked on older devices: "ON" succeeds only from OFF, "OFF" only
            // from TORCH, and "AUTO" only when not already AUTO. Every other case returns "ERROR".
            // Matching here is case-sensitive, unlike the newer path.
            Camera.Parameters params = camera.getParameters();
            if (params.getFlashMode() != null) {
                if (flashState.equals("ON")) {
                    if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                        // The preview is restarted after setParameters on every successful change.
                        camera.startPreview();

                        return "SUCCESS";
                    } else
                        return "ERROR";
                } else if (flashState.equals("OFF")) {
                    if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        camera.startPreview();

                        return "SUCCESS";
                    } else
                        return "ERROR";
                } else if (flashState.equals("AUTO")) {
                    if (!params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        camera.setParameters(params);
                        camera.startPreview();

                        return "SUCCESS";
                    } else
                        return "ERROR";
                } else {
                    return "ERROR";
                }
            } else {
                return "NS";
            }
        }
    }

    /**
     * get parameter
     */
    @JavascriptInterface
    public String wnGetParameter(String key) {
        // Parameters live on the WebView this bridge is bound to, so each tab page keeps its own
        // set.
        return webView.getParameter(key);
    }

    /**
     * Set parameter
     */
    @JavascriptInterface
    public void wnSetParameter(String key, String value) {
        webView.setParameter(key, value);
    }

    /**
     * put parameter
     */
    @JavascriptInterface
    public void wnPutParameter(String key, String value) {
        webView.putParameter(key, value);
    }

    /**
     * list all parameter
     */
    @JavascriptInterface
    public String wnListAllParameters() {
        return webView.listAllParameters();
    }

    /**
     * remove parameter
     */
    @JavascriptInterface
    public void wnRemoveParameter(String key) {
        webView.removeParameter(key);

        // Also removed from the activity's map, because new tab views are seeded from that map in
        // wnTabMoveToHtmlPage; otherwise a removed key could return on the next new tab.
        callerObject.removeParamsHashMap(key);
    }

    /**
     * remove all parameters*
     */
    @JavascriptInterface
    public void wnRemoveAllParameter() {
        webView.removeAllParameter();
    }

    /**
     * Get Page Stack Information*
     */
    @JavascriptInterface
    public String wnGetPageInPStack(String index) {
        // A null index returns "{}" and "" returns the whole stack. A number selects that stack
        // position; any other text fails parseInt and is looked up as a page name relative to the
        // current page path, so "2" and "main.html" take different routes.
        JSONObject result = new JSONObject();

        if (index != null) {
            if (index.length() == 0) {//스택 정보를 모두 보낸다.
                result = CommonLibUtil.makeJsonDataForStack();
            } else {//해당 인덱스에 해당하는 페이지 정보를 보낸다.
                try {
                    int idx = Integer.parseInt(index);

                    Activity action = ActivityHistoryManager.getInstance().getPageInfo(idx);
                    result = CommonLibUtil.makeJsonDataForStack(action);
                } catch (Exception se) {
                    MainActivity mainActivity = ((MainActivity) callerObject);

                    result = CommonLibUtil.makeJsonDataForStack(ActivityHistoryManager.getInstance().getPageInfo(index, mainActivity.getCurrentMPWebView().getFilePath()));
                }
            }
        }

        return result.toString();
    }

    /**
     * Remove Page Stack Information*
     */
    @JavascriptInterface
    public String wnRemovePageInPStack(String index) {
        if (index != null) {
            return wnRemovePageInPStack_ori(index).toString();
        } else
            return new JSONObject().toString();
    }

    /**
     * Remove Multiple Page Stack Information*
     */
    @JavascriptInterface
    public String wnRemovePageInPStackArray(String jsonString) {
        // Indices are parsed first, sorted ascending and removed from the highest down, so each
        // removal leaves the lower positions unchanged. For example, ["1","3","2"] removes 3, then
        // 2, then 1. A single bad entry returns "[]" before anything is removed. Results are
        // listed in removal order.
        if (jsonString != null) {
            try {
                JSONArray inputJSON = new JSONArray(jsonString);
                int arrayLen = inputJSON.length();

                Integer[] idxList = new Integer[arrayLen];
                int i = 0;

                //String to int
                for (i = 0; i < arrayLen; i++) {
                    idxList[i] = Integer.parseInt(inputJSON.getString(i));
                }

                //Sort ascending, then remove from the highest index
                Arrays.sort(idxList);

                //Remove process
                JSONArray resultArray = new JSONArray();
                JSONObject resultObjectTmp;
                for (i = arrayLen - 1; i >= 0; i--) {
                    resultObjectTmp = wnRemovePageInPStack_ori("" + idxList[i]);
                    resultArray.put(resultObjectTmp);
                }

                return resultArray.toString();
            } catch (JSONException | NumberFormatException je) {
                return new JSONArray().toString();
            }
        } else {
            return new JSONArray().toString();
        }
    }

    @JavascriptInterface
    public void showHTML(String html) {
        if (html == null) return;
        PLog.i("HTML", html);
    }

    /**
     * Starts as {"status":"NOT_FOUND","removedIndex":n} and is replaced by the helper's result
     * when a page is found. A non-numeric index is searched by name from the top of the history
     * relative to the current page; a miss then answers only with status NOT_FOUND.
     */
    private JSONObject wnRemovePageInPStack_ori(String index) {
        JSONObject result = new JSONObject();

        if (index != null) {
            try {
                result.put("status", "NOT_FOUND");

                int idx = Integer.parseInt(index);
                result.put("removedIndex", idx);

                Activity action = ActivityHistoryManager.getInstance().getPageInfo(idx);
                if (action != null) {
                    result = CommonLibUtil.makeJsonDataForRemoveStack(action, idx, "");
                }
            } catch (Exception se) {
                // Any exception in the numeric branch, including one from the helper, also lands
                // here, so a numeric string can end up searched as a name.
                MainActivity mainActivity = ((MainActivity) callerObject);
                Logger.d("topActivity : " + ((AbstractActivity) ActivityHistoryManager.getInstance().getTopActivity()).screenName);

                int startIndex = ActivityHistoryManager.getInstance().getActivityHistoryCount() - 1;
                Activity action = ActivityHistoryManager.getInstance().getPageInfo(index, mainActivity.getCurrentMPWebView().getFilePath(), startIndex);

                if (action != null) {
                    Logger.d(((AbstractActivity) action).screenName);
                    result = CommonLibUtil.makeJsonDataForRemoveStack(action, -1, index);
                }
            }
        } else {
            try {
                result.put("status", "NOT_FOUND");
            } catch (Exception e) {

            }
        }

        return result;
    }

    @JavascriptInterface
    public String wnGetResourcePath(String pathType) {
        JSONObject result = new JSONObject();

        // A null pathType answers "FAIL", "DOC" the root directory, "APP" the assets URL, and any
        // other value "ERROR".
        try {
            result.put("status", "FAIL");
            if (pathType != null) {
                if (pathType.equals("DOC")) {
                    result.put("status", "SUCCESS");
                    result.put("mode", "DOC");
                    result.put("path", CommonLibHandler.getInstance().g_strRootDir);
                } else if (pathType.equals("APP")) {
                    result.put("status", "SUCCESS");
                    result.put("mode", "APP");
                    result.put("path", "file:///android_asset");
                } else {
                    result.put("status", "ERROR");
                }
            }
        } catch (Exception e) {
        }

        return result.toString();
    }

    @JavascriptInterface
    public String wnCheckAppInstalled(String packageName) {
        PackageManager pm = callerObject.getPackageManager();
        PLog.d("wnCheckAppInstalled", "package:" + packageName);

        try {
            // getApplicationInfo throws NameNotFoundException for a package the package manager
            // does not report, which maps to "NO".
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "NO";
        }
        return "YES";
    }

    @JavascriptInterface
    public void wnTabMoveToHtmlPage(String targetUrl, String params, String aniType) {
        // The three-argument form forwards with orientation "DEFAULT".
        wnTabMoveToHtmlPage(targetUrl, params, aniType, "DEFAULT");
    }

    @JavascriptInterface
    public void wnTabMoveToHtmlPage(final String _targetUrl, final String _parameters, final String _aniType, final String _orientationType) {

        // Switches the sub ViewFlipper to the tab page for the target. An existing MPWebView named
        // exactly as the resolved URL is moved to the end and shown; otherwise a new MPWebView is
        // built, added and loaded. Parameters are URL-decoded here, and the elapsed time is reset
        // on every move.
        callerObject.runOnUiThread(new Runnable() { // runOnUiThread

            @Override
            public void run() {
                MainActivity mainActivity = ((MainActivity) callerObject);

                mainActivity.resetElapsedTime();

                String decodedParams = URLDecoder.decode(_parameters);
                String destUrl = PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), _targetUrl);
                Logger.print("ori : " + _targetUrl);
                Logger.print("dest : " + destUrl);
                Logger.print("decodedParams : " + decodedParams);

                ViewFlipper subViewFlipper = mainActivity.getSubViewFlipper();
                ActivityHistoryManager.getInstance().setPrevPage((subViewFlipper));

                int count = subViewFlipper.getChildCount();

                // Each MPWebView visited before a match receives the new parameters, animation and
                // orientation, not only the matching one. count is taken before the loop; this is
                // sound because a match returns right after changing the children.
                for (int i = 0; i < count; i++) {
                    View childView = subViewFlipper.getChildAt(i);
                    if (childView instanceof MPWebView) {
                        MPWebView cView = (MPWebView) childView;
                        cView.putParameters(decodedParams);

                        String cWebUrl = cView.getName();

                        cView.setAnimationType(_aniType);
                        cView.setOrientationType(_orientationType);

                        if (cView != null && cWebUrl != null && cWebUrl.equals(destUrl)) {
                            // Removing and re-adding moves the view to the last position, which is
                            // where showNext and the animation helper expect it.
                            subViewFlipper.removeView(childView);
                            subViewFlipper.addView(cView);
                            ((MainActivity) callerObject).setCurrentMPWebView(cView);

                            CommonLibUtil.setTabPageAnimation((MainActivity) callerObject, subViewFlipper, CommonLibUtil.getAnimationType(_aniType), cView, 1);

                            subViewFlipper.showNext();

                            return;
                        }
                    }
                }

                MainActivity activity = ((MainActivity) callerObject);

                MPWebView mpWebView = activity.getWebView();
                mpWebView = new MPWebView(activity);

                mpWebView.setName(destUrl.trim());
                mpWebView.setAnimationType(_aniType);
                mpWebView.setOrientationType(_orientationType);

                // New views start from the activity's parameter map and then add the decoded
                // parameters on top, so a key present in both takes the new value.
                mpWebView.initParameters(callerObject.getParamsHashMap());
                Logger.print("callerObject.getParamsHashMap() : " + callerObject.getParamsHashMap());
                mpWebView.putParameters(decodedParams);

                mpWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));

                AccessibilityManager am = (AccessibilityManager) callerObject.getSystemService(Context.ACCESSIBILITY_SERVICE);
                // With accessibility services on, the interface manager is attached before the
                // view joins the flipper; otherwise it is attached after. Keep that order when
                // editing either branch.
                if (am.isEnabled()) {
                    mpWebView.setWNInterfaceManager(new WNInterfaceManager("Native", activity, mpWebView, false, false));
                    subViewFlipper.addView(mpWebView);
                    ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);
                } else {
                    subViewFlipper.addView(mpWebView);
                    ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);
                    mpWebView.setWNInterfaceManager(new WNInterfaceManager("Native", activity, mpWebView, false, false));
                }

                commHandle.g_nPageLoadStatus = 2;

                // Set user agent
                mpWebView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + CommonLibHandler.getInstance().g_strAddUserAgent);
                // The extra agent text is appended without a space here, while wn2PageTabHtml adds
                // one; the activity also records the resulting string.
                activity.setUserAgentString(mpWebView.getSettings().getUserAgentString());

                // Local pages load through the interface manager. Remote pages get the parameters
                // joined with "?", for example destUrl "p.html" with "a=1" loads "p.html?a=1".
                // setFilePath always receives the URL without the query.
                if (CommonLibUtil.isLocalSchema(destUrl)) {
                    mpWebView.setFilePath(destUrl);
                    mpWebView.getWNInterfaceManager().loadWebpage(destUrl);
                } else {
                    try {
                        PLog.i("NAVITE_INTERFACE", "-- MoveToTab Will Load Remote Page [" + destUrl + "?" + decodedParams + "]");

                        if (decodedParams != null && !decodedParams.equals("")) {
                            mpWebView.setFilePath(destUrl);
                            mpWebView.loadUrl(destUrl + "?" + decodedParams);
                        } else {
                            mpWebView.setFilePath(destUrl);
                            mpWebView.loadUrl(destUrl);
                        }
                    } catch (Exception e) {
                        PLog.printTrace(e);
                    }
                }
            }
        });
    }

    /**
     * new Implementation*
     */
    @JavascriptInterface
    public String wn2PageTabHtml(String message) {
        // JSON form of wnTabMoveToHtmlPage with keys url, param, animation and orientation. param
        // is used without URL decoding. SUCCESS is returned before the posted UI work runs, so
        // failures there are only logged.
        JSONObject result = new JSONObject();

        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);

            final String _targetUrl = json.has("url") ? json.getString("url") : "";
            final String _parameters = json.has("param") ? json.getString("param") : "";
            final String _aniType = json.has("animation") ? json.getString("animation") : "";
            final String _orientationType = json.has("orientation") ? json.getString("orientation") : "";

            callerObject.runOnUiThread(new Runnable() { // runOnUiThread

                @Override
                public void run() {
                    MainActivity mainActivity = ((MainActivity) callerObject);

                    mainActivity.resetElapsedTime();

                    String decodedParams = _parameters;
                    String destUrl = PathUtils.getFullPath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath(), _targetUrl);
                    Logger.print("ori : " + _targetUrl);
                    Logger.print("dest : " + destUrl);
                    Logger.print("decodedParams : " + decodedParams);

                    ViewFlipper subViewFlipper = mainActivity.getSubViewFlipper();
                    ActivityHistoryManager.getInstance().setPrevPage((subViewFlipper));

                    int count = subViewFlipper.getChildCount();

                    for (int i = 0; i < count; i++) {
                        View childView = subViewFlipper.getChildAt(i);
                        if (childView instanceof MPWebView) {
                            MPWebView cView = (MPWebView) childView;
                            cView.putParameters(decodedParams);

                            String cWebUrl = cView.getName();

                            cView.setAnimationType(_aniType);
                            cView.setOrientationType(_orientationType);

                            if (cView != null && cWebUrl != null && cWebUrl.equals(destUrl)) {
                                subViewFlipper.removeView(childView);
                                subViewFlipper.addView(cView);
                                ((MainActivity) callerObject).setCurrentMPWebView(cView);

                                CommonLibUtil.setTabPageAnimation((MainActivity) callerObject, subViewFlipper, CommonLibUtil.getAnimationType(_aniType), cView, 1);

                                subViewFlipper.showNext();

                                return;
                            }
                        }
                    }

                    MainActivity activity = ((MainActivity) callerObject);

                    MPWebView mpWebView = activity.getWebView();
                    mpWebView = new MPWebView(activity);

                    mpWebView.setName(destUrl.trim());
                    mpWebView.setAnimationType(_aniType);
                    mpWebView.setOrientationType(_orientationType);

                    mpWebView.initParameters(callerObject.getParamsHashMap());
                    Logger.print("callerObject.getParamsHashMap() : " + callerObject.getParamsHashMap());
                    mpWebView.putParameters(decodedParams);

                    mpWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));

                    AccessibilityManager am = (AccessibilityManager) callerObject.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am.isEnabled()) {
                        mpWebView.setWNInterfaceManager(new WNInterfaceManager("Native", activity, mpWebView, false, false));
                        subViewFlipper.addView(mpWebView);
                        ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);
                    } else {
                        subViewFlipper.addView(mpWebView);
                        ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);
                        mpWebView.setWNInterfaceManager(new WNInterfaceManager("Native", activity, mpWebView, false, false));
                    }

                    commHandle.g_nPageLoadStatus = 2;

                    // Set user agent
                    mpWebView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + CommonLibHandler.getInstance().g_strAddUserAgent);
                    activity.setUserAgentString(mpWebView.getSettings().getUserAgentString());

                    if (CommonLibUtil.isLocalSchema(destUrl)) {
                        mpWebView.setFilePath(destUrl);
                        mpWebView.getWNInterfaceManager().loadWebpage(destUrl);
                    } else {
                        try {
                            PLog.i("NAVITE_INTERFACE", "-- MoveToTab Will Load Remote Page [" + destUrl + "?" + decodedParams + "]");

                            if (decodedParams != null && !decodedParams.equals("")) {
                                mpWebView.setFilePath(destUrl);
                                mpWebView.loadUrl(destUrl + "?" + decodedParams);
                            } else {
                                mpWebView.setFilePath(destUrl);
                                mpWebView.loadUrl(destUrl);
                            }
                        } catch (Exception e) {
                            PLog.printTrace(e);
                        }
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }


    @JavascriptInterface
    public void wnTabBackPage(final String _parameters, final String _aniType) {
        // backCount is the child count minus one. With three children, the last view (index 2)
        // becomes current, receives the parameters and runs animation mode 2. With one child there
        // is no tab page to return to, so navigation falls back to wnActionHistoryBack with the
        // undecoded parameters.
        callerObject.runOnUiThread(new Runnable() { // runOnUiThread
            @Override
            public void run() {
                MainActivity activity = ((MainActivity) callerObject);
                String decodedParams = URLDecoder.decode(_parameters);

                ViewFlipper subViewFlipper = activity.getSubViewFlipper();
                ActivityHistoryManager.getInstance().setPrevPage((subViewFlipper));

                int backCount = subViewFlipper.getChildCount() - 1;

                if (backCount > 0) // 백카운트가 0 이면 Activity, 1이상이면 Tab에서 1로 복귀.
                {
                    // The cast assumes the last child is an MPWebView; any other view type throws
                    // ClassCastException on the UI thread.
                    MPWebView mpWebView = (MPWebView) subViewFlipper.getChildAt(backCount);
                    mpWebView.putParameters(decodedParams);
                    ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);

                    CommonLibUtil.setTabPageAnimation((MainActivity) callerObject, subViewFlipper, CommonLibUtil.getAnimationType(_aniType), mpWebView, 2);
                } else {
                    wnActionHistoryBack(_parameters, _aniType);
                }
            }
        });
    }


    /**
     * new implementation*
     */
    @JavascriptInterface
    public String wn2PageTabBack(String message) {
        // JSON form of wnTabBackPage with keys param and animation; param is passed without URL
        // decoding.
        JSONObject result = new JSONObject();

        try {
            result.put("status", "SUCCESS");
            JSONObject json = new JSONObject(message);

            final String _parameters = json.has("param") ? json.getString("param") : "";
            final String _aniType = json.has("animation") ? json.getString("animation") : "";

            callerObject.runOnUiThread(new Runnable() { // runOnUiThread
                @Override
                public void run() {
                    MainActivity activity = ((MainActivity) callerObject);
                    String decodedParams = _parameters;

                    ViewFlipper subViewFlipper = activity.getSubViewFlipper();
                    ActivityHistoryManager.getInstance().setPrevPage((subViewFlipper));

                    int backCount = subViewFlipper.getChildCount() - 1;

                    if (backCount > 0) // 백카운트가 0 이면 Activity, 1이상이면 Tab에서 1로 복귀.
                    {
                        MPWebView mpWebView = (MPWebView) subViewFlipper.getChildAt(backCount);
                        mpWebView.putParameters(decodedParams);
                        ((MainActivity) callerObject).setCurrentMPWebView(mpWebView);

                        CommonLibUtil.setTabPageAnimation((MainActivity) callerObject, subViewFlipper, CommonLibUtil.getAnimationType(_aniType), mpWebView, 2);
                    } else {
                        wnActionHistoryBack(_parameters, _aniType);
                    }
                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
            try {
                result.put("status", "FAIL");
                result.put("error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return result.toString();
    }

    @JavascriptInterface
    public String wnGetTabPageCount() {
        MainActivity activity = ((MainActivity) callerObject);
        ViewFlipper subViewFlipper = activity.getSubViewFlipper();
        // Excludes one child, so a flipper holding only the base page answers "0".
        return String.valueOf(subViewFlipper.getChildCount() - 1);
    }

    @JavascriptInterface
    public void wnTabRemovePage(final String _path) {
        // The children are scanned on the bridge thread. The first ".html" page whose name matches
        // the resolved target and that is not the current page is removed on the UI thread with a
        // hold animation. At most one view is removed because of the break.
        final ViewFlipper viewStack = ((MainActivity) callerObject).getSubViewFlipper();
        int count = viewStack.getChildCount();
        for (int i = 0; i < count; i++) {
            View sView = viewStack.getChildAt(i);

            if (sView instanceof MPWebView) {
                final MPWebView cView = (MPWebView) sView;
                String cWebUrl = cView.getName();
                if (cView != null && cWebUrl != null && cWebUrl.contains(".html")) {
                    String targetUrl = _path;
                    // A leading "/" means relative to g_strHTMLDirForWeb; any other path is joined
                    // to the current page's path and normalized by Utils.makePath before the
                    // exact-name comparison.
                    if (_path.startsWith("/"))
                        targetUrl = CommonLibHandler.getInstance().g_strHTMLDirForWeb + _path.replaceFirst("/", "");
                    else
                        targetUrl = Utils.makePath(((MainActivity) callerObject).getCurrentMPWebView().getFilePath() + _path);

                    if (targetUrl.equals(cWebUrl) && !((MainActivity) callerObject).getCurrentMPWebView().getName().equals(cWebUrl)) {
                        callerObject.runOnUiThread(new Runnable() {
                            public void run() {
                                // The page's onDestroyPage script runs before the view is removed,
                                // giving it a last chance to react.
                                cView.loadUrl("javascript:onDestroyPage();");

                                // getIdentifier returns 0 when no "core_hold" animation exists,
                                // and loading resource 0 throws Resources.NotFoundException.
                                int animResLoadid = callerObject.getResources().getIdentifier("core_hold", "anim", callerObject.getPackageName());
                                Animation holdAni = AnimationUtils.loadAnimation(callerObject, animResLoadid);
                                viewStack.setInAnimation(holdAni);
                                viewStack.setOutAnimation(holdAni);

                                viewStack.removeView(sView);

                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public String wnGetLocaleFilePath() {
        return Utils.getJSLocaleFilePath(callerObject, wnGetLocale());
    }

    @JavascriptInterface
    public String wnGetLocale() {
        return Utils.getLocale(callerObject);
    }

    @JavascriptInterface
    public String wnSetLocale(String localeString) {
        // Only computes the script file path for the given locale; nothing is stored here, so
        // wnGetLocale keeps its answer.
        return Utils.getJSLocaleFilePath(callerObject, localeString);
    }


    @JavascriptInterface
    public String wn2LocaleGet() {
        return Utils.getLocale(callerObject);
    }

    @JavascriptInterface
    public String wn2LocaleSet(String localeString) {
        return Utils.getJSLocaleFilePath(callerObject, localeString);
    }

    @JavascriptInterface
    public String wnEncryptString(String _strData, String _strKey, String _strIv) {
        // Any exception from AESUtilSub becomes "", so scripts cannot tell an error from an empty
        // result.
        AESUtilSub aes = new AESUtilSub();
        String res;

        try {
            res = aes.encrypt(_strData, _strKey, _strIv);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }


    /**
     * The bridge tells same-named overloads apart by argument count, so a one-argument call
     * reaches this form and the AESUtilSub one-argument encrypt.
     */
    @JavascriptInterface
    public String wnEncryptString(String _strData) {
        AESUtilSub aes = new AESUtilSub();
        String res;

        try {
            res = aes.encrypt(_strData);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }

    @JavascriptInterface
    public String wnDecryptString(String _strData) {
        // One-argument counterpart of wnEncryptString(String); errors again yield "".
        AESUtilSub aes = new AESUtilSub();
        String res;

        try {
            res = aes.decrypt(_strData);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }

    @JavascriptInterface
    public String wn2EncryptString(String _strData, String _strKey, String _strIv) {
        AESUtilSub aes = new AESUtilSub();
        String res;

        try {
            res = aes.encrypt(_strData, _strKey, _strIv);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }

    @JavascriptInterface
    public String wnDecryptString(String _strData, String _strKey, String _strIv) {
        // Keyed decrypt; wn2DecryptString below does the same work under the new name.
        AESUtilSub aes = new AESUtilSub();
        String res;

        try {
            res = aes.decrypt(_strData, _strKey, _strIv);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }


    @JavascriptInterface
    public String wn2DecryptString(String _strData, String _strKey, String _strIv) {
        AESUtilSub aes = new AESUtilSub();
        String res = "";

        try {
            res = aes.decrypt(_strData, _strKey, _strIv);
        } catch (Exception e) {
            res = "";
        }

        return res;
    }


    @JavascriptInterface
    public void wnCopyResourceFiles(String sourceDir, String destDir, String thead) {
        // Forwards copy events to page callbacks on the UI thread, since loadUrl must run there. A
        // failure passes its message to CBCopyResourceFiles, and success passes 'SUCCESS'.
        // Progress calls, for example, CBCopyResourceFilesOnProgress('a.png', 100, 40, 60, 40).
        AsyncResourceCopyManager.ResourceCopyCallBack callBack = new AsyncResourceCopyManager.ResourceCopyCallBack() {
            @Override
            public void onFail(final String message, Exception e) {
                PLog.i("Net", "Fail copying resources !!");

                callerObject.runOnUiThread(new Runnable() {
                    public void run() {
                        StringBuffer sb = new StringBuffer();
                        sb.append("javascript:CBCopyResourceFiles('" + message + "');");
                        webView.loadUrl(sb.toString());
                    }
                });
            }

            @Override
            public void onSuccess() {
                PLog.i("Net", "Success copying resources from assets !!");

                callerObject.runOnUiThread(new Runnable() {
                    public void run() {
                        StringBuffer sb = new StringBuffer();
                        sb.append("javascript:CBCopyResourceFiles('SUCCESS');");

                        webView.loadUrl(sb.toString());
                    }
                });
            }

            @Override
            public void onProgress(final String fileName, final int totalSize, final int readSize, final int remainingSize, final int per) {
                PLog.i("Net", "onProgress fileName[" + fileName + "], totalSize[" + totalSize + "], readSize[" + readSize + "], remainingSize[" + remainingSize + "], per[" + per + "]");

                callerObject.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        StringBuffer sb = new StringBuffer();
                        sb.append("javascript:CBCopyResourceFilesOnProgress('").append(fileName).append("', ")
                                .append(totalSize).append(", ").append(readSize).append(", ").append(remainingSize)
                                .append(", ").append(per).append(");");

                        webView.loadUrl(sb.toString());
                    }
                });
            }
        };

        // The thread count is parsed with Integer.valueOf, so a non-numeric value throws before
        // any copy starts.
        AsyncResourceCopyManager asyncTask = new AsyncResourceCopyManager(callerObject, sourceDir, destDir, Integer.valueOf(
                thead), callBack);

        asyncTask.start();
    }


    @JavascriptInterface
    public String wn2InfoEvent() {
        JSONObject result = new JSONObject();

        MainActivity mainActivity = ((MainActivity) callerObject);

        try {
            // uiType and deviceType receive the same value. startTime is the main activity's
            // elapsed time, which tab moves reset. An exception leaves the keys added so far.
            result.put("prevPage", PathUtils.getRegularPageName(ActivityHistoryManager.getInstance().getPrevPage()));
            result.put("startTime", String.valueOf(mainActivity.getElapsedTime()));
            result.put("uiType", DeviceUtils.getDeviceType(callerObject.getApplicationContext()));
            result.put("deviceType", DeviceUtils.getDeviceType(callerObject.getApplicationContext()));
            result.put("os", CommonLibHandler.getInstance().g_strAppSystemName);
            result.put("osVer", String.valueOf(DeviceUtils.getOSVersion()));
            result.put("log", CommonLibHandler.getInstance().m_strUseLog);
            result.put("stack", ActivityHistoryManager.getInstance().getStack2JSONArray());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }


    @JavascriptInterface
    public String wn2InfoApp() {

        JSONObject result = new JSONObject();

        JSONObject manifest;
        try {
            // The manager's text is parsed back into JSON and only its "manifest" entry is copied.
            manifest = new JSONObject(AppManifestManager.getInstance().toString());

            result.put("ui", DeviceUtils.getDeviceType(callerObject.getApplicationContext()));
            result.put("manifest", manifest.get("manifest"));

            // library info
            JSONObject library = new JSONObject();
            library.put("license_id", CommonLibHandler.getInstance().g_strAppID);
            library.put("release_date", CommonLibHandler.getInstance().g_morpheus_release_date);
            library.put("release_version", CommonLibHandler.getInstance().g_morpheus_release_ver);
            result.put("library", library);

            // resource info
            JSONObject resource = new JSONObject();
            resource.put("default_version", CommonLibHandler.getInstance().g_strDefaultAppVersion);
            resource.put("current_version", CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION", callerObject.getApplicationContext()));

            resource.put("last_update_date", CommonLibUtil.getVariableFromStorage("CF_LAST_UPDATE_DATE", callerObject.getApplicationContext()));
            result.put("resource", resource);

            // app info
            JSONObject application = new JSONObject();
            // Package info is looked up twice, once for versionName and once for versionCode. A
            // lookup failure stops filling the object, so the app section is then missing.
            application.put("version", callerObject.getPackageManager().getPackageInfo(callerObject.getApplication().getPackageName(), 0).versionName);
            application.put("build", callerObject.getPackageManager().getPackageInfo(callerObject.getApplication().getPackageName(), 0).versionCode);

            application.put("name", CommonLibHandler.getInstance().g_strAppName);
            application.put("id", callerObject.getApplication().getPackageName());

            result.put("app", application);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }


    @JavascriptInterface
    public String wn2InfoStack() {

        return ActivityHistoryManager.getInstance().getStack2JSONArray().toString();

    }

    @JavascriptInterface
    public String wn2InfoDevice() {
        JSONObject oldJSON;
        try {

            // Reshapes the DEVINFO_* keys from Utils.GetDeviceInfoByJson into nested id, os, comm,
            // display, network and support groups. Most keys have defaults, but the display size
            // and DEVINFO_SUPPORT are required; when one is missing the later groups are skipped.
            // The last result stays in the static field.
            oldJSON = new JSONObject(Utils.GetDeviceInfoByJson(callerObject.getApplicationContext()));
            _newInfoDevice = new JSONObject();

            _newInfoDevice.put("id", Utils.getJsonObjectToString(oldJSON, "DEVINFO_DEVICE_ID", "UNKNOWN"));
            _newInfoDevice.put("uuid", Utils.getJsonObjectToString(oldJSON, "DEVINFO_UUID", "UNKNOWN"));
            _newInfoDevice.put("model", Utils.getJsonObjectToString(oldJSON, "DEVINFO_MODEL", "UNKNOWN"));
            _newInfoDevice.put("name", Utils.getJsonObjectToString(oldJSON, "DEVINFO_MODEL", "UNKNOWN"));
            _newInfoDevice.put("type", DeviceUtils.getDeviceType(callerObject.getApplicationContext()));

            JSONObject os = new JSONObject();
            os.put("name", CommonLibHandler.getInstance().g_strAppSystemName);
            os.put("version", String.valueOf(DeviceUtils.getOSVersion()));

            _newInfoDevice.put("os", os);

            JSONObject comm = new JSONObject();

            comm.put("phone", Utils.getJsonObjectToString(oldJSON, "DEVINFO_PHONE_NUMBER", "01000000000"));
            comm.put("brand", Utils.getJsonObjectToString(oldJSON, "DEVINFO_COMM_BRAND", "UNKNOWN"));
            comm.put("mmcmnc", Utils.getJsonObjectToString(oldJSON, "DEVINFO_COMM_MCCMNC", "UNKNOWN"));

            _newInfoDevice.put("comm", comm);

            JSONObject size = new JSONObject();

            size.put("width", oldJSON.get("DEVINFO_DISP_WIDTH"));
            size.put("height", oldJSON.get("DEVINFO_DISP_HEIGHT"));
            _newInfoDevice.put("display", size);

            JSONObject network = new JSONObject();
            network.put("connected", CommonLibUtil.checkNetwork());
            // -1 : 연결 없음, 1 : WIFI
            network.put("area", CommonLibUtil.isAvailableNetworkKind() == -1 ? "NONE" : CommonLibUtil.isAvailableNetworkKind() == 1 ? "LOCAL" : "WIDE");
            _newInfoDevice.put("network", network);

            JSONObject support = new JSONObject();
            JSONObject oldsupport = oldJSON.getJSONObject("DEVINFO_SUPPORT");
            support.put("telephone", Boolean.parseBoolean(Utils.getJsonObjectToString(oldsupport, "TELEPHONE", "FALSE")));
            support.put("camera_front", Boolean.parseBoolean(Utils.getJsonObjectToString(oldsupport, "CAMERA_FRONT", "FALSE")));
            support.put("camera_back", Boolean.parseBoolean(Utils.getJsonObjectToString(oldsupport, "CAMERA_BACK", "FALSE")));
            _newInfoDevice.put("support", support);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _newInfoDevice.toString();
    }

    @JavascriptInterface
    public String wn2InfoPhone() {
        JSONObject oldJSON;
        // Initialized before the try, so a failure on the first parse returns "{}" instead of
        // throwing.
        JSONObject _newInfoPhone = new JSONObject();
        try {
            oldJSON = new JSONObject(Utils.GetDeviceInfoByJson(callerObject.getApplicationContext()));
            _newInfoPhone = new JSONObject();

            _newInfoPhone.put("id", Utils.getJsonObjectToString(oldJSON, "DEVINFO_DEVICE_ID", "UNKNOWN"));
            _newInfoPhone.put("uuid", Utils.getJsonObjectToString(oldJSON, "DEVINFO_UUID", "UNKNOWN"));

            _newInfoPhone.put("model", Utils.getJsonObjectToString(oldJSON, "DEVINFO_MODEL", "UNKNOWN"));
            _newInfoPhone.put("name", Utils.getJsonObjectToString(oldJSON, "DEVINFO_MODEL", "UNKNOWN"));

            _newInfoPhone.put("type", DeviceUtils.getDeviceType(callerObject.getApplicationContext()));

            JSONObject comm = new JSONObject();

            comm.put("phone", Utils.getJsonObjectToString(oldJSON, "DEVINFO_PHONE_NUMBER", "01000000000"));
            comm.put("brand", Utils.getJsonObjectToString(oldJSON, "DEVINFO_COMM_BRAND", "UNKNOWN"));
            comm.put("mmcmnc", Utils.getJsonObjectToString(oldJSON, "DEVINFO_COMM_MCCMNC", "UNKNOWN"));

            _newInfoPhone.put("comm", comm);

            JSONObject support = new JSONObject();
            JSONObject supportJSON = oldJSON.getJSONObject("DEVINFO_SUPPORT");
            support.put("telephone", Boolean.parseBoolean(Utils.getJsonObjectToString(supportJSON, "TELEPHONE", "FALSE")));
            _newInfoPhone.put("support", support);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _newInfoPhone.toString();
    }

    @JavascriptInterface
    public void wn2DataRemoveGlobal(String key) {
        // Removes only from the in-memory globals; storage values are untouched.
        CommonLibHandler.getInstance().removeVariable(key);
    }

    @JavascriptInterface
    public void wn2DataRemoveStorage(String key) {
        CommonLibUtil.removeUserConfigInfomation(key, callerObject);
    }

    @JavascriptInterface
    public String wn2AppsInfo(String packageName) {

        // The literal text "null", in any case, is treated as empty, so it lists all apps like a
        // missing name.
        if (!TextUtils.isEmpty(packageName) && packageName.toLowerCase().equals("null")) {
            packageName = "";
        }

        if (TextUtils.isEmpty(packageName)) {
            return wn2AppsInfo();
        }

        if (TextUtils.isEmpty(packageName)) {
            packageName = (String) Utils.getBuildConfigValue(callerObject, "APPLICATION_ID");
        }

        PackageManager pman = callerObject.getPackageManager();
        JSONObject jso = new JSONObject();

        try {

            // Found packages report their version and label, with name and display_name equal. Any
            // lookup failure reports empty strings and installed false instead of throwing.
            PackageInfo pi = pman.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            jso.put("version", pi.versionName);
            jso.put("name", pman.getApplicationLabel(pi.applicationInfo).toString());
            jso.put("display_name", pman.getApplicationLabel(pi.applicationInfo).toString());
            jso.put("installed", true);

        } catch (Exception e) {

            try {

                jso.put("version", "");
                jso.put("name", "");
                jso.put("display_name", "");
                jso.put("installed", false);

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        try {
            // The indented form is only logged; the compact form is returned.
            Logger.print(jso.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jso.toString();
    }

    @JavascriptInterface
    public String wn2AppsInfo() {

        // Lists user-installed packages only: system apps and updated system apps are skipped.
        // Each value is the per-package JSON as a string, for example
        // {"pkg":"{\"version\":\"1.0\",...}"}, so scripts must parse the values again.
        List<PackageInfo> pilist = callerObject.getPackageManager().getInstalledPackages(0);

        JSONObject jso = new JSONObject();

        // all applications
        for (PackageInfo item : pilist) {
            ApplicationInfo ai = item.applicationInfo;
            if (ai == null) // null 경우 패스.
                continue;
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) // system app 제외.
                continue;
            if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                continue;

            try {

                jso.put(item.packageName, wn2AppsInfo(item.packageName));

            } catch (JSONException je) {
                je.printStackTrace();
            }

        }

        return jso.toString();
    }

    @JavascriptInterface
    public void wn2AppsInstall(String url, String appname) {
        // A null URL is reported at once through CBAppDownload('FAIL'); no download or receiver
        // setup happens.
        if (null == url) {
            webView.loadUrl("javascript:CBAppDownload('FAIL')");
            return;
        }

        // Line separators are removed from the name so it can be used as a file name. The progress
        // text uses the raw appname, so a missing name shows as "null".
        if (appname != null && appname.trim().length() > 0) {
            downAppName = appname.replace(System.getProperty("line.separator"), "");
        }
        downloadManager = new DownloadManager(callerObject.getContentResolver(), callerObject.getPackageName());

        showProgressDialog(null, "Downloading '" + appname + "'", true, false);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        File dire = new File(CommonLibHandler.getInstance().getExternalFilesDir());
        File file = null;
        // The target directory is created and any earlier file with the same name is deleted, so a
        // stale APK is never installed in place of the new one.
        dire.mkdirs();

        file = new File(CommonLibHandler.getInstance().getExternalFilesDir(), downAppName);
        if (file.getAbsoluteFile().exists()) {
            file.delete();
            Logger.i(file.getName() + "  deleted");
        }

        if (Build.VERSION.SDK_INT >= 24) {
            request.setDestinationUri(FileUtil.getUri(callerObject, file.getAbsolutePath()));
        } else
            request.setDestinationUri(Uri.fromFile(file)); // 다운로드된 파일을 내부 app directory로 저장.

        // downloadID is stored before the receiver is registered, so the receiver has the new id.
        downloadID = downloadManager.enqueue(request);
        try {
            // Unregistering first keeps at most one registration; IllegalArgumentException when
            // none exists is ignored.
            callerObject.unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException ignore) {
        }
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // From API 33 the export flag is passed explicitly, because the completion broadcast comes
        // from outside the app.
        if (Build.VERSION.SDK_INT >= 33) callerObject.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        else callerObject.registerReceiver(downloadReceiver, filter);
    }

    /*
     *  App을 설치한다. json 의 fullpath 에 apk 파일 경로를 넘긴다.
     * */
    public void wn2AppsInstall(final String jsonString) {


        // Not annotated, so scripts cannot call it; native code passes {"fullpath":...}. optString
        // gives "" for a missing key. From API 24 the intent also carries a read grant and
        // NEW_TASK.
        try {
            JSONObject json = new JSONObject(jsonString);
            String fullpath = json.optString("fullpath");
            Logger.e(fullpath);
            final Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= 24) {
                webLinkIntent.setDataAndType(FileUtil.getUri(callerObject.getApplicationContext(), fullpath), "application/vnd.android.package-archive");
                webLinkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                webLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callerObject.startActivityForResult(webLinkIntent, 0);
                    }
                });

            } else {
                webLinkIntent.setDataAndType(Uri.fromFile(new File(fullpath)), "application/vnd.android.package-archive");
                callerObject.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callerObject.startActivityForResult(webLinkIntent, 0);
                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * App삭제 code
     */
    @JavascriptInterface
    public void wn2AppsDelete(final String packageName) {
        // Starts the system uninstall prompt for the package; the user confirms or cancels, and
        // the result is not examined.
        Uri packageURI = Uri.fromParts("package", packageName, null);

        if (packageURI != null) {
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            callerObject.startActivityForResult(uninstallIntent, 0);
        } else {
            callerObject.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getCallerObject(), "cann't find " + packageName, Toast.LENGTH_SHORT).show();
                }
            });
            Logger.print("cann't find " + packageName);
        }
    }

    /**
     * Reports the tracked download's state. Failure maps the reason code to a name, or its number
     * when unmapped, clears progress, unregisters the receiver and shows a dialog. Pause shows a
     * toast with the reason name, and pending and running show toasts. Success clears progress and
     * unregisters.
     */
    private void CheckDwnloadStatus() {
        //columnID 로 다운로드 상태를 query 함.
        DownloadManager.Query dm_query = new DownloadManager.Query();
        dm_query.setFilterById(downloadID);
        Cursor cursor = downloadManager.query(dm_query);

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(
                    cursor.getColumnIndex("status"));
            int reason = cursor.getInt(
                    cursor.getColumnIndex("reason"));

            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    String failed_reason;
                    switch (reason) {
                        case 1000:
                            failed_reason = "ERROR_UNKNOWN";
                            break;
                        case 1001:
                            failed_reason = "ERROR_FILE_ERROR";
                            break;
                        case 1002:
                            failed_reason = "ERROR_UNHANDLED_HTTP_CODE";
                            break;
                        case 1004:
                            failed_reason = "ERROR_HTTP_DATA_ERROR";
                            break;
                        case 1005:
                            failed_reason = "ERROR_TOO_MANY_REDIRECTS";
                            break;
                        case 1006:
                            failed_reason = "ERROR_INSUFFICIENT_SPACE";
                            break;
                        case 1007:
                            failed_reason = "ERROR_DEVICE_NOT_FOUND";
                            break;
                        case 1008:
                            failed_reason = "ERROR_CANNOT_RESUME";
                            break;
                        case 1009:
                            failed_reason = "ERROR_FILE_ALREADY_EXISTS";
                            break;
                        default:
                            failed_reason = String.valueOf(reason);
                            break;
                    }
                    // Unregistering here means a later failure or success for the same id is not
                    // received again.
                    progressClear();
                    callerObject.unregisterReceiver(downloadReceiver);

                    // Close command automatically back
                    new AlertDialog.Builder(Utils.getTheme(callerObject))
                            .setTitle("다운로드 오류")
                            .setMessage(LibDefinitions.messages.ERROR_MSG_TRANSFERING_NETWORK + "다시 시도 하시기 바랍니다.\nERROR [" + failed_reason + "]")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                    break;
                case 4: // paused
                    String paused_reason = "";
                    switch (reason) {
                        case 3:
                            paused_reason = "PAUSED_QUEUED_FOR_WIFI";
                            break;
                        case 4:
                            paused_reason = "PAUSED_UNKNOWN";
                            break;
                        case 2:
                            paused_reason = "PAUSED_WAITING_FOR_NETWORK";
                            break;
                        case 1:
                            paused_reason = "PAUSED_WAITING_TO_RETRY";
                            break;
                    }
                    // Pause reasons outside the listed ones leave paused_reason "", so the toast
                    // shows only "PAUSED: ".
                    Toast.makeText(callerObject, "PAUSED: " + paused_reason, Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_PENDING:
                    Toast.makeText(callerObject, "PENDING", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Toast.makeText(callerObject, "RUNNING", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    progressClearDirect();
                    callerObject.unregisterReceiver(downloadReceiver);
                    break;
            }
        }
        cursor.close();
    }

    /**
     * Not annotated, so only native code calls it. It switches the main WebView to a hardware
     * layer when the HTML text mentions youtube or video, and runs on the UI thread because it
     * changes a view.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void checkYouTube(final String html) {
        callerObject.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (html.contains("youtube") || html.contains("video")) {
                    ((MainActivity) callerObject).getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        });
    }

    /**
     * Scans up to ten recent tasks and returns the first one whose base component belongs to the
     * package. A NullPointerException, for example from a task without a component, is caught and
     * gives null, and the caller then tries a launch intent instead.
     */
    private ActivityManager.RecentTaskInfo getRecentTaskInfo(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RecentTaskInfo> rtis = activityManager.getRecentTasks(10, 0);

            for (ActivityManager.RecentTaskInfo rti : rtis) {
                if (rti.baseIntent.getComponent().getPackageName().equals(packageName)) {
                    return rti;
                }
            }
        } catch (NullPointerException e) {
        }
        return null;
    }

    /**
     * Not annotated, so only native code calls it. It copies the named asset into temp.apk in the
     * external files directory with a 1 KB buffer, replacing any earlier copy, then opens an
     * install view for it. Any failure shows an "Error !" toast.
     */
    public void wn2AppInstallFromAsset(String targetApk) {
        AssetManager amanager = callerObject.getAssets();

        try {
            InputStream in = amanager.open(targetApk);
            String path = CommonLibHandler.getInstance().getExternalFilesDir(callerObject.getApplicationContext()) + "/temp.apk";

            FileUtil.removeFile(path);
            OutputStream out = new FileOutputStream(path);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            buf = null;

            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setDataAndType(FileUtil.getUri(callerObject.getApplicationContext(), path), "application/vnd.android.package-archive");
            callerObject.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(callerObject.getApplicationContext(), "Error !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Results of the startActivityForResult calls in this class are not handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
