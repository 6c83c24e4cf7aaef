/*
 * Stand-in for the registration authority's download service (outside code), on 127.0.0.1. A
 * request without "encdata=" gets the RA certificate (DER). A post of "encdata=<Base64 PKCS#7
 * EnvelopedData>" is opened with the RA key; its "authcode=..$..$sessionkey=<Base64 key||IV>$"
 * names a registered PKCS#12, which is answered, SEED-CBC encrypted under the session key, as
 * Base64("rescode=00&resmsg=OK&p12data=<Base64>"); an unknown code gets rescode=01.
 */
package com.eldelor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RaServer implements HttpHandler {
	private final HttpServer server;
	private final KeyPair key;
	public final X509Certificate cert;
	private final Map<String, byte[]> issued = new ConcurrentHashMap<String, byte[]>();
	public volatile String lastRequest;

	public RaServer(StubCA ca) throws Exception {
		key = StubCA.newKeyPair();
		cert = ca.issue("CN=RA,O=KISA,C=KR", key.getPublic(), null, null, null, null, null);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The PKCS#12 handed out for an authorisation code. */
	public void register(String authCode, byte[] p12) {
		issued.put(authCode, p12);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			String form = body.toString("UTF-8");
			byte[] reply;
			if (!form.startsWith("encdata=")) {
				reply = cert.getEncoded();
			} else {
				CMSEnvelopedData env = new CMSEnvelopedData(Base64.decode(form.substring(8).trim()));
				RecipientInformation ri = env.getRecipientInfos().getRecipients().iterator().next();
				String req = new String(ri.getContent(new JceKeyTransEnvelopedRecipient(key.getPrivate()).setProvider(StubCA.BC)), "UTF-8");
				lastRequest = req;
				String code = null, session = null;
				for (String f : req.split("\\$")) {
					if (f.startsWith("authcode=")) code = f.substring(9);
					if (f.startsWith("sessionkey=")) session = f.substring(11);
				}
				byte[] p12 = code == null ? null : issued.get(code);
				String plain;
				if (p12 == null || session == null) {
					plain = "rescode=01&resmsg=unknown";
				} else {
					byte[] ks = Base64.decode(session);
					Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", StubCA.BC);
					c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(ks, 0, 16), "SEED"), new IvParameterSpec(Arrays.copyOfRange(ks, 16, 32)));
					plain = "rescode=00&resmsg=OK&p12data=" + Base64.toBase64String(c.doFinal(Base64.toBase64String(p12).getBytes("UTF-8")));
				}
				reply = Base64.encode(plain.getBytes("UTF-8"));
			}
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
