/*
 * Bridges a page in a WebView to native HTTP and FTP transfers. Each JavaScript-callable method
 * parses a JSON argument string and replies at once with a JSON status of PROCESSING or FAIL. It
 * then hands the request to a transfer manager together with a callback object. The callbacks turn
 * progress and outcome into javascript: URLs that call the page functions named in the argument.
 * HTTP downloads also share a progress dialog field and a static manager reference, and the cancel
 * method uses that reference to stop a download by URL.
 */
package m.client.library.addon.netext;

import android.app.ProgressDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.managers.HttpBinaryTransManager;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WNInterfaceNetExt extends AbstractInterface {

	/**
	 * Static, so one reference is shared by every instance. Each HTTP download replaces it, so
	 * cancel reaches only the most recently started download manager. It stays null until the
	 * first download.
	 */
	private static HttpDownloadManager mDownloadManager;
	/**
	 * Dialog shown while an HTTP download runs with useIndicator "Y". It is read and written only
	 * inside Runnables posted to the UI thread, and downloadProgressClear sets it back to null.
	 */
	ProgressDialog progressDialog = null;

	public WNInterfaceNetExt(AbstractActivity caller, WebView webView) {
		super(caller, webView);
	}

	/**
	 * Every key read below is required: a missing one makes getString throw, and the method
	 * returns {"status":"FAIL","error":"Upload is failed."} without starting a transfer. On
	 * success it returns {"status":"PROCESSING"} at once, and the outcome reaches the page only
	 * through the function named by "finish".
	 */
	@JavascriptInterface
	public String wn2NetHttpFileUpload(String param) {

		// obj is only the immediate reply to the caller; each callback builds its own result
		// object for the finish function.
		JSONObject obj = new JSONObject();

		String url = null;
		String headers = null;
		String parameters = null;
		String files = null;
		String timeout = null;
		String encoding = null;
		String progressCallback = null;
		String finishCallback = null;
		String isAsync = null;
		String useIndicator = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			url = jsonParam.getString("url");
			headers = jsonParam.getString("headers");
			parameters = jsonParam.getString("parameters");
			files = jsonParam.getString("files");
			timeout = jsonParam.getString("timeout");
			encoding = jsonParam.getString("encoding");
			progressCallback = jsonParam.getString("progress");
			finishCallback = jsonParam.getString("finish");
			isAsync = jsonParam.getString("isAsync");
			useIndicator = jsonParam.getString("useIndicator");

			// Set inside the try so PROCESSING is recorded only after all ten keys were read.
			obj.put("status", "PROCESSING");

		} catch (JSONException e) {

			try {
				obj.put("status", "FAIL");
				obj.put("error", "Upload is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();

		}

		// Copied into finals because the anonymous callback class can capture only effectively
		// final locals.
		final String fProgressCallback = progressCallback;
		final String fFinishCallback = finishCallback;

		// Each callback builds a script URL such as "javascript:onDone({...});" and posts
		// webView.loadUrl to the UI thread, since the WebView may be touched only from that thread
		// while these callbacks may arrive on another.
		HttpBinaryTransManager.HttpBinaryTransCallBack _httpBinaryTransCallBack = new HttpBinaryTransManager.HttpBinaryTransCallBack() {

			@Override
			public void onFail(String resultString) {

				JSONObject obj = new JSONObject();

				try {
					// {status,error}
					obj.put("status", "FAIL");
					// For resultString "timeout" the page receives {"status":"FAIL","error":"Error
					// Type: timeout"}.
					obj.put("error", "Error Type: " + resultString);

					final StringBuffer sbuff = new StringBuffer();
					sbuff.append("javascript:");
					sbuff.append(fFinishCallback);
					sbuff.append("(");
					sbuff.append(obj.toString());
					sbuff.append(");");

					Log.d("NAVITE_INTERFACE", "onFail:: " + sbuff.toString());
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String responseHeader, String responseBody) {
				JSONObject obj = new JSONObject();

				try {
					obj.put("status", "SUCCESS");
					// statusCode is always the text "200" here, not a number taken from the
					// response.
					obj.put("statusCode", "200");
					obj.put("header", responseHeader);
					obj.put("body", responseBody);
					
					final String root_value = obj.toString();

					Log.d("NAVITE_INTERFACE", "onSuccess:: "+ root_value);
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl("javascript:" + fFinishCallback
									+ "(" + root_value + ");");
						}
					});
					
				} catch (Exception e) {
					PLog.printTrace(e);
				}
			}

			@Override
			public void onProgress(int received, int total, int totalM, int speed) {

				// With fProgressCallback "prog" and values 512, 1024, 1, 30 this yields
				// "javascript:prog(512, 1024, 1, 30);".
				StringBuffer buffer = new StringBuffer();
				buffer.append("javascript:");
				buffer.append(fProgressCallback);
				buffer.append("(");
				buffer.append(received);
				buffer.append(", ");
				buffer.append(total);
				buffer.append(", ");
				buffer.append(totalM);
				buffer.append(", ");
				buffer.append(speed);
				buffer.append(");");

				final StringBuffer sbuff = buffer;
				callerObject.runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(sbuff.toString());
					}
				});
			}
		};

		// Only the exact text "Y" enables either flag; "y", "yes" or "true" all count as false.
		boolean isAsyncBool = isAsync.equals("Y");
		boolean useIndicatorBool = useIndicator.equals("Y");

		// The manager is not stored, so wn2NetHttpFileTransCancel, which uses only
		// mDownloadManager, does not reach uploads; results arrive solely through
		// _httpBinaryTransCallBack.
		new HttpBinaryTransManager(url, headers, parameters, files, isAsyncBool, useIndicatorBool, _httpBinaryTransCallBack, callerObject, encoding, timeout);

		return obj.toString();
	}

	/**
	 * FTP upload follows the same parse-then-reply pattern, with the same FAIL reply when a key is
	 * missing. No progress function is ever called for uploads.
	 */
	@JavascriptInterface
	public String wn2NetFtpFileUpload(String param) {

		JSONObject obj = new JSONObject();

		String connectionInfo = null;
		String files = null;
		String finishCallback = null;
		String willWaitResult = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			connectionInfo = jsonParam.getString("connectionInfo");
			files = jsonParam.getString("files");
			// The value is discarded; the call only makes a missing "progress" key fail the
			// request.
			jsonParam.getString("progress");
			finishCallback = jsonParam.getString("finish");
			willWaitResult = jsonParam.getString("willWaitResult");

			obj.put("status", "PROCESSING");
		} catch (JSONException e) {
			try {
				obj.put("status", "FAIL");
				obj.put("error", "Upload is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}

		final String fFinishCallback = finishCallback;

		FtpTransManager.FtpTransCallBack _ftpTransCallBack = new FtpTransManager.FtpTransCallBack() {
			@Override
			public void onFail(String resultString) {
				PLog.i("Net", "ftp binary trans fail!!!!!!!!!");

				JSONObject rootObj = new JSONObject();
				try {
					// Unlike the HTTP callbacks, status carries the manager's resultString rather
					// than "FAIL", and the error text is fixed.
					rootObj.put("status", resultString);
					rootObj.put("error", "Upload is failed.");

					StringBuffer buffer = new StringBuffer();
					buffer.append("javascript:");
					buffer.append(fFinishCallback);
					buffer.append("(");
					buffer.append(rootObj.toString());
					buffer.append(");");

					final StringBuffer sbuff = buffer;
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String resultString) {
				PLog.i("Net", "ftp binary trans success!! resultString["
						+ resultString + "]");

				JSONObject rootObj = new JSONObject();
				try {
					// Success reports only the status; resultString goes to the log, not to the
					// page.
					rootObj.put("status", "SUCCESS");

					final String fRootObj = rootObj.toString();

					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl("javascript:" + fFinishCallback
									+ "(" + fRootObj + ");");
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// Only the exact upper-case text "TRUE" counts as true; "true" or "Y" give false.
		boolean willWaitResultBool = willWaitResult.equals("TRUE");

		// The three FTP methods build the manager the same way and differ in the second argument
		// and the last one: 0 here, 1 for download, 2 for list.
		new FtpTransManager(connectionInfo, files, willWaitResultBool,
				_ftpTransCallBack, callerObject,
				0);

		return obj.toString();
	}

	/**
	 * FTP download uses the same parsing and PROCESSING/FAIL reply as the upload. Here "progress"
	 * is kept, and its function receives (received, total, totalM, speed) updates.
	 */
	@JavascriptInterface
	public String wn2NetFtpFileDownload(String param) {
		JSONObject obj = new JSONObject();

		String connectionInfo = null;
		String files = null;
		String progressCallback = null;
		String finishCallback = null;
		String willWaitResult = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			connectionInfo = jsonParam.getString("connectionInfo");
			files = jsonParam.getString("files");
			progressCallback = jsonParam.getString("progress");
			finishCallback = jsonParam.getString("finish");
			willWaitResult = jsonParam.getString("willWaitResult");

			obj.put("status", "PROCESSING");
		} catch (JSONException e) {
			try {
				obj.put("status", "FAIL");
				obj.put("error", "Download is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}

		final String fProgressCallback = progressCallback;
		final String fFinishCallback = finishCallback;

		FtpTransManager.FtpTransCallBack _ftpTransCallBack = new FtpTransManager.FtpTransCallBack() {
			@Override
			public void onFail(String resultString) {
				PLog.i("Net", "ftp binary download fail!!!!!!!!!");

				JSONObject rootObj = new JSONObject();

				try {
					rootObj.put("status", resultString);
					rootObj.put("error", "Download is failed.");

					StringBuffer buffer = new StringBuffer();
					buffer.append("javascript:");
					buffer.append(fFinishCallback);
					buffer.append("(");
					buffer.append(rootObj.toString());
					buffer.append(");");

					final StringBuffer sbuff = buffer;
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String resultString) {
				PLog.i("Net",
						"ftp binary download success!! resultString["
								+ resultString + "]");

				JSONObject rootObj = new JSONObject();
				try {
					rootObj.put("status", "SUCCESS");

					final String fRootObj = rootObj.toString();

					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl("javascript:" + fFinishCallback
									+ "(" + fRootObj + ");");
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int received, int total, int totalM, int speed) {

				StringBuffer buffer = new StringBuffer();
				buffer.append("javascript:");
				buffer.append(fProgressCallback);
				buffer.append("(");
				buffer.append(received);
				buffer.append(", ");
				buffer.append(total);
				buffer.append(", ");
				buffer.append(totalM);
				buffer.append(", ");
				buffer.append(speed);
				buffer.append(");");

				final StringBuffer sbuff = buffer;
				webView.loadUrl(sbuff.toString());
			}
		};

		boolean willWaitResultBool = willWaitResult.equals("TRUE");

		new FtpTransManager(connectionInfo, files, willWaitResultBool,
				_ftpTransCallBack, callerObject, 1);

		return obj.toString();
	}

	/**
	 * FTP listing passes "path" in place of a file list. "progress" is required but unused, as in
	 * the upload.
	 */
	@JavascriptInterface
	public String wn2NetFtpListDownload(String param) {

		JSONObject obj = new JSONObject();

		String connectionInfo = null;
		String path = null;
		String finishCallback = null;
		String willWaitResult = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			connectionInfo = jsonParam.getString("connectionInfo");
			path = jsonParam.getString("path");
			jsonParam.getString("progress");
			finishCallback = jsonParam.getString("finish");
			willWaitResult = jsonParam.getString("willWaitResult");

			obj.put("status", "PROCESSING");
		} catch (JSONException e) {
			try {
				obj.put("status", "FAIL");
				obj.put("error", "Download is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}

		final String fFinishCallback = finishCallback;

		FtpTransManager.FtpTransCallBack _ftpTransCallBack = new FtpTransManager.FtpTransCallBack() {
			@Override
			public void onFail(String resultString) {
				PLog.i("Net", "ftp download list trans fail!!!!!!!!!");

				JSONObject rootObj = new JSONObject();
				try {
					rootObj.put("status", resultString);
					rootObj.put("error", "Download is failed.");

					StringBuffer buffer = new StringBuffer();
					buffer.append("javascript:");
					buffer.append(fFinishCallback);
					buffer.append("(");
					buffer.append(rootObj.toString());
					buffer.append(");");

					final StringBuffer sbuff = buffer;
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String resultString) {
				PLog.i("Net", "ftp download list trans success!! resultString["
						+ resultString + "]");

				JSONObject rootObj = new JSONObject();
				try {
					rootObj.put("status", "SUCCESS");
					// resultString must be JSON array text; for ["a.txt","b.txt"] the page gets
					// {"status":"SUCCESS","list":["a.txt","b.txt"]}. If it does not parse, the
					// JSONException is caught and the finish function is never called.
					rootObj.put("list", new org.json.JSONArray(resultString));

					final String fRootObj = rootObj.toString();
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl("javascript:" + fFinishCallback
									+ "(" + fRootObj + ");");
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		boolean willWaitResultBool = willWaitResult.equals("TRUE");
		
		new FtpTransManager(connectionInfo, path, willWaitResultBool, _ftpTransCallBack, callerObject, 2);

		return obj.toString();
	}

	/**
	 * HTTP download logs the full argument string first. charset defaults to UTF-8 and changes
	 * only when "encoding" is present; every other key, including isOverwrite and useIndicator, is
	 * required.
	 */
	@JavascriptInterface
	public String wn2NetHttpFileDownload(String param) {

		Log.e("NAVITE_INTERFACE", param);
		
		String charset = "UTF-8";
		
		JSONObject obj = new JSONObject();

		String url = null;
		String directory = null;
		String headers = null;
		String parameters = null;
		String timeout = null;
		String progressCallback = null;
		String finishCallback = null;
		String method = null;
		String isOverwrite = "N";

		try {
			JSONObject jsonParam = new JSONObject(param);
			url = jsonParam.getString("url");
			directory = jsonParam.getString("directory");
			method = jsonParam.getString("method");
			headers = jsonParam.getString("headers");
			parameters = jsonParam.getString("parameters");
			timeout = jsonParam.getString("timeout");
			
			// has() guards this key, so a missing "encoding" keeps UTF-8 instead of failing the
			// request.
			if(jsonParam.has("encoding")){
				charset = jsonParam.getString("encoding");
			}
			isOverwrite = jsonParam.getString("isOverwrite");
			
			finishCallback = jsonParam.getString("finish");
			progressCallback = jsonParam.getString("progress");
			String useIndicator = jsonParam.getString("useIndicator");

			obj.put("status", "PROCESSING");
			// The dialog is shown only after every key parsed, so a parse failure in this call
			// never opens it.
			if (useIndicator.equals("Y")) {
				showDownloadProgressDialog(null, "Downloding...", true, false);
			}
		} catch (JSONException e) {
			// Dismisses any dialog still open from an earlier download before reporting FAIL.
			downloadProgressClear();
			try {
				obj.put("status", "FAIL");
				obj.put("error", "Download is failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}
		final String fFinishCallback = finishCallback;
		final String fProgressCallback = progressCallback;
		HttpDownloadManager.HttpDownloadInterface _statusInterface = new HttpDownloadManager.HttpDownloadInterface() {

			@Override
			public void onSuccess(int statusCode, JSONObject headers,
					JSONObject fileInfo) {
				
				// The dialog is cleared first in both onSuccess and onFail, so it closes whichever
				// way the download ends.
				downloadProgressClear();
				
				JSONObject obj = new JSONObject();

				try {
					obj.put("status", "SUCCESS");
					obj.put("statusCode", statusCode);
					// headers is sent as its JSON text, a string inside the result, while fileInfo
					// is nested as an object.
					obj.put("header", headers.toString());
					obj.put("fileInfo", fileInfo);

					Log.e("NAVITE_INTERFACE", "onSuccess:: " + fileInfo.toString());
					final StringBuffer sbuff = new StringBuffer();
					sbuff.append("javascript:");
					sbuff.append(fFinishCallback);
					sbuff.append("(");
					sbuff.append(obj.toString());
					sbuff.append(");");

					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, JSONObject headers) {
				
				downloadProgressClear();
				
				JSONObject obj = new JSONObject();

				try {
					obj.put("status", "FAIL");
					obj.put("statusCode", statusCode);
					obj.put("error", "Download is fail.");
					obj.put("header", headers.toString());

					final StringBuffer sbuff = new StringBuffer();
					sbuff.append("javascript:");
					sbuff.append(fFinishCallback);
					sbuff.append("(");
					sbuff.append(obj.toString());
					sbuff.append(");");
					
					callerObject.runOnUiThread(new Runnable() {
						public void run() {
							webView.loadUrl(sbuff.toString());
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(long received, long total) {

				final StringBuffer sbuff = new StringBuffer();
				sbuff.append("javascript:");
				sbuff.append(fProgressCallback);
				sbuff.append("(");
				sbuff.append(received);
				sbuff.append(", ");
				sbuff.append(total);
				sbuff.append(");");

				callerObject.runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(sbuff.toString());
					}
				});
			}
		};

		// Stored in the static field so wn2NetHttpFileTransCancel can reach it; starting a second
		// download overwrites the reference.
		mDownloadManager = new HttpDownloadManager(callerObject, _statusInterface, url, directory, method, headers, parameters, charset, timeout, isOverwrite);

		return obj.toString();
	}

	/**
	 * Cancels by the "url" key on the last stored manager. Any exception is caught and reported as
	 * {"status":"FAIL","error":"Cancel action failed."}. That includes a missing key, or a null
	 * mDownloadManager when no download has started.
	 */
	@JavascriptInterface
	public String wn2NetHttpFileTransCancel(String param) {

		JSONObject obj = new JSONObject();
		String url = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			url = jsonParam.getString("url");
			mDownloadManager.stopDownload(url);
			obj.put("status", "SUCCESS");
			PLog.d("NAVITE_INTERFACE", "wn2NetHttpFileTransCancel:: " + obj.toString());

		} catch (Exception e) {
			try {
				obj.put("status", "FAIL");
				obj.put("error", "Cancel action failed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return obj.toString();
	}

	/**
	 * Callable from any thread because the work is posted to the UI thread. There any open dialog
	 * is dismissed before the new one replaces it, so at most one dialog is referenced at a time.
	 */
	public void showDownloadProgressDialog(final String title, final String msg, final boolean indeterminate, final boolean cancelable){
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(callerObject, title, msg, indeterminate, cancelable);
			}
		});
	}

	/**
	 * Posted to the UI thread like the show method, so a show followed by a clear from the same
	 * thread runs in that order. Nulling the field after dismiss makes a repeated clear do
	 * nothing. If dismiss throws, the exception is logged and the field keeps its old dialog.
	 */
	private void downloadProgressClear(){
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
						PLog.printTrace(e);
					}
				}
			}
		});
	}
	
}
