package kr.co.dorvanix.lab.coremdm.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.FileObserver;
import android.os.Looper;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.api.COREMDM;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreApis;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreLock;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMember;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMonitor;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreCtrlListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMdmListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMemberListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMonitorListener;
import kr.co.dorvanix.lab.coremdm.lib.core.config.ConfigManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.ScrnCaptureObserver;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace.ReplaceImage;
import kr.co.dorvanix.lab.coremdm.lib.core.push.PushEventReceiver;
import kr.co.dorvanix.lab.coremdm.lib.core.receiver.CoreAdminReceiver;
import kr.co.dorvanix.lab.coremdm.lib.core.receiver.DeviceEvtReceiver;
import kr.co.dorvanix.lab.coremdm.server.MdmStandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CoreMdmTest {
    private Application app;
    private MdmStandInServer server;
    private final List<String> events = new ArrayList<String>();

    private final ICoreMemberListener memberListener = new ICoreMemberListener() {
        public void onResult(int type, String code, String msg) { events.add("member " + type + " " + code); }
        public void onChangePassword(int code, int reason) { events.add("password " + code); }
    };
    private final ICoreCtrlListener ctrlListener = new ICoreCtrlListener() {
        public void onDeviceInfo(int type) { events.add("device " + type); }
        public void onFinished() { events.add("finished"); }
        public void onStarted(int count) { events.add("started"); }
        public void onNotification(String msg) { events.add("notice " + msg); }
        public void onApkVersion(int code, String version) { }
    };
    private final ICoreMonitorListener monitorListener = new ICoreMonitorListener() {
        public void onCatch(int type, int seq, String id) { events.add("catch " + id); }
        public void onResult(int success) { events.add("policy " + success); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        resetStatic(COREMDM.class, "mInst");
        resetStatic(CoreManager.class, "mRef");
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, CoreAdminReceiver.class));
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
    }

    private static void resetStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void await(String event) throws Exception {
        for (int i = 0; i < 800 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    private List<String> paths() {
        List<String> result = new ArrayList<String>();
        for (String[] r : server.getRequests()) result.add(r[0]);
        return result;
    }

    private String lastRequest(String path) {
        String found = null;
        for (String[] r : server.getRequests()) if (r[0].equals(path)) found = r[1];
        return found;
    }

    /** Starts the library the way CoreService does and points it at a stand-in server. */
    private COREMDM startLibrary() throws Exception {
        server = new MdmStandInServer(0);
        COREMDM mdm = COREMDM.getInstance(app);
        mdm.init(new ICoreMdmListener() {
            public void onCoreInitResult(int code) { events.add("init " + code); }
        });
        await("init 0");
        CoreCtrl ctrl = (CoreCtrl) mdm.getInterface(CoreApis.API_CTRL);
        ctrl.setListener(ctrlListener);
        ((CoreMember) mdm.getInterface(CoreApis.API_MEMBER)).setListener(memberListener);
        ((CoreMonitor) mdm.getInterface(CoreApis.API_MONITOR)).setListener(monitorListener);
        assertEquals(0, ctrl.setSvrInfo(app, "https://127.0.0.1", String.valueOf(server.getPort())));
        return mdm;
    }

    @Test
    public void certifyRunsRegistrationDeviceInfoAndPolicy() throws Exception {
        server = new MdmStandInServer(Integer.parseInt(app.getString(co.kr.telrivik.msfa.R.string.coremdm_server_port)));
        server.setPolicy(new JSONObject().put("policy_disable_camera", "y"));
        final List<Intent> results = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { results.add(i); }
        }, new IntentFilter(app.getPackageName() + ".action.MDMSTATE_RESPONSE"));

        assertEquals(1, new CoreAuth().certify(app, "user01", ""));
        assertEquals(0, new CoreAuth().certify(app, "user01", "Kim"));
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CoreService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 800 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, results.size());
        assertEquals("MA01T00", results.get(0).getStringExtra("result_code"));
        assertEquals("/if/a01", paths().get(0));
        assertTrue(paths().contains("/if/a02") && paths().contains("/if/a05"));
        assertEquals("user01", new JSONObject(lastRequest("/if/a01")).getString("user_code"));
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertTrue(dpm.getCameraDisabled(new ComponentName(app, CoreAdminReceiver.class)));
        assertEquals("user01", new ConfigManager().getId(app));
    }

    private List<Intent> stateResults() {
        final List<Intent> results = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { results.add(i); }
        }, new IntentFilter(app.getPackageName() + ".action.MDMSTATE_RESPONSE"));
        return results;
    }

    private void awaitResults(List<Intent> results, int count) throws Exception {
        for (int i = 0; i < 800 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void certifyWithoutDeviceAdminAsksForItAndGoesOnWhenGranted() throws Exception {
        server = new MdmStandInServer(Integer.parseInt(app.getString(co.kr.telrivik.msfa.R.string.coremdm_server_port)));
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, CoreAdminReceiver.class);
        dpm.removeActiveAdmin(admin);
        List<Intent> results = stateResults();
        new CoreAuth().certify(app, "user01", "Kim");
        Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent adminScreen = null;
        for (int i = 0; i < 800 && adminScreen == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            adminScreen = shadowOf(app).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertEquals(CoreAdminActivity.class.getName(), adminScreen.getComponent().getClassName());
        assertFalse(paths().contains("/if/a02"));

        CoreAdminActivity activity = Robolectric.buildActivity(CoreAdminActivity.class, adminScreen).create().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null);
        awaitResults(results, 2);
        assertEquals("MA01T00", results.get(1).getStringExtra("result_code"));
        assertTrue(paths().contains("/if/a02") && paths().contains("/if/a05"));
    }

    @Test
    public void certifyReportsUnreachableServer() throws Exception {
        List<Intent> results = stateResults();
        new CoreAuth().certify(app, "user01", "Kim");
        Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        awaitResults(results, 1);
        assertEquals("MACLF03", results.get(0).getStringExtra("result_code"));
    }

    @Test
    public void libraryApiCertifiesChangesPasswordLocksAndQueries() throws Exception {
        COREMDM mdm = startLibrary();
        assertNull(mdm.getInterface(CoreApis.API_LOCATION));
        CoreMember member = (CoreMember) mdm.getInterface(CoreApis.API_MEMBER);
        server.setAllowedUsers("user01");
        member.certify("user02", "Lee", 2);
        await("member 1 MA01F02");
        member.certify("user01", "Kim", 2);
        await("member 1 MA01T00");
        member.certify("user01", "Kim", 2);
        await("member 1 MA01T01");
        assertTrue(member.isRegi(app));

        assertEquals(1, member.changePassword("secret1", "short"));
        assertEquals(0, member.changePassword("secret1", "secret22"));
        await("member 3 MA04T00");
        assertEquals("change_pw", new JSONObject(lastRequest("/if/a04")).getString("command_type"));

        CoreLock lock = (CoreLock) mdm.getInterface(CoreApis.API_LOCK);
        lock.lock(CoreLock.LOCK_TYPE_SCRN, 2);
        lock.unlock(2);
        CoreCtrl ctrl = (CoreCtrl) mdm.getInterface(CoreApis.API_CTRL);
        ctrl.deviceInfo(2);
        await("device 0");
        int locks = 0;
        for (String[] r : server.getRequests()) if (r[1].contains("screen_lock")) locks++;
        assertEquals(1, locks);

        ((CoreMonitor) mdm.getInterface(CoreApis.API_MONITOR)).reqMonitor();
        await("policy 1");
        ctrl.start();
        await("started");
        ctrl.stop();
        await("finished");
    }

    @Test
    public void pushCommandsReachTheirHandlers() throws Exception {
        startLibrary();
        ((CoreMember) COREMDM.getInstance(app).getInterface(CoreApis.API_MEMBER)).certify("user01", "Kim", 2);
        await("member 1 MA01T00");
        String[][] pushes = {
                {"screen_lock", "/if/a04"}, {"all_device_info", "/if/a08"}, {"device_state", "/if/a02"},
                {"location_search", "/if/a03"}, {"app_installlist", "/if/a06"}, {"app_runlist", "/if/a07"},
                {"policy_request", "/if/a05"}, {"reset_pw", "/if/a04"}};
        PushEventReceiver receiver = new PushEventReceiver();
        for (String[] push : pushes) {
            int before = server.getRequests().size();
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
            intent.putExtra("msg", new JSONObject().put("push_type", push[0]).toString());
            receiver.onReceive(app, intent);
            for (int i = 0; i < 400 && server.getRequests().size() == before; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(push[0], push[1], paths().get(paths().size() - 1));
        }
        Intent notice = new Intent("com.google.android.c2dm.intent.RECEIVE");
        notice.putExtra("msg", new JSONObject().put("push_type", "push_notice").put("msg", "hello").toString());
        receiver.onReceive(app, notice);
        await("notice hello");

        Intent reset = new Intent("com.google.android.c2dm.intent.RECEIVE");
        reset.putExtra("msg", new JSONObject().put("push_type", "reset_factory").toString());
        receiver.onReceive(app, reset);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        for (int i = 0; i < 400 && shadowOf(dpm).getWipeCalledTimes() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());

        Intent regi = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        regi.putExtra("registration_id", "token-1");
        receiver.onReceive(app, regi);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".action_PUSH_REGIED", started.getAction());
        assertEquals("token-1", started.getStringExtra("push_regi_id"));
    }

    @Test
    public void policyTurnsObserversOnAndTheyEnforceIt() throws Exception {
        COREMDM mdm = startLibrary();
        ((CoreMember) mdm.getInterface(CoreApis.API_MEMBER)).certify("user01", "Kim", 2);
        await("member 1 MA01T00");
        server.setPolicy(new JSONObject().put("policy_disable_wifi", "y").put("policy_disable_bluetooth", "y")
                .put("policy_disable_screencapture", "y"));
        ((CoreCtrl) mdm.getInterface(CoreApis.API_CTRL)).start();
        await("started");
        ((CoreMonitor) mdm.getInterface(CoreApis.API_MONITOR)).reqMonitor();
        await("policy 1");

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        for (int i = 0; i < 400 && (wifi.isWifiEnabled() || BluetoothAdapter.getDefaultAdapter().isEnabled()); i++) {
            Thread.sleep(25);
        }
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.getViews().get(0).getLayoutParams();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ((CoreCtrl) mdm.getInterface(CoreApis.API_CTRL)).stop();
        await("finished");
        assertEquals(0, windows.getViews().size());

        File dir = new File(app.getCacheDir(), "Screenshots");
        dir.mkdirs();
        File shot = new File(dir, "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        out.write("secret screen".getBytes());
        out.close();
        new ScrnCaptureObserver(dir.getAbsolutePath()).onEvent(FileObserver.CLOSE_WRITE, "shot.png");
        byte[] expected = new ReplaceImage().getImageByte();
        byte[] got = new byte[(int) shot.length()];
        FileInputStream in = new FileInputStream(shot);
        in.read(got);
        in.close();
        assertArrayEquals(expected, got);
    }

    @Test
    public void configStoreAndRestartOnBootAndUpdate() {
        ConfigManager config = new ConfigManager();
        config.setId(app, "user09");
        config.setSvrAddr(app, "https://127.0.0.1");
        config.setUserRegi(app, true);
        assertEquals("user09", config.getId(app));
        assertEquals("https://127.0.0.1", config.getSvrAddr(app));
        assertTrue(config.isUserRegi(app));
        config.clear(app);
        assertEquals("", config.getId(app));

        DeviceEvtReceiver receiver = new DeviceEvtReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".action_START_BY_REBOOT", boot.getAction());
        assertEquals(CoreService.class.getName(), boot.getComponent().getClassName());

        Intent other = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other"));
        receiver.onReceive(app, other);
        assertNull(shadowOf(app).getNextStartedService());
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(app.getPackageName() + ".action_START_BY_UPDATE", shadowOf(app).getNextStartedService().getAction());
        assertNotNull(app.getContentResolver());
    }
}
