package com.eldelor;

import com.eldelor.stub.StubCA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;

import eldelor.jce.provider.pkcs.PKCS5;

/** Test certificates: users with a VID, their PKCS#5-encrypted keys, and NPKI folders. */
public class TestPki {
	public static final ASN1ObjectIdentifier RANDOM_NUM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
	public static final String POLICY = "1.2.410.200004.5.4.1.1";
	/** A policy that CertManager's CRL validation accepts. */
	public static final String GPKI_POLICY = "1.2.410.100001.2.2.1";
	private static StubCA ca;

	public static synchronized StubCA ca() throws Exception {
		if (ca == null) ca = new StubCA("C=KR,O=KISA,CN=Test Root");
		return ca;
	}

	public static class User {
		public KeyPair keys;
		public X509Certificate cert;
		public byte[] random = new byte[20];
		public byte[] keyFile;
		public String idn;
	}

	/** A user "CN=cn,OU=personal,O=KISA,C=KR" with a VID for idn; crlDp may be null. */
	public static User user(String cn, String idn, String password, String crlDp) throws Exception {
		return user(cn, idn, password, crlDp, POLICY);
	}

	public static User user(String cn, String idn, String password, String crlDp, String policy) throws Exception {
		User u = new User();
		u.idn = idn;
		new SecureRandom().nextBytes(u.random);
		u.keys = StubCA.newKeyPair();
		u.cert = ca().issue("CN=" + cn + ",OU=personal,O=KISA,C=KR", u.keys.getPublic(), policy, crlDp, cn, idn, u.random);
		PrivateKeyInfo plain = PrivateKeyInfo.getInstance(u.keys.getPrivate().getEncoded());
		PrivateKeyInfo withR = new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(),
				new DERSet(new Attribute(RANDOM_NUM, new DERSet(new DERBitString(u.random)))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, password.toCharArray(), salt, 1024, withR.getEncoded(), out);
		u.keyFile = out.toByteArray();
		return u;
	}

	/** Writes root/NPKI/KISA/USER/&lt;dir&gt;/signCert.der and signPri.key; returns the folder. */
	public static File store(File root, String dir, User u) throws Exception {
		File d = new File(root, "NPKI/KISA/USER/" + dir);
		d.mkdirs();
		write(new File(d, "signCert.der"), u.cert.getEncoded());
		write(new File(d, "signPri.key"), u.keyFile);
		return d;
	}

	public static void write(File f, byte[] data) throws Exception {
		FileOutputStream o = new FileOutputStream(f);
		o.write(data);
		o.close();
	}

	/** An HTTP server on 127.0.0.1 answering each path with its bytes. */
	public static HttpServer serve(final Map<String, byte[]> files) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] b = files.get(ex.getRequestURI().getPath());
				ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
				if (b != null) ex.getResponseBody().write(b);
				ex.close();
			}
		});
		http.start();
		return http;
	}
}
