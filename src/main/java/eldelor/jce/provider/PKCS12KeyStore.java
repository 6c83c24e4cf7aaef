package eldelor.jce.provider;

import com.eldelor.asn1.ASN1ObjectIdentifier;

import eldelor.jce.crypto.engines.SEEDCipherEngine;
import eldelor.jce.crypto.modes.CBCBlockCipher;
import eldelor.jce.crypto.paddings.PaddedBufferedBlockCipher;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * A PKCS#12 (PFX) key store. keyAlgorithm and certAlgorithm name the PBE schemes for storing keys
 * and certificates; reading takes the schemes written in the file.
 */
public class PKCS12KeyStore extends KeyStoreSpi {
	private final ASN1ObjectIdentifier keyAlgorithm;
	private final ASN1ObjectIdentifier certAlgorithm;
	private final KeyStore store;
	private char[] loadPassword;

	public PKCS12KeyStore(ASN1ObjectIdentifier keyAlgorithm, ASN1ObjectIdentifier certAlgorithm) {
		this.keyAlgorithm = keyAlgorithm;
		this.certAlgorithm = certAlgorithm;
		try {
			store = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** PKCS#12 PBE decryption (SHA-1 key derivation, SEED-CBC) of data with salt and count. */
	public static byte[] decryptData(byte[] salt, int count, byte[] data, char[] password) throws Exception {
		PKCS12ParametersGenerator gen = new PKCS12ParametersGenerator(new SHA1Digest());
		gen.init(PBEParametersGenerator.PKCS12PasswordToBytes(password), salt, count);
		PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
		c.init(false, gen.generateDerivedParameters(128, 128));
		byte[] out = new byte[c.getOutputSize(data.length)];
		int n = c.calcBytes(data, 0, data.length, out, 0);
		n += c.doFinal(out, n);
		byte[] r = new byte[n];
		System.arraycopy(out, 0, r, 0, n);
		return r;
	}

	private RuntimeException wrap(Exception e) {
		return new IllegalStateException(e);
	}

	/** A null password takes the one the store was loaded with. */
	@Override public Key engineGetKey(String alias, char[] password) {
		try {
			return store.getKey(alias, password == null ? loadPassword : password);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public Certificate[] engineGetCertificateChain(String alias) {
		try {
			return store.getCertificateChain(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public Certificate engineGetCertificate(String alias) {
		try {
			return store.getCertificate(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public Date engineGetCreationDate(String alias) {
		try {
			return store.getCreationDate(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
		try {
			store.setKeyEntry(alias, key, password, chain);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
		try {
			store.setKeyEntry(alias, key, chain);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public void engineSetCertificateEntry(String alias, Certificate cert) {
		try {
			store.setCertificateEntry(alias, cert);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public void engineDeleteEntry(String alias) {
		try {
			store.deleteEntry(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public Enumeration<String> engineAliases() {
		try {
			return store.aliases();
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public boolean engineContainsAlias(String alias) {
		try {
			return store.containsAlias(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public int engineSize() {
		try {
			return store.size();
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public boolean engineIsKeyEntry(String alias) {
		try {
			return store.isKeyEntry(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public boolean engineIsCertificateEntry(String alias) {
		try {
			return store.isCertificateEntry(alias);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public String engineGetCertificateAlias(Certificate cert) {
		try {
			return store.getCertificateAlias(cert);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	@Override public void engineStore(OutputStream out, char[] password) throws IOException {
		try {
			store.store(out, password);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override public void engineLoad(InputStream in, char[] password) throws IOException {
		try {
			store.load(in, password);
			loadPassword = password;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
}
