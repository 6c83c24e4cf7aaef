/*
 * Runs a push client's calls to a receiver server: registering or removing the device and its
 * user, joining or leaving user groups, acknowledging and sending messages, and fetching
 * connection settings. A subclass calls the protected pushServiceTask with a task number, and its
 * AsyncTask runs the matching private worker off the main thread. When a run does not start a
 * rerun, it hands the outcome to the abstract taskCompleted on the main thread. Most workers first
 * get an auth key through getAuthKey, which reuses a key cached per channel ("GCM" or not) in
 * PushUtils variables. They then post form fields and read a JSON reply whose HEADER.RESULT_CODE
 * "0000" means success. Each worker reports through a map of RESULT_CODE and RESULT_MSG, and a
 * "400" or "40100" drives one rerun with a cleared key cache, while the instance field mAuthKey,
 * the static retrycount and stored values such as the PSIDs, CUID and server URL are shared by all
 * tasks.
 */
package m.client.push.library.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import m.client.push.library.PushManager;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.network.PushNetworkManager;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

public abstract class ReceiverService {

    private static final String TAG = "ReceiverService";

    /**
     * Maximum number of retry
     */
    static int retrycount = 0; // 재시도 횟수

    /**
     * const value for push service
     */
    public final int CHECK_ON_PUSHSERVICE = 0;
    /**
     * Task numbers accepted by pushServiceTask; each selects one case of its switch, and any other
     * number only logs and ends with the default code "200" and an empty message.
     */
    public final int REGISTER_PUSHSERVICE = 1;
    public final int UPDATE_PUSHSERVICE = 2;
    public final int UNREG_PUSHSERVICE = 3;
    public final int REGISTER_USER = 4;
    public final int UNREGISTER_USER = 5;
    public final int SENT_MSG_ACK = 6;
    public final int READ_MSG_ACK = 7;
    public final int SEND_MESSAGE = 8;
    public final int GET_SERVER_CONFIG = 9;
    public final int REG_GROUP = 10;
    public final int UNREG_GROUP = 11;
    public final int REGISTERED_PUSHSERVICE = 12;
    public final int REGISTER_SERVICE_AND_USER = 13;

    /**
     * Maximum number of attempts.
     */
    final private int MAX_ATTEMPTS = 2;
    /**
     * Default backoff time(between retry).
     */
    final private int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * random object for using retry delay
     */
    final private Random random = new Random();

    /**
     * Holds the most recently started task; onPostExecute sets it back to null whether or not a
     * rerun was started.
     */
    private AsyncTask<Void, Void, Void> mPushServiceTask;

    // 인증키
    private String mAuthKey = "";


    /**
     * Starts an AsyncTask that runs the worker chosen by taskNo with obj, whose type must match
     * that worker. The service and user tasks take a PushServiceInfo, the two acks a
     * ReadMessageInfo, SEND_MESSAGE a SendMessageInfo, the group tasks a String group sequence,
     * and GET_SERVER_CONFIG ignores obj. The cast happens inside the worker, in doInBackground.
     */
    protected void pushServiceTask(final Context context, final Object obj, final int taskNo) {
        mPushServiceTask = new AsyncTask<Void, Void, Void>() {
            // Per-task outcome: resultCode starts at "200" and resultMsg at "", so a worker that
            // returns null, or a case that leaves resultMap null, is reported as success with an
            // empty message.
            Map<String, String> resultMap = null;
            String resultCode = "200";
            String resultMsg = "";
            // Set when this run started a rerun, so onPostExecute skips taskCompleted and only the
            // rerun reports.
            boolean retried = false;

            @Override
            protected Void doInBackground(Void... params) {

                // Each case stores the worker's map in resultMap; the outcome is read from it only
                // once, after the switch.
                switch (taskNo) {
                    case CHECK_ON_PUSHSERVICE:
                        Map<String, String> map = checkOnPushService(context, obj);
                        // date holds the check's RESULT_CODE, which checkOnPushService sets on
                        // every path, so it is never null here.
                        String date = map.get("RESULT_CODE");

                        if (date.equals("200")) {
                            String isRegister = map.get("ISREGISTER");

                            // Registration runs only when the server reports the device unknown
                            // ("N"). With "Y", resultMap stays null and the task calls
                            // taskCompleted("200", "").
                            if (isRegister.equals("N")) {
                                resultMap = regPushService(context, obj);
                            }
                        } else {
                            // A failed check (auth "400", a server code, "300" or "600") is
                            // reported as is, which also lets a "400" trigger the rerun below.
                            resultMap = map;
                        }
                        break;

                    case REGISTER_PUSHSERVICE:
                        resultMap = regPushService(context, obj);
                        break;

                    case UNREG_PUSHSERVICE:
                        resultMap = unregPushService(context, obj);
                        break;

                    case REGISTER_USER:
                        resultMap = regPushUser(context, obj);
                        break;

                    case UNREGISTER_USER:
                        resultMap = unregPushUser(context, obj);
                        break;

                    case UPDATE_PUSHSERVICE:
                        // Removes the old registration, then adds the new one on the same
                        // PushServiceInfo: psid is swapped to getOldPsid for unregPushService and
                        // restored before regPushService. The unregister map is dropped, so only
                        // the registration outcome reaches taskCompleted, and an unregister
                        // failure does not stop the new registration.
                        PushServiceInfo updateInfo = (PushServiceInfo) obj;
                        String tempPsid = updateInfo.getPsid();
                        updateInfo.setPsid(updateInfo.getOldPsid());
                        unregPushService(context, updateInfo);

                        updateInfo.setPsid(tempPsid);
                        resultMap = regPushService(context, updateInfo);
                        break;

                    case SENT_MSG_ACK:
                        resultMap = sentMsgAck(context, obj);
                        break;

                    case READ_MSG_ACK:
                        resultMap = readMsgAck(context, obj);
                        break;

                    case SEND_MESSAGE:
                        resultMap = sendMsg(context, obj);
                        break;

                    case GET_SERVER_CONFIG:
                        resultMap = getConfigFromServer(context);
                        break;

                    case REG_GROUP:
                        resultMap = regGroup(context, obj);
                        break;

                    case UNREG_GROUP:
                        resultMap = unregGroup(context, obj);
                        break;

                    case REGISTERED_PUSHSERVICE:
                        // resultMap is always null here because this case runs no worker, so the
                        // fresh map just carries a fixed success.
                        if (resultMap == null)
                            resultMap = new HashMap<String, String>();

                        resultMap.put("RESULT_CODE", "200");
                        resultMap.put("RESULT_MSG", "SUCCESS");
                        break;
                    case REGISTER_SERVICE_AND_USER:
                        resultMap = regServiceAndUser(context, obj);
                        break;
                    default:
                        Logger.e(":::::::::::::" + taskNo);
                        break;
                }

                if (resultMap != null) {
                    resultCode = resultMap.get("RESULT_CODE");
                    resultMsg = resultMap.get("RESULT_MSG");
                }

                // retrycount is static, so every instance and task shares it. At 0, a "400" or
                // "40100" clears the cached key, starts one rerun and raises the count to 1; the
                // rerun sees 1 and resets it to 0 whatever its result. Example: the first run gets
                // "400" (count 0 to 1, no report), and the rerun gets "200" (count 1 to 0) and
                // reports "200". Had the rerun got "400" again, it would report that "400", since
                // its own retried stays false.
                if (retrycount < 1) {
                    //토큰 만료
                    if (resultCode != null && (resultCode.equals("400") || resultCode.equals("40100"))) {

                        Logger.i("========== 3333 ===========");
                        // The cache is cleared before the rerun so that getAuthKey must fetch a
                        // new key. With a known pnsid only that channel's cache is cleared: "GCM"
                        // maps to GCM_AUTHKEY and every other value to UPNS_AUTHKEY. With a null
                        // pnsid, or no PushServiceInfo (group and config tasks), both caches are cleared.
                        PushServiceInfo info = obj instanceof PushServiceInfo ? (PushServiceInfo) obj : new PushServiceInfo();
                        if (info.getPnsid() != null) {
                            String REFRASH_AUTH_KEY = info.getPnsid().equals("GCM") ? "GCM_AUTHKEY" : "UPNS_AUTHKEY";
                            PushUtils.setVariable(context, REFRASH_AUTH_KEY, "");
                        } else {
                            PushUtils.setVariable(context, "GCM_AUTHKEY", "");
                            PushUtils.setVariable(context, "UPNS_AUTHKEY", "");
                        }
                        // The rerun is a new AsyncTask built with the same context, obj and
                        // taskNo; it replaces mPushServiceTask and reports through its own
                        // onPostExecute.
                        pushServiceTask(context, obj, taskNo);
                        retried = true;
                        retrycount++;
                    }
                } else
                    retrycount = 0;

                return null;
            }

            // Runs on the main thread after doInBackground. A run that started a rerun stays
            // silent, so the caller hears once, from the run that finishes the request.
            @Override
            protected void onPostExecute(Void result) {
                //토큰 만료
                if (!retried) {
                    taskCompleted(resultCode, resultMsg);
                    mPushServiceTask = null;
                } else {
                    mPushServiceTask = null;
                }
            }

        }.execute(null, null, null);
    }

