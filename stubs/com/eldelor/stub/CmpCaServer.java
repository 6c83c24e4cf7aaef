/*
 * Stand-in for a CA's CMP server over TCP (outside code), on 127.0.0.1. Frames are a 4-byte
 * length (message + 1), a type byte (0 a PKIMessage, 3 "granted" without a message) and the DER
 * PKIMessage. It answers genm with its certificate and policy, ir (MAC-protected with the
 * registered authorisation code) and kur (signed with the current key) with a signing certificate
 * and an encrypted key-management certificate, rr with revocation or, for certificateHold, a
 * suspension, and a MAC-protected pkiconf from a registered user by lifting that suspension.
 */
package com.eldelor.stub;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIHeaderBuilder;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.ProtectedPart;
import org.bouncycastle.asn1.cmp.RevRepContentBuilder;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.crmf.EncryptedValue;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CmpCaServer implements Runnable {
	private final ServerSocket socket;
	private final StubCA ca;
	private final SecureRandom random = new SecureRandom();
	/** refNum → [authCode, subject DN] */
	private final Map<String, String[]> registered = new ConcurrentHashMap<String, String[]>();
	/** refNum → hex of the last key-management wrapping key (the confirmation's MAC key) */
	private final Map<String, String> confirmKey = new ConcurrentHashMap<String, String>();
	public final Map<BigInteger, X509Certificate> issued = new ConcurrentHashMap<BigInteger, X509Certificate>();
	private final Map<BigInteger, String> owner = new ConcurrentHashMap<BigInteger, String>();
	/** serial → "revoked" or "suspended" */
	public final Map<BigInteger, String> revoked = new ConcurrentHashMap<BigInteger, String>();

	public CmpCaServer(StubCA ca) throws IOException {
		this.ca = ca;
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "cmp-ca");
		t.setDaemon(true);
		t.start();
	}

	public String address() {
		return "tcp://127.0.0.1:" + socket.getLocalPort();
	}

	/** A reference number and authorisation code handed to a user, for subject dn. */
	public void register(String refNum, String authCode, String dn) {
		registered.put(refNum, new String[] {authCode, dn});
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				new Thread(new Runnable() {
					public void run() {
						try {
							serve(s);
						} catch (Exception e) {
							// the client closed the connection
						} finally {
							try {
								s.close();
							} catch (IOException ignored) {
							}
						}
					}
				}).start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		while (true) {
			int len = in.readInt();
			in.readByte();
			byte[] b = new byte[len - 1];
			in.readFully(b);
			PKIMessage reply = handle(PKIMessage.getInstance(b));
			if (reply == null) {
				out.writeInt(1);
				out.writeByte(3);
			} else {
				byte[] r = reply.getEncoded(ASN1Encoding.DER);
				out.writeInt(r.length + 1);
				out.writeByte(0);
				out.write(r);
			}
			out.flush();
		}
	}

	private PKIMessage message(int type, ASN1Encodable content, PKIFreeText text) {
		PKIHeaderBuilder h = new PKIHeaderBuilder(2, new GeneralName(
				org.bouncycastle.asn1.x500.X500Name.getInstance(ca.caCert.getSubjectX500Principal().getEncoded())), new GeneralName(1, " "));
		byte[] nonce = new byte[16];
		random.nextBytes(nonce);
		h.setSenderNonce(nonce);
		if (text != null) h.setFreeText(text);
		return new PKIMessage(h.build(), new PKIBody(type, content));
	}

	private PKIMessage error(String why) {
		return message(PKIBody.TYPE_ERROR, new ErrorMsgContent(new PKIStatusInfo(PKIStatus.rejection, new PKIFreeText(why))), null);
	}

	private static byte[] protectedPart(PKIMessage m) throws IOException {
		return new ProtectedPart(m.getHeader(), m.getBody()).getEncoded(ASN1Encoding.DER);
	}

	/** DES CBC-MAC keyed with 8 bytes of SHA-1(SHA-1(nonce || secret)), as the client makes it. */
	private static boolean macOk(PKIMessage m, String secret) throws Exception {
		if (secret == null || m.getProtection() == null) return false;
		byte[] k = ("aaaaabbbbb" + secret).getBytes();
		MessageDigest md = MessageDigest.getInstance("SHA1");
		k = md.digest(md.digest(k));
		CBCBlockCipherMac mac = new CBCBlockCipherMac(new DESEngine(), 64);
		mac.init(new KeyParameter(k, 0, 8));
		byte[] p = protectedPart(m);
		mac.update(p, 0, p.length);
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		return Arrays.equals(out, m.getProtection().getBytes());
	}

	/** The issued, unrevoked certificate whose key signed the message, or null. */
	private X509Certificate signer(PKIMessage m) throws Exception {
		if (m.getProtection() == null) return null;
		for (X509Certificate c : issued.values()) {
			if (revoked.containsKey(c.getSerialNumber())) continue;
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(c.getPublicKey());
			s.update(protectedPart(m));
			try {
				if (s.verify(m.getProtection().getBytes())) return c;
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	private PKIMessage handle(PKIMessage m) throws Exception {
		PKIHeader h = m.getHeader();
		String refNum = h.getSenderKID() == null ? null : new String(h.getSenderKID().getOctets());
		switch (m.getBody().getType()) {
			case PKIBody.TYPE_GEN_MSG:
				return message(PKIBody.TYPE_GEN_REP, new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert,
						Certificate.getInstance(ca.caCert.getEncoded()))), new PKIFreeText(
						"signature_algorithm=sha1WithRSAEncryption$key_size=1024$km_key_gen=user$km_key_backup=3$protect_algorithm=passwordBasedMac$user_notice=test CA"));
			case PKIBody.TYPE_INIT_REQ: {
				String[] reg = refNum == null ? null : registered.get(refNum);
				if (reg == null || !macOk(m, reg[0])) return error("authentication failed");
				return message(PKIBody.TYPE_INIT_REP, certify(m, refNum, reg[1]), null);
			}
			case PKIBody.TYPE_KEY_UPDATE_REQ: {
				X509Certificate old = signer(m);
				if (old == null) return error("signature check failed");
				String ref = owner.get(old.getSerialNumber());
				return message(PKIBody.TYPE_KEY_UPDATE_REP, certify(m, ref, registered.get(ref)[1]), null);
			}
			case PKIBody.TYPE_REVOCATION_REQ: {
				if (signer(m) == null) return error("signature check failed");
				RevRepContentBuilder rep = new RevRepContentBuilder();
				for (ASN1Encodable d : ASN1Sequence.getInstance(m.getBody().getContent())) {
					ASN1Sequence details = ASN1Sequence.getInstance(d);
					BigInteger serial = org.bouncycastle.asn1.crmf.CertTemplate.getInstance(details.getObjectAt(0)).getSerialNumber().getValue();
					int flags = details.size() > 1 && details.getObjectAt(1) instanceof DERBitString ? ((DERBitString) details.getObjectAt(1)).intValue() : 0;
					boolean hold = flags == 2;
					revoked.put(serial, hold ? "suspended" : "revoked");
					rep.add(new PKIStatusInfo(PKIStatus.granted, new PKIFreeText(hold ? "suspended" : "revoked")));
				}
				return message(PKIBody.TYPE_REVOCATION_REP, rep.build(), null);
			}
			case PKIBody.TYPE_CONFIRM: {
				if (refNum != null && registered.containsKey(refNum)) {
					if (!macOk(m, confirmKey.get(refNum))) return error("authentication failed");
					for (Map.Entry<BigInteger, String> e : owner.entrySet()) {
						if (e.getValue().equals(refNum) && "suspended".equals(revoked.get(e.getKey()))) revoked.remove(e.getKey());
					}
				} else if (signer(m) == null) {
					return error("signature check failed");
				}
				return null;
			}
			default:
				return error("unsupported request");
		}
	}

	/** Certificates for the request's signing (id 0) and key-management (id 1) keys. */
	private CertRepMessage certify(PKIMessage m, String refNum, String dn) throws Exception {
		ASN1Sequence reqs = ASN1Sequence.getInstance(m.getBody().getContent());
		CertResponse[] out = new CertResponse[reqs.size()];
		for (int i = 0; i < reqs.size(); i++) {
			CertReqMsg r = CertReqMsg.getInstance(reqs.getObjectAt(i));
			SubjectPublicKeyInfo spki = r.getCertReq().getCertTemplate().getPublicKey();
			PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki.getEncoded()));
			X509Certificate c = ca.issue(dn, pub, null, null, null, null, null);
			issued.put(c.getSerialNumber(), c);
			owner.put(c.getSerialNumber(), refNum);
			int id = r.getCertReq().getCertReqId().intValueExact();
			CertOrEncCert coe;
			if (id == 0) {
				coe = new CertOrEncCert(CMPCertificate.getInstance(c.getEncoded()));
			} else {
				byte[] des = new byte[8];
				random.nextBytes(des);
				Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				wrap.init(Cipher.ENCRYPT_MODE, pub);
				Cipher enc = Cipher.getInstance("DES/OFB/PKCS5Padding");
				enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(des, "DES"), new IvParameterSpec("01234567".getBytes()));
				coe = new CertOrEncCert(new EncryptedValue(null, null, new DERBitString(wrap.doFinal(des)), null, null,
						new DERBitString(enc.doFinal(c.getEncoded()))));
				confirmKey.put(refNum, Hex.toHexString(des));
			}
			out[i] = new CertResponse(r.getCertReq().getCertReqId(), new PKIStatusInfo(PKIStatus.granted, new PKIFreeText("issued")),
					new CertifiedKeyPair(coe), null);
		}
		return new CertRepMessage(new CMPCertificate[] {CMPCertificate.getInstance(ca.caCert.getEncoded())}, out);
	}
}
