package com.WellaVik.mVaccine.b2b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.WellaVik.mVaccine.b2b2c.fragment.UiScanningFragment;
import com.WellaVik.mVaccine.b2b2c.receiver.ScanReceiver;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DetectionThread;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.OnScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtectionJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    static boolean secure(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void displaySecureIsSetAndClearedOnEachActivity() {
        CommonUtil.setDisplaySecure(app);
        assertTrue(secure(Robolectric.buildActivity(Activity.class).setup().get()));
        CommonUtil.unSetDisplaySecure(app);
        assertFalse(secure(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void folderScanListsOnlyTheInfectedFile() throws Exception {
        File dir = new File(app.getCacheDir(), "scan");
        dir.mkdirs();
        File infected = new File(dir, "eicar.txt");
        // the standard anti-virus test string, put together at run time
        Files.write(infected.toPath(), "X5O!P%@AP[4\\PZX54(P^)7CC)7}$".concat("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes("ISO-8859-1"));
        Files.write(new File(dir, "clean.txt").toPath(), "nothing to see".getBytes());
        ArrayList<String> results = new ArrayList<>();
        for (String path : new String[] {dir.getPath(), new File(dir, "missing.apk").getPath()}) {
            DetectionThread scan = new DetectionThread(app, path, results);
            scan.start();
            scan.join();
        }
        assertEquals(Arrays.asList(infected.getPath()), results);
    }

    static Object create(String name, Object... args) throws Exception {
        Constructor<?> c = Class.forName("com.WellaVik.mVaccine.b2b2c." + name).getDeclaredConstructors()[0];
        c.setAccessible(true);
        return c.newInstance(args);
    }

    @Test
    public void scanCallbacksTakeANullResultAsACleanItem() throws Exception {
        ((OnScanListener) create("activity.ScanActivityListener", Robolectric.buildActivity(ScanActivity.class).get())).onScanResult("com.example.clean", null);
        Object task = create("fragment.ScanTask", new UiScanningFragment(), null, null, null);
        Field context = task.getClass().getDeclaredField("context");
        context.setAccessible(true);
        context.set(task, app);
        OnScanListener files = (OnScanListener) create("fragment.ScanListener", task);
        files.onScanStart("", 1);
        files.onScanResult("clean.txt", null);
    }

    @Test
    public void remoteControlCheckBlacksOutTheWindow() {
        CheckRemoteOption option = new CheckRemoteOption();
        option.setUseBlackWindow(true);
        CommonUtil.registerCkRmOnResume(app, option, new ManagerController.CkRmActivityListener() {
            @Override
            public void onDetected(String pkgName, Activity activity) {
            }
        });
        try {
            assertTrue(secure(Robolectric.buildActivity(Activity.class).setup().get()));
        } finally {
            CommonUtil.unregisterCkRmOnResume(app);
        }
    }

    @Test
    public void resultIsBroadcastUnderThePackageActionWhenNoReceiverIsRegistered() {
        NotificationHelper.sendScanBroadcast(app, 1100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertTrue(last.getAction().startsWith(app.getPackageName()));
        boolean hasCode = false;
        for (String key : last.getExtras().keySet()) {
            hasCode |= last.getExtras().getInt(key) == 1100;
        }
        assertTrue(hasCode);
    }

    @Test
    public void installScanStaysOffWithoutALicenceKey() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED).setData(Uri.parse("package:com.example.added"));
        new ScanReceiver().onReceive(app, added);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
