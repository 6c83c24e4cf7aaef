/*
 * Encrypts data into an enveloped message for the single certificate held below, using the
 * DSToolkit library, and returns it as Base64 text. The encrypt steps match CryptCXSign line for
 * line. Here, though, the certificate text is a static constant shared by all instances. The key
 * and iv parameters are never read. Each call initialises the toolkit and parses the certificate
 * afresh. Both decrypt methods return null for any input.
 */
package kr.co.dorvanix.coremis.core.crypt;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.util.Base64;

public class CryptXSign implements CryptProvider {

	/**
	 * Base64 form of an X.509 certificate; only its decoded bytes are used, once per encrypt call.
	 */
	private static final String certificate =	"MIICLzCCAZigAwIBAgIBATANBgkqhkiG9w0BAQUFADBTMQswCQYDVQQG"
											+	"EwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFn"
											+	"aWNTU08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wHhcNMTMxMDEw"
											+	"MDQzNzA1WhcNMjMxMDEwMDQzNzA1WjBTMQswCQYDVQQGEwJLUjEWMBQG"
											+	"A1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAX"
											+	"BgNVBAMTEHd3dy5kYXRhY29yZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQAD"
											+	"gY0AMIGJAoGBAMQYWRGGXXxVsHmetExO9YUtv6u/2u1MuLoZpLMXlROj"
											+	"NOTsrUu3+dxQhyTcD31jHUzmQhUFE/Eh74vwrIFflhmlO33Qo+GbwN+C"
											+	"ttkBgNZv37j8s97S47pzLdmIHKn2q1sTL5lIFz3sZehxNnntowyjCNIb"
											+	"pxpJ1WxBz/+V8BtJAgMBAAGjEzARMA8GA1UdDwECAP8EBAMCBSAwDQYJ"
											+	"KoZIhvcNAQEFBQADgYEAMUpCPlQH6ZbouRsCkUrjMB/8jgXizdJvAEAH"
											+	"D0CX6deDfzzrHjQ5MNl0YUd8OSh+ks8WX16a2S45KOXG1okrc66klHRs"
											+	"PMCqml4a3jLbbLcBChL9Q1IFSH6h6jAXGO42DIDKO1UT2gg8JcPLX+f1"
											+	"VITpxmsi4DU7AmXU+yBWtNg=";
	
	@Override
	public String encrypt(String plainText, byte[] key, byte[] iv) {
		// Null or empty input returns null without initialising the toolkit.
		if (plainText == null || plainText.length() <= 0)
			return null;
		
		String encrypted = null;
		try {
			// Called on every encrypt, before the certificate is parsed, with the current
			// directory as argument.
			DSToolkit.init(".");
			Base64 b64 = new Base64();
			X509Certificate x509 = new X509Certificate(b64.decode(certificate));
			// The envelope names ARIA as its content cipher and gets the parsed certificate as its
			// one recipient.
			EnvelopedData envelope = new EnvelopedData(2, "ARIA");
			envelope.addRecipient(x509);
			// Bytes come from the platform default charset; a failure anywhere above is printed
			// and null is returned.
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
			// Identical to the String path except that the bytes are used as given.
			encrypted = b64.encode(envelope.generate(plainData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	@Override
	public String decrypt(String encryptedData, byte[] key, byte[] iv) {
		// Always null; this class only encrypts.
		return null;
	}

	@Override
	public String decrypt(byte[] encryptedData, byte[] key, byte[] iv) {
		return null;
	}
	
}
