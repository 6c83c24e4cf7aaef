package eldelor.jce.provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The "Eldelor" JCA provider. Its algorithms are BouncyCastle's (which serves SEED and ARIA), plus
 * pbeWithSHA1AndSEED (PBESEED); its X.509 CertificateFactory makes
 * eldelor.jce.provider.x509.X509CertificateObject; its RSA private keys encode as the PKCS#8 bytes
 * they were made from, attributes (the VID random) included.
 */
public class EldeLorProvider extends Provider {
	public static final String PROVIDER_NAME = "Eldelor";

	public EldeLorProvider() {
		super(PROVIDER_NAME, 1.0, "Eldelor JCE provider (BouncyCastle algorithms)");
		putAll(new BouncyCastleProvider());
		// "RSA" is PKCS#1 v1.5, the scheme of the rsaEncryption key transport that PKCS7 writes
		put("Cipher.RSA", "org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi$PKCS1v1_5Padding");
		put("KeyFactory.RSA", "eldelor.jce.provider.EldeLorProvider$RSAKeyFactory");
		put("CertificateFactory.X.509", "eldelor.jce.provider.x509.CertificateFactorySpi");
		put("Alg.Alias.CertificateFactory.X509", "X.509");
		put("Cipher.PBEWITHSHA1ANDSEED", "eldelor.jce.provider.PBESEED$Cipher");
		put("SecretKeyFactory.PBEWITHSHA1ANDSEED", "eldelor.jce.provider.PBESEED$KeyFactory");
	}

	/** BouncyCastle's RSA key factory, whose private key from PKCS#8 bytes keeps those bytes. */
	public static class RSAKeyFactory extends org.bouncycastle.jcajce.provider.asymmetric.rsa.KeyFactorySpi {
		@Override
		protected PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
			PrivateKey key = super.engineGeneratePrivate(spec);
			if (spec instanceof PKCS8EncodedKeySpec && key instanceof RSAPrivateCrtKey) {
				return new PKCS8RSAKey((RSAPrivateCrtKey) key, ((PKCS8EncodedKeySpec) spec).getEncoded());
			}
			return key;
		}
	}

	/** An RSA private key with the PKCS#8 encoding it was read from. */
	static final class PKCS8RSAKey implements RSAPrivateCrtKey {
		private final RSAPrivateCrtKey key;
		private final byte[] encoded;

		PKCS8RSAKey(RSAPrivateCrtKey key, byte[] encoded) {
			this.key = key;
			this.encoded = encoded;
		}

		public byte[] getEncoded() { return encoded.clone(); }
		public String getAlgorithm() { return key.getAlgorithm(); }
		public String getFormat() { return key.getFormat(); }
		public BigInteger getModulus() { return key.getModulus(); }
		public BigInteger getPrivateExponent() { return key.getPrivateExponent(); }
		public BigInteger getPublicExponent() { return key.getPublicExponent(); }
		public BigInteger getPrimeP() { return key.getPrimeP(); }
		public BigInteger getPrimeQ() { return key.getPrimeQ(); }
		public BigInteger getPrimeExponentP() { return key.getPrimeExponentP(); }
		public BigInteger getPrimeExponentQ() { return key.getPrimeExponentQ(); }
		public BigInteger getCrtCoefficient() { return key.getCrtCoefficient(); }
	}
}
