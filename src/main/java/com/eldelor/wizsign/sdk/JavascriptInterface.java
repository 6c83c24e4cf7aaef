/*
 * Bridges page JavaScript in a WebView to a SecChannelWeb session. Each annotated method calls the
 * channel synchronously, then posts a javascript: URL through the Handler so the page's matching
 * callback function (or updateFieldList) receives the outcome. Nothing is returned to the caller
 * directly; failures set errMsg, post a false callback, or both, and the encrypt and decrypt
 * methods post nothing on failure. Strings placed inside quoted script literals are first passed
 * through Base64.encode2 or escapeJs.
 */
package com.eldelor.wizsign.sdk;

import android.os.Handler;
import android.webkit.WebView;

import com.eldelor.wizsign.others.WizsignException;

import eldelor.jce.util.Base64;

public class JavascriptInterface {
	SecChannelWeb scw = new SecChannelWeb();
	String errMsg = null;
	WebView wv = null;
	String encData = null;
	String decData = null;
	/**
	 * The Handler binds to the Looper of the thread that constructs this object, so construct it
	 * on the UI thread, where WebView calls such as loadUrl must run.
	 */
	Handler handler = new Handler();
	
	public JavascriptInterface(SecChannelWeb scw, WebView wv) {
		this.scw = scw; this.wv = wv;
	}
	
	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added before quotes and line breaks are
		// not doubled again; for example it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	@android.webkit.JavascriptInterface
	public void isOpenSession_android() {
		boolean result = false;
		try {
			result = scw.isOpenSession();
		}
		catch(Exception e) {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:isOpenSession_callback(false)");
				}
			});
			return;
		}
		catch(Error e) {
			// The page still gets a false callback before the Error propagates.
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:isOpenSession_callback(false)");
				}
			});
			throw e;
		}
		
		if(result == true) {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:isOpenSession_callback(true)");
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:isOpenSession_callback(false)");
				}
			});
		}
	}
	
	@android.webkit.JavascriptInterface
	public void openSession_android(String url, boolean auto, String DN) {
		boolean result = false;
		try {
			// The second URL is passed as null, so sessions opened from the page carry only the
			// init URL.
			result = scw.openSession(url, null, auto, DN);
		}
		catch(WizsignException se) {
			errMsg = se.getMessage();
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:openSession_callback(false)");
				}
			});
			return;
		}
		catch(RuntimeException | Error e) {
			// Unchecked failures also report false to the page, then are rethrown.
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:openSession_callback(false)");
				}
			});
			throw e;
		}
		
		if(result == true) {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:openSession_callback(true)");
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:openSession_callback(false)");
				}
			});
		}
	}
	
	@android.webkit.JavascriptInterface
	public void closeSession_android() {
		try {
			scw.closeSession();
		}
		catch(WizsignException se) {
			errMsg = se.getMessage();
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:closeSession_callback(false)");
				}
			});
			return;
		}
		catch(RuntimeException | Error e) {
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl("javascript:closeSession_callback(false)");
				}
			});
			throw e;
		}
		
		handler.post(new Runnable() {
			public void run() {
				wv.loadUrl("javascript:closeSession_callback(true)");
			}
		});
	}
	
	@android.webkit.JavascriptInterface
	public void doEncrypt_android(String data) {
		String result = null;
		try {
			result = encData = scw.doEncrypt(data);
		}
		catch(WizsignException se) {
			encData = null;
			errMsg = se.getMessage();
			return;
		} 
		finally {
			// This runs after the early return too, but result is still null on failure, so no
			// callback is posted and only errMsg records the error.
			if(result!=null) {
				final String encResult = result;
				handler.post(new Runnable() {
					public void run() {
						wv.loadUrl("javascript:doEncrypt_callback('"+Base64.encode2(encResult.getBytes())+"')");
					}
				}); 
			}
		}
	}
	
	@android.webkit.JavascriptInterface
	public void doDecrypt_android(String data) {
		String result = null;
		try {
			// Input arrives Base64-encoded from the page; the decoded bytes become a string in the
			// platform default charset before decryption.
			result = decData = scw.doDecrypt(new String(Base64.decode(data)));
		}
		catch(WizsignException se) {
			decData = null;
			errMsg = se.getMessage();
			return;
		}
		finally {
			if(result!=null) {
				final String decResult = result;
				handler.post(new Runnable() {
					public void run() {
						wv.loadUrl("javascript:doDecrypt_callback('"+escapeJs(decResult)+"')");
					}
				});
			}
		}
	}
	
	@android.webkit.JavascriptInterface
	public void doDecryptField_android(String tabIndex, String data) {
		String tabid = tabIndex;
		try {
			// Both the tab id and the decrypted text are escaped for the quoted literals; any
			// exception, including bad Base64 input or no open session, only sets errMsg and posts
			// no update.
			final String tmpRunScript = "javascript:updateFieldList('"+escapeJs(tabid)+"','"+escapeJs(scw.doDecrypt(new String(Base64.decode(data))))+"')";
			handler.post(new Runnable() {
				public void run() {
					wv.loadUrl(tmpRunScript);
				}
			});
		}
		catch(Exception e) {
			errMsg = e.getMessage();
			return;
		}
	}
}
