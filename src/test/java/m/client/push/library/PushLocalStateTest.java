package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import m.client.push.library.common.Logging;
import m.client.push.library.common.PushLog;

import org.junit.Test;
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
}
