package com.selvetra.ks;

import com.eldelor.asn1.ASN1Object;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.VID;
import eldelor.jce.util.JCEUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The password-encrypted private key file (PKCS#8 EncryptedPrivateKeyInfo) of a certificate. */
public class KSPkcs8Util {
	private static byte[] decrypt(String keyPath, String password) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PKCS5.PKCS5DecodeForPrivateKeyInfo(new ByteArrayInputStream(KSUtil.readFile(keyPath)), password.toCharArray(), out);
		// a wrong password can still leave valid padding: the result must also read as a PrivateKeyInfo
		PrivateKeyInfo.getInstance(ASN1Object.fromByteArray(out.toByteArray())).getPrivateKey();
		return out.toByteArray();
	}

	public boolean checkPassword(String keyPath, String password) {
		try {
			decrypt(keyPath, password);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 0 when changed; -1 for a wrong old password; -2 when the key can't be written. */
	public int changePassword(String keyPath, String oldPassword, String newPassword) {
		byte[] info;
		try {
			info = decrypt(keyPath, oldPassword);
		} catch (Exception e) {
			return -1;
		}
		try {
			byte[] salt = new byte[8];
			new SecureRandom().nextBytes(salt);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, newPassword.toCharArray(), salt, 2048, info, out);
			KSUtil.saveFileAppend(keyPath, out.toByteArray(), false);
			return 0;
		} catch (Exception e) {
			return -2;
		}
	}

	/** The VID random number kept with the key, or null (wrong password, no random). */
	public byte[] getRandom(String keyPath, String password) {
		try {
			return VID.getRFromPrivateKey(new ByteArrayInputStream(KSUtil.readFile(keyPath)), password.toCharArray());
		} catch (Exception e) {
			return null;
		}
	}

	/** 0 when idn is the certificate owner's; -1 for a wrong password; -2 when the VID differs. */
	public int verifyUser(String certPath, String keyPath, String idn, String password) {
		byte[] r = getRandom(keyPath, password);
		if (r == null) {
			return -1;
		}
		try {
			JCEUtil.initProvider();
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(KSUtil.readFile(certPath)));
			return VID.validCertVID(cert, r, idn.toCharArray()) ? 0 : -2;
		} catch (Exception e) {
			return -2;
		}
	}
}