    /**
     * Returns the auth key for the pnsid's channel: the cached variable GCM_AUTHKEY (pnsid "GCM")
     * or UPNS_AUTHKEY (any other pnsid) when it is non-empty. Otherwise it fetches one by posting
     * CUID, PSID and APP_ID to asking_authorization.ctl; a fresh key is cached as received and
     * returned trimmed. Any failure (network, unparsable reply, missing fields, non-"0000" code)
     * clears that cache and is rethrown as a plain Exception carrying only the message. pnsid must
     * be non-null, because it is compared before the try.
     */
    private String getAuthKey(Context context, String cuid, String psid, String url, String pnsid) throws Exception {
        url += "asking_authorization.ctl";

        // With an empty PSID the key is requested for the fixed CUID "TMP0GUEST" whatever cuid was
        // passed; with a PSID, a null or blank cuid becomes "GUEST".
        if ((TextUtils.isEmpty(psid))) {
            cuid = "TMP0GUEST";
        } else {
            if (cuid == null || cuid.trim().equals(""))
                cuid = "GUEST";
        }

        if (TextUtils.isEmpty(cuid))
            cuid = "GUEST";

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("CUID", cuid);
        postParams.put("PSID", psid);
        postParams.put("APP_ID", PushUtils.getAppId(context));

        String variable = null;
        if (pnsid.equals("GCM")) {
            variable = "GCM_AUTHKEY";
        } else {
            variable = "UPNS_AUTHKEY";
        }
        String authkey = PushUtils.getVariable(context, variable, "");

        try {
            if ((authkey == null || authkey.equals(""))) {
                PushNetworkManager networkManager = new PushNetworkManager();
                int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
                networkManager.setTimeout(timeout);
                String result = networkManager.post(url, postParams);
                // The reply must be a JSON object with a HEADER object and a BODY array whose
                // first element holds AUTHKEY; any other shape throws and lands in the catch
                // below.
                JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
                JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
                JsonArray jaBody = joRoot.getAsJsonArray("BODY");
                JsonObject joBody = jaBody.get(0).getAsJsonObject();

                if (joHeader.get("RESULT_CODE").getAsString().equals("0000")) {
                    PushUtils.setVariable(context, variable, joBody.get("AUTHKEY").getAsString());
                    return joBody.get("AUTHKEY").getAsString().trim();
                } else {
                    // A non-"0000" code clears the cache and throws with HEADER.RESULT_BODY as the
                    // message, which a caller such as checkOnPushService puts after its own prefix
                    // in a "400" RESULT_MSG.
                    PushUtils.setVariable(context, variable, "");
                    throw new Exception(joHeader.get("RESULT_BODY").getAsString());
                }
            } else {
                Logger.i(" 재활용 ");
                // A cached key is returned untrimmed and without contacting the server, so a key
                // the server no longer accepts is replaced after a "400"/"40100" rerun has cleared
                // the cache.
                return authkey;
            }
        } catch (Exception e) {
            PushUtils.setVariable(context, variable, "");
            throw new Exception(e.getMessage());
        }

    }


