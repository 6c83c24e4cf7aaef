package kr.co.dorvanix.coremis.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.dorvanix.corelib.exposure.image.CoreLibImageConst;
import kr.co.dorvanix.corelib.exposure.image.ImageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigStoreTest {
    @Test
    public void externalConfigIsMovedInAndDecrypted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore store = new ConfigStore(app);
        assertFalse(store.configExists());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        File external = new File(new StorageHelper(app).getPath() + "config.properties");
        external.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(external);
        out.write(("yVpsTVp6+3OyQgy1mDrIIA11=" + store.encrypt("site-secret").trim() + "\n").getBytes("UTF-8"));
        out.close();

        assertTrue(store.saveConfig());
        assertFalse(external.exists());
        assertTrue(store.configExists());
        assertEquals("site-secret", store.loadConfig());
    }

    @Test
    public void packageAndImageHelpers() {
        Application app = RuntimeEnvironment.getApplication();
        PackageHelper helper = new PackageHelper(app);
        assertTrue(helper.isPackageInstalled(app.getPackageName()));
        assertFalse(helper.isPackageInstalled("no.such.app"));
        assertNotNull(ImageFactory.makeDrawable(CoreLibImageConst.WATERMARK_L));
        assertNotNull(ImageFactory.makeDrawable(CoreLibImageConst.WATERMARK_P));
    }
}
