/*
 * Runs an unbound Android service that drives an MDM client through the steps push registration,
 * user certification, device-admin activation, device-info upload and monitoring. onStartCommand
 * chooses the next step from the intent action. Each step ends in a callback from COREMDM or
 * PushManager, and the listeners declared here start the step after it. The push id can arrive
 * twice, through the PushManager callback and through a package-scoped broadcast. The mIsRegied
 * flag, locked on mObject, makes sure only the first arrival stores the id and starts
 * certification. Outcomes are reported to the app as a broadcast that carries a result code and a
 * message.
 */
package kr.co.dorvanix.lab.coremdm.lib;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import kr.co.dorvanix.lab.coremdm.lib.api.COREMDM;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMember;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMonitor;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreCtrlListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMdmListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMemberListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMonitorListener;
import kr.co.dorvanix.lab.coremdm.lib.core.push.IPushListener;
import kr.co.dorvanix.lab.coremdm.lib.core.push.PushManager;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;

/**
 * It returns no binder, so clients control it only through startService intents. The action
 * suffixes are appended to the package name, so a package "pkg" stops the service with
 * "pkg.action_STOP".
 */
public class CoreService extends Service {

    private Context mContext = null;
    /**
     * The receiver for the PUSH_REGIED broadcast. It is non-null only between reqPushRegi and the
     * arrival of the push id, an error, or onDestroy.
     */
    private BroadcastReceiver mPushReceiver = null;
    /**
     * The receiver that waits for the ADMIN_ACTIVED broadcast sent after the device-admin screen.
     * It unregisters itself after the first delivery.
     */
    private BroadcastReceiver mAdminReceiver = null;

    // Guards mIsRegied so the push registration id is stored only once
    private Object mObject = new Object();

    private PushManager mPush = null;

    /**
     * The action of the latest start intent. onCoreInitResult reads it later, because init
     * finishes asynchronously, after onStartCommand has returned.
     */
    private String mAction = "";
    /**
     * These are set only by a START_BY_CERTIFY intent and may be null if its extras are absent.
     * The push paths certify with whatever they hold.
     */
    private String mUserId = "";
    private String mUserName = "";

    /**
     * Once true, it stays true for the life of this instance, because nothing here resets it.
     * Later push ids are ignored.
     */
    private boolean mIsRegied = false;

    /**
     * The last code and message to report. showResult sends whatever these hold at the time, so
     * each error path sets them before calling it.
     */
    private String mResultCode = "";
    private String mResultMsg = "";

    /**
     * The callback from PushManager.queryRegiId. A zero error code with a non-empty id continues
     * to certification. Every other outcome broadcasts the error code MACLF09.
     */
    private IPushListener mGcmPushListener = new IPushListener()
    {
        @Override
        public void onResultRegiId(int nErrorCode, String strRegiId)
        {
            if(nErrorCode == 0)
            {
                if((strRegiId != null) &&
                        (strRegiId.length() > 0))
                {
                    // The id has come in through the callback, so the broadcast receiver is no
                    // longer needed. Unregistering it keeps a later broadcast from reaching it.
                    setPushReceiver(false);

                    synchronized (mObject)
                    {
                        if(mIsRegied == false)
                        {
                            mIsRegied = true;

                            setPushRegiId(strRegiId);
                            reqAuth(mUserId, mUserName);
                        }
                    }
                }
                else
                {
                    mResultCode = "MACLF09";
                    mResultMsg = "[인증 오류] GCM 서버와 통신이 불가능 합니다. 해당 단말의 인터넷 상태를 확인 해주십시요.";

                    showResult();
                }
            }
            else
            {
                // Failure still unregisters the receiver, so a late PUSH_REGIED broadcast finds
                // nothing to handle it. The service itself keeps running on this path.
                setPushReceiver(false);

                mResultCode = "MACLF09";
                mResultMsg = "[인증 오류] GCM 서버와 통신이 불가능 합니다. 해당 단말의 인터넷 상태를 확인 해주십시요.";

                showResult();
            }
        }

        @Override
        public void onResultStop(int nReason)
        {
        }
    };

    /**
     * This runs once COREMDM has been initialised. With a non-zero code, nothing follows, so the
     * flow stops silently.
     */
    private ICoreMdmListener mMdmListener = new ICoreMdmListener()
    {
        @Override
        public void onCoreInitResult(int nCode)
        {
            if(0 == nCode)
            {
                // The listeners can only be attached after init. Without them, the results from
                // certify, start and monitor would not reach this service.
                setMdmListener();

                if(isPushRegied() == true)
                {
                    String strTmp = String.format("%s%s", mContext.getPackageName(),
                            ".action_START_BY_CERTIFY");
                    // An explicit certify start uses the user from the intent. Any other start
                    // uses the user stored by CoreMember, and is skipped if no user id is stored.
                    if(mAction.equals(strTmp) == true)
                    {
                        reqAuth(mUserId, mUserName);
                    }
                    else
                    {
                        String strUserId = getStoredUserId();
                        String strUserName = getUserName();

                        if((strUserId != null) &&
                                (strUserId.length() > 0))
                        {
                            reqAuth(strUserId, strUserName);
                        }
                    }
                }
                else
                {
                    reqPushRegi();
                }
            }
        }
    };

