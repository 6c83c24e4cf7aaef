package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldelor.stub.SecureChannelServer;
import com.eldelor.stub.StubCA;
import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.others.WizsignException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecChannelWebTest {
	private static final String DN = "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com";
	private SecureChannelServer server;

	@Before
	public void start() throws Exception {
		server = new SecureChannelServer(new StubCA("CN=Test CA,O=Test,C=KR"), DN, new SecureChannelServer.Handler() {
			public String handle(String request) {
				return "echo:" + request;
			}
		});
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void openEncryptPostDecryptClose() throws Exception {
		SecChannelWeb ch = new SecChannelWeb();
		String url = server.url("/sc/handshake.do");
		assertTrue(ch.openSession(url, null, false, DN));
		assertTrue(ch.isOpenSession());
		String enc = ch.doEncrypt("안녕 hello");
		byte[] reply = new E2E_Connection().request(server.url("/app/service.do"),
				"data=" + URLEncoder.encode(enc, "UTF-8"), CookieManager.getInstance().getCookie());
		assertNotNull(reply);
		assertEquals("echo:안녕 hello", ch.doDecrypt(new String(reply)));
		ch.closeSession();
		assertNotNull(server.lastClosed);
		try {
			ch.doEncrypt("x");
			fail();
		} catch (WizsignException e) {
			assertEquals(SecChannelWeb._ERR_doEncrypt_NOT_CREATE_SESSION, e.getMessage());
		}
	}

	@Test
	public void wrongServerDnIsRefused() throws Exception {
		try {
			new SecChannelWeb().openSession(server.url("/sc/handshake.do"), null, false, "CN=other,C=KR");
			fail();
		} catch (WizsignException e) {
			assertEquals("-1|_ERR_makeKeyExchange_DEFFERENT_CERT_DN", e.getMessage());
		}
	}
}
