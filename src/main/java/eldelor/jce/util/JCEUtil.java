package eldelor.jce.util;

import eldelor.jce.provider.EldeLorProvider;
import eldelor.jce.provider.pkcs.CertException;
import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PrivateKeyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/** Provider set-up and the last error code of the Eldelor library. */
public class JCEUtil {
	private static int errorcode = 0;

	public static int getErrorcode() {
		return errorcode;
	}

	public static void setErrorcode(String code) {
		try {
			errorcode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			errorcode = -1;
		}
	}

	/** Registers the "Eldelor" provider, replacing one that another class loader registered. */
	public static synchronized void initProvider() {
		if (!(Security.getProvider(EldeLorProvider.PROVIDER_NAME) instanceof EldeLorProvider)) {
			Security.removeProvider(EldeLorProvider.PROVIDER_NAME);
			Security.addProvider(new EldeLorProvider());
		}
	}

	/** Reads a DER or PEM certificate file through the "Eldelor" provider. */
	public static Certificate readCertificate(String path) throws CertException, FileNotFoundException {
		initProvider();
		InputStream in = new FileInputStream(new File(path));
		try {
			return CertificateFactory.getInstance("X.509", EldeLorProvider.PROVIDER_NAME).generateCertificate(in);
		} catch (Exception e) {
			throw new CertException("(EldeLor) readCertificate failed : " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** Reads a PKCS#5-encrypted private key file (EncryptedPrivateKeyInfo) with its password. */
	public static PrivateKey readPrivateKey(String password, String path) throws PrivateKeyException, FileNotFoundException {
		initProvider();
		InputStream in = new FileInputStream(new File(path));
		try {
			return PKCS5.PKCS5DecodeForPrivateKey(in, password.toCharArray());
		} catch (Exception e) {
			throw new PrivateKeyException("(EldeLor) readPrivateKey failed : " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}
}
