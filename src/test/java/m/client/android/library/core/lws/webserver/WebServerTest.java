package m.client.android.library.core.lws.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.common.CommonLibHandler;

/** The local web server (the bridge script is fetched by StartTest): pages, the error page redirect and the 404 page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServerTest {

	@After
	public void noErrorPage() {
		CommonLibHandler.getInstance().g_strErrorPageName = "";
	}

	private static String base() {
		return "http://127.0.0.1:" + CommonLibHandler.getInstance().g_nWebServerPort;
	}

	@Test
	public void servesPagesWithQueryAndCorsHeader() throws Exception {
		AppStart.start();
		String[] page = AppStart.get(base() + "/res/index.html?x=1");
		assertEquals("200", page[0]);
		assertTrue(page[1].contains("<h1>msfa</h1>"));
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + "/res/locales/ko/lang.js").openConnection();
		assertEquals(200, conn.getResponseCode());
		assertEquals("*", conn.getHeaderField("Access-Control-Allow-Origin"));
		conn.disconnect();
		assertEquals("404", AppStart.get(base() + "/res/none.css")[0]);
	}

	@Test
	public void missingCurrentPageGives404PageOrErrorPage() throws Exception {
		BaseActivity page = AppStart.start();
		page.screenName = "file:///android_asset/res/gone.html";
		String[] notFound = AppStart.get(base() + "/res/gone.html");
		assertEquals("404", notFound[0]);
		assertTrue(notFound[1].contains("File res/gone.html not found"));

		CommonLibHandler.getInstance().g_strErrorPageName = "error.html";
		String[] moved = AppStart.get(base() + "/res/gone.html");
		assertEquals("302", moved[0]);
		assertEquals("/res/error.html", moved[2]);
	}
}
