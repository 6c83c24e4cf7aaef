/*
 * Thin wrapper over a WSTCPClient for the handshake steps (hello, creating and verifying a key
 * exchange) and for encrypting and decrypting messages. Each method rejects empty input with a
 * named error code and turns every exception, including a NullPointerException from null input,
 * into a WizsignException that keeps the original message. scInitialize must run before any other
 * call, since the client field starts null.
 */
package com.eldelor.wizsign.sdk;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;

public class SecChannel {
	public static final String TAG = "SecChannel";

	private WSTCPClient m_wstcpclient;

	public static final String _ERR_hello_INPUT_PARAM_ERROR = "_ERR_hello_INPUT_PARAM_ERROR";
	public static final String _ERR_makeKeyExchange_INPUT_PARAM_ERROR = "_ERR_makeKeyExchange_INPUT_PARAM_ERROR";
	public static final String _ERR_verifyKeyExchange_INPUT_PARAM_ERROR = "_ERR_verifyKeyExchange_INPUT_PARAM_ERROR";
	public static final String _ERR_doEncrypt_INPUT_PARAM_ERROR = "_ERR_doEncrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doDecrypt_INPUT_PARAM_ERROR = "_ERR_doDecrypt_INPUT_PARAM_ERROR";

	public static final String _ERR_makeKeyExchange_DEFFERENT_CERT_DN = "_ERR_makeKeyExchange_DEFFERENT_CERT_DN";
	public static final String _ERR_makeKeyExchange_CERT_VALIDATE_FAIL = "_ERR_makeKeyExchange_CERT_VALIDATE_FAIL";
	public static final String _ERR_makeKeyExchange_ENCRYPTION_FAIL = "_ERR_makeKeyExchange_ENCRYPTION_FAIL";

	public static final String _ERR_verifyKeyExchange_KEY_VERIFY_FAIL = "_ERR_verifyKeyExchange_KEY_VERIFY_FAIL";
	public static final String _ERR_verifyKeyExchange_DECRYPTION_FAIL = "_ERR_verifyKeyExchange_DECRYPTION_FAIL";
	public static final String _ERR_doEncrypt_ENCRYPTION_FAIL = "_ERR_doEncrypt_ENCRYPTION_FAIL";
	public static final String _ERR_doEncrypt_MAKE_PACKET_FAIL = "_ERR_doEncrypt_MAKE_PACKET_FAIL";

	public static final String _ERR_doDecrypt_DECRYPTION_FAIL = "_ERR_doDecrypt_DECRYPTION_FAIL";

	/**
	 * Unlike the other codes, this value differs from the constant's name.
	 */
	public static final String _ERR_UNKNOWN = "error_UNKNOWN";

	/**
	 * Each call replaces the client with a new one.
	 */
	public void scInitialize() {
		m_wstcpclient = new WSTCPClient();
	}
	
	public String hello(boolean start, String DN) throws WizsignException {
		
		try {
			// check input parameter
			if (DN.length() < 1)	{
				throw new Exception(_ERR_hello_INPUT_PARAM_ERROR);
			}
            
            try {
                return m_wstcpclient.hello(start, DN);
            }
            catch(Exception e) {
                // Wrapped here and then wrapped again by the outer catch; the message text is kept
                // both times.
                throw new WizsignException(e.getMessage());
            }
		}
		catch(Exception e)	{
			throw new WizsignException(e.getMessage());
		}
	}
	
	public String makeKeyExchange(String message) throws WizsignException	{

		try {
			if(message.length() < 1) {
				throw new Exception(_ERR_makeKeyExchange_INPUT_PARAM_ERROR);
			}
            
            try {
                return m_wstcpclient.makeKeyExchange(message);
            }
            catch(Exception e) {
                throw new WizsignException(e.getMessage());
            }
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
	
	public boolean verifyKeyExchange(String message) throws WizsignException	{
		
		try {
			if(message.length() < 1) {
				throw new Exception(_ERR_verifyKeyExchange_INPUT_PARAM_ERROR);
			}
            
            try {
                return m_wstcpclient.verifyKeyExchange(message);
            }
            catch(Exception e) {
                throw new WizsignException(e.getMessage());
            }
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
	
	public String doEncrypt(byte[] message) throws WizsignException	{
		
		try {
			// message.length is a byte count; an empty array gives the input error, and a null
			// array gives a wrapped NullPointerException.
			if(message.length < 1) {
				throw new Exception(_ERR_doEncrypt_INPUT_PARAM_ERROR);
			}
			
            try {
                return m_wstcpclient.doEncrypt(message);
            }
            catch(Exception e) {
				// Rethrown unchanged so the outer catch does the only wrapping; the caller sees
				// the same message as with hello's double wrap.
				throw e;
			}
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
	
	public String doDecrypt(String message) throws WizsignException {

		try {
			// Ciphertext must be non-empty; this is checked before the client is used.
			if(message.length() < 1) {
				throw new Exception(_ERR_doDecrypt_INPUT_PARAM_ERROR);
			}
            
            try {
                return m_wstcpclient.doDecrypt(message);
            }
            catch(Exception e) {
				throw e;
			}
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}	
}
