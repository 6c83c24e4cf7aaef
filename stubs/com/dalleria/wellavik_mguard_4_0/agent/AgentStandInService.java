package com.dalleria.wellavik_mguard_4_0.agent;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalleria.wellavik_mguard_4_0.MDMResultCode;
import com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitor;
import com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the separate mGuard agent app (package com.dalleria.wellavik_mguard_4_0, service
 * action com.dalleria.wellavik_mguard_4_0.RemoteMDMService), which is another program and not part
 * of this project. It keeps the agent's state (login, root, VPN, OTP secret, restrictions, store
 * apps) in memory and answers each IMdmMonitor call through the caller's listener. Tests bind it in
 * place of the agent; the start command can declare it under its own package and pass that package
 * as RS_MDM_Init's appGrpNm.
 */
public class AgentStandInService extends Service {

    /** Agent state, shared by every binding in this process. */
    public static class State {
        public boolean loggedIn = false;
        public boolean rooted = false;
        public String userId = "user01";
        public String vpnStatus = "DISCONNECTED";
        public byte[] otpSecret = "stand-in-otp-secret".getBytes();
        public boolean restrictSupported = true;
        public boolean forgeCheckSupported = true;
        public String companyKey = null;
        public int officeBlockFlags = 0;
        public Map<String, Integer> restrictions = new HashMap<String, Integer>();
        public Map<String, String> officeData = new HashMap<String, String>();
        /** Store apps: package -> {latest versionCode, install url, app name}. */
        public Map<String, Object[]> storeApps = new HashMap<String, Object[]>();
        /** Packages the agent reports as forged. */
        public List<String> forgedApps = new java.util.ArrayList<String>();
    }

    public static State state = new State();

    private final Monitor mBinder = new Monitor();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static void answer(IMdmMonitorListener listener, int result, String detail) throws RemoteException {
        if (listener != null) {
            listener.callBackCompleted(result, detail);
        }
    }

    private static int loginCode() {
        return state.loggedIn ? MDMResultCode.ERR_MDM_SUCCESS : MDMResultCode.ERR_MDM_NOT_LOGIN;
    }

