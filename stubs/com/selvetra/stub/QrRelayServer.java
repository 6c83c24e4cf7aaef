/*
 * Stand-in for the QR certificate relay (outside code): an HTTPS server on localhost with its own
 * certificate. qrText() hands out the text a QR code would carry for a certificate and key; a
 * POST of auth_num=<number> gets "APP0000\t<hex>", the [2-byte length][certificate][2-byte
 * length][key] SEED-CBC encrypted (zero IV, PKCS#7 padding) under the QR's key, or
 * "APP9001\tunknown" for another number. truststore() is the BKS file that trusts the server.
 */
package com.selvetra.stub;

import com.eldelor.stub.StubCA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QrRelayServer implements HttpHandler {
	public static final String TRUSTSTORE_PASSWORD = "KEYSTORE_PASSWORD";
	private final HttpsServer server;
	private final X509Certificate cert;
	private final Map<String, byte[][]> pending = new ConcurrentHashMap<String, byte[][]>();

	public QrRelayServer(StubCA ca) throws Exception {
		KeyPair kp = StubCA.newKeyPair();
		cert = ca.issue("CN=localhost,O=QR relay", kp.getPublic(), null, null, null, null, null);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("server", kp.getPrivate(), "pw".toCharArray(), new Certificate[] {cert});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "pw".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public byte[] truststore() throws Exception {
		KeyStore bks = KeyStore.getInstance("BKS", new org.bouncycastle.jce.provider.BouncyCastleProvider());
		bks.load(null, null);
		bks.setCertificateEntry("qr-relay", cert);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bks.store(out, TRUSTSTORE_PASSWORD.toCharArray());
		return out.toByteArray();
	}

	/** The Base64 QR packet: type, mode, flags, then length-prefixed URL, number and SEED key. */
	public String qrText(String authNum, byte[] certDer, byte[] key) throws Exception {
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		pending.put(authNum, new byte[][] {seed, certDer, key});
		byte[] url = ("https://localhost:" + server.getAddress().getPort() + "/qr/keypair?auth_num=").getBytes("UTF-8");
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(1);
		p.write(1);
		p.write(0);
		for (byte[] part : new byte[][] {url, authNum.getBytes("UTF-8"), seed}) {
			p.write(part.length);
			p.write(part);
		}
		return Base64.toBase64String(p.toByteArray());
	}

	public void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			String auth = null;
			for (String kv : body.toString("UTF-8").split("&")) {
				if (kv.startsWith("auth_num=")) auth = URLDecoder.decode(kv.substring(9), "UTF-8");
			}
			byte[][] p = auth == null ? null : pending.remove(auth);
			String reply;
			if (p == null) {
				reply = "APP9001\tunknown";
			} else {
				ByteArrayOutputStream plain = new ByteArrayOutputStream();
				for (byte[] part : new byte[][] {p[1], p[2]}) {
					plain.write(part.length >> 8);
					plain.write(part.length);
					plain.write(part);
				}
				Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(p[0], "SEED"), new IvParameterSpec(new byte[16]));
				reply = "APP0000\t" + Hex.toHexString(c.doFinal(plain.toByteArray()));
			}
			byte[] r = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, r.length);
			OutputStream os = ex.getResponseBody();
			os.write(r);
			os.close();
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}
}
