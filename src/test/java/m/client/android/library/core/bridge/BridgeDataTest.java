package m.client.android.library.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.common.CommonLibHandler;

/** The bridge's data jobs, called as the start page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeDataTest {
	private BaseActivity page;
	private InterfaceJavascript bridge;

	@Before
	public void start() {
		page = AppStart.start();
		bridge = (InterfaceJavascript) shadowOf(page.getCurrentMPWebView()).getJavascriptInterface("Native");
	}

	@Test
	public void globalVariables() {
		bridge.wnResetAllVariables();
		bridge.wnSetVariable("user", "kim");
		assertEquals("kim", bridge.wnGetVariable("user"));
		assertTrue(bridge.wnListAllVariables().contains("\"user\":\"kim\""));
		bridge.wn2DataRemoveGlobal("user");
		assertEquals("", bridge.wnGetVariable("user"));
		bridge.wnSetVariable("a", "1");
		bridge.wnResetAllVariables();
		assertEquals("{}", bridge.wnListAllVariables());
	}

	@Test
	public void storageVariablesOutliveThePage() throws Exception {
		bridge.wnSetVariableToStorage("theme", "dark");
		InterfaceJavascript other = (InterfaceJavascript) shadowOf(AppStart.start().getCurrentMPWebView()).getJavascriptInterface("Native");
		assertEquals("dark", other.wnGetVariableFromStorage("theme"));
		assertEquals("dark", new JSONObject(other.wnListAllStorageVariables()).getString("theme"));
		other.wn2DataRemoveStorage("theme");
		assertEquals("", other.wnGetVariableFromStorage("theme"));
		other.wnSetVariableToStorage("x", "1");
		other.wnResetAllStorageVariables();
		assertEquals("{}", other.wnListAllStorageVariables());
	}

	@Test
	public void pageParameters() throws Exception {
		bridge.wnSetParameter("id", "7");
		bridge.wnPutParameter("name", "lee");
		assertEquals("7", bridge.wnGetParameter("id"));
		JSONObject all = new JSONObject(bridge.wnListAllParameters());
		assertEquals("lee", all.getString("name"));
		bridge.wnRemoveParameter("id");
		assertEquals("", bridge.wnGetParameter("id"));
		bridge.wnRemoveAllParameter();
		assertEquals("{}", bridge.wnListAllParameters());
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		assertEquals(String.valueOf(page.nLCD_W), bridge.wnGetDisplayWidth());
		assertEquals(String.valueOf(page.nLCD_H), bridge.wnGetDisplayHeight());
		new JSONObject(bridge.wnGetDeviceInfoByJson());
		new JSONObject(bridge.wn2InfoDevice());
		new JSONObject(bridge.wn2InfoPhone());
		JSONObject app = new JSONObject(bridge.wn2InfoApp());
		assertTrue(app.toString(), app.toString().contains("co.kr.telrivik.msfa"));
		JSONObject event = new JSONObject(bridge.wn2InfoEvent());
		assertEquals(1, event.getJSONArray("stack").length());
		new JSONObject(bridge.wnMemoryInfo());
		JSONObject info = new JSONObject(bridge.wnMorpheusInfo());
		assertEquals("en", info.getJSONObject("manifest").getJSONObject("manifest").getString("lang"));
		JSONObject doc = new JSONObject(bridge.wnGetResourcePath("DOC"));
		assertEquals(page.getFilesDir().getAbsolutePath(), doc.getString("path"));
		assertEquals("ERROR", new JSONObject(bridge.wnGetResourcePath("X")).getString("status"));
	}

	@Test
	public void encryptedStrings() {
		String enc = bridge.wnEncryptString("secret");
		assertNotEquals("", enc);
		assertNotEquals("secret", enc);
		assertEquals("secret", bridge.wnDecryptString(enc));
		String key = "0123456789abcdef", iv = "fedcba9876543210";
		String enc2 = bridge.wn2EncryptString("text", key, iv);
		assertEquals("text", bridge.wn2DecryptString(enc2, key, iv));
		assertEquals(enc2, bridge.wnEncryptString("text", key, iv));
		assertEquals("text", bridge.wnDecryptString(enc2, key, iv));
		assertEquals("", bridge.wn2DecryptString(enc2, "short", iv));
	}

	@Test
	public void encryptedResources() {
		assertTrue(bridge.wnImportEncryptedJS("locales/en/lang.js").contains("LANG"));
		// res/app.js ships only as app.js.enc: read through AESUtil with the settings' key
		assertTrue(bridge.wnImportEncryptedJS("app.js").contains("var APP = { encrypted: true }"));
		assertTrue(bridge.wnImportEncryptedJS("/res/locales/ko/lang.js").contains("LANG"));
		assertEquals("", bridge.wnImportEncryptedJS("index.html"));
		assertTrue(bridge.wnGetEncryptedFileString("/locales/ko/lang.js").contains("LANG"));
		assertEquals("", bridge.wnGetEncryptedFileString("none.png"));
		CommonLibHandler handler = CommonLibHandler.getInstance();
		handler.g_bDevelopMode = false;
		try {
			// outside develop mode only files inside the root directory are read
			assertEquals("", bridge.wnImportEncryptedJS("/etc/hosts.js"));
			assertEquals("", bridge.wnGetEncryptedFileString("../../../../etc/hosts"));
		} finally {
			handler.g_bDevelopMode = true;
		}
	}

	@Test
	public void locale() {
		assertEquals("/res/locales/ko/lang.js", bridge.wnSetLocale("ko-kr"));
		assertEquals("ko-kr", bridge.wnGetLocale());
		assertEquals("/res/locales/en/lang.js", bridge.wn2LocaleSet("fr"));
		assertEquals("en", bridge.wn2LocaleGet());
		assertEquals("/res/locales/en/lang.js", bridge.wnGetLocaleFilePath());
	}

	@Test
	public void controlJobs() {
		bridge.wnLog("tag", "message", "I");
		bridge.wnUsingHttpCookie(true);
		assertTrue(CommonLibHandler.getInstance().g_bUsingHttpCookie);
		assertFalse(bridge.wnRootingCheck("N"));
		bridge.wnExitProgram();
		assertTrue(page.isFinishing());
	}
}
