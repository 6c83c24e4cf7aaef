/*
 * Stand-in for the KeySharp CRL verification server (outside code), on 127.0.0.1. Messages are
 * [type][4-byte length][body]. Type 1 carries the client's ECDH (P-256) public key; the server
 * answers with its own, and SHA-256 of the shared secret gives the SEED key and IV. Type 240
 * carries the SEED-CBC encrypted [2-byte length][certificate]; the answer is empty for a
 * certificate that is not revoked, else the revocation reason.
 */
package com.selvetra.stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrlVerifyServer extends LoopbackServer {
	public final Set<BigInteger> revoked = new CopyOnWriteArraySet<BigInteger>();

	public CrlVerifyServer() throws IOException {
		super("crl-verify");
		start();
	}

	private static byte[] read(DataInputStream in) throws IOException {
		in.readByte();
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private static void write(DataOutputStream out, int type, byte[] b) throws IOException {
		out.writeByte(type);
		out.writeInt(b.length);
		out.write(b);
		out.flush();
	}

	void serve(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
		g.initialize(new ECGenParameterSpec("secp256r1"));
		KeyPair pair = g.generateKeyPair();
		KeyAgreement ka = KeyAgreement.getInstance("ECDH");
		ka.init(pair.getPrivate());
		ka.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(read(in))), true);
		write(out, 1, pair.getPublic().getEncoded());
		byte[] h = MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
		Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(h, 0, 16), "SEED"), new IvParameterSpec(Arrays.copyOfRange(h, 16, 32)));
		byte[] packet = c.doFinal(read(in));
		int len = ((packet[0] & 0xff) << 8) | (packet[1] & 0xff);
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
				new java.io.ByteArrayInputStream(packet, 2, len));
		write(out, 240, revoked.contains(cert.getSerialNumber()) ? "revoked".getBytes("UTF-8") : new byte[0]);
	}
}
