/*
 * Encrypts data for the single recipient certificate held in this class, producing CMS enveloped
 * data with the ARIA cipher and returning it as Base64. The key and IV arguments are not used,
 * because the envelope carries its own content key for the certificate's holder. Null or empty
 * input yields null without touching the toolkit. Both decrypt methods return null
 * unconditionally.
 */
package kr.co.dorvanix.coremas.core.crypt;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.util.Base64;

public class CryptCXSign implements CryptAlgorithm {
	/**
	 * Base64 DER of the recipient certificate, decoded again on every encrypt call.
	 */
	private final String certificateBase64;

	public CryptCXSign() {
		/*
		 * CX-Sign 인증서 Base64 encoded data
		 */
		certificateBase64 = "MIICLzCCAZigAwIBAgIBATANBgkqhkiG9w0BAQUFADBTMQswCQYDVQQGEwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wHhcNMTMxMDEwMDQzNzA1WhcNMjMxMDEwMDQzNzA1WjBTMQswCQYDVQQGEwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAMQYWRGGXXxVsHmetExO9YUtv6u/2u1MuLoZpLMXlROjNOTsrUu3+dxQhyTcD31jHUzmQhUFE/Eh74vwrIFflhmlO33Qo+GbwN+CttkBgNZv37j8s97S47pzLdmIHKn2q1sTL5lIFz3sZehxNnntowyjCNIbpxpJ1WxBz/+V8BtJAgMBAAGjEzARMA8GA1UdDwECAP8EBAMCBSAwDQYJKoZIhvcNAQEFBQADgYEAMUpCPlQH6ZbouRsCkUrjMB/8jgXizdJvAEAHD0CX6deDfzzrHjQ5MNl0YUd8OSh+ks8WX16a2S45KOXG1okrc66klHRsPMCqml4a3jLbbLcBChL9Q1IFSH6h6jAXGO42DIDKO1UT2gg8JcPLX+f1VITpxmsi4DU7AmXU+yBWtNg=";
	}

	@Override
	public String encryptString(String plainText, byte[] key, byte[] iv) {
		if (plainText != null && plainText.length() > 0) {
			try {
				// The toolkit is initialised with the current directory on every call, before any
				// certificate or envelope object is created.
				DSToolkit.init(".");
				Base64 base64 = new Base64();

				X509Certificate x509Cert = new X509Certificate(base64.decode(certificateBase64));

				// These constructor arguments go to the toolkit unchanged; encryptBytes uses the
				// same pair, so change both together.
				EnvelopedData envelopedData = new EnvelopedData(2, "ARIA");
				envelopedData.addRecipient(x509Cert);
				byte[] revEnveloped = envelopedData.generate(plainText.getBytes());
				String cipherText = base64.encode(revEnveloped);

				return cipherText;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public String encryptBytes(byte[] plainBytes, byte[] key, byte[] iv) {
		if (plainBytes != null && plainBytes.length > 0) {
			try {
				DSToolkit.init(".");
				Base64 base64 = new Base64();

				X509Certificate x509Cert = new X509Certificate(base64.decode(certificateBase64));

				EnvelopedData envelopedData = new EnvelopedData(2, "ARIA");
				envelopedData.addRecipient(x509Cert);
				byte[] revEnveloped = envelopedData.generate(plainBytes);
				String cipherText = base64.encode(revEnveloped);

				return cipherText;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public String decryptString(String cipherText, byte[] key, byte[] iv) {
		return null;
	}

	@Override
	public String decryptBytes(byte[] cipherBytes, byte[] key, byte[] iv) {
		return null;
	}

}
