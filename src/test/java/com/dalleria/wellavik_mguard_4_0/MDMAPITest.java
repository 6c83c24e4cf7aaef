package com.dalleria.wellavik_mguard_4_0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalleria.wellavik_mguard_4_0.agent.AgentDownloadServer;
import com.dalleria.wellavik_mguard_4_0.agent.AgentStandInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MDMAPITest {
    private static final String AGENT = "com.dalleria.wellavik_mguard_4_0";

    private Application app;
    private MDMAPI api;
    private final int[] code = {Integer.MIN_VALUE};
    private final String[] msg = {null};
    private final MDMAPI.MGuardCallbackListener cb = new MDMAPI.MGuardCallbackListener() {
        public void onCompleted(int c, String m) {
            code[0] = c;
            msg[0] = m;
        }
    };
    private final MDMAPI.MGuardConnectionListener conn = new MDMAPI.MGuardConnectionListener() {
        public void onComplete(int c) {
            code[0] = c;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AgentStandInService.state = new AgentStandInService.State();
        api = MDMAPI.getInstance();
        api.RS_MDM_SetCompanyKey(null);
    }

    @After
    public void tearDown() {
        api.RS_MDM_Release(app);
    }

    private void installAgent() {
        ComponentName launcher = new ComponentName(AGENT, AGENT + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        AgentStandInService agent = Robolectric.setupService(AgentStandInService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(AGENT, AGENT + ".RemoteMDMService"), agent.onBind(null));
    }

    private int run() {
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    private void connect() {
        installAgent();
        api.RS_MDM_Init(app, "http://127.0.0.1:1", conn, null);
        assertEquals(0, run());
    }

    @Test
    public void initWithAndWithoutAgentThenRelease() {
        api.RS_MDM_Init(app, "http://127.0.0.1:1", conn, null);
        assertEquals(MDMResultCode.ERR_MDM_NOT_INSTALLED, code[0]);
        assertEquals(MDMResultCode.ERR_MDM_NOT_INSTALLED, api.RS_MDM_GOMDMLogin(app));

        connect();
        assertEquals(MDMResultCode.ERR_MDM_NOT_LOGIN, api.RS_MDM_CheckPermission());
        api.RS_MDM_SetCompanyKey("ACME");
        AgentStandInService.state.loggedIn = true;
        api.RS_MDM_CheckAgent(app, cb);
        assertEquals(0, run());
        assertEquals("ACME", AgentStandInService.state.companyKey);

        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        api.RS_MDM_Release(app);
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(MDMResultCode.ERR_MDM_INTERNAL_NOT_INIT, api.RS_MDM_CheckPermission());
        api.RS_MDM_GetDeviceUserInfo(cb);
        assertEquals(MDMResultCode.ERR_MDM_INTERNAL_NOT_INIT, code[0]);
    }

    @Test
    public void agentChecksAndQueries() {
        connect();
        api.RS_MDM_CheckAgent(app, cb);
        assertEquals(MDMResultCode.ERR_MDM_NOT_LOGIN, code[0]);
        api.RS_MDM_GetDeviceUserInfo(cb);
        assertEquals(MDMResultCode.ERR_MDM_NOT_LOGIN, run());

        AgentStandInService.state.loggedIn = true;
        assertEquals(0, api.RS_MDM_CheckPermission());
        api.RS_MDM_GetDeviceUserInfo(cb);
        assertEquals(0, run());
        assertTrue(msg[0].contains("user01"));
        api.RS_MDM_GetOtpValue(cb);
        assertEquals(0, run());
        assertTrue(msg[0].matches("\\d{6}"));
        api.RS_MDM_GetVPNStatus(cb);
        assertEquals(0, run());
        assertEquals("DISCONNECTED", msg[0]);
        AgentStandInService.state.forgedApps.add(app.getPackageName());
        api.RS_MDM_CheckForgeApp(cb);
        assertEquals(MDMResultCode.ERR_MDM_FIND_HACKED_APP, run());

        AgentStandInService.state.rooted = true;
        api.RS_MDM_CheckAgent(app, cb);
        assertEquals(MDMResultCode.ERR_MDM_DEVICE_ROOTING, code[0]);
    }

    @Test
    public void loginLogoutDirectAndFido() {
        connect();
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", "user01");
        api.RS_MDM_LoginOfficeCheck(pair, cb);
        assertEquals(MDMResultCode.ERR_MDM_NOT_LOGIN, run());

        api.RS_MDM_LoginOffice(cb);
        assertEquals(0, run());
        assertEquals(0, api.RS_MDM_CheckPermission());
        api.RS_MDM_LoginOfficeCheck(pair, cb);
        assertEquals(0, run());
        api.RS_MDM_LogoutOffice(cb);
        assertEquals(0, run());
        assertEquals(MDMResultCode.ERR_MDM_NOT_LOGIN, api.RS_MDM_CheckPermission());

        assertEquals(0, api.RS_MDM_LoginDirectly("20261216", "enc", cb));
        assertEquals(0, run());
        assertEquals(0, api.RS_MDM_CheckPermission());

        api.RS_MDM_GetFidoPattern("policy", cb);
        assertEquals(0, run());
        api.RS_MDM_FidoAuth("id", "{\"uaf\":1}", cb);
        assertEquals(MDMResultCode.ERR_MDM_FIDO_SUCCESS, run());
        api.RS_MDM_AuthOffice("1", "svc", "msg", "no", cb);
        assertEquals(0, run());

        assertEquals(0, api.RS_MDM_GOMDMLogin(app));
        assertEquals(AGENT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void controlAndOfficeData() {
        connect();
        AgentStandInService.state.loggedIn = true;
        api.RS_MDM_HwContrl(MDMAPI.FLAG_POLICY_BLOCK_CAMERA, cb);
        assertEquals(0, run());
        assertEquals(MDMAPI.FLAG_POLICY_BLOCK_CAMERA, AgentStandInService.state.officeBlockFlags);

        Map<Restrict.Key, Restrict.Value> policy = new HashMap<Restrict.Key, Restrict.Value>();
        policy.put(Restrict.Key.CAMERA, Restrict.Value.DISALLOW);
        api.RS_MDM_ForceRestrict(policy, cb);
        assertEquals(0, run());
        assertEquals(Integer.valueOf(2), AgentStandInService.state.restrictions.get("camera"));
        AgentStandInService.state.restrictSupported = false;
        api.RS_MDM_ForceRestrict(policy, cb);
        assertEquals(MDMResultCode.ERR_INTERNAL_UNSUPPORT, code[0]);

        api.RS_MDM_SendDataOffice("sys", "cat", "item", "data", cb);
        assertEquals(0, run());
        assertEquals("data", AgentStandInService.state.officeData.get("sys/cat/item"));
    }

    @Test
    public void latestStoreAppCheckTellsAnOlderInstallFromTheLatest() {
        connect();
        String pkg = app.getPackageName();
        AgentStandInService.state.storeApps.put(pkg, new Object[] {Integer.MAX_VALUE, "http://127.0.0.1:1/work.apk", "work"});
        api.RS_MDM_CheckLatestStoreApp(pkg, cb, null, false);
        assertEquals(MDMResultCode.ERR_MDM_APP_NOT_LAST_VERSION, run());
        AgentStandInService.state.storeApps.put(pkg, new Object[] {0, "http://127.0.0.1:1/work.apk", "work"});
        api.RS_MDM_CheckLatestStoreApp(pkg, cb, null, false);
        assertEquals(0, run());
    }

    @Test
    public void installAgentDownloadsAndHandsApkToInstaller() throws Exception {
        AgentDownloadServer server = new AgentDownloadServer(0);
        byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        server.put(AgentDownloadServer.AGENT_PATH, apk);
        try {
            assertEquals("1.1.25", api.RS_MDM_getVersion());
            api.RS_MDM_CheckDownloadable(server.getUrl(), cb);
            for (int i = 0; i < 100 && code[0] == Integer.MIN_VALUE; i++) Thread.sleep(50);
            assertEquals(0, code[0]);

            api.RS_MDM_Init(app, server.getUrl(), conn, null);
            assertEquals(MDMResultCode.ERR_MDM_NOT_INSTALLED, code[0]);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final boolean[] done = {false, false};
            api.RS_MDM_InstallAgent(activity, new MDMAPI.FileDownloadProgressListener() {
                public void onCompleted() { done[0] = true; }
                public void onFailed() { done[1] = true; }
            });
            for (int i = 0; i < 200 && !done[0] && !done[1]; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(done[0]);
            File file = new File(app.getFilesDir(), "mGuard.apk");
            byte[] got = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            assertEquals(apk.length, in.read(got));
            in.close();
            assertArrayEquals(apk, got);

            Intent installer = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.dalleria.wellavik_mguard_4_0.OneGuardInstaller", installer.getAction());
            OneGuardInstaller og = Robolectric.buildActivity(OneGuardInstaller.class, installer).create().get();
            Intent view = shadowOf(og).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertNotNull(view.getData());
            assertEquals(app.getPackageName() + ".provider.MGuardSdkFileProvider", view.getData().getAuthority());
            assertEquals("/mguard_download/mGuard.apk", view.getData().getPath());
        } finally {
            server.close();
        }
    }
}