    /**
     * Same request and per-channel caching as getAuthKey, used by regServiceAndUser. Because both
     * use the same cache variables, a key fetched by either is reused by the other. The only
     * difference is the CUID sent for an empty PSID: "TMP0" followed by the given cuid, e.g. cuid
     * "user01" gives "TMP0user01", instead of the fixed "TMP0GUEST".
     */
    private String getAuthKey2(Context context, String cuid, String psid, String url, String pnsid) throws Exception {
        url += "asking_authorization.ctl";

        if ((TextUtils.isEmpty(psid))) {
            cuid = "TMP0" + cuid;
        } else {
            if (cuid == null || cuid.trim().equals(""))
                cuid = "GUEST";
        }

        if (TextUtils.isEmpty(cuid))
            cuid = "GUEST";

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("CUID", cuid);
        postParams.put("PSID", psid);
        postParams.put("APP_ID", PushUtils.getAppId(context));

        String variable = null;
        if (pnsid.equals("GCM")) {
            variable = "GCM_AUTHKEY";
        } else {
            variable = "UPNS_AUTHKEY";
        }
        String authkey = PushUtils.getVariable(context, variable, "");

        try {
            if ((authkey == null || authkey.equals(""))) {
                PushNetworkManager networkManager = new PushNetworkManager();
                int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
                networkManager.setTimeout(timeout);
                String result = networkManager.post(url, postParams);
                JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
                JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
                JsonArray jaBody = joRoot.getAsJsonArray("BODY");
                JsonObject joBody = jaBody.get(0).getAsJsonObject();

                if (joHeader.get("RESULT_CODE").getAsString().equals("0000")) {
                    PushUtils.setVariable(context, variable, joBody.get("AUTHKEY").getAsString());
                    return joBody.get("AUTHKEY").getAsString().trim();
                } else {
                    PushUtils.setVariable(context, variable, "");
                    throw new Exception(joHeader.get("RESULT_BODY").getAsString());
                }
            } else {
                Logger.i(" 재활용 ");
                return authkey;
            }
        } catch (Exception e) {
            PushUtils.setVariable(context, variable, "");
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Asks rcv_get_service.ctl, under pi's own server URL, whether the device is registered, and
     * brings local storage in line with the answer. The returned map always carries RESULT_CODE
     * and ISREGISTER. ISREGISTER becomes "N" only when the server replied "0000" with ISREGISTERED
     * other than "Y", and that is what makes pushServiceTask go on to regPushService.
     */
    private Map<String, String> checkOnPushService(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        String url = pi.getReceivertServerUrl();
        url += "rcv_get_service.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.
        rMap.put("ISREGISTER", "Y"); // success

        try {
            // An auth key failure returns "400" before any request, so the task's rerun can clear
            // the cache and run the check again.
            mAuthKey = getAuthKey(context, pi.getCuid(), pi.getPsid(), pi.getReceivertServerUrl(), pi.getPnsid());
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 오류: " + e.getMessage());
            return rMap;
        }

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("AUTHKEY", mAuthKey);
        postParams.put("PSID", pi.getPsid());
        postParams.put("APP_ID", pi.getAppId());
        postParams.put("CUID", pi.getCuid());
        postParams.put("DEVICE_ID", pi.getDeviceId());
        postParams.put("DEVICE_TYPE", pi.getDeviceType());
        postParams.put("PNSID", pi.getPnsid());
        postParams.put("PHONENUM", pi.getPhoneNum());

        // The device fields share one block, so an exception from any of them, such as from
        // getApplictionVersion, replaces all three with "UNKNOWN". APNS_MODE is set only when the
        // block completes.
        try {
            postParams.put("DEVICE_MD", Build.MODEL);
            postParams.put("OS_VER", String.valueOf(Build.VERSION.SDK_INT));
            postParams.put("APP_VER", PushUtils.getApplictionVersion(context));
            postParams.put("APNS_MODE", "UNKNOWN");
        } catch (Exception e) {
            postParams.put("DEVICE_MD", "UNKNOWN");
            postParams.put("OS_VER", "UNKNOWN");
            postParams.put("APP_VER", "UNKNOWN");
        }

        try {

            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(url, postParams);
            JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
            JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
            JsonArray jaBody = joRoot.getAsJsonArray("BODY");
            DateUtils du = new DateUtils();

            if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                JsonObject jbRoot = jaBody.get(0).getAsJsonObject();
                String isRegister = jbRoot.get("ISREGISTERED").getAsString();

                // A registered device keeps its PSID. An empty one in pi is taken from storage
                // (GCM_PSID for "GCM", UPNS_PSID otherwise) and written back under the same key,
                // and key "0" gets the first eight characters of getCurrentTime2.
                if (isRegister.equals("Y")) {
                    String psid = pi.getPsid();

                    if (TextUtils.isEmpty(psid)) {
                        psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
                        if (pi.getPnsid().equals("GCM")) {
                            psid = PushUtils.getStringFromStorage("GCM_PSID", context);
                        }
                    }

                    if (pi.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                        PushUtils.setStringToStorage("GCM_PSID", psid, context);
                    } else {
                        PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                        PushUtils.setStringToStorage("UPNS_PSID", psid, context);
                    }

                } else {
                    // An unregistered device has its channel PSID cleared and key "0" reset to
                    // "0", so later calls that read the PSID from storage send an empty one.
                    if (pi.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("0", "0", context);
                        PushUtils.setStringToStorage("GCM_PSID", "", context);
                    } else {
                        PushUtils.setStringToStorage("0", "0", context);
                        PushUtils.setStringToStorage("UPNS_PSID", "", context);
                    }

                    rMap.put("ISREGISTER", "N");
                }
            } else { // 시스템 에러 일 경우
                // A non-"0000" header is copied verbatim, so RESULT_CODE can be any server code,
                // e.g. "40100", which the task also treats as a key problem.
                rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString());
                rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
            }
            return rMap;

        } catch (IOException e) {
            // An IOException from the post gives "300"; parse errors, missing fields and any other
            // exception give "600".
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
            return rMap;
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
            return rMap;
        }

    }

    /**
     * Registers the device for pi's channel and returns a map with RESULT_CODE, RESULT_MSG and, on
     * success, AUTHKEY. The base URL is the stored RECEIVER_SERVER_URL, with
     * pi.getReceivertServerUrl() as the fallback, and a blank CUID is sent as "GUEST". A request
     * is made only for "GCM" or when pi has no PSID. A non-GCM channel that already has a PSID is
     * treated as registered: it returns the current key and starts the push service through
     * PushManager.
     */
    private Map<String, String> regPushService(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        final Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        Log.i(TAG, "registering device (regId = " + pi.getPsid() + ")");

        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, pi.getReceivertServerUrl());
        String serverUrl = baseUrl + "rcv_register_service.ctl";

        String cuid = pi.getCuid();
        if ((TextUtils.isEmpty(cuid)))
            cuid = "GUEST";

        try {
            // A key failure returns "400" with no request, which lets the task rerun after
            // clearing the channel's cached key.
            mAuthKey = getAuthKey(context, cuid, pi.getPsid(), baseUrl, pi.getPnsid());
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 오류: " + e.getMessage());
            return rMap;
        }

