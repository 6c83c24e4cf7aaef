/*
 * Encrypts text into a CMS enveloped-data message for the one recipient whose certificate is
 * embedded below, and returns that message as Base64. Each call initialises the toolkit, decodes
 * the certificate, builds the envelope and generates the output. The certificate string is the
 * only state kept between calls. Null or empty input returns null, and toolkit exceptions reach
 * the caller.
 */
package kr.co.dorvanix.coremis.util.cipher.dream;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.util.Base64;

public class DreamEnvelopeEncryptor {
	/**
	 * Base64 form of the recipient certificate; it is decoded again on every encrypt call.
	 */
	private final String certificateBase64;
	
	public DreamEnvelopeEncryptor() {
		this.certificateBase64 = "MIICLzCCAZigAwIBAgIBATANBgkqhkiG9w0BAQUFADBTMQswCQYDVQQGEwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wHhcNMTMxMDEwMDQzNzA1WhcNMjMxMDEwMDQzNzA1WjBTMQswCQYDVQQGEwJLUjEWMBQGA1UEChMNRHJlYW1zZWN1cml0eTERMA8GA1UECxMITWFnaWNTU08xGTAXBgNVBAMTEHd3dy5kYXRhY29yZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAMQYWRGGXXxVsHmetExO9YUtv6u/2u1MuLoZpLMXlROjNOTsrUu3+dxQhyTcD31jHUzmQhUFE/Eh74vwrIFflhmlO33Qo+GbwN+CttkBgNZv37j8s97S47pzLdmIHKn2q1sTL5lIFz3sZehxNnntowyjCNIbpxpJ1WxBz/+V8BtJAgMBAAGjEzARMA8GA1UdDwECAP8EBAMCBSAwDQYJKoZIhvcNAQEFBQADgYEAMUpCPlQH6ZbouRsCkUrjMB/8jgXizdJvAEAHD0CX6deDfzzrHjQ5MNl0YUd8OSh+ks8WX16a2S45KOXG1okrc66klHRsPMCqml4a3jLbbLcBChL9Q1IFSH6h6jAXGO42DIDKO1UT2gg8JcPLX+f1VITpxmsi4DU7AmXU+yBWtNg=";
	}
	
	public String encrypt(String originalText) throws Exception {
		String encryptedText = null;
		
		if (originalText == null || originalText.length() <= 0)
			return null;
			
		// Uses the platform default charset, so the receiver must decode with the same charset to
		// recover the text.
		byte[] origin = originalText.getBytes();
		
		// Toolkit 초기화
		DSToolkit.init(".");

		// Base64 객체 생성
		Base64 base64 = new Base64();
		
	    X509Certificate cert = new X509Certificate(base64.decode(certificateBase64));
	   
		// The envelope is asked to use ARIA for its content encryption.
		EnvelopedData envData = new EnvelopedData(2, "ARIA");
		envData.addRecipient(cert);
		
		byte[] encData = null;
		
		// The output is encrypted for every recipient added above, here just the one certificate.
		encData = envData.generate(origin); 
		encryptedText = base64.encode(encData);
		
		return encryptedText;
	}

}
