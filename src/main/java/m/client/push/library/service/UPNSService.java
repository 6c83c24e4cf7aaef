/*
 * Keeps a persistent MQTT push connection alive inside an Android service, unless the configured
 * push type is "GCM", in which case it stops the service instead. The static action helpers turn
 * caller requests into intents with action strings, and onStartCommand routes each action to
 * start, stop, keep-alive, reconnect, acknowledge or resubscribe work on one shared static
 * MqttClient. Connecting runs on an AsyncTask that reads the broker address and client id from
 * storage, subscribes to the client id as the topic, and arms a repeating keep-alive alarm; any
 * failure arms a one-shot reconnect alarm instead. A started flag is kept both in storage and in a
 * static field, so onCreate can resume the connection after the system recreates the service, and
 * stop arms a repeating broadcast alarm meant to bring the service back.
 */
package m.client.push.library.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import m.client.push.library.PushHandler;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.mqtt.UPNSCallback;
import m.client.push.library.network.PushConnectivityManager;
import m.client.push.library.receiver.ServiceHandleReceiver;
import m.client.push.library.utils.PushUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

/**
 * UPNSService class for Android
 */
public class UPNSService extends Service {

    private static final String TAG = "UPNSService";

    /**
     * Idle limit handed to UPNSCallback.checkPingTime in keepAlive; its result decides whether an
     * explicit ping is sent on a keep-alive tick.
     */
    private static final long PING_MAX_IDLE_TIME = 300000;

    /**
     * Static and overwritten by every action helper and by onCreate (with the application
     * context); isNetworkAvailable and all storage calls read it, so it must be set before any of
     * them runs.
     */
    private static Context mContext = null;
    /**
     * Connection.
     */
    public static MqttClient mConnection;
    /**
     * Comes from the "push_config_info" extra in actionStart or onStartCommand, otherwise from
     * PushHandler; its push type decides between running MQTT and stopping.
     */
    private static PushConfigInfo mPushConfigInfo;

    /**
     * Read from storage key UPNS_PSID in connect and used both as the MQTT client id and as the
     * topic subscribed to; an empty value makes connect defer to scheduleReconnect.
     */
    public static String mMqttClientId = "";

    // constants
    private static final String KEY_UPNSSERVICE_STARTED = "isStarted";

    /**
     * In-memory mirror of the stored started flag, written only through setStarted; stop tears
     * down the connection and alarms only when this is true.
     */
    private static boolean mServiceStarted = false;

    /**
     * Storage key where scheduleReconnect records the last delay it chose.
     */
    private static final String KEY_RETRY_INTERVAL = "retryInterval";

    /**
     * True from the connect task's onPreExecute until its doInBackground fails or its
     * onPostExecute runs; connect returns early while it is set, so only one connect task runs at
     * a time.
     */
    private static boolean isConnecting = false;

    /**
     * Time of the first reconnect attempt in the current failure run, with 0 meaning no run; a
     * successful connect and cancelReconnect both reset it to 0.
     */
    private long mStartTime = 0;

    /**
     * Set in onCreate; every alarm helper depends on it, so they can only run after onCreate.
     */
    private AlarmManager mAlarmManager;

