package kr.co.dorvanix.coremas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
public class MasAuthTest {
    private PolicyServer server;
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<String>();
    private final ICoreMasListener listener = new ICoreMasListener() {
        @Override
        public void onCoreMasResult(JSONObject result) {
            results.add(result.optString("result_code"));
        }
    };

    /** The stand-in server, set up from the same site settings that the app reads. */
    static PolicyServer startServer(Class<?> owner, String settings, String product, String zone) throws Exception {
        Properties p = new Properties();
        InputStream in = owner.getResourceAsStream(settings);
        p.load(in);
        in.close();
        PolicyServer s = new PolicyServer(product, Integer.parseInt(p.getProperty(zone + ".port")),
                Base64.decode(p.getProperty(zone + ".key"), 0), Base64.decode(p.getProperty(zone + ".iv"), 0));
        s.start();
        return s;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer(MasAuth.class, "/kr/co/dorvanix/coremas/core/network/site/site.properties", "A", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        return results.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void authPassesThenVerifiesApkHashAndToken() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        byte[] apk = java.nio.file.Files.readAllBytes(new File(ctx.getPackageCodePath()).toPath());
        StringBuilder apkHash = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(apk)) {
            apkHash.append(String.format("%02x", b & 0xff));
        }
        server.flags.put("policy_valid_app", "Y");
        server.token = "tok-123";
        server.apkHash = apkHash.toString();

        assertEquals(0, new MasAuth().start(ctx, listener));
        assertEquals("AA01T00", next());
        assertEquals("AC01T00", next());
        assertTrue(server.received.get(0).contains("\"app_id\":\"" + ctx.getPackageName() + "\""));
        // the token kept from the auth is then checked on its own
        assertEquals(0, new MasTokenVerify().verifyToken(ctx, listener));
        assertEquals("AS01T00", next());
    }

    @Test
    public void blacklistedModelIsReportedAsPolicyBreak() throws Exception {
        server.flags.put("policy_blacklist_device", "Y");
        server.blacklistModels.add(android.os.Build.MODEL);

        new MasAuth().start(RuntimeEnvironment.getApplication(), listener);
        assertEquals("AC02T04", next());
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void blacklistedAppsAllInstalledAreReported() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        server.flags.put("policy_blacklist_app", "Y");
        server.blacklistApps.add(ctx.getPackageName());

        new MasAuth().start(ctx, listener);
        assertEquals("AC02T03", next());
    }

    @Test
    public void nullContextIsRefused() {
        assertEquals(1, new MasAuth().start(null, listener));
    }

    @Test
    public void fileCryptRoundTrips() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File plain = new File(ctx.getFilesDir(), "plain.txt");
        FileOutputStream out = new FileOutputStream(plain);
        out.write("secret text".getBytes("UTF-8"));
        out.close();
        File enc = new File(ctx.getFilesDir(), "plain.enc");

        MasFileCrypt crypt = new MasFileCrypt();
        assertTrue(crypt.encrypt(ctx, plain.getPath(), enc.getPath(), "pw", MasFileCrypt.FLAG_FILE));
        assertEquals("secret text", new String(crypt.decrypt(ctx, enc.getPath(), "pw"), "UTF-8"));
    }
}
