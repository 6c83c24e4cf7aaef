package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import m.client.push.library.common.Logging;
import m.client.push.library.common.PushLog;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowEnvironment;

public class PushLocalStateTest extends PushTestBase {

	@Test
	public void keepsLocalStateEncryptedAndMigratesPlainEntries() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".PUSH_CONFIG", Context.MODE_PRIVATE);
		prefs.edit().putString("CUID", "olduser").commit();
		initPush();
		PushManager pm = PushManager.getInstance();
		assertEquals("olduser", pm.getPushCuid(app));

		pm.setPushJsonData(app, "{\"MESSAGE\":\"hi\"}");
		assertEquals("SUCCESS", pm.hasPushJsonData(app));
		assertEquals("{\"MESSAGE\":\"hi\"}", pm.getPushJsonData(app));
		pm.removePushJsonData(app);
		assertEquals("FAIL", pm.hasPushJsonData(app));
		pm.setCurrentCallback(app, "www/html/push.html");
		assertEquals("www/html/push.html", pm.getCurrentCallback(app));
		pm.setUserInfo(app, "user01", "Kim", "01012345678");
		assertEquals("01012345678", pm.getUserInfo(app).getString("CLIENT_PHONENUMBER"));

		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			assertFalse(e.getKey(), e.getKey().equals("CALLBACK") || e.getKey().equals("CUID"));
			assertFalse(e.getKey(), String.valueOf(e.getValue()).contains("push.html"));
		}
	}

	@Test
	public void writesTheFileLog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Logging.setContext(app);
		PushLog.d("PushLocalStateTest", "file log line");
		File log = new File(app.getExternalFilesDir(null), "Push_Log/push_log1.txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("file log line"));
	}

	@Test
	public void checksForThePushAgentApp() throws Exception {
		initPush();
		PushManager.getInstance().getPushConfigInfo(app).setAgentPackageName("kr.example.pushagent");
		assertFalse(PushManager.getInstance().isInstalledPushAgent(app));
		PackageInfo agent = new PackageInfo();
		agent.packageName = "kr.example.pushagent";
		shadowOf(app.getPackageManager()).installPackage(agent);
		assertTrue(PushManager.getInstance().isInstalledPushAgent(app));
	}

	@Test
	public void installsTheAgentApkThroughTheFileProvider() throws Exception {
		initPush();
		// the agent APK is another program and does not ship: an asset package of the test's own holds a file in its place
		File assets = new File(app.getCacheDir(), "agent-assets.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(assets));
		zip.putNextEntry(new ZipEntry("assets/pushagent.apk"));
		zip.write("agent apk".getBytes());
		zip.close();
		ReflectionHelpers.callInstanceMethod(app.getAssets(), "addAssetPath", ClassParameter.from(String.class, assets.getPath()));
		PushManager.getInstance().getPushConfigInfo(app).setAgentApkName("pushagent.apk");
		PushManager.getInstance().installPushAgent(app);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		byte[] handed = new byte[9];
		assertEquals(9, app.getContentResolver().openInputStream(install.getData()).read(handed));
		assertEquals("agent apk", new String(handed));
	}
}