        if (pi.getPnsid().equals("GCM") || pi.getPsid() == null || pi.getPsid().equals("")) {
            // Jittered delay before the second attempt: 2000 ms plus 0 to 999 ms, e.g. nextInt
            // returning 437 gives 2437 ms. It doubles after each failed attempt, but with
            // MAX_ATTEMPTS at 2 only the first value is ever slept.
            long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("APP_ID", pi.getAppId());
            postParams.put("CUID", cuid);
            postParams.put("DEVICE_ID", pi.getDeviceId());
            postParams.put("DEVICE_TYPE", pi.getDeviceType());
            postParams.put("PNSID", pi.getPnsid());
            postParams.put("PSID", pi.getPsid());
            postParams.put("PHONENUM", pi.getPhoneNum());
            postParams.put("CNAME", pi.getCname());

            try {
                postParams.put("DEVICE_MD", Build.MODEL);
                postParams.put("OS_VER", String.valueOf(Build.VERSION.SDK_INT));
                postParams.put("APP_VER", PushUtils.getApplictionVersion(context));
            } catch (Exception e) {
                postParams.put("DEVICE_MD", "UNKNOWN");
                postParams.put("OS_VER", "UNKNOWN");
                postParams.put("APP_VER", "UNKNOWN");
            }

            // At most two posts. Any exception in an attempt, including a non-JSON reply thrown
            // from checkHeader, counts as a failure. A parsed reply ends the loop whether it is
            // "0000" or an error code, so server-side errors are not retried.
            for (int i = 1; i <= MAX_ATTEMPTS; i++) {
                try {
                    PushNetworkManager networkManager = new PushNetworkManager();
                    int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
                    networkManager.setTimeout(timeout);
                    String result = networkManager.post(serverUrl, postParams);
                    Log.d(TAG, "#### 푸쉬서비스 등록 요청 응답값:" + result);
                    // checkHeader first sets RESULT_CODE from the header ("200" for "0000"); the
                    // branches below then set both code and message again.
                    checkHeader(result, rMap);

                    JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
                    JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
                    JsonArray jaBody = joRoot.getAsJsonArray("BODY");

                    if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                        JsonObject joBody = jaBody.get(0).getAsJsonObject();

                        // BODY[0] must carry AUTHKEY and PSID; a missing field throws and is
                        // handled like a network failure, with a retry.
                        String rAuthKey = joBody.get("AUTHKEY").getAsString();
                        String rPsid = joBody.get("PSID").getAsString();

                        DateUtils du = new DateUtils();

                        // For "GCM" the PSID sent in the request is stored; for "UPNS" or "UPNC"
                        // the PSID the server returned is stored. Any other pnsid stores neither,
                        // only the CUID below.
                        if (pi.getPnsid().equals("GCM")) {
                            PushUtils.setStringToStorage("GCM_PSID", pi.getPsid(), context); // 기기코드 저장
                            PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                        } else if (pi.getPnsid().equals("UPNS") || pi.getPnsid().equals("UPNC")) {
                            PushUtils.setStringToStorage("UPNS_PSID", rPsid, context.getApplicationContext());
                            PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                        }
                        // This path leaves CUID as "GUEST", unlike regServiceAndUser and
                        // regPushUser, which store pi.getCuid().
                        PushUtils.setStringToStorage("CUID", "GUEST", context.getApplicationContext());

                        rMap.put("RESULT_CODE", "200");
                        rMap.put("RESULT_MSG", "SUCCESS");
                        // AUTHKEY here is the key the server returned, not mAuthKey.
                        // pushServiceTask reads only the code and message, so it does not reach
                        // taskCompleted.
                        rMap.put("AUTHKEY", rAuthKey);
                    } else { // 시스템 에러 일 경우
                        rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString());
                        rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
                    }
                    break;
                } catch (Exception e) {
                    // Here we are simplifying and retrying on any error.

                    if (i == MAX_ATTEMPTS) {
                        rMap.put("RESULT_CODE", "600");
                        rMap.put("RESULT_MSG", "푸시 등록 오류가 발생");
                        break;
                    }
                    try {
                        Thread.sleep(backoff);
                    } catch (InterruptedException e2) {
                        // An interrupted sleep restores the interrupt flag and marks "600", but
                        // the loop still runs the second attempt, whose result replaces the map if
                        // it parses.
                        Thread.currentThread().interrupt();

                        rMap.put("RESULT_CODE", "600");
                        rMap.put("RESULT_MSG", "푸시 등록 오류가 발생");
                    }

                    // increase backoff exponentially
                    backoff *= 2;
                }
            }
        } else {
            // Non-GCM with a PSID: no request is made, success carries the key from getAuthKey,
            // and PushManager starts the push service with this context.
            rMap.put("RESULT_CODE", "200"); // success
            rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.
            rMap.put("AUTHKEY", mAuthKey);

            PushManager.getInstance().startPushService(context);


        }

        return rMap;
    }

    /**
     * Registers the device and its user in one request to rcv_register_service_and_user.ctl, or to
     * rcv_register_service.ctl when pi.getVersion() is "4.0" (a null or empty version keeps the
     * combined endpoint). Unlike regPushService it always posts, takes its key from getAuthKey2,
     * URL-encodes CNAME and CUID, and on success stores pi.getCuid() as the CUID. Codes follow
     * regPushService: "400" for a key failure, the header code or "200" for a parsed reply, and
     * "600" after two failed attempts.
     */
    private Map<String, String> regServiceAndUser(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        final Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, pi.getReceivertServerUrl());
        String serverUrl = baseUrl + "rcv_register_service_and_user.ctl";

        if (!TextUtils.isEmpty(pi.getVersion()) && pi.getVersion().equals("4.0")) {
            serverUrl = baseUrl + "rcv_register_service.ctl";
        }

        try {
            mAuthKey = getAuthKey2(context, pi.getCuid(), pi.getPsid(), baseUrl, pi.getPnsid());
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 오류가 발생: " + e.getMessage());
            return rMap;
        }


        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("AUTHKEY", mAuthKey);
        postParams.put("APP_ID", pi.getAppId());

        try {
            // Both fields are encoded as UTF-8. Any exception, e.g. the NullPointerException
            // URLEncoder throws for a null CNAME or CUID, falls back to the raw values for both.
            postParams.put("CNAME", URLEncoder.encode(pi.getCname(), "utf-8"));
            postParams.put("CUID", URLEncoder.encode(pi.getCuid(), "utf-8"));
        } catch (Exception e) {
            postParams.put("CNAME", pi.getCname());
            postParams.put("CUID", pi.getCuid());

        }

        postParams.put("DEVICE_ID", pi.getDeviceId());
        postParams.put("DEVICE_TYPE", pi.getDeviceType());
        postParams.put("PNSID", pi.getPnsid());
        postParams.put("PSID", pi.getPsid());
        postParams.put("PHONENUM", pi.getPhoneNum());

        // Same two-attempt loop and jittered, doubling backoff as regPushService, with each
        // attempt number logged.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            try {
                Log.d(TAG, "Attempt #" + i + " to register");
                PushNetworkManager networkManager = new PushNetworkManager();
                int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
                networkManager.setTimeout(timeout);
                String result = networkManager.post(serverUrl, postParams);
                checkHeader(result, rMap);
                Log.d(TAG, "#### regServiceAndUser: 푸쉬서비스 등록 and 사용자 등록 요청 응답값:" + result);
                JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
                JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
                JsonArray jaBody = joRoot.getAsJsonArray("BODY");

                if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                    JsonObject joBody = jaBody.get(0).getAsJsonObject();

                    String rAuthKey = joBody.get("AUTHKEY").getAsString();
                    String rPsid = joBody.get("PSID").getAsString();

                    DateUtils du = new DateUtils();

                    // Same PSID rule as regPushService: the request's PSID for "GCM", the server's
                    // PSID for "UPNS" or "UPNC".
                    if (pi.getPnsid().equals("GCM")) {
                        PushUtils.setStringToStorage("GCM_PSID", pi.getPsid(), context); // 기기코드 저장
                        PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                    } else if (pi.getPnsid().equals("UPNS") || pi.getPnsid().equals("UPNC")) {
                        PushUtils.setStringToStorage("UPNS_PSID", rPsid, context.getApplicationContext());
                        PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                    }
                    // Stores the user id that was sent, so later calls that read CUID from storage
                    // (getConfigFromServer, regGroup, unregGroup) use it.
                    PushUtils.setStringToStorage("CUID", pi.getCuid(), context.getApplicationContext());

                    Log.d(TAG, "#### regServiceAndUser: 정상등록 등록아이디:" + pi.getCuid());

                    rMap.put("RESULT_CODE", "200");
                    rMap.put("RESULT_MSG", "SUCCESS");
                    rMap.put("AUTHKEY", rAuthKey);

                } else { // 시스템 에러 일 경우
                    Log.d(TAG, "#### regServiceAndUser: 등록 실패 등록아이디:" + pi.getCuid());
                    rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString());
                    rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
                }
                break;
            } catch (Exception e) {

                e.printStackTrace();
                // Here we are simplifying and retrying on any error.

                if (i == MAX_ATTEMPTS) {
                    rMap.put("RESULT_CODE", "600");
                    rMap.put("RESULT_MSG", "사용자 등록 내부 오류 발생");
                    break;
                }
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();

                    rMap.put("RESULT_CODE", "600");
                    rMap.put("RESULT_MSG", "사용자 등록 내부 오류 발생");
                }

                // increase backoff exponentially
                backoff *= 2;
            }
        }

        return rMap;
    }

    /**
     * Deletes the device registration at rcv_delete_service.ctl, replacing an empty PSID in pi
     * with the stored one for the channel. On "0000" the channel's PSID and key "0" are reset.
     * CUID is cleared only when the other channel's PSID is also empty, so a user id survives
     * while either channel is still registered. A key failure returns "400", and a server error
     * returns its header code and message.
     */
    private Map<String, String> unregPushService(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        String psid = pi.getPsid();
        // Channel PSID fallback: UPNS_PSID first, replaced by GCM_PSID when pnsid is "GCM"; pnsid
        // must be non-null for this comparison.
        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (pi.getPnsid().equals("GCM")) {
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
            }
        }

        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, pi.getReceivertServerUrl());
        String serverUrl = baseUrl + "rcv_delete_service.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        try {
            mAuthKey = getAuthKey(context, pi.getCuid(), psid, baseUrl, pi.getPnsid());
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return rMap;
        }

        try {


            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("PSID", psid);
            postParams.put("APP_ID", pi.getAppId());
            postParams.put("CUID", pi.getCuid());
            postParams.put("DEVICE_ID", pi.getDeviceId());
            postParams.put("DEVICE_TYPE", "A"); // 디바이스 타입 하드코딩
            postParams.put("PNSID", pi.getPnsid());
            postParams.put("PHONENUM", pi.getPhoneNum());

            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);

            JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
            JsonObject joHeader = joRoot.getAsJsonObject("HEADER");


            if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                if (pi.getPnsid().equals("GCM")) {
                    PushUtils.setStringToStorage("0", "0", context);
                    PushUtils.setStringToStorage("GCM_PSID", "", context);
                    // Example: GCM unregisters while UPNS_PSID is still set, so CUID is kept; had
                    // UPNS_PSID been "", CUID would be cleared as well.
                    if (PushUtils.getStringFromStorage("UPNS_PSID", context).equals(""))
                        PushUtils.setStringToStorage("CUID", "", context);
                } else {
                    PushUtils.setStringToStorage("0", "0", context);
                    PushUtils.setStringToStorage("UPNS_PSID", "", context);

                    if (PushUtils.getStringFromStorage("GCM_PSID", context).equals(""))
                        PushUtils.setStringToStorage("CUID", "", context);
                }

            } else { // 시스템 에러 일 경우
                rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString());
                rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
                // Returns the server's code directly, bypassing the IO and generic catches below.
                return rMap;
            }

        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }

        return rMap;
    }

    /**
     * Registers pi's user id against the device at rcv_register_user.ctl, using the stored channel
     * PSID when pi has none. A key failure is only printed: the request still goes out with
     * whatever mAuthKey holds from earlier calls, and the server's reply decides the result. On
     * "0000" the CUID is stored and key "0" gets the first eight characters of getCurrentTime2; on
     * an error code, "0" is reset to "0".
     */
    private Map<String, String> regPushUser(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        String psid = pi.getPsid();

        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context.getApplicationContext());
            if (pi.getPnsid().equals("GCM")) {
                psid = PushUtils.getStringFromStorage("GCM_PSID", context.getApplicationContext());
            }
        }

        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, pi.getReceivertServerUrl());
        String serverUrl = baseUrl + "rcv_register_user.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        try {
            mAuthKey = getAuthKey(context, pi.getCuid(), psid, baseUrl, pi.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("AUTHKEY", mAuthKey);
        postParams.put("PSID", psid);
        postParams.put("APP_ID", pi.getAppId());
        postParams.put("DEVICE_ID", pi.getDeviceId());
        postParams.put("DEVICE_TYPE", pi.getDeviceType());
        postParams.put("PNSID", pi.getPnsid());
        postParams.put("PHONENUM", pi.getPhoneNum());

        try {
            // Same UTF-8 encoding with raw fallback for both fields as in regServiceAndUser.
            postParams.put("CNAME", URLEncoder.encode(pi.getCname(), "utf-8"));
            postParams.put("CUID", URLEncoder.encode(pi.getCuid(), "utf-8"));
        } catch (Exception e) {
            postParams.put("CNAME", pi.getCname());
            postParams.put("CUID", pi.getCuid());

        }

        try {
            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);
            PushLog.d(TAG, "#### 사용자 등록:" + result);

            JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
            JsonObject joHeader = joRoot.getAsJsonObject("HEADER");


            if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                DateUtils du = new DateUtils();
                PushUtils.setStringToStorage("CUID", pi.getCuid(), context);
                PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);

            } else {
                rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString());
                rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
                PushUtils.setStringToStorage("0", "0", context);
                PushUtils.setStringToStorage("0", "0", context);
            }
        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }

        return rMap;
    }

    /**
     * Detaches the user by posting the device again with CUID "GUEST", an empty PHONENUM and an
     * empty GROUPSEQ to rcv_register_user.ctl. The URL comes from pi, not from the stored
     * RECEIVER_SERVER_URL. As in regPushUser, a key failure is only printed and the request
     * proceeds with the current mAuthKey. On "0000" CUID is stored as "GUEST"; an error code is
     * returned trimmed.
     */
    private Map<String, String> unregPushUser(final Context context, Object o) {
        PushServiceInfo pi = (PushServiceInfo) o;
        String psid = pi.getPsid();

        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (pi.getPnsid().equals("GCM")) {
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
            }
        }

        String serverUrl = pi.getReceivertServerUrl();
        serverUrl += "rcv_register_user.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        try {
            mAuthKey = getAuthKey(context, pi.getCuid(), psid, pi.getReceivertServerUrl(), pi.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {


            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("PSID", psid);
            postParams.put("APP_ID", pi.getAppId());
            postParams.put("CUID", "GUEST");
            postParams.put("DEVICE_ID", pi.getDeviceId());
            postParams.put("DEVICE_TYPE", pi.getDeviceType());
            postParams.put("PNSID", pi.getPnsid());
            postParams.put("PHONENUM", "");
            postParams.put("GROUPSEQ", "");

            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);

            JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
            JsonObject joHeader = joRoot.getAsJsonObject("HEADER");


            if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                DateUtils du = new DateUtils();
                PushUtils.setStringToStorage("CUID", "GUEST", context);
                PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
                PushUtils.setStringToStorage("0", du.getCurrentTime2().substring(0, 8), context);
            } else {
                rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString().trim());
                rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
            }

            PushLog.d(TAG, "########## unreg user success.");


        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }


        return rMap;
    }

    /**
     * Reports delivery to rcv_register_sent_ack.ctl with no auth key and no setTimeout call.
     * ri.getVersion() is read outside the try, so it must be non-null. The result comes only from
     * checkHeader: "200" for "0000", otherwise the raw header code, with RESULT_MSG left at
     * "SUCCESS".
     */
    private Map<String, String> sentMsgAck(final Context context, Object o) {
        ReadMessageInfo ri = (ReadMessageInfo) o;
        String serverUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, ri.getReceivertServerUrl());
        serverUrl += "rcv_register_sent_ack.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        Map<String, String> postParams = new HashMap<String, String>();

        // Version "3.6" sends MESSAGEUNIQUEKEY; any other version sends DB_IN and the device id
        // instead.
        if (ri.getVersion().equals("3.6")) {
            postParams.put("SEQNO", ri.getSeqNo());
            postParams.put("CUID", ri.getCuid());
            postParams.put("APP_ID", ri.getAppId());
            postParams.put("PSID", ri.getPsid());
            postParams.put("PNSID", ri.getPnsid());
            postParams.put("SENDDATE", ri.getSendDate());
            postParams.put("SENDERCODE", ri.getSenderCode());
            postParams.put("MESSAGEUNIQUEKEY", ri.getMsgUniqueKey());
            postParams.put("STATUS_KIND", ri.getStatus());

        } else {
            postParams.put("SEQNO", ri.getSeqNo());
            postParams.put("CUID", ri.getCuid());
            postParams.put("APP_ID", ri.getAppId());
            postParams.put("PSID", ri.getPsid());
            postParams.put("PNSID", ri.getPnsid());
            postParams.put("SENDDATE", ri.getSendDate());
            postParams.put("SENDERCODE", ri.getSenderCode());
            postParams.put("STATUS_KIND", ri.getStatus());


            postParams.put("DB_IN", ri.getDbIn());
            postParams.put("DEVICE_ID", PushUtils.getDeviceId(context));
        }

        PushNetworkManager networkManager;

        try {
            networkManager = new PushNetworkManager();
            String result = networkManager.post(serverUrl, postParams);

            checkHeader(result, rMap);

            PushLog.d(TAG, "###수신확인 응답: " + result);


        } catch (IOException e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }


        return rMap;
    }

    /**
     * 메세지 읽음 확인 전송 처리
     */
    private Map<String, String> readMsgAck(final Context context, Object o) {
        // Sends the read result to rcv_register_send_result.ctl with every ack field at once,
        // whatever the version, using the stored timeout and no auth key. As in sentMsgAck, the
        // result comes only from checkHeader, so a non-"0000" code keeps RESULT_MSG "SUCCESS".
        ReadMessageInfo ri = (ReadMessageInfo) o;
        String serverUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, ri.getReceivertServerUrl());
        serverUrl += "rcv_register_send_result.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("SEQNO", ri.getSeqNo());
        postParams.put("CUID", ri.getCuid());
        postParams.put("APP_ID", ri.getAppId());
        postParams.put("PSID", ri.getPsid());
        postParams.put("PNSID", ri.getPnsid());
        postParams.put("SENDDATE", ri.getSendDate());
        postParams.put("SENDERCODE", ri.getSenderCode());
        postParams.put("MESSAGEUNIQUEKEY", ri.getMsgUniqueKey());
        postParams.put("STATUS_KIND", ri.getStatus());
        postParams.put("DB_IN", ri.getDbIn());
        postParams.put("DEVICE_ID", PushUtils.getDeviceId(context));

        PushNetworkManager networkManager;

        try {
            networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);

            String result = networkManager.post(serverUrl, postParams);

            checkHeader(result, rMap);

        } catch (IOException e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }

        return rMap;
    }

    /**
     * Posts a message from the current user to rcv_register_message.ctl, under mi's own server
     * URL, targeted by CUID with DB_IN "Y" and a badge number fixed at "1". The PSID falls back to
     * the stored channel PSID as in the other workers.
     */
    private Map<String, String> sendMsg(final Context context, Object o) {
        SendMessageInfo mi = (SendMessageInfo) o;
        String serverUrl = mi.getReceivertServerUrl();
        serverUrl += "rcv_register_message.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200");
        rMap.put("RESULT_MSG", "SUCCESS");

        String psid = mi.getPsid();
        if (TextUtils.isEmpty(psid)) {
            psid = PushUtils.getStringFromStorage("UPNS_PSID", context);
            if (mi.getPnsid().equals("GCM")) {
                psid = PushUtils.getStringFromStorage("GCM_PSID", context);
            }
        }
        try {
            mAuthKey = getAuthKey(context, mi.getCuid(), psid, mi.getReceivertServerUrl(), mi.getPnsid());
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
            return rMap;
        }

        try {

            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("CUID", mi.getCuid());
            postParams.put("PSID", psid);
            postParams.put("APP_ID", mi.getAppId());
            // The text is URL-encoded as UTF-8 before it goes in the form; a null message throws
            // inside the try and gives "600".
            postParams.put("MESSAGE", URLEncoder.encode(mi.getMessage(), "UTF-8"));
            postParams.put("SOUNDFILE", mi.getSound());
            postParams.put("BADGENO", "1");
            postParams.put("PRIORITY", mi.getPriority());
            postParams.put("RESERVEDDATE", mi.getSendDate());
            postParams.put("TYPE", mi.getType());
            postParams.put("EXT", mi.getExt());
            postParams.put("SENDERCODE", mi.getSender());
            postParams.put("ISPUBLICPUSH", mi.getIsPublicPush());
            postParams.put("SERVICECODE", mi.getServiceCode());

            postParams.put("DB_IN", "Y");
            postParams.put("TARGET", "CUID");


            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);

            PushLog.d(TAG, "###메세지 보내기: " + result);


        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());

        }

        return rMap;
    }


    /**
     * 앱 설정 가져오기
     */
    private Map<String, String> getConfigFromServer(Context context) {

        // Reads the server's connection settings and applies them. Everything it sends comes from
        // storage, so it depends on an earlier registration. It returns null, which the task
        // reports as "200" with an empty message, when isDoneRegisterService is false for the
        // stored API_TYPE.
        String httpServer = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context);
        String serverUrl = httpServer + "rcv_comm_configuration.ctl";
        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);

        if (!PushUtils.isDoneRegisterService(context, pnsid)) {
            return null;
        }

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        String cuid = PushUtils.getStringFromStorage("CUID", context);
        if (TextUtils.isEmpty(cuid)) {
            cuid = "GUEST";
        }

        // A key failure is only printed and the request proceeds with the current mAuthKey. An
        // empty API_TYPE selects UPNS_PSID and UPNS_AUTHKEY here, matching the "UPNS" default set
        // just below.
        try {
            String psid = PushUtils.getStringFromStorage(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context);
            mAuthKey = getAuthKey(context, cuid, psid, PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context), pnsid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(pnsid)) {
            pnsid = "UPNS";
        }
        Map<String, String> postParams = new HashMap<String, String>();

        postParams.put("AUTHKEY", mAuthKey);
        postParams.put("PNSID", pnsid);
        postParams.put("PSID", PushUtils.getStringFromStorage(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context));
        postParams.put("DEVICE_ID", PushUtils.getDeviceId(context));
        postParams.put("APP_ID", PushUtils.getAppId(context));


        try {
            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);

            checkHeader(result, rMap);

            JsonObject joRoot = new JsonParser().parse(result).getAsJsonObject();
            JsonObject joHeader = joRoot.getAsJsonObject("HEADER");
            // Here BODY is read as an object, not as an array like the other replies; an array
            // would throw and give "600".
            JsonObject joBody = joRoot.getAsJsonObject("BODY");


            // SUCCESS와 같다
            if (joHeader.get("RESULT_CODE").getAsString().trim().equals("0000")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

                String version = pi.versionName;

                // Both periods arrive in minutes and are turned into seconds, and the reconnect
                // interval is then stored in milliseconds. Example: RECONNECT_PERIOD 30 gives 1800
                // s and setLastConnInterval(1800000).
                long serverConnectInterval = joBody.get("RECONNECT_PERIOD").getAsLong();
                long keepAliveTerm = joBody.get("KEEPALIVE_PERIOD").getAsLong();
                String serviceStop = joBody.get("SERVICE_STOP").getAsString();
                boolean isChange = false;
                boolean checkConn = false;

                if (joBody.has("VERSION")) {
                    version = joBody.get("VERSION").getAsString();
                }

                serverConnectInterval *= 60; // minute -> seconds
                keepAliveTerm *= 60; // minute -> seconds
                // The keep-alive is capped at 60000: KEEPALIVE_PERIOD 5 gives 300 and is stored as
                // 300, while 2000 gives 120000 and is stored as 60000. Any difference from the
                // previously stored value sets isChange.
                long keepAliveTime = 60000; // upper limit

                long currentKeepAliveTime = PushUtils.getMqttKeepAliveTime(context);

                PushUtils.setLastConnInterval(serverConnectInterval * 1000, context);

                if (keepAliveTerm <= keepAliveTime) {
                    keepAliveTime = keepAliveTerm;
                }
                PushUtils.setMqttKeepAliveTime(keepAliveTime, context);
                if (keepAliveTime != currentKeepAliveTime) {
                    isChange = true;
                }


                // A change reconnects through UPNSService.actionConfigReconnect unless
                // UPNSService.mConnectTask exists and is running. checkConn is set either way, so
                // the first-config reconnect below is skipped.
                if (isChange) {
                    if ((UPNSService.mConnectTask == null) ||
                            (UPNSService.mConnectTask != null &&
                                    UPNSService.mConnectTask.getStatus() != AsyncTask.Status.RUNNING)) {

                        PushLog.d(TAG, "########## 이곳이 실행됨 다시 Reconnect");

                        UPNSService.actionConfigReconnect(context);
                    }
                    checkConn = true;
                }

                // VERSION from BODY, when present, wins over the installed package's versionName.
                PushUtils.setStringToStorage("VERSION", version, context);

                // SERVICE_STOP "Y" stores UPNS_STOP true and stops the service when no connect
                // task is running; any other value stores false.
                if (TextUtils.equals(serviceStop, "Y")) {
                    PushUtils.setBoolToStorage("UPNS_STOP", true, context);

                    if ((UPNSService.mConnectTask == null) || (UPNSService.mConnectTask != null && UPNSService.mConnectTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        PushLog.d(TAG, "########## 이곳이 실행됨 다시 STOP");

                        UPNSService.actionStop(context);
                    }
                } else {
                    PushUtils.setBoolToStorage("UPNS_STOP", false, context);
                }

                // 처음 설정을 받으면 한 번 다시 연결한다
                if (!checkConn) {
                    // Until UPNS_CONFIG has been set once, a config with no keep-alive change
                    // still reconnects one time. Setting it just after makes later unchanged
                    // configs leave the connection alone.
                    if (!PushUtils.getBoolFromStorage("UPNS_CONFIG", context)) {
                        if ((UPNSService.mConnectTask == null) ||
                                (UPNSService.mConnectTask != null && UPNSService.mConnectTask.getStatus() != AsyncTask.Status.RUNNING)) {
                            PushLog.d(TAG, "########## 이곳이 실행됨 다시 Reconnect");

                            UPNSService.actionConfigReconnect(context);
                        }
                    }
                }
                PushUtils.setBoolToStorage("UPNS_CONFIG", true, context);
            } else {
                rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString().trim());
                rMap.put("RESULT_MSG", joHeader.get("RESULT_BODY").getAsString());
            }

            Log.d(TAG, "########## get server config!");

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the trace, so the map keeps the code checkHeader set,
            // which is "200" for a "0000" reply, and UPNS_CONFIG is not written.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", e.getMessage());
        }
        return rMap;

    }

    /**
     * Adds the stored user to the group whose sequence is obj, a String, at
     * rcv_register_usergroup_user.ctl. PSID, CUID, channel and base URL all come from storage,
     * with the URL defaulting to "". A key failure returns "400". Otherwise the code comes from
     * checkHeader, and any non-IO exception gives "600" with a fixed message.
     */
    private Map<String, String> regGroup(final Context context, Object o) {
        String seq = (String) o;

        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");
        String serverUrl = baseUrl + "rcv_register_usergroup_user.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.

        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);
        // API_TYPE picks the PSID key: "GCM" reads GCM_PSID, and anything else, including "",
        // reads UPNS_PSID.
        String psid = PushUtils.getStringFromStorage(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context);

        String cuid = PushUtils.getStringFromStorage("CUID", context);

        try {
            mAuthKey = getAuthKey(context, cuid, psid, baseUrl, pnsid);
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return rMap;
        }


        try {

            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("CUID", cuid);
            postParams.put("PSID", psid);
            postParams.put("GROUPSEQ", seq);

            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);


        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", "그룹 등록 오류가 발생");
        }

        return rMap;
    }

    /**
     * Mirror of regGroup for rcv_delete_usergroup_user.ctl: the same stored identity, "400" on a
     * key failure, and a fixed message with "600". Otherwise the result code comes only from
     * checkHeader.
     */
    private Map<String, String> unregGroup(final Context context, Object o) {
        String seq = (String) o;


        String baseUrl = PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", context, "");
        String serverUrl = baseUrl + "rcv_delete_usergroup_user.ctl";

        Map<String, String> rMap = new HashMap<String, String>();
        rMap.put("RESULT_CODE", "200"); // success
        rMap.put("RESULT_MSG", "SUCCESS"); // 실패시에 메시지를 받는다.


        String pnsid = PushUtils.getStringFromStorage("API_TYPE", context);
        String psid = PushUtils.getStringFromStorage(pnsid.equals("GCM") ? "GCM_PSID" : "UPNS_PSID", context);
        String cuid = PushUtils.getStringFromStorage("CUID", context);

        try {
            mAuthKey = getAuthKey(context, cuid, psid, baseUrl, pnsid);
        } catch (Exception e) {
            rMap.put("RESULT_CODE", "400");
            rMap.put("RESULT_MSG", "인증키 요청 오류: " + e.getMessage());
            return rMap;
        }


        try {
            Map<String, String> postParams = new HashMap<String, String>();

            postParams.put("AUTHKEY", mAuthKey);
            postParams.put("CUID", cuid);
            postParams.put("PSID", psid);
            postParams.put("GROUPSEQ", seq);

            PushNetworkManager networkManager = new PushNetworkManager();
            int timeout = PushUtils.getIntFromStorage("KEY_RECEIVER_SERVER_TIMEOUT", context, 10000);
            networkManager.setTimeout(timeout);
            String result = networkManager.post(serverUrl, postParams);
            checkHeader(result, rMap);


        } catch (IOException e) {
            rMap.put("RESULT_CODE", "300");
            rMap.put("RESULT_MSG", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            rMap.put("RESULT_CODE", "600");
            rMap.put("RESULT_MSG", "사용자 그룹 해제 오류 발생");
        }

        return rMap;
    }


    /**
     * Retrive mAuthKey
     */
    public String getAuthKey() {
        // Each worker that fetches a key overwrites mAuthKey, so this returns the key of the last
        // such call across all tasks, or "" before any.
        return mAuthKey;
    }

    public void setAuthKey(String authKey) {
        // Sets only the shared field: the cached GCM_AUTHKEY/UPNS_AUTHKEY variables are untouched,
        // and the next worker that calls getAuthKey replaces the field again.
        mAuthKey = authKey;
    }

    // 응답 헤더의 결과 코드를 rMap에 넣는다 ("0000"은 "200"으로)
    private void checkHeader(String response, Map<String, String> rMap) {
        // The response must parse as a JSON object whose HEADER holds RESULT_CODE. Otherwise this
        // throws, and each caller's catch turns that into "600" or, in the registration loops, a
        // retry. RESULT_MSG is never touched here: a " 40100 " header leaves RESULT_CODE "40100"
        // and RESULT_MSG as it was.
        JsonObject joRoot = new JsonParser().parse(response).getAsJsonObject();
        JsonObject joHeader = joRoot.getAsJsonObject("HEADER");

        String resultCode = joHeader.get("RESULT_CODE").getAsString().trim();

        rMap.put("RESULT_CODE", joHeader.get("RESULT_CODE").getAsString().trim());

        if (resultCode.equals("0000")) {
            rMap.put("RESULT_CODE", "200");
        }

    }

    /**
     * Operations a subclass implements. The workers above are private and reached only from
     * pushServiceTask's switch, so an implementation runs one by calling pushServiceTask with the
     * matching task number and argument type.
     */
    public abstract void registService(final Context context,
                                       PushServiceInfo pushServiceInfo);

    public abstract void registPushUser(final Context context,
                                        PushServiceInfo pushServiceInfo);

    public abstract void sendSentAck(final Context context,
                                     ReadMessageInfo readMessageInfo);

    public abstract void sendReadAck(final Context context,
                                     ReadMessageInfo readMessageInfo);

    public abstract void sendMessage(final Context context,
                                     final SendMessageInfo sendMessageInfo);

    public abstract void getServerConfig(final Context context);

    public abstract void checkOnService(final Context context,
                                        PushServiceInfo pushServiceInfo);

    public abstract void updatePushServiceDate(final Context context,
                                               PushServiceInfo pushServiceInfo);

    public abstract void unregistPushUser(final Context context,
                                          PushServiceInfo pushServiceInfo);

    public abstract void unRegistService(final Context context);

    public abstract void regGroup(final Context context, final String seq);

    public abstract void unregGroup(final Context context, final String seq);


    public abstract void registServiceAndUser(final Context context, PushServiceInfo pushServiceInfo);

    /**
     * Called from onPostExecute with the final code and message, except when a "400" or "40100"
     * reply caused a rerun. The message is "" when no result map was produced.
     */
    public abstract void taskCompleted(String resultCode, String resultMsg);

}
