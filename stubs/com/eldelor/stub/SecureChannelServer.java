/*
 * Stand-in for the secure-channel web server (outside code), on 127.0.0.1: answers the
 * hello/keyexchange/finish "sspd" exchange with its own RSA key and certificate, unwraps the
 * client's SEED session key, and then decrypts each "data" form post and answers it in SEED
 * through a handler. Sessions follow the SCSESSION cookie that every answer sets ("default" while
 * the client sends none, as during its handshake).
 */
package com.eldelor.stub;

import com.eldelor.util.encoders.Base64;
import com.eldelor.util.encoders.Hex;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacket;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacketDocument;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureChannelServer implements HttpHandler {
	/** Turns one decrypted request into the plain reply. */
	public interface Handler {
		String handle(String request);
	}

	private final HttpServer server;
	private final KeyPair key;
	private final X509Certificate cert;
	private final Handler handler;
	private final Map<String, byte[][]> sessions = new ConcurrentHashMap<String, byte[][]>();
	public volatile String lastClosed;

	public SecureChannelServer(StubCA ca, String serverDn, Handler handler) throws Exception {
		this.key = StubCA.newKeyPair();
		this.cert = ca.issue(serverDn, key.getPublic(), null, null, null, null, null);
		this.handler = handler;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] seed(int mode, byte[][] s, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", StubCA.BC);
		c.init(mode, new SecretKeySpec(s[0], "SEED"), new IvParameterSpec(s[1]));
		return c.doFinal(data);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			String form = body.toString("UTF-8");
			String data = URLDecoder.decode(form.substring(form.indexOf("data=") + 5), "UTF-8");
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String sid = cookie != null && cookie.contains("SCSESSION=") ? cookie.substring(cookie.indexOf("SCSESSION=") + 10).split(";")[0].trim() : "default";
			WSSecPacket in2 = new WSSecPacketDocument().fromSspd(data.getBytes("UTF-8"));
			WSSecPacket out = new WSSecPacket();
			if ("hello".equals(in2.phase)) {
				out.phase = "hello";
				out.cert = new String(Base64.encode(cert.getEncoded()));
			} else if ("keyexchange".equals(in2.phase)) {
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", StubCA.BC);
				rsa.init(Cipher.DECRYPT_MODE, key.getPrivate());
				String[] parts = new String(rsa.doFinal(Base64.decode(in2.key)), "UTF-8").split(";");
				String hash = new String(Hex.encode(MessageDigest.getInstance("SHA1").digest(parts[0].getBytes("UTF-8"))));
				if (!hash.equalsIgnoreCase(parts[1])) throw new IllegalStateException("key hash mismatch");
				byte[] keyIv = Base64.decode(parts[0]);
				byte[][] s = {java.util.Arrays.copyOfRange(keyIv, 0, 16), java.util.Arrays.copyOfRange(keyIv, 16, 32)};
				sessions.put(sid, s);
				out.phase = "finish";
				out.key = new String(Base64.encode(seed(Cipher.ENCRYPT_MODE, s, hash.getBytes("UTF-8"))));
			} else {
				byte[][] s = sessions.get(sid);
				String plain = new String(seed(Cipher.DECRYPT_MODE, s, Base64.decode(in2.spd)), "UTF-8");
				if (plain.equalsIgnoreCase("closeSession")) {
					sessions.remove(sid);
					lastClosed = sid;
				}
				out.phase = "data";
				out.spd = new String(Base64.encode(seed(Cipher.ENCRYPT_MODE, s, handler.handle(plain).getBytes("UTF-8"))));
			}
			byte[] reply = new WSSecPacketDocument().toSspd(out);
			ex.getResponseHeaders().add("Set-Cookie", "SCSESSION=" + sid + "; Path=/");
			ex.sendResponseHeaders(200, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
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