    /**
     * Entry point for starting push: stores the configuration, then starts the service with
     * ACTION_UPNS_START either right away or after fetching the server config.
     */
    public static void actionStart(Context context, Intent bootIntent) {
        mContext = context;

        PushLog.d(TAG, TAG + " upnsservice actionStart");
        // The config values are copied into storage so that code run later, including after a
        // restart with no intent extras, can read them; the interval is in seconds, so a value of
        // "600" gives a KEEP_ALIVE_INTERVAL of 600000 ms, and a non-numeric value makes parseInt
        // throw.
        if (bootIntent.getSerializableExtra("push_config_info") != null) {
            mPushConfigInfo = (PushConfigInfo) bootIntent.getSerializableExtra("push_config_info");
            PushUtils.setStringToStorage("RECEIVER_SERVER_URL", mPushConfigInfo.getReceiverServerUrl(), mContext);
            PushUtils.setStringToStorage("RESTART_INTERVAL", mPushConfigInfo.getUpnsRestartInterval(), mContext);
            PushUtils.setStringToStorage("API_TYPE", mPushConfigInfo.getPushType(), mContext);
            PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", mPushConfigInfo.getReceiveConfirmType(), mContext);
            PushConstants.KEEP_ALIVE_INTERVAL = Integer.parseInt(mPushConfigInfo.getUpnsRestartInterval()) * 1000;
        }

        // Any push type other than "GCM" runs MQTT, while a missing config (no extra and none from
        // an earlier call) stops the service.
        if (mPushConfigInfo != null && !mPushConfigInfo.getPushType().equals("GCM")) {
            // UPNS 로 동작
            if (PushUtils.checkNetwork(mContext)) {
                // The service is started from the completion callback, so it starts only after
                // getServerConfig has finished; resultCode is only logged and does not decide
                // whether the start happens.
                UPNSReceiverService receiverService = new UPNSReceiverService() {
                    @Override
                    public void taskCompleted(String resultCode, String mData) {
                        PushLog.d(TAG, TAG + "SERVER CONFIG task Completed! resultCode:: " + resultCode);
                        // The server's SERVICE_STOP has just stopped the service: don't start it again.
                        if (PushUtils.getBoolFromStorage("UPNS_STOP", mContext, false)) {
                            return;
                        }
                        Intent tintent = new Intent(mContext, UPNSService.class);
                        tintent.setAction("ACTION_UPNS_START");
                        mContext.startService(tintent);
                    }
                };
                receiverService.getServerConfig(mContext);
            } else {
                // Without network the server config fetch is skipped, but the service is still
                // started so that start registers the connectivity receiver, which attempts the
                // connection once the network returns.
                PushLog.d(TAG, TAG + " upnsservice actionStart network false");
                Intent tintent = new Intent(mContext, UPNSService.class);
                tintent.setAction("ACTION_UPNS_START");
                mContext.startService(tintent);
            }
        } else { // UPNS 로 동작하지 않음.
            actionStop(mContext);
            Logger.e("UPNS SERVICE ActionStop =====");
        }
    }

    /**
     * Delivers ACTION_UPNS_STOP through startService, which creates the service first if it is not
     * running so that stop can clear its state and alarms.
     */
    public static void actionStop(Context context) {
        mContext = context;
        Intent intent = new Intent(context, UPNSService.class);
        intent.setAction("ACTION_UPNS_STOP");
        context.startService(intent);
    }

    /**
     * Asks the service to connect unless it is already connected or offline; see
     * reconnectIfNecessary.
     */
    public static void actionReconnect(Context context) {
        mContext = context;
        Intent intent = new Intent(mContext, UPNSService.class);
        intent.setAction("ACTION_UPNS_RECONNECT");
        mContext.startService(intent);
    }

    /**
     * Same as actionReconnect, but the request is dropped entirely when PushUtils reports no
     * network.
     */
    public static void actionConfigReconnect(Context context) {
        mContext = context;
        if (PushUtils.checkNetwork(mContext)) {
            PushLog.d(TAG, TAG + "actionConfigReconnect!");
            Intent intent = new Intent(mContext, UPNSService.class);
            intent.setAction("ACTION_UPNS_RECONNECT");
            mContext.startService(intent);
        }
    }

    /**
     * The message id travels as the MSGID extra and is read back in onStartCommand for
     * pubAckToServer.
     */
    public static void actionPubAck(Context context, String msgid) {
        mContext = context;
        Intent intent = new Intent(mContext, UPNSService.class);
        intent.setAction("ACTION_RECEIVE_ACK");
        intent.putExtra("MSGID", msgid);
        mContext.startService(intent);
    }

    /**
     * Leads to reSubscribe, which subscribes again to the client-id topic on the live connection.
     */
    public static void actionSubscribe(Context context) {
        mContext = context;
        Intent intent = new Intent(mContext, UPNSService.class);
        intent.setAction("ACTION_SUBSCRIBE");
        mContext.startService(intent);
    }

    /**
     * Runs before the first onStartCommand, both on a normal start and when the system recreates
     * the service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.d(TAG, TAG + " UPNSService Creating!");
        mContext = this.getApplicationContext();
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The restart alarm armed by stop is no longer needed once the service exists again; it is
        // cancelled before any reconnect begins.
        cancelRestartServiceAlarm();
        handleCrashedService();
    }

    /**
     * If the Service was somehow killed because of OS constraints, restarts the connection
     */
    private void handleCrashedService() {
        // A stored started flag of true means the service was running, and was not stopped through
        // stop, when its process ended, so the connection is brought back without waiting for an
        // intent.
        PushLog.d(TAG, "[UPNSService] Handling crashed service: " + wasStarted());

        if (wasStarted() == true) {
            start();
        }
    }

