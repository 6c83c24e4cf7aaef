package kr.co.dorvanix.coremds2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.FileObserver;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import kr.co.dorvanix.coremds2.core.keys.KeyMaterial;
import kr.co.dorvanix.coremds2.core.monitor.detector.FileWatcher;
import stubserver.PolicyServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MdsAuthTest {
    private PolicyServer server;
    private Application app;
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final ICoreMdsListener listener = new ICoreMdsListener() {
        @Override
        public void onCoreMdsResult(JSONObject result) {
            results.add(result.optString("result_code"));
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Properties p = new Properties();
        InputStream in = MdsAuth.class.getResourceAsStream("/kr/co/dorvanix/coremds2/core/network/site.properties");
        p.load(in);
        in.close();
        server = new PolicyServer("D", 18812, Base64.decode(p.getProperty("18812.key"), 0),
                Base64.decode(p.getProperty("18812.iv"), 0));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (cond.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void policyStartsServiceThatEnforcesWifiBluetoothAndUsb() throws Exception {
        server.flags.put("policy_disable_wifi", "Y");
        server.flags.put("policy_disable_bluetooth", "Y");
        server.flags.put("policy_disable_usb", "Y");
        server.flags.put("policy_disable_screencapture", "N");
        server.flags.put("policy_watermark", "N");

        assertEquals(0, new MdsAuth().start(app, listener));
        assertEquals("DA01T00", results.poll(15, TimeUnit.SECONDS));
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null));
        Intent start = started[0];
        assertEquals(MdsService.ACTION_START, start.getAction());

        final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);

        ServiceController<MdsService> controller = Robolectric.buildService(MdsService.class, start).create().startCommand(0, 1);
        assertTrue(waitFor(() -> !wifi.isWifiEnabled() && !bt.isEnabled()));

        // a USB cable: the service stops itself; the app is not killed and home is not shown
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void rootPatternFileIsRefused() throws Exception {
        java.io.File marker = new java.io.File(app.getFilesDir(), "root-marker");
        marker.createNewFile();
        server.flags.put("policy_valid_device", "Y");
        server.rootPatterns.add(marker.getAbsolutePath());

        new MdsAuth().start(app, listener);
        assertEquals("DD03F06", results.poll(15, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenshotAfterAVanishedFileIsStillOverwritten() throws Exception {
        FileWatcher watcher = new FileWatcher(app.getCacheDir().getAbsolutePath());
        watcher.onEvent(FileObserver.CLOSE_WRITE, "gone.png");
        File shot = new File(app.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        out.write(1);
        out.close();
        watcher.onEvent(FileObserver.CLOSE_WRITE, "shot.png");
        assertArrayEquals(new KeyMaterial().getKey(), Files.readAllBytes(shot.toPath()));
    }

    private int overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
    }

    @Test
    public void callsWhileServiceRunsReachIt() throws Exception {
        assertEquals(2, new MdsWaterMark().show(app));

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MdsService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

        assertEquals(0, new MdsWaterMark().show(app));
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(MdsService.ACTION_SHOW_WATERMARK, show.getAction());
        ServiceController<MdsService> controller = Robolectric.buildService(MdsService.class, show).create().startCommand(0, 1);
        assertEquals(1, overlays());

        assertEquals(0, new MdsWaterMark().close(app));
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(0, overlays());

        assertEquals(0, new MdsCtrl().setScrnCapture(app, Boolean.TRUE));
        Intent ctrl = shadowOf(app).getNextStartedService();
        assertEquals(MdsService.ACTION_CTRL_SCRN_CAPTURE, ctrl.getAction());
        assertTrue(ctrl.getBooleanExtra(MdsService.EXTRA_CTRL_SCRN_CAPTURE, false));

        assertEquals(0, new MdsRelease().releasePolicy(app, listener));
        assertEquals(MdsResultCode.DP02T01, results.poll(1, TimeUnit.SECONDS));
        Intent stop = shadowOf(app).getNextStartedService();
        assertNotNull(stop);
        assertEquals(MdsService.ACTION_STOP, stop.getAction());
        controller.withIntent(stop).startCommand(0, 3);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
