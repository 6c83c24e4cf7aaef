package m.client.library.plugin.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.IOUtils;

/** The document viewer add-on, reached through wnCommonInterface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewerAddonTest {
	private BaseActivity page;
	private InterfaceJavascript bridge;

	@Before
	public void start() {
		page = AppStart.start();
		bridge = (InterfaceJavascript) shadowOf(page.getCurrentMPWebView()).getJavascriptInterface("Native");
	}

	private JSONObject open(String path) throws Exception {
		String json = new JSONObject().put("path", path).put("orientation", "DEFAULT").put("animation", "NONE").toString();
		return new JSONObject(bridge.wnCommonInterface("wn2PluginViewerDocOpen", new JSONArray().put(json).toString()));
	}

	private Intent next() {
		return shadowOf((Application) page.getApplicationContext()).getNextStartedActivity();
	}

	@Test
	public void openLocalDocuments() throws Exception {
		File doc = new File(page.getFilesDir(), "doc");
		IOUtils.write2File(new File(doc, "a.pdf").getPath(), "%PDF".getBytes());
		IOUtils.write2File(new File(doc, "b.docx").getPath(), "x".getBytes());
		IOUtils.write2File(new File(doc, "c.zip").getPath(), "x".getBytes());

		assertEquals("SUCCESS", open("doc://a.pdf").getString("status"));
		Intent pdf = next();
		assertEquals(MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals(new File(doc, "a.pdf").getPath(), pdf.getStringExtra(MuPDFActivity.EXTRA_PDFFILENAME));

		assertEquals("SUCCESS", open("doc://b.docx").getString("status"));
		Intent word = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, word.getAction());
		assertEquals("application/msword", word.getType());

		assertEquals("FAIL", open("doc://c.zip").getString("status"));
		assertEquals("FAIL", open("doc://none.pdf").getString("status"));
	}

	@Test
	public void googleViewerInTheDocViewerActivity() throws Exception {
		String json = new JSONObject().put("url", "http://example.invalid/a.pdf").put("orientation", "DEFAULT").put("animation", "NONE").toString();
		JSONObject ret = new JSONObject(bridge.wnCommonInterface("wn2PluginViewerDocOpenWithGoogleDocsViewer", new JSONArray().put(json).toString()));
		assertEquals("SUCCESS", ret.getString("status"));
		Intent viewer = next();
		assertEquals("https://docs.google.com/gview?embedded=true&url=http://example.invalid/a.pdf", viewer.getStringExtra("url"));
		DocViewerActivity activity = Robolectric.buildActivity(DocViewerActivity.class, viewer).setup().get();
		WebView pdfView = (WebView) activity.findViewById(activity.getResources().getIdentifier("pdfview", "id", activity.getPackageName()));
		assertEquals(viewer.getStringExtra("url"), shadowOf(pdfView).getLastLoadedUrl());
	}

	@Test
	public void exWnDocViewerDownloadsThenViews() throws Exception {
		String url = "http://127.0.0.1:" + CommonLibHandler.getInstance().g_nWebServerPort + "/res/index.html";
		String json = new JSONObject().put("url", url).put("local", "TRUE").toString();
		bridge.wnCommonInterface("exWnDocViewer", new JSONArray().put("cb").put(json).toString());
		Intent view = null;
		for (int i = 0; i < 200 && view == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			view = shadowOf(page).getNextStartedActivity();
		}
		assertEquals("text/html", view.getType());
		assertTrue(view.getData().getPath().endsWith("viewFile.html"));
		assertTrue(new String(IOUtils.getBytesFromFile(view.getData().getPath())).contains("<h1>msfa</h1>"));

		bridge.wnCommonInterface("exWnDocViewer", new JSONArray().put("cb").put(new JSONObject().put("url", url).put("local", "FALSE").toString()).toString());
		assertEquals("https://docs.google.com/gview?embedded=true&url=" + url, next().getStringExtra("url"));
	}
}
