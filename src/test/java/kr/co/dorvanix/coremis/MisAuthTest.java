package kr.co.dorvanix.coremis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.dorvanix.corelib.exposure.PListener;
import kr.co.dorvanix.coremis.p.IP01;
import kr.co.dorvanix.coremis.p.IP02;
import kr.co.dorvanix.coremis.p.IP03;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.PolicyServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MisAuthTest {
    private PolicyServer server;
    private Application app;
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private String lastMsg;
    private final ICoreMisListener listener = new ICoreMisListener() {
        @Override
        public void onCoreMisResult(String code, String msg) {
            results.add(code);
        }
    };
    private final PListener pListener = new PListener() {
        @Override
        public void OnResult(JSONObject result) {
            lastMsg = result == null ? null : result.optString("result_msg");
            results.add(result == null ? "null" : result.optString("result_code"));
        }
    };

    /** The stand-in MIS server, with the key of the site settings the app reads. */
    public static PolicyServer startServer() throws Exception {
        Properties p = new Properties();
        InputStream in = MisAuth.class.getResourceAsStream("/kr/co/dorvanix/coremis/core/network/site/info/test_site.properties");
        p.load(in);
        in.close();
        PolicyServer s = new PolicyServer("I", Integer.parseInt(p.getProperty("port")),
                Base64.decode(p.getProperty("key"), 0), Base64.decode(p.getProperty("iv"), 0));
        for (String f : s.flags.keySet()) {
            s.flags.put(f, "n");
        }
        s.start();
        return s;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        return results.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void authSucceedsWithoutPolicyHit() throws Exception {
        assertEquals(MisErrors.E_NONE, new MisAuth().start(app, listener));
        assertEquals("IA01T00", next());
        assertTrue(server.received.get(0).startsWith("/if/a01 {"));
    }

    @Test
    public void blacklistedModelIsReportedAndTheReportRelayed() throws Exception {
        server.flags.put("policy_blacklist_device", "y");
        server.blacklistModels.add(android.os.Build.MODEL);

        new MisAuth().start(app, listener);
        assertEquals("IC01T04", next());
        assertTrue(server.received.get(1).startsWith("/if/c01 "));
        assertTrue(server.received.get(1).contains("policy_blacklist_device"));
    }

    @Test
    public void oneInstalledBlacklistedAppIsReported() throws Exception {
        server.flags.put("policy_blacklist_app", "y");
        server.blacklistApps.add("no.such.app");
        server.blacklistApps.add(app.getPackageName());

        new MisAuth().start(app, listener);
        assertEquals("IC01T03", next());
        assertTrue(server.received.get(1).contains("policy_blacklist_app"));
    }

    @Test
    public void missingArgumentsAreRefused() {
        assertEquals(MisErrors.E_INVALID_PARAM, new MisAuth().start(null, listener));
        assertEquals(MisErrors.E_INVALID_PARAM, new MisAuth().start(app, null));
    }

    @Test
    public void asyncAuthReportsTheDevicePolicyHit() throws Exception {
        server.flags.put("policy_blacklist_app", "y");
        server.blacklistApps.add("no.such.app");
        server.blacklistApps.add(app.getPackageName());

        IP01 ip01 = new IP01(app);
        ip01.setPListener(pListener);
        ip01.run();
        // any listed app installed counts here; the server's verdict on the report is returned
        assertEquals("IC01T03", next());
    }

    @Test
    public void asyncAuthSucceedsWithoutPolicyHit() throws Exception {
        IP01 ip01 = new IP01(app);
        ip01.setPListener(pListener);
        ip01.run();
        assertEquals("IA01T00", next());
        assertEquals(IPResultMsg.IA01T00, lastMsg);
        assertEquals(1, server.received.size());
    }

    @Test
    public void asyncKeyPatternAndValue() throws Exception {
        IP02 ip02 = new IP02(app);
        ip02.setPListener(pListener);
        ip02.run();
        assertEquals("IC02T00", next());
        String seq = MisSettings.getInstance(app).getServerUrl();
        assertEquals(server.patterns.get(seq).size() + 12, MisSettings.getInstance(app).getItems().size());

        IP03 ip03 = new IP03(app);
        ip03.setData(seq + ":" + server.patterns.get(seq).get(5));
        ip03.setPListener(pListener);
        ip03.run();
        assertEquals("null", next());
        assertEquals("/if/s01 " + seq + ":" + server.patterns.get(seq).get(5), server.received.get(1));
    }

    @Test
    public void serverDownGivesCommunicationError() throws Exception {
        server.stop();
        new MisAuth().start(app, listener);
        // connect (-104) or send/receive (-102/-103) fails, depending on when the refusal shows
        String code = next();
        assertTrue(code, "ID01F01".equals(code) || "ID01F03".equals(code));
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));
        server = startServer();
    }
}
