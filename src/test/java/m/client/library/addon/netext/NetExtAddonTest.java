package m.client.library.addon.netext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.kr.telrivik.msfa.AppStart;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.IOUtils;

/** The transfer add-on against HTTP and FTP servers on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetExtAddonTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BaseActivity page;
	private InterfaceJavascript bridge;

	@Before
	public void start() {
		page = AppStart.start();
		bridge = (InterfaceJavascript) shadowOf(page.getCurrentMPWebView()).getJavascriptInterface("Native");
	}

	private JSONObject call(String method, JSONObject json) throws Exception {
		return new JSONObject(bridge.wnCommonInterface(method, new JSONArray().put(json.toString()).toString()));
	}

	private String waitJs(String prefix) throws Exception {
		String js = null;
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			js = shadowOf(page.getCurrentMPWebView()).getLastLoadedUrl();
			if (js != null && js.startsWith(prefix)) return js;
			Thread.sleep(50);
		}
		return js;
	}

	@Test
	public void httpDownloadThenCancel() throws Exception {
		String url = "http://127.0.0.1:" + CommonLibHandler.getInstance().g_nWebServerPort + "/res/index.html";
		JSONObject req = new JSONObject().put("url", url).put("directory", "doc://dl").put("method", "GET").put("headers", "{}")
				.put("parameters", "").put("timeout", "5000").put("encoding", "UTF-8").put("isOverwrite", "Y")
				.put("finish", "cbD").put("progress", "cbP").put("useIndicator", "N");
		assertEquals("PROCESSING", call("wn2NetHttpFileDownload", req).getString("status"));
		String done = waitJs("javascript:cbD(");
		assertTrue(done, done.contains("\"status\":\"SUCCESS\""));
		File file = new File(page.getFilesDir(), "doc/dl/index.html");
		assertTrue(new String(IOUtils.getBytesFromFile(file.getPath())).contains("<h1>msfa</h1>"));
		assertEquals("SUCCESS", call("wn2NetHttpFileTransCancel", new JSONObject().put("url", url)).getString("status"));
		assertEquals("FAIL", call("wn2NetHttpFileDownload", new JSONObject().put("url", url)).getString("status"));

		// two downloads with the indicator at once leave no dialog on screen
		call("wn2NetHttpFileDownload", req.put("useIndicator", "Y"));
		call("wn2NetHttpFileDownload", req.put("directory", "doc://dl2"));
		boolean showing = true;
		for (int i = 0; i < 100 && showing; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			showing = false;
			for (Dialog d : ShadowDialog.getShownDialogs()) showing |= d.isShowing();
		}
		assertFalse(showing);
	}

	@Test
	public void httpUpload() throws Exception {
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/up", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream is = ex.getRequestBody();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1) received.write(buf, 0, n);
				byte[] reply = "{\"result\":\"stored\"}".getBytes();
				ex.sendResponseHeaders(200, reply.length);
				OutputStream os = ex.getResponseBody();
				os.write(reply);
				os.close();
			}
		});
		server.start();
		try {
			IOUtils.write2File(new File(page.getFilesDir(), "doc/up.txt").getPath(), "file-content".getBytes());
			JSONObject req = new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/up")
					.put("headers", "{}").put("parameters", "{\"k\":\"value-1\"}")
					.put("files", "[{\"name\":\"file\",\"content\":\"doc://up.txt\"}]").put("timeout", "5000").put("encoding", "UTF-8")
					.put("progress", "cbP").put("finish", "cbU").put("isAsync", "Y").put("useIndicator", "N");
			assertEquals("PROCESSING", call("wn2NetHttpFileUpload", req).getString("status"));
			String done = waitJs("javascript:cbU(");
			assertTrue(done, done.contains("SUCCESS") && done.contains("stored"));
			String body = received.toString("UTF-8");
			assertTrue(body, body.contains("value-1") && body.contains("file-content") && body.contains("filename="));
			assertEquals("FAIL", call("wn2NetHttpFileUpload", new JSONObject().put("url", "http://127.0.0.1/up")).getString("status"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void ftpUploadListAndDownload() throws Exception {
		File home = tmp.newFolder("ftp");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("pw");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		try {
			int port = factory.getListener("default").getPort();
			String conn = new JSONObject().put("host", "127.0.0.1").put("username", "user").put("password", "pw").put("port", String.valueOf(port)).toString();
			File local = new File(page.getFilesDir(), "doc/send.txt");
			IOUtils.write2File(local.getPath(), "ftp-data".getBytes());
			String files = new JSONObject().put("files", new JSONArray().put(new JSONObject().put("localpath", local.getPath())
					.put("targetdir", "/").put("targetname", "sent.txt"))).toString();
			call("wn2NetFtpFileUpload", new JSONObject().put("connectionInfo", conn).put("files", files).put("progress", "p")
					.put("finish", "cbFU").put("willWaitResult", "TRUE"));
			assertTrue(waitJs("javascript:cbFU(").contains("SUCCESS"));
			assertEquals("ftp-data", new String(IOUtils.getBytesFromFile(new File(home, "sent.txt").getPath())));

			call("wn2NetFtpListDownload", new JSONObject().put("connectionInfo", conn).put("path", "{\"serverpath\":\"/\"}")
					.put("progress", "p").put("finish", "cbFL").put("willWaitResult", "TRUE"));
			String listed = waitJs("javascript:cbFL(");
			assertTrue(listed, listed.contains("SUCCESS") && listed.contains("\"name\":\"sent.txt\""));

			String dl = new JSONObject().put("localpath", "got").put("serverfiles", new JSONArray().put("/sent.txt")).toString();
			call("wn2NetFtpFileDownload", new JSONObject().put("connectionInfo", conn).put("files", dl).put("progress", "p")
					.put("finish", "cbFD").put("willWaitResult", "TRUE"));
			assertTrue(waitJs("javascript:cbFD(").contains("SUCCESS"));
			File got = new File(Environment.getExternalStorageDirectory(), "Android/data/test/got/sent.txt");
			assertEquals("ftp-data", new String(IOUtils.getBytesFromFile(got.getPath())));

			String bad = new JSONObject().put("host", "127.0.0.1").put("username", "user").put("password", "wrong").put("port", String.valueOf(port)).toString();
			call("wn2NetFtpFileUpload", new JSONObject().put("connectionInfo", bad).put("files", files).put("progress", "p")
					.put("finish", "cbBad").put("willWaitResult", "TRUE"));
			assertTrue(waitJs("javascript:cbBad(").contains("Upload is failed."));
		} finally {
			server.stop();
		}
	}
}