    /** Six-digit time-based one-time password (HMAC-SHA1 over the 30-second step). */
    static String otp(byte[] secret, long timeMillis) throws Exception {
        long step = timeMillis / 30000L;
        byte[] msg = new byte[8];
        for (int i = 7; i >= 0; i--) {
            msg[i] = (byte) (step & 0xff);
            step >>= 8;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        byte[] h = mac.doFinal(msg);
        int off = h[h.length - 1] & 0x0f;
        int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
        return String.format("%06d", bin % 1000000);
    }

    class Monitor extends IMdmMonitor.Stub {
        public int isLogin() {
            return loginCode();
        }

        public int isRooting() {
            return state.rooted ? MDMResultCode.ERR_MDM_DEVICE_ROOTING : 0;
        }

        public int officeBlock(String officeCode, int reason, IMdmMonitorListener l) throws RemoteException {
            if (state.loggedIn) state.officeBlockFlags = reason;
            answer(l, loginCode(), String.valueOf(state.officeBlockFlags));
            return 1;
        }

        public int officeLoginCheck(List<String> officeCodes, IMdmMonitorListener l) throws RemoteException {
            String user = null;
            for (String pair : officeCodes) {
                if (pair.startsWith("userId|")) user = pair.substring(7);
            }
            int code = !state.loggedIn ? MDMResultCode.ERR_MDM_NOT_LOGIN
                    : (user == null || user.equals(state.userId)) ? 0 : MDMResultCode.ERR_MDM_FAILED;
            answer(l, code, String.valueOf(officeCodes.size()));
            return 1;
        }

        public int officeLoginEx(String officeCode, boolean showLoginUI, IMdmMonitorListener l) throws RemoteException {
            // the agent's login screen is not rebuilt: the stand-in accepts the login
            state.loggedIn = true;
            answer(l, 0, officeCode);
            return 1;
        }

        public int officeLogoutEx(String officeCode, boolean eraseAll, IMdmMonitorListener l) throws RemoteException {
            int code = loginCode();
            state.loggedIn = false;
            answer(l, code, officeCode);
            return 1;
        }

        public int getDeviceUserInfo(IMdmMonitorListener l) throws RemoteException {
            String info = "";
            if (state.loggedIn) {
                try {
                    info = new JSONObject().put("userId", state.userId).put("deviceModel", Build.MODEL)
                            .put("osVersion", Build.VERSION.RELEASE).toString();
                } catch (Exception e) {
                    info = "";
                }
            }
            answer(l, loginCode(), info);
            return 1;
        }

        public int checkAgent(IMdmMonitorListener l) throws RemoteException {
            answer(l, state.rooted ? MDMResultCode.ERR_MDM_DEVICE_ROOTING : loginCode(), "");
            return 1;
        }

        public int checkAgentEx(String companyKey, IMdmMonitorListener l) throws RemoteException {
            state.companyKey = companyKey;
            return checkAgent(l);
        }

        public int loginDirectly(String timeStamp, String encData, IMdmMonitorListener l) throws RemoteException {
            if (timeStamp == null || timeStamp.length() == 0 || encData == null || encData.length() == 0) {
                answer(l, MDMResultCode.ERR_MDM_FAILED, "");
                return MDMResultCode.ERR_MDM_FAILED;
            }
            state.loggedIn = true;
            answer(l, 0, timeStamp);
            return 0;
        }

        public int loginDirectlyEx(String timeStamp, String encData, String companyKey, IMdmMonitorListener l) throws RemoteException {
            state.companyKey = companyKey;
            return loginDirectly(timeStamp, encData, l);
        }

        public int sendOfficeData(String systemCategory, String category, String itemCategory, String officeData, IMdmMonitorListener l) throws RemoteException {
            if (state.loggedIn) state.officeData.put(systemCategory + "/" + category + "/" + itemCategory, officeData);
            answer(l, loginCode(), "");
            return loginCode();
        }

        public int getFidoPattern(String id, String officeCode, IMdmMonitorListener l) throws RemoteException {
            if (!state.loggedIn) {
                answer(l, MDMResultCode.ERR_MDM_NOT_LOGIN, "-1," + officeCode);
                return MDMResultCode.ERR_MDM_NOT_LOGIN;
            }
            int pattern = Math.abs((id + officeCode).hashCode()) % 1000;
            answer(l, 0, pattern + "," + officeCode);
            return 0;
        }

        public int getFidoAuthResult(String protocolString, String userId, String officeCode, int patternCode, IMdmMonitorListener l) throws RemoteException {
            int code = patternCode >= 0 && state.loggedIn ? MDMResultCode.ERR_MDM_FIDO_SUCCESS : MDMResultCode.ERR_MDM_FIDO_FAIL;
            answer(l, code, officeCode);
            return 0;
        }

        public int goFidoRegisterActivity(IMdmMonitorListener l) throws RemoteException {
            answer(l, loginCode(), "");
            return 0;
        }

        public int getOtpValue(IMdmMonitorListener l) throws RemoteException {
            if (!state.loggedIn) {
                answer(l, MDMResultCode.ERR_MDM_NOT_LOGIN, "");
                return MDMResultCode.ERR_MDM_NOT_LOGIN;
            }
            try {
                answer(l, 0, otp(state.otpSecret, System.currentTimeMillis()));
            } catch (Exception e) {
                answer(l, MDMResultCode.ERR_MDM_FAILED, "");
            }
            return 0;
        }

        public int officeAuth(String userId, String infoType, String challenge, String authData, IMdmMonitorListener l) throws RemoteException {
            answer(l, loginCode(), infoType);
            return 1;
        }

        public int getSGVPNStatus(IMdmMonitorListener l) throws RemoteException {
            answer(l, 0, state.vpnStatus);
            return 0;
        }

        public int checkLatestStoreApp(String pkgName, IMdmMonitorListener l) throws RemoteException {
            Object[] app = state.storeApps.get(pkgName);
            if (app == null) {
                answer(l, MDMResultCode.ERR_MDM_APP_NOT_DEPLOYED, "");
                return 1;
            }
            int installed = -1;
            try {
                PackageInfo info = getPackageManager().getPackageInfo(pkgName, 0);
                installed = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                installed = -1;
            }
            if (installed >= (Integer) app[0]) {
                answer(l, 0, "");
            } else {
                String detail;
                try {
                    detail = new JSONObject().put("appInstallUrl", app[1]).put("appNm", app[2]).toString();
                } catch (Exception e) {
                    detail = "";
                }
                answer(l, MDMResultCode.ERR_MDM_APP_NOT_LAST_VERSION, detail);
            }
            return 1;
        }

        public int officeForceDeviceRestrict(String officeCode, Map restrictMap, IMdmMonitorListener l) throws RemoteException {
            if (!state.restrictSupported) return 0;
            for (Object key : restrictMap.keySet()) {
                state.restrictions.put(String.valueOf(key), (Integer) restrictMap.get(key));
            }
            answer(l, loginCode(), String.valueOf(state.restrictions.size()));
            return 1;
        }

        public int checkForgeApp(String pkgName, IMdmMonitorListener l) throws RemoteException {
            if (!state.forgeCheckSupported) return 0;
            answer(l, state.forgedApps.contains(pkgName) ? MDMResultCode.ERR_MDM_FIND_HACKED_APP : 0, pkgName);
            return 1;
        }
    }
}
