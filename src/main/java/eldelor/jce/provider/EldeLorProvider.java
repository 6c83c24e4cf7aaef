package eldelor.jce.provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Provider;

/**
 * The "Eldelor" JCA provider. Its algorithms are BouncyCastle's (which serves SEED and ARIA), plus
 * pbeWithSHA1AndSEED (PBESEED); its X.509 CertificateFactory makes
 * eldelor.jce.provider.x509.X509CertificateObject.
 */
public class EldeLorProvider extends Provider {
	public static final String PROVIDER_NAME = "Eldelor";

	public EldeLorProvider() {
		super(PROVIDER_NAME, 1.0, "Eldelor JCE provider (BouncyCastle algorithms)");
		putAll(new BouncyCastleProvider());
		// "RSA" is PKCS#1 v1.5, the scheme of the rsaEncryption key transport that PKCS7 writes
		put("Cipher.RSA", "org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi$PKCS1v1_5Padding");
		put("CertificateFactory.X.509", "eldelor.jce.provider.x509.CertificateFactorySpi");
		put("Alg.Alias.CertificateFactory.X509", "X.509");
		put("Cipher.PBEWITHSHA1ANDSEED", "eldelor.jce.provider.PBESEED$Cipher");
		put("SecretKeyFactory.PBEWITHSHA1ANDSEED", "eldelor.jce.provider.PBESEED$KeyFactory");
	}
}
