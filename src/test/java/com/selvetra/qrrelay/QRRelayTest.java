package com.selvetra.qrrelay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import com.eldelor.TestPki;
import com.selvetra.ks.KSException;
import com.selvetra.stub.QrRelayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QRRelayTest {
	/** The app with one more asset: the relay's BKS truststore. */
	private static Context withTruststore(byte[] bks) throws Exception {
		File zip = File.createTempFile("assets", ".zip");
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		z.putNextEntry(new ZipEntry("assets/qr_relay.bks"));
		z.write(bks);
		z.close();
		final AssetManager am = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, zip.getPath());
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return am;
			}
		};
	}

	@Test
	public void fetchesTheCertificateAndKeyNamedByTheQrCodeAndSavesThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (Security.getProvider("BC") == null) Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		QrRelayServer relay = new QrRelayServer(TestPki.ca());
		try {
			Context ctx = withTruststore(relay.truststore());
			String qr = relay.qrText("482913", alice.cert.getEncoded(), alice.keyFile);
			QRRelay r = new QRRelay(qr, "qr_relay.bks", ctx);
			assertArrayEquals(alice.cert.getEncoded(), r.getCertByte());
			assertArrayEquals(alice.keyFile, r.getKeyByte());
			assertTrue(r.saveCertAndKey(r.getCertByte(), r.getKeyByte(), ctx));
			try {
				new QRRelay(qr, "qr_relay.bks", ctx);
				fail();
			} catch (QRRelayException e) {
				assertEquals("unknown", e.getMessage());
			}
			try {
				new QRRelay("", "qr_relay.bks", ctx);
				fail();
			} catch (KSException expected) {
			}
		} finally {
			relay.stop();
		}
	}
}
