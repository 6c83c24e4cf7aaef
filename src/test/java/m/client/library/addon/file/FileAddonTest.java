package m.client.library.addon.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.utils.IOUtils;

/** The file add-on, reached as a page reaches it: through wnCommonInterface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAddonTest {
	private BaseActivity page;
	private InterfaceJavascript bridge;
	private File doc;

	@Before
	public void start() {
		page = AppStart.start();
		// a WebView calls the bridge off the main thread; here the storage permissions are granted up front
		shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		bridge = (InterfaceJavascript) shadowOf(page.getCurrentMPWebView()).getJavascriptInterface("Native");
		doc = new File(page.getFilesDir(), "doc");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	private JSONObject call(String method, String json) throws Exception {
		String ret = bridge.wnCommonInterface(method, new JSONArray().put(json).toString());
		return new JSONObject(ret);
	}

	private String lastJs() {
		ShadowLooper.idleMainLooper();
		return shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl();
	}

	private String waitJs(String prefix) throws Exception {
		for (int i = 0; i < 200; i++) {
			String js = lastJs();
			if (js != null && js.startsWith(prefix)) return js;
			Thread.sleep(50);
		}
		return lastJs();
	}

	@Test
	public void createWriteReadInfoListRemove() throws Exception {
		JSONObject created = call("wn2FileCreate", "{\"path\":\"doc://dir1\",\"type\":\"DIR\"}");
		assertEquals("SUCCESS", created.getString("status"));
		assertEquals("/dir1", created.getString("path"));
		assertEquals("doc://", created.getString("alias"));
		assertTrue(new File(doc, "dir1").isDirectory());
		assertEquals("FAIL", call("wn2FileCreate", "{\"path\":\"app://x.txt\",\"type\":\"FILE\"}").getString("status"));

		call("wn2FileWrite", "{\"path\":\"doc://dir1/a.txt\",\"contents\":\"hello\",\"encoding\":\"UTF-8\",\"useIndicator\":\"N\",\"callback\":\"cbW\"}");
		assertTrue(waitJs("javascript:cbW(").contains("SUCCESS"));
		assertEquals("hello", new String(IOUtils.getBytesFromFile(new File(doc, "dir1/a.txt").getPath())));

		call("wn2FileRead", "{\"path\":\"doc://dir1/a.txt\",\"encoding\":\"UTF-8\",\"useIndicator\":\"N\",\"callback\":\"cbR\"}");
		for (int i = 0; i < 100 && shadowOf(page.getCurrentMPWebView()).getLastEvaluatedJavascript() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		String read = shadowOf(page.getCurrentMPWebView()).getLastEvaluatedJavascript();
		assertTrue(read, read.startsWith("javascript:cbR(") && read.contains("hello"));

		assertEquals("5", call("wn2FileInfo", "{\"path\":\"doc://dir1/a.txt\"}").getString("size"));
		JSONObject list = call("wn2FileList", "{\"path\":\"doc://dir1\"}");
		assertEquals("a.txt", list.getJSONArray("list").getJSONObject(0).getString("name"));
		assertEquals("FAIL", call("wn2FileList", "{\"path\":\"doc://none\"}").getString("status"));
		JSONObject assets = call("wn2FileList", "{\"path\":\"app://locales\"}");
		assertEquals("2", assets.getString("length"));

		assertEquals("SUCCESS", call("wn2FileRemove", "{\"path\":\"doc://dir1\"}").getString("status"));
		assertFalse(new File(doc, "dir1").exists());
	}

	@Test
	public void copyAndMoveWithProgress() throws Exception {
		call("wn2FileCopy", "{\"source\":\"app://index.html\",\"destination\":\"doc://copy/index.html\",\"isOverwrite\":\"YES\",\"useIndicator\":\"N\",\"finish\":\"cbF\",\"progress\":\"cbP\"}");
		String done = waitJs("javascript:cbF(");
		assertTrue(done, done.contains("SUCCESS"));
		assertTrue(new String(IOUtils.getBytesFromFile(new File(doc, "copy/index.html").getPath())).contains("<h1>msfa</h1>"));

		call("wn2FileMove", "{\"source\":\"doc://copy\",\"destination\":\"doc://moved\",\"isOverwrite\":\"YES\",\"useIndicator\":\"N\",\"finish\":\"cbM\",\"progress\":\"cbP\"}");
		assertTrue(waitJs("javascript:cbM(").contains("SUCCESS"));
		assertTrue(new File(doc, "moved/index.html").isFile());
		assertFalse(new File(doc, "copy").exists());

		assertEquals("FAIL", call("wn2FileCopy", "{\"source\":\"doc://moved\",\"destination\":\"app://x\",\"isOverwrite\":\"YES\",\"useIndicator\":\"N\",\"finish\":\"f\",\"progress\":\"p\"}").getString("status"));
	}

	@Test
	public void copyToUnmountedExternalStorageCallsBackTheFailure() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		call("wn2FileCopy", "{\"source\":\"app://index.html\",\"destination\":\"ext://index.html\",\"isOverwrite\":\"YES\",\"useIndicator\":\"N\",\"finish\":\"cbX\",\"progress\":\"cbP\"}");
		String failed = waitJs("javascript:cbX(");
		assertTrue(failed, failed.contains("\"status\":\"FAIL\"") && failed.contains("Error Type: "));
	}

	@Test
	public void legacyFileIo() throws Exception {
		assertEquals("SUCCESS", call("wnFileIoCreate", "{\"name\":\"/old\",\"option\":\"DIR\"}").getString("status"));
		assertEquals("SUCCESS", call("wnFileIoWriteFile", "{\"name\":\"/old/x.txt\",\"encode\":\"UTF-8\",\"data\":\"abc\"}").getString("status"));
		bridge.wnCommonInterface("wnFileIoReadFile", new JSONArray().put("{\"name\":\"/old/x.txt\",\"encode\":\"UTF-8\",\"cb_func\":\"7\"}").toString());
		String js = lastJs();
		assertTrue(js, js.startsWith("javascript:WNCBFileIo(7, ") && js.endsWith("\"abc\");"));
		assertEquals("SUCCESS", call("wnFileIoCopy", "{\"source\":\"/old/x.txt\",\"destination\":\"/old/y.txt\",\"overwrite\":\"YES\",\"option\":\"FILE\"}").getString("status"));
		assertEquals("SUCCESS", call("wnFileIoMove", "{\"source\":\"/old/y.txt\",\"destination\":\"/old/z.txt\",\"overwrite\":\"YES\",\"option\":\"FILE\"}").getString("status"));
		JSONObject listed = call("wnFileIoList", "{\"name\":\"/old\",\"option\":\"FILE\"}");
		assertEquals("2", listed.getString("file_count"));
		assertEquals(2, listed.getJSONArray("file_list").length());
		assertEquals("SUCCESS", call("wnFileIoInfo", "{\"name\":\"/old/z.txt\",\"option\":\"FILE\"}").getString("status"));
		assertEquals("SUCCESS", call("wnFileIoDelete", "{\"name\":\"/old\",\"option\":\"DIR\"}").getString("status"));
		assertFalse(new File(page.getFilesDir(), "old").exists());
	}

	@Test
	public void encryptAndDecryptAFile() throws Exception {
		File plain = new File(page.getFilesDir(), "secret.txt");
		IOUtils.write2File(plain.getPath(), "top secret".getBytes());
		bridge.wnCommonInterface("wn2EncryptFile", new JSONArray().put(plain.getPath()).toString());
		File enc = new File(plain.getPath() + ".enc");
		assertTrue(enc.isFile());
		assertFalse(new String(IOUtils.getBytesFromFile(enc.getPath())).contains("top secret"));
		plain.delete();
		assertEquals("true", bridge.wnCommonInterface("wn2DecryptFile", new JSONArray().put(enc.getPath()).toString()));
		assertEquals("top secret", new String(IOUtils.getBytesFromFile(plain.getPath())));
	}

	@Test
	public void pickerHandsThePickedFilesToTheCallback() throws Exception {
		assertEquals("PROCESSING", call("wn2FilePicker", "{\"callback\":\"cbPick\",\"type\":\"text/plain\"}").getString("status"));
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(page.getFilesDir(), "doc/picked.txt");
		IOUtils.write2File(picked.getPath(), "p".getBytes());
		Intent result = new Intent();
		result.setClipData(ClipData.newRawUri("f", Uri.fromFile(picked)));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, result);
		String js = lastJs();
		assertTrue(js, js.startsWith("javascript:cbPick(") && js.contains("/picked.txt") && js.contains("SUCCESS"));
	}
}