    /**
     * The callbacks from CoreCtrl after ctrl.start(), which follows a successful certification.
     * They continue the flow into admin activation, then device info, then policy.
     */
    private ICoreCtrlListener mCtrlListener = new ICoreCtrlListener()
    {
        @Override
        public void onStarted(int nResultCode)
        {
            boolean bIsActive = isAdminActive();

            if(bIsActive == true)
            {
                reqDeviceInfo();
            }
            else
            {
                // The receiver is registered before the admin screen opens, so the ADMIN_ACTIVED
                // broadcast sent from that screen is not missed.
                setAdminActiveReceiver(true);
                showDeviceAdminScrn();
            }
        }

        @Override
        public void onFinished()
        {
        }

        @Override
        public void onDeviceInfo(int nResultCode)
        {
            // After device info, the monitor request follows whatever nResultCode is. The final
            // result then comes through mMonitorListener.onResult.
            reqPolicy();
        }

        @Override
        public void onApkVersion(int nCurrentVerCode, String strLastVerCode)
        {
        }

        @Override
        public void onNotification(String strMsg)
        {
            if((strMsg != null) &&
                    (strMsg.length() > 0))
            {
            }
        }
    };

    /**
     * Certification result. The two listed codes count as success and start the controller. Any
     * other code is broadcast to the app, then the controller is stopped and the service ends
     * itself.
     */
    private ICoreMemberListener mMemberListener = new ICoreMemberListener()
    {
        @Override
        public void onResult(int nType, String strCode, String strMsg)
        {
            // Only certification results are handled
            if(nType != 1)
            {
                return;
            }

            // These values stay stored after success too. The admin receiver later broadcasts them
            // when activation succeeds.
            mResultCode = strCode;
            mResultMsg = strMsg;

            if(strCode.equals("MA01T00") == true ||
                    strCode.equals("MA01T01") == true)
            {
                setCoreMdm(true);
            }
            else
            {
                showResult();
                setCoreMdm(false);
                stopSelf();
            }
        }

        @Override
        public void onChangePassword(int nResultCode, int nCallType)
        {
        }
    };

    private ICoreMonitorListener mMonitorListener = new ICoreMonitorListener()
    {
        @Override
        public void onCatch(int nItemId, int nCode, String strMsg)
        {
        }

        @Override
        public void onResult(int nCallType)
        {
            // The end of the chain. It reports the stored code, which is the last certification or
            // admin result, because monitoring sets no code of its own.
            showResult();
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        mContext = this;
    }

    @Override
    public void onDestroy()
    {
        // The receivers were registered on this service's context, so they are released here to
        // keep them from leaking after destruction.
        setPushReceiver(false);
        setAdminActiveReceiver(false);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId)
    {
        // A null intent, or one without an action, becomes an empty string, which matches none of
        // the actions and falls through to the init check.
        String strAction = (i != null && i.getAction() != null) ? i.getAction() : "";

        CoreLog.d("CoreService::onStartCommand - action : "+strAction);

        mAction = strAction;

        String strActionStart = String.format("%s%s", mContext.getPackageName(), ".action_START_BY_CERTIFY");
        String strActionStop = String.format("%s%s", mContext.getPackageName(), ".action_STOP");
        String strActionPushRegied = String.format("%s%s", mContext.getPackageName(), ".action_PUSH_REGIED");

        // Stop returns NOT_STICKY, so the system does not restart the service after stopSelf.
        if(strAction.equals(strActionStop) == true)
        {
            setAdminActiveReceiver(false);
            stopSelf();

            return START_NOT_STICKY;
        }

        if(strAction.equals(strActionStart) == true)
        {
            // getStringExtra returns null when the extra is missing, so mUserId can be null. The
            // check at the second reqAuth call handles that case.
            mUserId = (i != null) ? i.getStringExtra("user_id") : "";
            mUserName = (i != null) ? i.getStringExtra("user_name") : "";
        }
        else if(strAction.equals(strActionPushRegied) == true)
        {
            // This path is reached only with a non-null intent, because a null intent gives an
            // empty action. The id is taken as delivered and guarded the same way as in the two
            // push callbacks.
            String strRegiId = i.getStringExtra("push_regi_id");

            synchronized (mObject)
            {
                if(mIsRegied == false)
                {
                    mIsRegied = true;

                    setPushRegiId(strRegiId);
                    reqAuth(mUserId, mUserName);
                }
            }

            return START_STICKY;
        }

        COREMDM mdm = COREMDM.getInstance(mContext);

        // The first start only triggers init. What follows comes from
        // mMdmListener.onCoreInitResult, using the mAction stored above.
        if(mdm.isInit() == false)
        {
            mdm.init(mMdmListener);
        }
        else
        {
            // When already initialised, only START_BY_CERTIFY continues the flow. Other actions
            // just keep the service sticky.
            if(strAction.equals(strActionStart) == true)
            {
                setMdmListener();

                if(isPushRegied() == true)
                {
                    // Unlike the init callback, this falls back to the stored user whenever the
                    // intent supplied no user id.
                    if((mUserId != null) &&
                            (mUserId.length() > 0))
                    {
                        reqAuth(mUserId, mUserName);
                    }
                    else
                    {
                        String strUserId = getStoredUserId();
                        String strUserName = getUserName();

                        if((strUserId != null) &&
                                (strUserId.length() > 0))
                        {
                            reqAuth(strUserId, strUserName);
                        }
                    }
                }
                else
                {
                    reqPushRegi();
                }
            }
        }

        return START_STICKY;
    }

    /**
     * This attaches the three listeners to the interfaces at indexes 0, 1 and 3, cast to CoreCtrl,
     * CoreMember and CoreMonitor. Every later get or request relies on the same index-to-type
     * casts.
     */
    private void setMdmListener()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreCtrl ctrl = (CoreCtrl)mdm.getInterface(0);
        ctrl.setListener(mCtrlListener);

        CoreMember member = (CoreMember)mdm.getInterface(1);
        member.setListener(mMemberListener);

        CoreMonitor monitor = (CoreMonitor)mdm.getInterface(3);
        monitor.setListener(mMonitorListener);
    }