    @Override
    public void onDestroy() {
        // stop also clears the stored started flag, so a later onCreate will not resume the
        // connection on its own.
        PushLog.d(TAG, "[UPNSService] onDestroy (ServiceStared: " + mServiceStarted + ")");
        stop();
        super.onDestroy();
    }

    /**
     * The intent is null when the system restarts a sticky service; action then stays null and the
     * final else branch calls start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
            if (intent.getSerializableExtra("push_config_info") != null)
                mPushConfigInfo = (PushConfigInfo) intent.getSerializableExtra("push_config_info");
        }

        // Fallback for a restart with no config extra: the configuration is rebuilt through
        // PushHandler.
        if (mPushConfigInfo == null) {
            PushHandler.getInstance().initPushConfigInfo(mContext);
            mPushConfigInfo = PushHandler.getInstance().getPushConfigInfo(mContext);
        }

        if (mPushConfigInfo != null && !mPushConfigInfo.getPushType().equals("GCM")) {
            PushLog.d(TAG, "[UPNSService] UPNS onStartCommand action:: " + action);

            if ("ACTION_UPNS_START".equals(action)) {
                start();
            } else if ("ACTION_UPNS_STOP".equals(action)) {
                stop();
            } else if ("ACTION_UPNS_KEEPALIVE".equals(action)) {
                keepAlive();
            } else if ("ACTION_UPNS_RECONNECT".equals(action)) {
                reconnectIfNecessary();
            } else if ("ACTION_CHECKON_SERVICE".equals(action)) {
                checkOnService();
            } else if ("ACTION_RECEIVE_ACK".equals(action)) {
                pubAckToServer(intent.getExtras().getString("MSGID"));
            } else if ("ACTION_SUBSCRIBE".equals(action)) {
                reSubscribe();
            } else {
                // Unknown or null actions are treated as a start request.
                start();
            }

            // START_STICKY makes the system recreate a killed service and call this method with a
            // null intent, which leads to start.
            return START_STICKY;
        } else {
            // GCM 으로 동작
            stop();
            Logger.i("upns stop");
            // START_NOT_STICKY keeps the system from recreating the service in GCM mode.
            return START_NOT_STICKY;
        }

    }

    /**
     * Sends the acknowledgement only on a live connection; otherwise the ack is dropped and not
     * retried, and any exception is only printed.
     */
    private void pubAckToServer(String msgId) {
        try {
            if (mConnection != null && mConnection.isConnected()) {
                mConnection.pubAck(msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes again to the client-id topic with QoS 1, the same subscription that connect
     * makes; it does nothing while disconnected.
     */
    private void reSubscribe() {
        try {
            if (mConnection != null && mConnection.isConnected()) {
                mConnection.subscribe(mMqttClientId, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the device's push registration details to the server through UPNSReceiverService;
     * the callback only logs the result.
     */
    private void checkOnService() {
        UPNSReceiverService receiverService = new UPNSReceiverService() {
            @Override
            public void taskCompleted(String resultCode, String mData) {
                PushLog.d(TAG, "[UPNSService] checkOnService task Completed! resultCode: " + resultCode);
            }
        };
        String pushType;
        // The push type falls back to "UPNS" when the config is missing or its type is empty.
        if (mPushConfigInfo != null && !TextUtils.isEmpty(mPushConfigInfo.getPushType())) {
            pushType = mPushConfigInfo.getPushType();
        } else {
            pushType = "UPNS";
        }
        PushServiceInfo pushServiceInfo = new PushServiceInfo();
        pushServiceInfo.setAppId(PushUtils.getAppId(mContext));
        pushServiceInfo.setPnsid(pushType);
        pushServiceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", mContext));
        pushServiceInfo.setCuid(PushUtils.getStringFromStorage("CUID", mContext));
        pushServiceInfo.setDeviceId(PushUtils.getDeviceId(mContext));
        pushServiceInfo.setPhoneNum(PushUtils.getPhoneNumber(mContext));

        receiverService.checkOnService(mContext, pushServiceInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Binder.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Lets clients bound in the same process get the service instance directly.
     */
    public class LocalBinder extends Binder {
        public UPNSService getService() {
            return UPNSService.this;
        }
    }

    /**
     * Reads wether the Service was already started from the SharedPreferences
     *
     * @return was upnsservice started
     */
    private boolean wasStarted() {
        // A missing key reads as false, so a fresh install never auto-resumes in onCreate.
        return PushUtils.getBoolFromStorage(KEY_UPNSSERVICE_STARTED, mContext, false);
    }

    /**
     * Notes to the SharedPreferences that the Service was started
     */
    private void setStarted(boolean started) {
        // Writes storage first, then the static field, keeping both copies equal.
        PushUtils.setBoolToStorage(KEY_UPNSSERVICE_STARTED, started, mContext);
        mServiceStarted = started;
    }


    /**
     * Tries to start the connection to UPNS-Server
     */
    private synchronized void start() {
        // synchronized with stop, reconnectIfNecessary and keepAlive on the service instance, so
        // these never run at the same time on different threads.
        PushLog.d(TAG, "[UPNSService] Starting service...");
        // Clearing the flag lets connect proceed even if a previous connect task left it set.
        isConnecting = false;
        if (mConnection != null && mConnection.isConnected()) {
            // Already connected
            PushLog.d(TAG, "[UPNSService] Attempt to start connection that is already active");
            return;
        }

        connect();
        // The receiver is registered only after connect has been started; stop and the early
        // return in stop both release it through unregisterConnectReceiver.
        registerReceiver(mConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When the service is not started, only the receiver is released and stopSelf is not called,
     * so the service instance stays alive.
     */
    private synchronized void stop() {
        if (!mServiceStarted) {
            PushLog.w(TAG, "Attempt to stop connection not active.");
            unregisterConnectReceiver();
            return;
        }
        try {
            // The started flag is cleared first so that a recreated service will not reconnect;
            // the repeating restart alarm is armed so that ServiceHandleReceiver later gets the
            // START_PUSHSERVICE broadcast.
            setStarted(false);

            stopKeepAlives();
            registerRestartServiceAlarm();
            if (mConnection != null) {
                // A quiesce timeout of 0 disconnects without waiting for in-flight work; the
                // reference is then cleared so later checks see no connection.
                mConnection.disconnect(0);
                mConnection = null;
            }
            // Any exception in this block skips the remaining steps in it, while the receiver is
            // still released and stopSelf below still runs.
        } catch (Exception e) {
            PushLog.w(TAG, "Atempt to stop unregisterReceiver.");
        }
        unregisterConnectReceiver();

        stopSelf();
    }

    /**
     * Shared by both exits of stop so that the connectivity receiver is released whether or not a
     * connection existed.
     */
    private void unregisterConnectReceiver() {
        try {
            // unregisterReceiver throws if the receiver is not registered.
            unregisterReceiver(mConnectReceiver);
        } catch (IllegalArgumentException e) {
            PushLog.w(TAG, "Atempt to stop unregisterReceiver.");
        }
    }

    /**
     * Handles the connection-setup
     */
    private void connect() {
        // Called from start and reconnectIfNecessary; it either launches one background connect
        // task or arms a reconnect alarm, and it returns at once in both cases.
        PushLog.d(TAG, "[UPNSService] Connecting...");
        if (isConnecting) {
            PushLog.d(TAG, "[UPNSService] isConnecting..." + isConnecting);
            return;
        }

        // Old keep-alive alarms are cancelled before connecting; new ones are armed only after the
        // subscribe succeeds.
        stopKeepAlives();
        if (isNetworkAvailable()) {
            // The started flag is set before the attempt, so a service killed mid-connect resumes
            // in onCreate.
            setStarted(true);
            mMqttClientId = PushUtils.getStringFromStorage("UPNS_PSID", mContext);
            PushLog.d(TAG, "[UPNSService] connect mMqttClientId: " + mMqttClientId);

            // No client id is stored yet, so the attempt is retried later through the reconnect
            // alarm.
            if (mMqttClientId.equals("")) {
                scheduleReconnect();
                return;
            }

            mConnectTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    isConnecting = true;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // Create connection spec.
                    try {
                        String upnsServer = PushUtils.getStringFromStorage("UPNS_SERVER_URL", mContext, "");
                        if (upnsServer.contains("http")) {
                            URL url = new URL(upnsServer);
                            url.getHost();
                            upnsServer = "tcp://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort());
                        }

                        Logger.i("upns : " + upnsServer);

                        // Only the exact value "manual" selects the four-argument constructor; any
                        // other value, including the default "auto", selects the three-argument
                        // one.
                        String receiveConfirmType = PushUtils.getStringFromStorage("KEY_RECEIVE_CONFIRM_TYPE", mContext, "auto");
                        if (!TextUtils.isEmpty(receiveConfirmType) && "manual".equals(receiveConfirmType)) {
                            mConnection = new MqttClient(upnsServer, mMqttClientId, new MemoryPersistence(), true);
                        } else {
                            mConnection = new MqttClient(upnsServer, mMqttClientId, new MemoryPersistence());
                        }
                        mConnection.setCallback(new UPNSCallback(getApplication()));
                        MqttConnectOptions contOpt = new MqttConnectOptions();

                        // Connect to Broker
                        contOpt.setCleanSession(false);
                        contOpt.setConnectionTimeout(10);
                        // Both keep-alive timings come from PushUtils and are cast to int seconds
                        // for the MQTT options.
                        contOpt.setKeepAliveInterval((int) PushUtils.getMqttKeepAliveTime(mContext));
                        contOpt.setKeepAliveWaitSecs((int) PushUtils.getMqttKeepAliveWaitTime(mContext));
                        mConnection.connect(contOpt);

                        // The topic is the client id itself, with QoS 1 delivery.
                        mConnection.subscribe(mMqttClientId, 1);
                        // A successful connect ends the failure run, so the next failure starts
                        // the retry delay from the short initial interval again.
                        mStartTime = 0;
                        startKeepAlives();
                        PushLog.d(TAG, "[UPNSService] 접속 성공!! 접속아이디:" + mMqttClientId + " ::: 구독정보:" + mMqttClientId);
                        PushLog.d(TAG, "[UPNSService] 접속 성공!! getMqttKeepAliveTime:" + (int) PushUtils.getMqttKeepAliveTime(mContext));
                        PushLog.d(TAG, "[UPNSService] 접속 성공!! setKeepAliveWaitSecs:" + (int) PushUtils.getMqttKeepAliveWaitTime(mContext));
                    } catch (Exception e) {
                        // The flag is cleared here as well; onPostExecute then finds no live
                        // connection and schedules a reconnect.
                        isConnecting = false;
                        if (e instanceof MqttException) {
                            MqttException mEx = (MqttException) e;
                            if (mEx.getReasonCode() == 6) {
                                PushLog.d(TAG, "[UPNSService] ResponseCode: 6");
                            }
                            PushLog.d(TAG, "[UPNSService] ResponseCode: " + mEx.getReasonCode());
                            e.printStackTrace();
                        } else {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the main thread after doInBackground, whether it succeeded or
                    // failed, so it is the single place that turns a failed attempt into a retry.
                    isConnecting = false;
                    if ((mConnection == null) || !mConnection.isConnected()) {
                        scheduleReconnect();
                    }
                }
            };
            // Connect
            try {
                PushLog.d(TAG, "[UPNSService] Start 상태:" + mConnectTask.getStatus());
                if (mConnectTask != null && (mConnectTask.getStatus() == AsyncTask.Status.PENDING)) {
                    // The connect runs in the background without blocking the calling thread, and
                    // onPostExecute schedules a reconnect if it fails. The check for PENDING is
                    // needed because an AsyncTask can execute only once.
                    mConnectTask.execute();
                }
            } catch (Exception e) {
                PushLog.e(TAG, "[UPNSService] Connection Error: " + e.getMessage() + "::: mConnectTask.getStatus(): " + mConnectTask.getStatus() + " :::mConnection: " + mConnection);
                // If the launch itself threw, a task that is still running is cancelled and the
                // state is reset before a retry is scheduled.
                if ((mConnection == null) || !mConnection.isConnected()) {
                    if ((mConnectTask != null) && (mConnectTask.getStatus() == AsyncTask.Status.RUNNING)) {
                        mConnectTask.cancel(true);
                    }
                    isConnecting = false;
                    mConnection = null;
                    scheduleReconnect();
                }
            }
        }
    }

    /**
     * Schedules a reconnect. The delay depends on the time elapsed since
     * the first reconnect attempt.
     */
    public void scheduleReconnect() {
        // Arms one ACTION_UPNS_RECONNECT alarm whose delay depends on how long this failure run
        // has lasted.
        PushLog.d(TAG, "[UPNSService] scheduleReconnect...");
        // Any pending reconnect alarm is cleared first, so repeated failures leave only one alarm
        // armed. The start time of the first attempt is kept across the cancel.
        long startTime = mStartTime;
        cancelReconnect();
        mStartTime = startTime;

        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        long elapsed = now - mStartTime;
        PushLog.d(TAG, "[UPNSService] (현재시간-시작시간) = 경과시간: (" + now + "-" + mStartTime + ") =" + elapsed + "ms.");

        // Get the wait time
        long waitTime = PushUtils.getLongFromStorage(KEY_RETRY_INTERVAL, mContext,
                PushConstants.INITIAL_RETRY_INTERVAL);
        // The delay depends only on elapsed time: a failure at the run start (elapsed 0) waits
        // INITIAL_RETRY_INTERVAL, while a failure 90000 ms into the run waits 60000 ms.
        if (elapsed <= 60000L) {
            waitTime = PushConstants.INITIAL_RETRY_INTERVAL;
        } else {
            waitTime = 60000L;
        }

        PushLog.d(TAG, "[UPNSService] 재접속: " + waitTime + "ms.");
        PushUtils.setLongToStorage(KEY_RETRY_INTERVAL, waitTime, mContext);

        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, UPNSService.class);
        serviceIntent.setAction("ACTION_UPNS_RECONNECT");
        // Request code 0 with this action yields the same PendingIntent that cancelReconnect
        // builds, so the cancel there matches this alarm.
        PendingIntent pIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);

        long targetTime = waitTime + now;
        // From KitKat on, set may defer or batch alarms, so setExact is used to keep the retry on
        // time; RTC_WAKEUP also wakes a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, targetTime, pIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, targetTime, pIntent);
        }
    }


    /**
     * Clears the failure run and the pending reconnect alarm; scheduleReconnect saves mStartTime
     * around its call to this method.
     */
    public void cancelReconnect() {
        mStartTime = 0;

        PushLog.d(TAG, "[UPNSService] cancelReconnect...");
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, UPNSService.class);
        serviceIntent.setAction("ACTION_UPNS_RECONNECT");
        PendingIntent pIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(pIntent);
    }

    /**
     * Does nothing when already connected or offline; connect's own isConnecting check stops a
     * second task while one is already running.
     */
    private synchronized void reconnectIfNecessary() {
        PushLog.d(TAG, "[UPNSService] Reconnecting...mServiceStarted:: " + mServiceStarted);
        if (mConnection != null && mConnection.isConnected()) {
            PushLog.d(TAG, "[UPNSService] reconnectIfNecessary else.");
        } else if (isNetworkAvailable()) {
            PushLog.d(TAG, "[UPNSService] Reconnecting...isNetworkAvailable");
            connect();
        }
    }

    /**
     * Checks if the Device currently has a network connection
     *
     * @return {@code true} if the device has connection, {@code false} otherwise.
     */
    public static boolean isNetworkAvailable() {
        // Static, so it depends on mContext having been set by onCreate or an action helper.
        PushConnectivityManager cManager = new PushConnectivityManager(mContext);

        return cManager.isConnected();
    }

    /**
     * The Connection-Receiver receives information about connection-availability
     * and calls the associated functions.
     */
    private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        // On network loss the client reference is only dropped, not disconnected; the next
        // keep-alive or connectivity change then sees null and connects with a new client.
        @Override
        public void onReceive(Context context, Intent intent) {

            PushLog.d(TAG, "[UPNSService] 네트워크 상태:" + isNetworkAvailable() + " :: 브로커 연결상태 :" + mConnection);
            if (isNetworkAvailable()) {
                try {
                    reconnectIfNecessary();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mConnection != null) {
                try {
                    mConnection = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Replaced by each connect call that gets past its early checks; the catch in connect reads
     * its status to decide whether to cancel it.
     */
    public static AsyncTask<Void, Void, Void> mConnectTask;


    /**
     * Sends a Keep-Alive message to the UPNS-server
     */
    private synchronized void keepAlive() {
        // Run by the repeating keep-alive alarm: a missing or dropped connection leads to a
        // reconnect, while a live one may be pinged when UPNSCallback reports that the idle limit
        // has passed.
        PushLog.d(TAG, "[UPNSService] keepAlive call..");
        PushLog.d(TAG, "[UPNSService] keepAlive mMqttClientId: " + mMqttClientId);
        if (mConnection != null) {
            PushLog.d(TAG, "[UPNSService] mConnection is not null.");
            if (!mConnection.isConnected()) {
                mConnection = null;
                PushLog.d(TAG, "[UPNSService] mConnection is not connecting. Try connect.");
                reconnectIfNecessary();
            } else {
                try {
                    if (UPNSCallback.checkPingTime(PING_MAX_IDLE_TIME)) {
                        mConnection.ping();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            PushLog.d(TAG, "[UPNSService] keepAlive else.");
            reconnectIfNecessary();
        }
    }

    /**
     * Registers a PendingInent with Alarm Manager that will restart upnsservice when killed.
     */
    private void registerRestartServiceAlarm() {
        // The broadcast goes to ServiceHandleReceiver with a package-specific action, first after
        // one getKeepAliveTime period and then repeating at that period, until onCreate cancels
        // it.
        PushLog.d(TAG, "[UPNSService] registerRestartServiceAlarm...");
        Intent restartServiceIntent = new Intent();
        restartServiceIntent.setClass(this, ServiceHandleReceiver.class);
        restartServiceIntent.setAction(mContext.getPackageName() + ".START_PUSHSERVICE");
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(this, 0, restartServiceIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PushUtils.getKeepAliveTime(mContext), PushUtils.getKeepAliveTime(mContext), restartServicePendingIntent);

    }

    /**
     * Builds the same broadcast PendingIntent as registerRestartServiceAlarm so that the cancel
     * matches it.
     */
    private void cancelRestartServiceAlarm() {
        PushLog.d(TAG, "[UPNSService] cancelServiceAlarm...");
        Intent restartServiceIntent = new Intent();
        restartServiceIntent.setClass(this, ServiceHandleReceiver.class);
        restartServiceIntent.setAction(mContext.getPackageName() + ".START_PUSHSERVICE");
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(this, 0, restartServiceIntent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(restartServicePendingIntent);
    }

    /**
     * Schedule a repeating Keepalive-Alarm
     */
    private void startKeepAlives() {
        // Request code 0 is also used for the reconnect alarm, but the different action keeps the
        // two PendingIntents distinct, so neither alarm replaces the other.
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, UPNSService.class);
        serviceIntent.setAction("ACTION_UPNS_KEEPALIVE");
        PendingIntent pIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);

        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PushUtils.getKeepAliveTime(mContext), PushUtils.getKeepAliveTime(mContext), pIntent);
    }

    /**
     * Cancel the repeating keep-alive heart beat
     */
    private void stopKeepAlives() {
        // Uses the same intent as startKeepAlives so that the cancel matches the repeating alarm.
        PushLog.d(TAG, "[UPNSService] Stop keepAlives...");
        Intent i = new Intent();
        i.setClass(this, UPNSService.class);
        i.setAction("ACTION_UPNS_KEEPALIVE");
        PendingIntent pIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(pIntent);
    }

    /**
     * Any existing alarm is cancelled first, then ACTION_CHECKON_SERVICE is armed to repeat every
     * two days, starting two days from now.
     */
    private void registerCheckOnService() {
        unregisterCheckOnService();
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, UPNSService.class);
        serviceIntent.setAction("ACTION_CHECKON_SERVICE");
        PendingIntent pIntent = PendingIntent.getService(this, 0, serviceIntent, 0);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY, 2 * AlarmManager.INTERVAL_DAY, pIntent);
    }

    /**
     * Cancels the two-day check alarm by rebuilding the same intent with request code 0 and flag
     * 0.
     */
    private void unregisterCheckOnService() {
        PushLog.d(TAG, "[UPNSService] Stop unregisterCheckOnService...");
        Intent i = new Intent();
        i.setClass(this, UPNSService.class);
        i.setAction("ACTION_CHECKON_SERVICE");
        PendingIntent pIntent = PendingIntent.getService(this, 0, i, 0);
        mAlarmManager.cancel(pIntent);
    }
}
