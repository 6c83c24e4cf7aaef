/*
 * Manages one secure-channel session for web callers. openSession creates a WSTCPClient and runs a
 * SecureChannelTask handshake; doEncrypt and doDecrypt use that client directly; closeSession
 * sends a closing message through secureSend and clears the state. The instance field marks an
 * open session: openSession refuses while it is set, and encrypt, decrypt and close require it.
 * Task results come back as a map whose Error entry, when present, becomes a WizsignException.
 */
package com.eldelor.wizsign.sdk;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;
import com.eldelor.wizsign.others.task.SecureChannelTask;
import com.eldelor.wizsign.others.task.SendLogTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SecChannelWeb {
	public static final String TAG = "SecChannelWeb";

	private WSTCPClient instance;
	private String SecureChannelInitURL = null;
	private String secureChannelURL = null;
	SecureChannelTask secureChannelTask = null;
	
	public static final String _ERR_openSession_INPUT_PARAM_ERROR = "_ERR_openSession_INPUT_PARAM_ERROR";
	public static final String _ERR_openSession_ALREADY = "_ERR_openSession_ALREADY";
	public static final String _ERR_openSession_CONNECTION_ERROR = "_ERR_openSession_CONNECTION_ERROR";
	public static final String _ERR_openSession_GET_SERVERCERT_FAIL = "_ERR_openSession_GET_SERVERCERT_FAIL";
	public static final String _ERR_openSession_KEY_EXCHANGE_FAIL = "_ERR_openSession_KEY_EXCHANGE_FAIL";
	public static final String _ERR_openSession_KEY_VERIFY_FAIL = "_ERR_openSession_KEY_VERIFY_FAIL";
	public static final String _ERR_doEncrypt_INPUT_PARAM_ERROR = "_ERR_doEncrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doEncrypt_NOT_CREATE_SESSION = "_ERR_doEncrypt_NOT_CREATE_SESSION";
	public static final String _ERR_doDecrypt_INPUT_PARAM_ERROR = "_ERR_doDecrypt_INPUT_PARAM_ERROR";
	public static final String _ERR_doDecrypt_NOT_CREATE_SESSION = "_ERR_doDecrypt_NOT_CREATE_SESSION";
	public static final String _ERR_secureSend_INPUT_PARAM_ERROR = "_ERR_secureSend_INPUT_PARAM_ERROR";
	public static final String _ERR_secureSend_ENCRYPTION_FAIL = "_ERR_secureSend_ENCRYPTION_FAIL";
	public static final String _ERR_secureSend_DECRYPTION_FAIL = "_ERR_secureSend_DECRYPTION_FAIL";
	public static final String _ERR_closeSession_NOT_CREATE_SESSION = "_ERR_closeSession_NOT_CREATE_SESSION";
	
	public static final String _ERR_UNKNOWN = "error_UNKNOWN";

	/**
	 * True only when both the task and the client exist and the task holds an init URL or a DN; a
	 * task whose initURL and DN are both null counts as closed.
	 */
	public boolean isOpenSession() {
		if((secureChannelTask == null) || (instance == null))
			return false;
		else {
			if((secureChannelTask.initURL == null) && (secureChannelTask.DN == null))
				return false;
			else
				return true;
		}
	}
	
	public boolean openSession(final String url, final String url2, boolean auto, final String DN) throws WizsignException {
		try 
		{
			if (instance != null)
				throw new Exception(_ERR_openSession_ALREADY);
			// Both URLs are stored once no session is open, before the input checks.
			SecureChannelInitURL = url;
			secureChannelURL = url2;
		
			instance = new WSTCPClient();
			
			if (url == null || DN == null || instance == null) {
				throw new Exception(_ERR_openSession_INPUT_PARAM_ERROR);
			}
			else if (url.equals("") || DN.equals("") || url.length() < 1) {
				throw new Exception(_ERR_openSession_INPUT_PARAM_ERROR);
			}
	
			// The task is started with the bytes of "start"; an Error entry in its result map
			// turns a handshake failure into an exception handled below.
			secureChannelTask = new SecureChannelTask(auto, instance, url, url2, DN);
			secureChannelTask.execute("start".getBytes());
			HashMap<String,String> bundle = secureChannelTask.get();
			String data = bundle.get("Data");
			String error = bundle.get("Error");
			
			if(error != null) {
				throw new WizsignException(error);
			}
		}
		catch(Exception e) {
			// A message containing | has the form code|text; only these, and only in automatic
			// mode, are logged and retried.
			if(e.getMessage().indexOf("|") >= 0) {
				if(auto) {
					// The log URL drops the last 13 characters of the init URL and appends
					// business/log/insertLog; an init URL of 40 characters keeps its first 27.
					String tmpUrl = SecureChannelInitURL.substring(0, SecureChannelInitURL.length()-13);
					tmpUrl += "business/log/insertLog";
					Date utilDate = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat ( "yyyyMMddHHmm" );
					String[] arrResult = e.getMessage().split("\\|");
					// The log body is stateCode=code&date=yyyyMMddHHmm&msg=[class name]text, built
					// from the two halves of the split message.
					final String msg = "stateCode="+arrResult[0]+"&date="+sdf.format(utilDate)+"&msg=["+getClass().getName()+"]"+arrResult[1];
					new SendLogTask(tmpUrl, msg).execute(new String[0]);
					// reset the session state and retry once without automatic mode
					instance = null;
					SecureChannelInitURL = null;
					secureChannelTask = null;
					// Clearing instance first keeps the retry from hitting the ALREADY check, and
					// because the retry passes auto false, a second coded failure is thrown rather
					// than retried again.
					return openSession(url, url2, false, DN);
				} else {
					// An ALREADY error leaves instance set so the existing session survives; other
					// failures clear it so openSession can be called again.
					if(!e.getMessage().equalsIgnoreCase(_ERR_openSession_ALREADY)) {
						instance = null;
					}
					throw new WizsignException(e.getMessage());
				}
			}
			else {
				if(!e.getMessage().equalsIgnoreCase(_ERR_openSession_ALREADY)) {
					instance = null;
				}
				throw new WizsignException(e.getMessage());
			}
		}
		return true;
	}
	
	public void closeSession() throws WizsignException {

		// Both the init URL and the client are required because the closing message is sent to the
		// init URL.
		if((SecureChannelInitURL ==  null) || (instance == null)) {
			throw new WizsignException(_ERR_closeSession_NOT_CREATE_SESSION);
		}
		
		// If sending fails, the exception propagates before the fields are cleared, so the session
		// still counts as open.
		secureSend("closeSession".getBytes());
		
		instance = null;
		SecureChannelInitURL = null;
		secureChannelTask = null;
	}
	
	public String secureSend(final byte[] message) throws WizsignException {
		try {
			if(message.length  < 1)	{
				throw new Exception(_ERR_secureSend_INPUT_PARAM_ERROR);
			}
			String arg0 = new String(message);
			boolean flag = false;
			String orgURL = null;
			
			// The text closeSession, matched case-insensitively, goes to the init URL with flag
			// true; everything else goes to the second URL given to openSession.
			if(arg0.equalsIgnoreCase("closeSession")) {
				orgURL = SecureChannelInitURL;
				flag = true;
			} 
			else {
				orgURL = secureChannelURL;
				flag = false;
			}

			// This replaces the task stored by openSession, which is the field isOpenSession
			// inspects.
			secureChannelTask = new SecureChannelTask(instance, orgURL, flag);
			secureChannelTask.execute(message);
			HashMap<String,String> bundle = secureChannelTask.get();
			String data = bundle.get("Data");
			String error = bundle.get("Error");
			
			if(error != null) {
				throw new WizsignException(error);
			}
			
			return data;
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
	
	public String doEncrypt(String message) throws WizsignException {
		String result = null;
		try {
			// The session check comes before the input check, so with no session even an empty
			// message reports NOT_CREATE_SESSION.
			if(instance == null) {
				throw new Exception(_ERR_doEncrypt_NOT_CREATE_SESSION);
			}
			else if(message == null || message.length() < 1) {
				throw new Exception(_ERR_doEncrypt_INPUT_PARAM_ERROR);
			}
			// Encrypts the platform-default-charset bytes of the string.
			result = instance.doEncrypt(message.getBytes());
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
		return result;
	}
	
	public String doDecrypt(final String message) throws WizsignException {
		String result = null;
		try {
			if(instance == null) {
				throw new Exception(_ERR_doDecrypt_NOT_CREATE_SESSION);
			}
			else if(message == null || message.length() < 1) {
				throw new Exception(_ERR_doDecrypt_INPUT_PARAM_ERROR);
			}
			result = instance.doDecrypt(message);
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
		return result;
	}
}