    /**
     * True when CoreCtrl already holds a non-empty push id, meaning an earlier run stored one. It
     * starts init first if COREMDM is not yet initialised.
     */
    private boolean isPushRegied()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);
        CoreCtrl ctrl = null;

        if(mdm.isInit() == false)
        {
            mdm.init(mMdmListener);
        }

        ctrl = (CoreCtrl) mdm.getInterface(0);
        String strRegiId = ctrl.getPushRegiId(mContext);

        if((strRegiId != null) && (strRegiId.length() > 0))
        {
            return true;
        }

        return false;
    }

    /**
     * The receiver is registered before the query, so an id broadcast during the query is caught.
     * A new PushManager replaces any earlier one kept in mPush.
     */
    private void reqPushRegi()
    {
        setPushReceiver(true);

        mPush = new PushManager(mContext, mGcmPushListener);
        mPush.queryRegiId();
    }

    /**
     * This saves the id through CoreCtrl. It is called only inside the mObject lock, after
     * mIsRegied has been set.
     */
    private void setPushRegiId(String strRegiId)
    {
        COREMDM mdm = COREMDM.getInstance(mContext);
        CoreCtrl ctrl = null;

        if(mdm.isInit() == false)
        {
            mdm.init(mMdmListener);
        }

        ctrl = (CoreCtrl)mdm.getInterface(0);
        ctrl.setPushRegiId(mContext, strRegiId);
    }

    /**
     * It sets the server address and port from string resources before every certify call, so each
     * request uses the configured server. The outcome arrives in mMemberListener.onResult.
     */
    private void reqAuth(String strUserId, String strUserName)
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreCtrl ctrl = (CoreCtrl)mdm.getInterface(0);
        ctrl.setSvrInfo(mContext, mContext.getString(co.kr.telrivik.msfa.R.string.coremdm_server_addr), mContext.getString(co.kr.telrivik.msfa.R.string.coremdm_server_port));

        CoreMember member = (CoreMember)mdm.getInterface(1);
        member.certify(strUserId, strUserName, 2);
    }

    /**
     * These read the user saved by CoreMember and may return null or empty. Callers certify only
     * when the id is non-empty.
     */
    private String getStoredUserId()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);
        String strRet;

        CoreMember member = (CoreMember)mdm.getInterface(1);
        strRet = member.getUserId(mContext);

        return strRet;
    }

    private String getUserName()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);
        String strRet;

        CoreMember member = (CoreMember)mdm.getInterface(1);
        strRet = member.getUserName(mContext);

        return strRet;
    }

    /**
     * Its result arrives in mCtrlListener.onDeviceInfo, which then requests the policy.
     */
    private void reqDeviceInfo()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreCtrl ctrl = (CoreCtrl)mdm.getInterface(0);
        ctrl.deviceInfo(2);
    }

    private void reqPolicy()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreMonitor monitor = (CoreMonitor)mdm.getInterface(3);
        monitor.reqMonitor();
    }

    /**
     * true starts the controller, which leads to onStarted. false stops it after a failed
     * certification.
     */
    private void setCoreMdm(boolean bStart)
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreCtrl ctrl = (CoreCtrl)mdm.getInterface(0);

        if(bStart == true)
        {
            ctrl.start();
        }
        else
        {
            ctrl.stop();
        }
    }

    /**
     * It broadcasts the stored code and message under "<package>.action.MDMSTATE_RESPONSE", with
     * the extras result_code and result_msg.
     */
    private void showResult()
    {
        String strActionResult = String.format("%s%s", mContext.getPackageName(),
                ".action.MDMSTATE_RESPONSE");
        Intent i = new Intent();

        i.setAction(strActionResult);
        i.putExtra("result_code", mResultCode);
        i.putExtra("result_msg", mResultMsg);

        mContext.sendBroadcast(i);
    }

    /**
     * Passing true registers a fresh receiver. Passing false unregisters it if one is present and
     * clears the field, so repeated calls are harmless.
     */
    private void setAdminActiveReceiver(boolean bReg)
    {
        if(bReg == true)
        {
            final String action = String.format("%s%s", mContext.getPackageName(),
                    ".action_ADMIN_ACTIVED");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);

            // Any earlier receiver is dropped first, so a second onStarted cannot leave two
            // receivers registered.
            setAdminActiveReceiver(false);

            mAdminReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String tmpAction = (intent != null) ? intent.getAction() : "";

                    if(tmpAction.equals(action) == true)
                    {
                        // Admin is confirmed, so the stored certification result is reported and
                        // the device-info step continues. Otherwise MA00F01 is reported and the
                        // flow halts here.
                        if(isAdminActive() == true)
                        {
                            showResult();
                            reqDeviceInfo();
                        }
                        else
                        {
                            mResultCode = "MA00F01";
                            mResultMsg = "[에러] 기기관리자를 등록하여 주시기 바랍니다.";

                            showResult();
                        }
                    }

                    // Runs for any delivery, matching or not, so this receiver handles at most one
                    // broadcast.
                    setAdminActiveReceiver(false);
                }
            };

            // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of
            // this dynamic receiver. Earlier versions use the plain registration.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) mContext.registerReceiver(mAdminReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); else mContext.registerReceiver(mAdminReceiver, intentFilter);
        }
        else
        {
            if(mAdminReceiver != null)
            {
                mContext.unregisterReceiver(mAdminReceiver);
            }

            mAdminReceiver = null;
        }
    }

    private boolean isAdminActive()
    {
        COREMDM mdm = COREMDM.getInstance(mContext);

        CoreCtrl ctrl = (CoreCtrl)mdm.getInterface(0);
        return ctrl.isAdminActive(mContext);
    }

    private void showDeviceAdminScrn()
    {
        Intent i = new Intent();
        i.setClass(mContext, CoreAdminActivity.class);
        // NEW_TASK is needed to start an activity from a Service context. The other flags reuse or
        // clear an existing instance and keep the screen out of recents.
        i.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );

        mContext.startActivity(i);
    }

    private void setPushReceiver(boolean isReg)
    {
        if(isReg == true)
        {
            // An earlier receiver is unregistered first, so calling reqPushRegi twice does not
            // register twice.
            if(mPushReceiver != null)
            {
                mContext.unregisterReceiver(mPushReceiver);
                mPushReceiver = null;
            }

            final String action = String.format("%s%s", mContext.getPackageName(),
                    ".action_PUSH_REGIED");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);

            mPushReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String tmpAction = (intent != null) ? intent.getAction() : "";

                    if(tmpAction.equals(action) == false)
                    {
                        return;
                    }

                    String strRegiId = intent.getStringExtra("push_regi_id");
                    // An empty or missing id in the broadcast is treated as a push failure. The
                    // error is reported and the service stops itself, unlike the callback path,
                    // which keeps running.
                    if((strRegiId != null) &&
                            (strRegiId.length() > 0))
                    {
                        synchronized (mObject)
                        {
                            if(mIsRegied == false)
                            {
                                mIsRegied = true;

                                setPushRegiId(strRegiId);
                                reqAuth(mUserId, mUserName);
                            }
                        }
                    }
                    else
                    {
                        mResultCode = "MACLF09";
                        mResultMsg = "[인증 오류] GCM 서버와 통신이 불가능 합니다. 해당 단말의 인터넷 상태를 확인 해주십시요.";

                        showResult();

                        stopSelf();
                    }
                }
            };

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) mContext.registerReceiver(mPushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); else mContext.registerReceiver(mPushReceiver, intentFilter);
        }
        else
        {
            // The null check makes this safe to call from onDestroy and from both push callbacks,
            // whichever runs first.
            if(mPushReceiver != null)
            {
                mContext.unregisterReceiver(mPushReceiver);
                mPushReceiver = null;
            }
        }
    }
}
