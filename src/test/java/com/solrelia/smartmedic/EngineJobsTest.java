package com.solrelia.smartmedic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineJobsTest {
    // The standard anti-virus test string, put together at run time
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$".concat("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");

    Context context;
    File infected;
    File clean;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        infected = apk("infected.apk", "assets/readme.txt", EICAR);
        clean = apk("clean.apk", "assets/readme.txt", "nothing to see");
    }

    File apk(String name, String entry, String content) throws Exception {
        File file = new File(context.getCacheDir(), name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[] {3, 0, 8, 0});
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(content.getBytes("ISO-8859-1"));
        zip.close();
        return file;
    }

    void install(String pkg, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void initStopsWhereTheNativeLibraryIsMissing() {
        try {
            SmartMedic.init(context);
            fail("the engine library is not part of the project");
        } catch (Exception expected) {
            assertFalse(SmartMedicJni.loaded);
        }
    }

    @Test
    public void aLibraryCopyThatFailedIsTriedAgain() {
        for (int i = 0; i < 2; i++) {
            try {
                SmartMedic.copyResourceAndLoad(context, "missing.so");
                fail("the resource does not exist");
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void fileScanNamesTheTestStringOnlyInTheInfectedApk() {
        SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
        assertTrue(scanner.scanFileThreat(infected.getPath()).contains("EICAR-Test-File"));
        assertEquals("", scanner.scanFileThreat(clean.getPath()));
        // a released engine is started again for the next scan
        assertTrue(scanner.destroySdk());
        assertTrue(scanner.scanFileThreat(infected.getPath()).contains("EICAR-Test-File"));
    }

    @Test
    public void deviceScanReportsStartResultsAndEnd() throws Exception {
        install("com.example.infected", infected);
        install("com.example.clean", clean);
        final Map<String, String> results = new HashMap<>();
        final int[] total = {-1};
        final CountDownLatch end = new CountDownLatch(1);
        SmartMedicScannerImpl scanner = new SmartMedicScannerImpl(context);
        install("com.example.late", clean);
        scanner.setListener(new Listener() {
            @Override
            public void onScanStart(String name, int count) {
                total[0] = count;
            }

            @Override
            public void onScanResult(String name, String result) {
                results.put(name, result);
            }

            @Override
            public void onScanEnd(String log) {
                end.countDown();
            }
        });
        scanner.release();
        assertTrue(end.await(20, TimeUnit.SECONDS));
        assertTrue(total[0] >= 2);
        assertTrue(results.get("com.example.infected").contains("EICAR-Test-File"));
        assertEquals("", results.get("com.example.clean"));
        assertEquals("", results.get("com.example.late"));
        assertFalse(scanner.isRunning());
    }

    @Test
    public void updateReportsProgressAndInstallsNothingWithoutAnUpdateServer() {
        SmartMedicUpdaterImpl updater = new SmartMedicUpdaterImpl(context);
        final int[] progress = {0};
        updater.setUpdateListener(new SmartMedicUpdater.OnUpdateListener() {
            public void onUpdateStarted(String name) {
            }

            public void onUpdateComplete(String name, String result) {
            }

            public void onUpdateProgress(String name, int value) {
                progress[0] = value;
            }

            public void onUpdateError(String name, String message) {
            }
        });
        updater.clearUpdateCache();
        try {
            updater.runFullUpdate();
        } catch (RuntimeException stop) {
            // no update server: the remote version info stays empty and the run ends at its first read
        }
        assertEquals(1, progress[0]);
        assertEquals(null, updater.getLocalVersion());
    }

    @Test
    public void extractZipUnpacksEveryEntry() throws Exception {
        File out = new File(context.getCacheDir(), "unzipped");
        CompressionUtil.extractZip(infected.getPath(), out.getPath());
        assertTrue(new File(out, "assets/readme.txt").length() == EICAR.length());
        assertTrue(new File(out, "AndroidManifest.xml").exists());
        // an archive that lists its folders as entries of their own
        File folders = new File(context.getCacheDir(), "folders.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folders));
        zip.putNextEntry(new ZipEntry("lib/"));
        zip.putNextEntry(new ZipEntry("lib/a.txt"));
        zip.write('a');
        zip.close();
        CompressionUtil.extractZip(folders.getPath(), out.getPath());
        assertEquals(1, new File(out, "lib/a.txt").length());
    }

    @Test
    public void isUpToDateSaysNoWhereTheVersionFileCannotBeRead() throws Exception {
        // installed version 1 with its library file present; with the hidden names all "", the library file
        // is the files folder's path plus the version and the version file read is the files folder itself
        FileOutputStream local = new FileOutputStream(new File(context.getFilesDir(), "update_local.properties"));
        local.write("=1\n".getBytes("ISO-8859-1"));
        local.close();
        assertTrue(new File(context.getFilesDir().getAbsolutePath() + "1").createNewFile());
        assertFalse(SmartMedic.isUpToDate(context));
    }

    static class Listener implements OnScanListener {
        public void onScanStart(String name, int total) {
        }

        public void onScanResult(String name, String result) {
        }

        public void onScanEnd(String log) {
        }

        public void onCheckResult(boolean matched) {
        }

        public void onPermissionScore(String name, float score) {
        }
    }
}
