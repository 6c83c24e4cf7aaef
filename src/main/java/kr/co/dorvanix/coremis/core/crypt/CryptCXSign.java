/*
 * Encrypts data into an enveloped message addressed to the one certificate embedded below, using
 * the DSToolkit library, and returns the result as Base64 text. The key and iv parameters are
 * ignored, because the recipient comes only from the certificate. Each call initialises the
 * toolkit, parses the certificate and builds a new envelope, so nothing is kept between calls.
 * Both decrypt methods return null for any input.
 */
package kr.co.dorvanix.coremis.core.crypt;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.util.Base64;

public class CryptCXSign implements CryptProvider {

	/**
	 * Base64 text of the recipient's X.509 certificate, decoded and parsed again on every encrypt
	 * call.
	 */
	private final String certificate =  "MIICLzCCAZigAwIBAgIBATANBgkqhkiG9w0BAQUFADBTMQswCQYDVQQGEwJLUjEWMBQG"
									+	"A1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAXBgNVBAMTEHd3"
									+	"dy5kYXRhY29yZS5jb20wHhcNMTMxMDEwMDQzNzA1WhcNMjMxMDEwMDQzNzA1WjBTMQsw"
									+	"CQYDVQQGEwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNT"
									+	"U08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0A"
									+	"MIGJAoGBAMQYWRGGXXxVsHmetExO9YUtv6u/2u1MuLoZpLMXlROjNOTsrUu3+dxQhyTc"
									+	"D31jHUzmQhUFE/Eh74vwrIFflhmlO33Qo+GbwN+CttkBgNZv37j8s97S47pzLdmIHKn2"
									+	"q1sTL5lIFz3sZehxNnntowyjCNIbpxpJ1WxBz/+V8BtJAgMBAAGjEzARMA8GA1UdDwEC"
									+	"AP8EBAMCBSAwDQYJKoZIhvcNAQEFBQADgYEAMUpCPlQH6ZbouRsCkUrjMB/8jgXizdJv"
									+	"AEAHD0CX6deDfzzrHjQ5MNl0YUd8OSh+ks8WX16a2S45KOXG1okrc66klHRsPMCqml4a"
									+	"3jLbbLcBChL9Q1IFSH6h6jAXGO42DIDKO1UT2gg8JcPLX+f1VITpxmsi4DU7AmXU+yBW"
									+	"tNg=";

	@Override
	public String encrypt(String plainText, byte[] key, byte[] iv) {
		// Null or empty text returns null before the toolkit is touched.
		if (plainText == null || plainText.length() <= 0)
			return null;
		
		String encrypted = null;
		try {
			// Runs before any other toolkit call in this method, with the current directory as its
			// argument.
			DSToolkit.init(".");
			Base64 b64 = new Base64();
			X509Certificate x509 = new X509Certificate(b64.decode(certificate));
			// ARIA is named as the content cipher; the next line makes the certificate the only
			// recipient.
			EnvelopedData envelope = new EnvelopedData(2, "ARIA");
			envelope.addRecipient(x509);
			// Text becomes bytes in the platform default charset; any toolkit error is printed and
			// leaves the result null.
			encrypted = b64.encode(envelope.generate(plainText.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	@Override
	public String encrypt(byte[] plainData, byte[] key, byte[] iv) {
		if (plainData == null || plainData.length <= 0)
			return null;
		
		String encrypted = null;
		try {
			DSToolkit.init(".");
			Base64 b64 = new Base64();
			X509Certificate x509 = new X509Certificate(b64.decode(certificate));
			EnvelopedData envelope = new EnvelopedData(2, "ARIA");
			envelope.addRecipient(x509);
			// Same steps as the String overload, with the bytes passed through unchanged.
			encrypted = b64.encode(envelope.generate(plainData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	@Override
	public String decrypt(String encryptedData, byte[] key, byte[] iv) {
		// Returns null whatever is passed; nothing in this class opens an envelope.
		return null;
	}

	@Override
	public String decrypt(byte[] encryptedData, byte[] key, byte[] iv) {
		return null;
	}
	
}
