package m.client.android.library.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.webkit.WebView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.view.MainActivity;

/** Phone, mail, other apps, device features, resource copy and the app extension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeAppsTest {
	private BaseActivity page;
	private InterfaceJavascript bridge;

	@Before
	public void start() {
		page = AppStart.start();
		bridge = (InterfaceJavascript) shadowOf(page.getCurrentMPWebView()).getJavascriptInterface("Native");
	}

	private Intent next() {
		return shadowOf(page).getNextStartedActivity();
	}

	private String lastJs() {
		return shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	@Test
	public void phoneSmsMailMapAndStore() {
		bridge.wnDirectTel("0101234");
		assertEquals("tel:0101234", next().getDataString());
		bridge.wnCallPhone("0105678");
		Intent call = shadowOf((Application) page.getApplicationContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0105678", call.getDataString());
		bridge.wnSendSms("{\"phoneNumbers\":[\"111\",\"222\"]}", "hello");
		Intent sms = next();
		assertEquals("smsto:111;222;", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));
		bridge.wnMailTo("{\"to\":[\"a@b.c\"],\"cc\":[],\"bcc\":[]}", "subj", "body");
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("subj", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		bridge.wnConnetToMap("geo:37.5,127.0");
		assertEquals("geo:37.5,127.0", next().getDataString());
		bridge.wnConnetToAppStore("co.kr.app");
		assertEquals("market://details?id=co.kr.app", next().getDataString());
	}

	@Test
	public void otherApps() throws Exception {
		assertEquals("YES", bridge.wnCheckAppInstalled(page.getPackageName()));
		assertEquals("NO", bridge.wnCheckAppInstalled("no.such.app"));
		assertTrue(new JSONObject(bridge.wn2AppsInfo(page.getPackageName())).getBoolean("installed"));
		assertTrue(!new JSONObject(bridge.wn2AppsInfo("no.such.app")).getBoolean("installed"));
		assertTrue(bridge.wnExcuteOtherApp("myapp://open", "x=1"));
		assertEquals("myapp://open?x=1", next().getDataString());
		bridge.wn2AppsDelete(page.getPackageName());
		assertEquals(Intent.ACTION_DELETE, next().getAction());
	}

	@Test
	public void appInstallDownloadsThenOpensTheInstaller() throws Exception {
		String url = "http://127.0.0.1:" + CommonLibHandler.getInstance().g_nWebServerPort + "/res/locales/en/lang.js";
		bridge.wn2AppsInstall(url, "app.apk");
		final File apk = new File(CommonLibHandler.getInstance().getExternalFilesDir(), "app.apk");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).peekNextStartedActivity() != null;
			}
		});
		Intent install = next();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void deviceFeatures() {
		bridge.wnVibration("120");
		assertEquals(120, shadowOf((Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		CameraManager cameras = (CameraManager) page.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", flash);
		assertEquals("SUCCESS", bridge.wnControlFlash("ON"));
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		assertEquals("SUCCESS", bridge.wnControlFlash("OFF"));
		assertFalse(shadowOf(cameras).getTorchMode("0"));
		assertEquals("Y", bridge.wnShowKeyboard());
	}

	@Test
	public void resourceCopy() throws Exception {
		bridge.wnCopyResourceFiles("res/locales", "copied", "2");
		final File copied = new File(page.getFilesDir(), "copied/en/lang.js");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				String js = lastJs();
				return js != null && js.startsWith("javascript:CBCopyResourceFiles(");
			}
		});
		assertEquals("javascript:CBCopyResourceFiles('SUCCESS');", lastJs());
		assertTrue(copied.isFile());
		assertTrue(new File(page.getFilesDir(), "copied/ko/lang.js").isFile());
	}

	/** An app extension as the settings' extension_interface names it. */
	public static class Extension {
		static final Extension INSTANCE = new Extension();
		MainActivity activity;

		public static Extension getInstance() {
			return INSTANCE;
		}

		public void setNecessaryObjects(MainActivity activity, WebView webView) {
			this.activity = activity;
		}

		public String join(String a, String b) {
			return a + "+" + b + "@" + activity.getLocalClassName();
		}
	}

	@Test
	public void appExtension() {
		CommonLibHandler.getInstance().g_strExtWNIClassPackageName = Extension.class.getName();
		assertEquals("x+y@implementation.BaseActivity", bridge.wnExtendWNInterface("join", "{\"parameters\":[\"x\",\"y\"]}"));
		assertEquals("", bridge.wnExtendWNInterface("nothing", "{\"parameters\":[]}"));
	}
}
