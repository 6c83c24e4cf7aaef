package m.client.android.library.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.managers.ActivityHistoryManager;

/** Navigation, tabs and the page stack, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeNavigationTest {
	private BaseActivity page;
	private InterfaceJavascript bridge;

	@Before
	public void start() {
		page = AppStart.start();
		bridge = bridgeOf(page);
	}

	private static InterfaceJavascript bridgeOf(BaseActivity a) {
		return (InterfaceJavascript) shadowOf(a.getCurrentMPWebView()).getJavascriptInterface("Native");
	}

	private Intent started;
	private ActivityController<BaseActivity> opened;

	private BaseActivity openNext(Activity from) {
		started = shadowOf(from).getNextStartedActivity();
		opened = Robolectric.buildActivity(BaseActivity.class, started).setup();
		ShadowLooper.idleMainLooper();
		return opened.get();
	}

	@Test
	public void replaceThePageInPlace() {
		bridge.wnRequestMoveToWeb("sub/page2.html?k=v", "false");
		ShadowLooper.idleMainLooper();
		String js = shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:") && js.contains("/res/sub/page2.html"));
		assertTrue(page.getCurrentMPWebView().getName().endsWith("/res/sub/page2.html"));
		assertEquals("v", bridge.wnGetParameter("k"));

		bridge.wn2PageReplace("{\"url\":\"page3.html\",\"isReplacing\":\"Y\"}");
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl().contains("page3.html"));
	}

	@Test
	public void newWebActivityThenBackWithParameters() {
		bridge.wnRequestMoveToWebOnActivity("page2.html", "a=1&b=two", "NEW_SCR", "DEFAULT", "DEFAULT");
		BaseActivity second = openNext(page);
		assertEquals("file:///android_asset/res/page2.html", second.screenName);
		assertTrue(shadowOf(second.getCurrentMPWebView()).getLastLoadedUrl().endsWith("/res/page2.html"));
		assertEquals("two", bridgeOf(second).wnGetParameter("b"));
		assertEquals(2, ActivityHistoryManager.getInstance().getActivityHistoryCount());

		bridgeOf(second).wnActionHistoryBack("result=ok", "DEFAULT");
		ShadowLooper.idleMainLooper();
		assertTrue(second.isFinishing());
		shadowOf(page).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals("ok", bridge.wnGetParameter("result"));
	}

	@Test
	public void wn2PageHtmlAndBackOnTheLastPage() throws Exception {
		JSONObject res = new JSONObject(bridge.wn2PageHtml("{\"url\":\"/list.html\",\"param\":\"q=1\",\"actionType\":\"NEW_SCR\"}"));
		assertEquals("SUCCESS", res.getString("status"));
		BaseActivity second = openNext(page);
		assertEquals("1", bridgeOf(second).wnGetParameter("q"));
		bridgeOf(second).wn2PageBack("{\"param\":\"\",\"animation\":\"NONE\"}");
		ShadowLooper.idleMainLooper();
		assertTrue(second.isFinishing());
		opened.destroy();
		// the last page is never closed
		bridge.wn2PageBack("{}");
		ShadowLooper.idleMainLooper();
		assertTrue(!page.isFinishing());
	}

	@Test
	public void nativeActivityByClassName() throws Exception {
		bridge.wnRequestMoveToNativeActivity("BaseActivity", "TARGET_URL=file:///android_asset/res/index.html", "NEW_SCR", "NONE", "DEFAULT");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		Parameters params = (Parameters) next.getSerializableExtra("PARAMS");
		assertEquals("file:///android_asset/res/index.html", params.getParam("TARGET_URL"));
		// a value with '&' and '=' comes back whole from the parameter string
		params.putParam("title", "R&D=100%");
		assertEquals("R&D=100%", new Parameters(params.getParamString()).getParam("title"));

		bridge.wn2PageActivity("{\"className\":\"co.kr.telrivik.msfa.implementation.StartActivity\",\"param\":\"\"}");
		assertEquals("co.kr.telrivik.msfa.implementation.StartActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		bridge.wnRequestMoveToNativeActivity("NoSuchActivity", "", "NEW_SCR", "NONE", "DEFAULT");
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void tabs() throws Exception {
		assertEquals("0", bridge.wnGetTabPageCount());
		bridge.wnTabMoveToHtmlPage("tab1.html", "t=1", "NONE", "DEFAULT");
		ShadowLooper.idleMainLooper();
		assertEquals("1", bridge.wnGetTabPageCount());
		assertTrue(page.getCurrentMPWebView().getName().endsWith("/res/tab1.html"));
		assertTrue(shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl().endsWith("/res/tab1.html"));
		assertEquals("1", bridgeOf(page).wnGetParameter("t"));
		assertEquals(0, page.getSubViewFlipper().getDisplayedChild());
		shadowOf(page.getCurrentMPWebView()).getWebViewClient().onPageFinished(page.getCurrentMPWebView(), "");
		assertEquals(1, page.getSubViewFlipper().getDisplayedChild());

		bridge.wn2PageTabHtml("{\"url\":\"tab2.html\",\"param\":\"\",\"animation\":\"NONE\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("2", bridge.wnGetTabPageCount());
		// moving to an open tab brings it to the top instead of adding one
		bridge.wnTabMoveToHtmlPage("tab1.html", "", "NONE", "DEFAULT");
		ShadowLooper.idleMainLooper();
		assertEquals("2", bridge.wnGetTabPageCount());
		assertTrue(page.getCurrentMPWebView().getName().endsWith("/res/tab1.html"));

		bridge.wnTabRemovePage("/tab2.html");
		ShadowLooper.idleMainLooper();
		assertEquals("1", bridge.wnGetTabPageCount());
		bridge.wnTabBackPage("", "NONE");
		ShadowLooper.idleMainLooper();
		assertEquals("0", bridge.wnGetTabPageCount());
		assertEquals(page.getWebView(), page.getCurrentMPWebView());
		assertEquals("SUCCESS", new JSONObject(bridge.wn2PageTabBack("{}")).getString("status"));

		// a remote tab page gets its parameters as the query
		bridge.wnTabMoveToHtmlPage("http://127.0.0.1:1/remote.html", "q=2", "NONE", "DEFAULT");
		ShadowLooper.idleMainLooper();
		assertEquals("http://127.0.0.1:1/remote.html?q=2", shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl());
	}

	@Test
	public void pageStack() throws Exception {
		bridge.wnRequestMoveToWebOnActivity("page2.html", "", "NEW_SCR", "NONE", "DEFAULT");
		BaseActivity second = openNext(page);
		InterfaceJavascript b2 = bridgeOf(second);
		JSONArray stack = new JSONArray(b2.wn2InfoStack());
		assertEquals(2, stack.length());
		assertEquals("page2.html", stack.getJSONObject(1).getString("key"));
		assertEquals(2, new JSONObject(b2.wnGetPageInPStack("")).getInt("length"));
		assertEquals("index.html", new JSONObject(b2.wnGetPageInPStack("0")).getString("key"));
		assertEquals("page2.html", new JSONObject(b2.wnGetPageInPStack("page2.html")).getString("key"));

		JSONObject removed = new JSONObject(b2.wnRemovePageInPStack("0"));
		assertEquals(0, removed.getInt("removedIndex"));
		assertTrue(page.isFinishing());
		assertEquals(1, ActivityHistoryManager.getInstance().getActivityHistoryCount());
		assertEquals("NOT_FOUND", new JSONObject(b2.wnRemovePageInPStack("7")).getString("status"));
		assertEquals(0, new JSONArray(b2.wnRemovePageInPStackArray("[]")).length());
	}
}
