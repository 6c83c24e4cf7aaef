/*
 * Exposes file operations to the JavaScript of a WebView as a plugin: each public method takes a
 * JSON string, works on the device file system or the app's asset area, and answers with a JSON
 * string. The wn2* methods turn request paths into real paths through IOUtils.getRealPath; read,
 * write, copy and move return "PROCESSING" at once and later call a JavaScript function named in
 * the request through the WebView. The wnFileIo* methods instead append the requested name to
 * FileIoUtil.getRootPath() and mostly answer synchronously, several through setResultString. Copy
 * and move hand the work to AsyncCopyManager, whose CopyCallBack reports progress and the final
 * result back to the page. The file picker depends on call order: wn2FilePicker stores the
 * callback name in mCallBackHashMap and starts an activity with REQUEST_CODE_FILE_PICKER, and
 * onPluginActivityResult reads that name back to deliver the picked paths.
 */
package m.client.library.addon.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.client.android.library.core.control.PluginInterface;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileIoUtil;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.Utils;
import m.client.android.library.core.view.AbstractActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin bridge whose methods return JSON text. Asynchronous results reach the page through the
 * inherited webView and callerObject. Any progress dialog opened here is closed with progressClear
 * once the result is known.
 */
public class WNInterfaceFile extends PluginInterface {
	/**
	 * Static, so the version banner is logged once per process no matter how many plugin instances
	 * are built.
	 */
	private static boolean isPrintLog;
    String version = "version  \t\t[ 2.1.4.14 ]";
    String date = "release_date \t[ 2021.04.05 ]";
    String name = "name\t\t\t[ addon File ]";
	/**
	 * Derived from the class hash code, so every instance of this class in one process uses the
	 * same value, and onPluginActivityResult matches the picker result by plain equality against
	 * it.
	 */
	final int REQUEST_CODE_FILE_PICKER = getClass().hashCode();
	final String COMMAND_PICKER;

	/**
	 * Logs the version, date and name lines only for the first instance, then sets the static flag
	 * so later instances stay quiet.
	 */
	public WNInterfaceFile(final AbstractActivity caller, final WebView webview) {
		super(caller, webview);
		COMMAND_PICKER = "wn2FilePicker";
		if(!isPrintLog) {
			Logger.w(version);
			Logger.w(date);
			Logger.w(name);
			isPrintLog = true;
		}
	}

	@Override
	public void onPluginCreate(Activity activity) {
	}

	@Override
	public void onPluginActivityResult(int requestCode, int resultCode, String data) {
	}

	/**
	 * Delivers the picker result to the callback that wn2FilePicker stored under the key
	 * "wn2FilePicker". A confirmed result with data gives status SUCCESS and one entry per picked
	 * URI. Anything else with the picker request code gives FAIL/"cancel" with an empty result
	 * array.
	 */
	@Override
	@RequiresApi(api = 16)
	public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
		// A single reply object is shared by the success and failure branches and is always
		// serialised once, in the onResultToWeb call at the end of the branch.
		JSONObject responseObj = new JSONObject();
		if(resultCode == Activity.RESULT_OK && data != null) {
			if(requestCode == REQUEST_CODE_FILE_PICKER) {
				String cbFunc = mCallBackHashMap.get("wn2FilePicker");
				JSONArray responseResult = new JSONArray();
				try {
					responseObj.put("status", "SUCCESS");
					try {
						// A multiple selection arrives as ClipData, and every item is resolved to
						// a file-system path through FileUtil.getPath.
						for (int i = 0; i < data.getClipData().getItemCount(); i++) {
							JSONObject respObj = new JSONObject();
							Uri uri = data.getClipData().getItemAt(i).getUri();
							String uPath = FileUtil.getPath(callerObject, uri);

							// Each entry carries the same resolved path four ways: relative path,
							// scheme alias, and the full path under both "source" and "fullpath".
							respObj.put("path", IOUtils.getRelativePathFromFullpath(uPath));
							respObj.put("alias", IOUtils.getSchemeFromFullpath(uPath));
							respObj.put("source", uPath);
							respObj.put("fullpath", uPath);
							responseResult.put(respObj);
						}
						responseObj.put("result", responseResult);
					} catch (Exception e) {
						// without clip data (single selection) the picked file is in getData()
						try {
							JSONObject respObj = new JSONObject();
							Uri uri = data.getData();
							String uPath = FileUtil.getPath(callerObject, uri);

							respObj.put("path", IOUtils.getRelativePathFromFullpath(uPath));
							respObj.put("alias", IOUtils.getSchemeFromFullpath(uPath));
							respObj.put("source", uPath);
							respObj.put("fullpath", uPath);
							responseResult.put(respObj);
							responseObj.put("result", responseResult);
						} catch (JSONException e1) {
							responseObj.put("status", "FAIL");
							responseObj.put("error", "not found");
						}
					}
				} catch (Exception e) {
				}
				// Reached even when the outer catch swallowed a JSON error, so the page always
				// gets a callback, possibly with a partly filled object.
				onResultToWeb(cbFunc, responseObj.toString());
			}
		} else {
			if(requestCode == REQUEST_CODE_FILE_PICKER) {
				String cbFunc = mCallBackHashMap.get("wn2FilePicker");
				try{
					responseObj.put("status", "FAIL");
					responseObj.put("error", "cancel");
					responseObj.put("result", new JSONArray());
				}catch(JSONException e) {
					e.printStackTrace();
				}
				onResultToWeb(cbFunc, responseObj.toString());
			}
		}
	}


	/**
	 * Check for File and return JSON file structure
	 *
	 * @param newFile
	 *            This is the parameter for whole JSON object
	 * @return JSON Object with Results
	 */
	public String wn2FileCreate(String newFile) {
		// Reply for a synchronous create: SUCCESS with path fields, or FAIL with an error text.
		JSONObject resultInfo = new JSONObject();
		try {
			// Both "path" and "type" are required. getString throws when either is missing, and
			// the catch below turns that into "Folder is not created."
			JSONObject jsonObj = new JSONObject(newFile);
			String relativePathFolder = jsonObj.getString("path");
			String type = jsonObj.getString("type");
			String fileFullPathName = IOUtils.getRealPath(callerObject, relativePathFolder);

			// The asset area is read-only, so a path that resolves into it is refused before any
			// File is made.
			if(IOUtils.isAssetResource(fileFullPathName)){
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "Can't create file or directory in asset area !!");
				return resultInfo.toString();
			}

			File file = new File(fileFullPathName);
			// Any existing entry at the path, file or directory, counts as already created,
			// whatever type was asked for.
			if (file.exists() == true) {
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "already created " + relativePathFolder + " " + type);
				return resultInfo.toString();
			}
			// "FILE" is matched case-insensitively and creates an empty file. Any other type
			// string creates a directory through mkdirs, including missing parent folders.
			// createNewFile throws IOException when the parent is missing, which lands in the
			// catch.
			if (type.equalsIgnoreCase("FILE")) {
				file.createNewFile();
			} else {
				file.mkdirs();
			}
			resultInfo.put("status", "SUCCESS");
			resultInfo.put("path", IOUtils.getRelativePathFromFullpath(fileFullPathName));
			resultInfo.put("alias", IOUtils.getSchemeFromFullpath(fileFullPathName));
			resultInfo.put("source", fileFullPathName);
		} catch (Exception e) {
			try {
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "Folder is not created.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return resultInfo.toString();
	}

	/**
	 * Create file or directory without asynchronous
	 *
	 * @param newFile [/temp/temp1]
	 *
	 *            mesage data format for WN2File.wnFileIoCreate(messageData)
	 * 			  
	 *            var mesageData	= '{"name": "' + newfile + '", "option" : "' + option + '"}';
	 * 
	 * 			  newfile [/temp] / option [FILE/DIR]
	 * @return JSON Object with Results
	 */
	public String wnFileIoCreate(String newFile) {
		// Stays as the reply when JSON parsing or file creation throws, or when the option is
		// neither "FILE" nor "DIR".
		String resultMsg = "FILE/DIR CREATE ERROR";
		try {
			JSONObject jsonObj = new JSONObject(newFile);
			String name = jsonObj.getString("name");
			String option = jsonObj.getString("option");

			// The name is concatenated directly onto the root path, so it needs its own leading
			// separator: a name of "/temp" gives "<root>/temp".
			String rootPath = FileIoUtil.getRootPath();

			File file = new File(rootPath + name);
			// When an entry of the other kind already exists, creation fails and reports an error.
			// For example, with option "FILE" and an existing directory, createNewFile returns
			// false, giving "FILE/DIR CREATE ERROR".
			if (file.exists() == true) {
				if (option.equals("FILE")) {
					if (file.isFile()) {
						resultMsg = "FILE/DIR ALREADY EXIST";
					} else {
						resultMsg = file.createNewFile() ? "SUCCESS" : "FILE/DIR CREATE ERROR";
					}
				} else if (option.equals("DIR")) {
					if (file.isDirectory()) {
						resultMsg = "FILE/DIR ALREADY EXIST";
					} else {
						// mkdir creates only the last path segment, so the parent must already
						// exist. This differs from wn2FileCreate, which uses mkdirs.
						resultMsg = file.mkdir() ? "SUCCESS" : "FILE/DIR CREATE ERROR";
					}
				} else {
					resultMsg = "FILE/DIR CREATE ERROR";
				}
			} else {
				// Options are compared case-sensitively here, unlike wn2FileCreate.
				if (option.equals("FILE")) {
					resultMsg = file.createNewFile() ? "SUCCESS" : "FILE/DIR CREATE ERROR";
				} else if (option.equals("DIR")) {
					resultMsg = file.mkdir() ? "SUCCESS" : "FILE/DIR CREATE ERROR";
				} else {
					resultMsg = "FILE/DIR CREATE ERROR";
				}
			}
		} catch (IOException e) {
			PLog.printTrace(e);
		} catch (JSONException e1) {
			PLog.printTrace(e1);
		}
		return setResultString(resultMsg);
	}

	/**
	 * Delete file or directory with path
	 *
	 * @param delFile
	 * @return resultCode in json format
	 */
	public String wn2FileRemove(String delFile) {
		// Reply for a synchronous remove: SUCCESS with the path fields of the removed entry, or
		// FAIL with an error text.
		JSONObject resultInfo = new JSONObject();
		try {
			JSONObject jsonObj = new JSONObject(delFile);
			String relativePathFolder = jsonObj.getString("path");
			String fileFullPathName = IOUtils.getRealPath(callerObject, relativePathFolder);

			// Like create, removal inside the read-only asset area is refused up front.
			if(IOUtils.isAssetResource(fileFullPathName)){
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "Can't remove file or directory in asset area!!");
				return resultInfo.toString();
			}

			File file = new File(fileFullPathName);

			// The path must name an existing file or directory. Files are deleted directly, and
			// directories go through FileIoUtil.removeDir.
			if (file.isFile() || file.isDirectory()) {
				if (file.exists() == true) {
					if (file.isFile()) {
						file.delete();
					} else {
						FileIoUtil.removeDir(fileFullPathName);
					}
					resultInfo.put("status", "SUCCESS");
					resultInfo.put("path", IOUtils.getRelativePathFromFullpath(fileFullPathName));
					resultInfo.put("alias", IOUtils.getSchemeFromFullpath(fileFullPathName));
					resultInfo.put("source", fileFullPathName);
				} else {
					resultInfo.put("status", "FAIL");
					resultInfo.put("error", relativePathFolder + " doesn't exist!");
				}
			} else {
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "File not found !!");
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				resultInfo.put("status", "FAIL");
				resultInfo.put("error", "File or directory is not removed.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return resultInfo.toString();
	}

	/**
	 * Delete file or directory
	 *
	 * @param deleteFile
	 *            mesage data format for WN2File.wnFileIoDelete(messageData)
	 * 
	 *            var mesageData	= '{"name": "' + deletefile + '", "option" : "' + option + '"}';
	 * 
	 * 			  deletefile [/temp] / option [FILE/DIR]
	 * @return resultCode in json format
	 */
	public String wnFileIoDelete(String deleteFile) {
		// Left unchanged when the option does not match the entry's kind. For example, option
		// "FILE" on a directory deletes nothing and answers "FILE/DIR DELETE ERROR".
		String resultMsg = "FILE/DIR DELETE ERROR";
		// Computed outside the try, so the same root is used for both the existence check and the
		// removal calls.
		String rootPath = FileIoUtil.getRootPath();
		try {
			JSONObject jsonObj = new JSONObject(deleteFile);
			String name = jsonObj.getString("name");
			String option = jsonObj.getString("option");

			File file = new File(rootPath + name);
			// Only a missing path gets the distinct "FILE/DIR IS NOT EXIST" reply.
			if (file.exists() == true) {
				if (option.equals("FILE")) {
					if (file.isFile()) {
						FileIoUtil.removeFile(rootPath + name);
						resultMsg = "SUCCESS";
					}
				} else if (option.equals("DIR")) {
					if (file.isDirectory()) {
						FileIoUtil.removeDir(rootPath + name);
						resultMsg = "SUCCESS";
					}
				}
			} else {
				resultMsg = "FILE/DIR IS NOT EXIST";
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		return setResultString(resultMsg);
	}

	/**
	 * Returns {"status":"PROCESSING"} straight away and delivers the file content later to the
	 * JavaScript function named in "callback". When parsing fails before the status is set, it
	 * returns "{}".
	 */
	public String wn2FileRead(String fileFullPath){
		JSONObject resultInfo = new JSONObject();
		String relativePath = null;
		String encoding = null;
		String useIndicator = null;
		String cbFunc = null;
		try {
			JSONObject jsonObj = new JSONObject(fileFullPath);
			relativePath = jsonObj.getString("path");
			// "encoding" is optional, and optString yields an empty string when it is absent. The
			// getString calls run in order, so a missing "useIndicator" throws there and also
			// leaves cbFunc unset.
			encoding = jsonObj.optString("encoding").trim();
			useIndicator = jsonObj.getString("useIndicator");
			cbFunc = jsonObj.getString("callback");
			resultInfo.put("status", "PROCESSING");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The loading dialog is shown only when the value is exactly "Y". Empty, "undefine" and
		// any other value skip it.
		if( (!TextUtils.isEmpty(useIndicator)) && (!useIndicator.equalsIgnoreCase("undefine"))){
			if(useIndicator.equals("Y")){
				progressDialog = ProgressDialog.show(Utils.getTheme(callerObject), null, "파일 읽기 중입니다.", true, false);
			}
		}

		// Resolved once on the calling thread and captured by the runnable, like the encoding and
		// callback copies below, which must be final for the anonymous class.
		final String fullPath = IOUtils.getRealPath(callerObject, relativePath);

		final String finalEncoding = encoding;
		final String finalCbFunc = cbFunc;
		final Runnable runnable = new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {

				byte[] fileBytes;
				String readStr = "";
				String status = "SUCCESS";
				String resultMsg = "OK";
				int nSize = 0;

				// Asset paths are read through the application context, and other paths are read
				// from disk. A null byte array from either branch is reported as "FILE NOT FOUND
				// ERROR".
				if(IOUtils.isAssetResource(fullPath)){
					fileBytes = IOUtils.getBytesFromAsset(callerObject.getApplicationContext(), fullPath);
				}else{
					fileBytes = IOUtils.getBytesFromFile(fullPath);
				}
				if (fileBytes == null) {
					status = "FAIL";
					resultMsg = "FILE NOT FOUND ERROR";
				} else {
					nSize = fileBytes.length;
					try {
						// "base64" is matched case-insensitively, and the raw bytes are encoded
						// with Base64.DEFAULT. Base64.DEFAULT inserts line breaks into long
						// output.
						if(!TextUtils.isEmpty(finalEncoding) && finalEncoding.toLowerCase().equals("base64")) {
							readStr = Base64.encodeToString(fileBytes, Base64.DEFAULT);
						} else {
							// Any other value is used as a charset name. A name the platform does
							// not support falls into the catch, which decodes with the platform
							// default charset.
							readStr = new String(fileBytes, finalEncoding);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						readStr = new String(fileBytes);
					}
				}
				JSONObject resultObj = new JSONObject();
				try {
					resultObj.put("status", status);
					if(status.equals("SUCCESS")) {
						resultObj.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
						resultObj.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
						resultObj.put("source", fullPath);

						if(!TextUtils.isEmpty(finalEncoding) && finalEncoding.toLowerCase().equals("base64")) {
							resultObj.put("data", readStr);
						} else {
							try {
								// Text that parses as a JSON object is stored as-is. Anything else
								// is first wrapped by JSONObject.quote, so a file holding hello is
								// stored as the seven characters "hello", quotes included.
								new JSONObject(readStr);
								resultObj.put("data", readStr); // 파일의 문자열 File Data
							} catch (Exception e1){
								resultObj.put("data", JSONObject.quote(readStr)); // 파일의 문자열 File Data
							}
						}
						// The size is the byte count of the file, not the character count, so a
						// file holding one three-byte UTF-8 character reports "3".
						resultObj.put("size", String.valueOf(nSize)); // 읽어들인 file data 크기
					}else{
						resultObj.put("error", resultMsg); // 상태 log 메시지
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				StringBuffer buf = new StringBuffer();
				// Builds a javascript: URL that calls the named function. The result JSON is
				// quoted once more, so the page receives a single string argument that it must
				// parse itself.
				buf.append("javascript:"+finalCbFunc+"(");
				buf.append(JSONObject.quote(resultObj.toString()));
				buf.append(");");
				Logger.print("wn2FileRead:: "+buf.toString());
				// From API 19, evaluateJavascript is used and the dialog closes only after the
				// script has run. On older levels loadUrl is used and the dialog closes right
				// away.
				if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(buf.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
							progressClear();
                        }
                    });
                }else{
					webView.loadUrl(buf.toString());
					progressClear();
				}
			}
		};

		// runOnUiThread runs the runnable immediately when already on the UI thread and posts it
		// otherwise. Either way the file is read on the UI thread.
		callerObject.runOnUiThread(runnable);

		return resultInfo.toString();
	}

	/**
	 * File read with async
	 *
	 * @param input_data
	 *            mesage data format for WN2File.wnFileIoReadFile(messageData)
	 * 
	 *            var mesageData	= '{"name": "' + readfile + '", "encode" : "' + encodetype + '","cb_func" : "' + f_name + '"}';
	 * 			    
	 * 			  name [/temp] / encode [UTF-8, MS949]
	 * @return read data (async)
	 */
	public void wnFileIoReadFile(final String input_data) {
		// The dialog is opened before the work is posted and is closed inside the runnable just
		// before the result is sent.
		showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_reading_file"), true, false);
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String rootPath = FileIoUtil.getRootPath();

				String str = "";
				String resultMsg = "SUCCESS";
				JSONObject resultInfo = new JSONObject();
				// Holds the request's "cb_func" value. It is pasted unquoted as the first argument
				// of WNCBFileIo, so it acts as a script expression. If parsing fails first it
				// stays null and appears as null in the call.
				String resultCode = null;
				try {
					JSONObject jsonObj = new JSONObject(input_data);
					String name = jsonObj.getString("name");
					String encode = jsonObj.getString("encode");
					resultCode = jsonObj.getString("cb_func");
					File file = new File(rootPath + name);
					// A missing file leaves str empty, so the reply reports status "FILE NOT FOUND
					// ERROR" with size "0".
					if (file.exists() == true) {
						str = FileIoUtil.readFile(rootPath + name, encode);
					} else {
						resultMsg = "FILE NOT FOUND ERROR";
					}
					resultInfo.put("status", resultMsg);
					// The size is the character length of the decoded text, unlike wn2FileRead,
					// which reports bytes.
					resultInfo.put("size", "" + str.length());
					resultInfo.put("name", name);
					resultInfo.put("encode", encode);
				} catch (IOException e) {
					PLog.printTrace(e);
				} catch (JSONException e1) {
					PLog.printTrace(e1);
				}

				StringBuffer buf = new StringBuffer();
				buf.append("javascript:WNCBFileIo(");
				buf.append(resultCode);
				buf.append(", '");
				buf.append(resultInfo.toString());
				buf.append("', ");
				// The content goes through JSONObject.quote, which escapes it into a valid script
				// string literal as the third argument.
				buf.append(JSONObject.quote(str));
				buf.append(");");
				progressClear();
				Log.d("AsyncCopyManager","AsyncCopyManager wnFileIoReadFile onProgress:: "+buf.toString());
				webView.loadUrl(buf.toString());
			}
		});
	}

	/**
	 * Write data to file
	 *
	 * @param writeFile
	 * @return result code in json format
	 */
	public String wn2FileWrite(String writeFile) {
		// Synchronous reply, {"status":"PROCESSING"} when parsing succeeds. The real outcome goes
		// to the "callback" function.
		JSONObject resultInfo = new JSONObject();

		String cbFunc = null;
		String relativeFileName = null;
		String data = null;
		String encode = null;
    	String useIndicator = null;

		try {
			JSONObject jsonObj = new JSONObject(writeFile);
			// "path", "contents" and "callback" are required. "encoding" and "useIndicator" are
			// optional and default to empty strings.
			relativeFileName = jsonObj.getString("path");
			data = jsonObj.getString("contents");
			encode = jsonObj.optString("encoding");
			useIndicator = jsonObj.optString("useIndicator");
			cbFunc = jsonObj.getString("callback");
			resultInfo.put("status", "PROCESSING");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String finalCbFunc = cbFunc;
		final String finalData = data;
		final String finalEncode = encode;

		// Same indicator rule as wn2FileRead: only an exact "Y" opens the dialog.
		if( (!TextUtils.isEmpty(useIndicator)) && (!useIndicator.equalsIgnoreCase("undefine"))){
			if(useIndicator.equals("Y")){
				showProgressDialog(null, "writing..", true, false);
			}
		}

		final String fullPath = IOUtils.getRealPath(callerObject, relativeFileName);
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String resultMsg = "";
                int nSize = 0;
				// Writing into the asset area is refused with a fixed message, which later becomes
				// the FAIL error text.
				if(!IOUtils.isAssetResource(fullPath)) {
					try {
						// Text is encoded with the requested charset. An unsupported or empty name
						// lands in the catch, which writes the platform-default encoding instead.
						byte[] buf = finalData.getBytes(finalEncode);

						resultMsg = IOUtils.write2File(fullPath, buf);
						nSize = buf.length;
					} catch (UnsupportedEncodingException e) {
						byte[] buf = finalData.getBytes();
						resultMsg = IOUtils.write2File(fullPath, buf);
						nSize = buf.length;
						e.printStackTrace();
					}
				}else{
					resultMsg = "file cannot write to asset area!!";
				}

				// The dialog is closed before the reply is built, so it is dismissed on success,
				// failure and asset refusal alike.
				progressClear();

				String status = "FAIL";

				// Only a write2File result equal to "OK", ignoring case, counts as success. Any
				// other text is passed through as the error.
				if(resultMsg.equalsIgnoreCase("OK")){
					status = "SUCCESS";
				}

				JSONObject resultObj = new JSONObject();
				try {
					resultObj.put("status", status); // 결과 값.
					if(status.equals("SUCCESS")){
                        resultObj.put("path", IOUtils.getRelativePathFromFullpath(fullPath));
                        resultObj.put("alias", IOUtils.getSchemeFromFullpath(fullPath));
                        resultObj.put("source", fullPath);
                        // The number of bytes written, after encoding: three UTF-8 bytes for one
                        // Hangul syllable.
                        resultObj.put("size", nSize); // 쓰기를 한 이후 file data 크기
					}else{
						resultObj.put("error", resultMsg); // 상태 log 메시지
					}

				} catch (Exception e) {
					progressClear();
					e.printStackTrace();
				}

				StringBuffer buf = new StringBuffer();
				// The result JSON is wrapped in single quotes, so the callback receives it as a
				// string argument.
				buf.append("javascript:"+finalCbFunc+"('");
				buf.append(resultObj.toString());
				buf.append("');");
				Logger.print("wn2FileWrite:: "+buf.toString());
				webView.loadUrl(buf.toString());

			}
		};
		callerObject.runOnUiThread(runnable);

		return resultInfo.toString();
	}

	/**
	 * Write data to file
	 *
	 * @param input_data
	 *            mesage data format for WN2File.wnFileIoWriteFile(messageData)
	 * 
	 *            var mesageData	= '{"name": "' + file_name + '", "data" : ' + data + ',"encode" : "' + encoding + '"}';
	 * 
	 * 			  name [/temp] / encode [UTF-8, MS949]
	 * @return result code in json format
	 * 
	 */
	public String wnFileIoWriteFile(final String input_data) {
		// Synchronous write under the FileIoUtil root. The name needs a leading separator because
		// it is appended directly.
		String rootPath = FileIoUtil.getRootPath();

		String name = "";
		String encode = "";
		String str = "";
		String resultMsg = "SUCCESS";
		try {
			JSONObject jsonObj = new JSONObject(input_data);
			name = jsonObj.getString("name");
			encode = jsonObj.getString("encode");
			// getString throws when "data" is absent, which ends in the parameter-error reply.
			// Only an empty string reaches the "WRITE DATA IS NULL" branch.
			String data = jsonObj.getString("data"); // 데이터가 없을 수 있다.
			if (data != null && data.length() > 0) {
				// Encodes and then decodes with the same charset. Characters that charset cannot
				// represent come back as replacements, and an unknown charset name gives "FILEIO
				// WRITE ERROR".
				str = new String(data.getBytes(encode), encode);
				if (FileIoUtil.writeFile(rootPath + name, str)) {
					resultMsg = "SUCCESS";
				} else {
					resultMsg = "FILEIO WRITE ERROR";
				}
			} else {
				resultMsg = "WRITE DATA IS NULL";
				str = "";
			}
		} catch (UnsupportedEncodingException e) {
			PLog.printTrace(e);
			resultMsg = "FILEIO WRITE ERROR";
		} catch (JSONException e1) {
			PLog.printTrace(e1);
			resultMsg = "FILEIO READ INPUT/OUTPUT PARAMETER ERROR";
		}

		JSONObject resultInfo = new JSONObject();
		try {
			if (resultMsg.equals("SUCCESS")) {
				resultInfo.put("status", resultMsg);
				// The character count of the string handed to writeFile, not a byte count.
				resultInfo.put("size", "" + str.length());
				resultInfo.put("name", name);
				resultInfo.put("encode", encode);
			} else {
				resultInfo.put("status", resultMsg);
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		return resultInfo.toString();
	}

	/**
	 * File copy from src to dst
	 *
	 * @param newFile
	 * @return result code in json format
	 */
	public String wn2FileCopy(String newFile) {

		// Synchronous reply: PROCESSING once the copy is started, or FAIL for parse, source or
		// destination errors. The final outcome arrives through the "finish" callback.
		JSONObject resultObj = new JSONObject();

		String src = null;
		String dst = null;
		String overwrite = null;
		String cbFunc = null;
		String cbFuncProgress = null;
		// Default permission. Only the value "RESOURCE" lets the destination lie inside the asset
		// area.
		String permission = "NORMAL";
		JSONObject jsonObj=null;
		String useIndicator = null;

		try {
			jsonObj= new JSONObject(newFile);

			// All of source, destination, isOverwrite, useIndicator, finish and progress are
			// required. Any missing key returns "Options parsing error." before any dialog is
			// opened.
			src = jsonObj.getString("source");
			dst = jsonObj.getString("destination");
			overwrite = jsonObj.getString("isOverwrite");
			useIndicator = jsonObj.getString("useIndicator");
			cbFunc = jsonObj.getString("finish");
			cbFuncProgress = jsonObj.getString("progress");
			if(jsonObj.has("permission"))
				permission = jsonObj.getString("permission");
			resultObj.put("status", "PROCESSING");
		} catch (JSONException e) {
			try {
				progressClear();
				resultObj.put("status", "FAIL");
				resultObj.put("error", "Options parsing error.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return resultObj.toString();
		}

		if( (!TextUtils.isEmpty(useIndicator)) && (!useIndicator.equalsIgnoreCase("undefine"))){
			if(useIndicator.equals("Y")){
				showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_ready"), true, false);
			}
		}

		final String fullPath = IOUtils.getRealPath(callerObject, src);

		final File fileSrcPath;

		// An asset source is turned into a File by IOUtils.getAssetFile, so AsyncCopyManager
		// always receives a file-system path.
		if(IOUtils.isAssetResource(fullPath)){
			fileSrcPath = IOUtils.getAssetFile(callerObject, fullPath);
		}else {
			fileSrcPath = new File(fullPath);
		}
		File file = fileSrcPath;
		// The source must be an existing file or directory after that resolution.
		if( file.isFile() == false && file.isDirectory() == false){
			try {
				progressClear();
				// The failure is written into the parsed request object, so this reply also echoes
				// every request field next to status and error.
				jsonObj.put("status", "FAIL");
				jsonObj.put("error", "Source File not found.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObj.toString();
		}
		// The destination is resolved separately from the source, and the same resolved string is
		// reported back on success.
		final String setDst = IOUtils.getRealPath(callerObject, dst);

		if(!"RESOURCE".equals(permission) && IOUtils.isAssetResource(setDst)){
			try {
				progressClear();
				jsonObj.put("status", "FAIL");
				jsonObj.put("error", "Can't create file or directory in asset area!!");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObj.toString();
		}

		final String finalCbFunc = cbFunc;	//copy finish
		final String finalCbFuncProgress = cbFuncProgress;
		final boolean isMove ;
		final String isOverwrite=overwrite;

		// false tells AsyncCopyManager to keep the source; wn2FileMove passes true instead.
		isMove = false;

		// Each callback builds its JSON and calls loadUrl inside runOnUiThread, so the WebView is
		// only touched on the UI thread. onFail and onSuccess call the "finish" function, and
		// onProgress calls the "progress" function.
		AsyncCopyManager.CopyCallBack copyback= new AsyncCopyManager.CopyCallBack() {

			@Override
			public void onFail(String errType, Exception e) {
				// The dialog is cleared as soon as the copy ends, before the failure script is
				// posted.
				progressClear();
				PLog.i("wn2FileCopy", "File copying onFail..."+errType);
				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("status", "FAIL");
							resultObj.put("error", "Error Type: "+errType);	// 결과 메시지
						}catch(Exception localException){
							localException.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFunc+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onfail:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}
				});
			}

			@Override
			public void onSuccess(final boolean isFile) {
				// The reply's "type" reflects the flag from AsyncCopyManager, and the path fields
				// describe the destination, not the source.
				progressClear();
				PLog.i("wn2FileCopy", "Success copying.");
				callerObject.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("status", "SUCCESS");
							resultObj.put("type", isFile?"FILE":"DIR");
							resultObj.put("path", IOUtils.getRelativePathFromFullpath(setDst));
							resultObj.put("alias", IOUtils.getSchemeFromFullpath(setDst));
							resultObj.put("source", setDst);
						}catch(Exception e){
							e.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFunc+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onSuccess:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}

				});
			}

			@Override
			public void onProgress(final String src, final String fileName, final int totalSize, final int readSize, final int remainingSize, final int per) {
				// Progress values are renamed for the page: totalSize becomes "total", readSize
				// "current", remainingSize "index" and per "count".
				PLog.i("wn2FileCopy", "onProgress fileName["+fileName+"], totalSize["+totalSize+"], readSize["+readSize+"], remainingSize["+remainingSize+"], per["+per+"]");

				callerObject.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("srcPath", src);
							resultObj.put("dstPath", fileName);
							resultObj.put("total", totalSize);
							resultObj.put("current", readSize);
							resultObj.put("index", remainingSize);
							resultObj.put("count", per);
						}catch(Exception e){
							e.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFuncProgress+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onProgress:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}

				});

			}
		};
		// Starts the copy and returns without waiting. All further results arrive only through
		// copyback.
		new AsyncCopyManager(callerObject, fileSrcPath.getPath(), setDst, 0, copyback, isOverwrite, isMove).start();

		return resultObj.toString();
	}

	/**
	 * File move from src to dst
	 *
	 * @param newFile
	 * @return result code in json format
	 */
	public String wn2FileMove(String newFile) {

		// Same flow as wn2FileCopy with the move flag set, but without the "permission" option.
		JSONObject resultObj = new JSONObject();

		String src = null;
		String dst = null;
		String isOverwrite = null;
		String cbFunc = null;
		String cbFuncProgress = null;
		JSONObject jsonObj=null;
		String useIndicator = null;

		try {
			jsonObj = new JSONObject(newFile);

			// The same six keys as copy are required. Any missing one ends in "Options parsing
			// error."
			src = jsonObj.getString("source");
			dst = jsonObj.getString("destination");
			isOverwrite = jsonObj.getString("isOverwrite");
			useIndicator = jsonObj.getString("useIndicator");
			cbFunc = jsonObj.getString("finish");
			cbFuncProgress = jsonObj.getString("progress");
			resultObj.put("status", "PROCESSING");
		} catch (JSONException e) {
			try {
				progressClear();
				resultObj.put("status", "FAIL");
				resultObj.put("error", "Options parsing error.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return resultObj.toString();
		}

		if( (!TextUtils.isEmpty(useIndicator)) && (!useIndicator.equalsIgnoreCase("undefine"))){
			if(useIndicator.equals("Y")){
				showProgressDialog(null, CommonLibUtil.getResourceString(callerObject, "mp_addon_file_ready"), true, false);
			}
		}

		final String setSrc = IOUtils.getRealPath(callerObject, src);

		// The source is checked as a plain file-system path with no asset lookup, so an asset path
		// fails here with "Source File not found."
		File file = new File(setSrc);
		if( file.isFile() == false && file.isDirectory() == false){
			try {
				progressClear();
				jsonObj.put("status", "FAIL");
				jsonObj.put("error", "Source File not found.");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObj.toString();
		}

		final String setDst = IOUtils.getRealPath(callerObject, dst);

		// The destination may never be in the asset area for a move.
		if(IOUtils.isAssetResource(setDst)){
			try {
				progressClear();
				jsonObj.put("status", "FAIL");
				jsonObj.put("error", "Can't create file or directory in asset area !!");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObj.toString();
		}

		final String finalCbFunc = cbFunc;	//copy finish
		final String finalCbFuncProgress = cbFuncProgress;
		final boolean isMove ;
		final String overwrite = isOverwrite;
		// true asks AsyncCopyManager to move rather than copy; the same callbacks report the
		// outcome.
		isMove = true;

		AsyncCopyManager.CopyCallBack copyback= new AsyncCopyManager.CopyCallBack() {

			@Override
			public void onFail(String errType, Exception e) {
				progressClear();
				PLog.i("wn2FileMove", "Fail moving...");
				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("status", "FAIL");
							resultObj.put("error", "Error Type: "+errType);	// 결과 메시지
						}catch(Exception localException){
							localException.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFunc+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onfail:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}
				});
			}

			@Override
			public void onSuccess(final boolean isFile) {
				progressClear();
				PLog.i("wn2FileMove", "Success copying !!");

				callerObject.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("status", "SUCCESS");
							resultObj.put("type", isFile?"FILE":"DIR");
							resultObj.put("path", IOUtils.getRelativePathFromFullpath(setDst));
							resultObj.put("alias", IOUtils.getSchemeFromFullpath(setDst));
							resultObj.put("source", setDst);
						}catch(Exception e){
							e.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFunc+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onSuccess:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}

				});
			}

			@Override
			public void onProgress(final String src, final String fileName, final int totalSize, final int readSize, final int remainingSize, final int per) {
				PLog.i("wn2FileMove", "onProgress fileName["+fileName+"], totalSize["+totalSize+"], readSize["+readSize+"], remainingSize["+remainingSize+"], per["+per+"]");
				callerObject.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject resultObj = new JSONObject();
						try{
							resultObj.put("srcPath", src);
							resultObj.put("dstPath", fileName);
							resultObj.put("total", totalSize);
							resultObj.put("current", readSize);
							resultObj.put("index", remainingSize);
							resultObj.put("count", per);
						}catch(Exception e){
							e.printStackTrace();
						}
						StringBuffer buf = new StringBuffer();
						buf.append("javascript:"+finalCbFuncProgress+"('");
						buf.append(resultObj.toString());
						buf.append("');");
						PLog.d("AsyncCopyManager","AsyncCopyManager onProgress:: "+buf.toString());
						webView.loadUrl(buf.toString());
					}

				});
			}
		};
		AsyncCopyManager acm = new AsyncCopyManager(callerObject, setSrc, setDst, 0, copyback, overwrite, isMove);
		acm.start();

		return resultObj.toString();
	}

	/**
	 * File copy
	 *
	 * @param input_data
	 *          mesage data format for WN2File.wnFileIoCopy(messageData)
	 * 
	 *          var mesageData	= '{"source": "' + source + '", "destination" : "' + destination + '","overwrite" : "' + overwrite + '","option" : "' + option + '"}';
	 *          
	 *          source,destination [/temp/temp1] / option [FILE/DIR] / overwrite [Y/N]
		
	 * @return result code in json format
	 */
	public String wnFileIoCopy(String input_data) {
		// Synchronous copy under the FileIoUtil root, with the overwrite flag passed through to
		// FileIoUtil as received.
		String rootPath = FileIoUtil.getRootPath();
		String resultMsg = "FILE/DIR COPY ERROR";

		try {
			JSONObject jsonObj = new JSONObject(input_data);
			String source = jsonObj.getString("source");
			String destination = jsonObj.getString("destination");
			String overwrite = jsonObj.getString("overwrite");
			String option = jsonObj.getString("option");

			// Only the source is checked here. Whether the destination exists is decided inside
			// FileIoUtil, and a false result is reported as "already exist".
			File srcFile = new File(rootPath + source);
			if (srcFile.exists() == true) {
				if (option.equals("FILE")) {
					if (srcFile.isFile()) {
						// The option must match the source's kind. "FILE" on a directory, or the
						// reverse, leaves the default "FILE/DIR COPY ERROR".
						if (FileIoUtil.copyFile(rootPath + source, rootPath + destination, overwrite)) {
							resultMsg = "SUCCESS";
						} else {
							resultMsg = "COPY DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
							return setResultString(resultMsg);
						}
					}
				} else if (option.equals("DIR")) {
					if (srcFile.isDirectory()) {
						if (FileIoUtil.copyFiles(rootPath + source, rootPath + destination, overwrite)) {
							resultMsg = "SUCCESS";
						} else {
							resultMsg = "COPY DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
							return setResultString(resultMsg);
						}
					}
				}
			} else {
				resultMsg = "COPY SOURCE DO NOT EXIST";
			}
		} catch (IOException e) {
			PLog.printTrace(e);
		} catch (JSONException e1) {
			PLog.printTrace(e1);
		}
		return setResultString(resultMsg);
	}

	/**
	 * File move
	 *
	 * @param input_data
	 *           mesage data format for WN2File.wnFileIoMove(messageData)
	 * 
	 *          var mesageData	= '{"source": "' + source + '", "destination" : "' + destination + '","overwrite" : "' + overwrite + '","option" : "' + option + '"}';  
	 * 
	 *          source,destination [/temp/temp1] / option [FILE/DIR] / overwrite [Y/N]
	 * 
	 * @return result code in json format
	 */
	public String wnFileIoMove(String input_data) {
		// A move is a copy followed by removal of the source, under the same root and with the
		// same option rules as wnFileIoCopy.
		String rootPath = FileIoUtil.getRootPath();
		String resultMsg = "FILE/DIR MOVE ERROR";

		try {
			JSONObject jsonObj = new JSONObject(input_data);
			String source = jsonObj.getString("source");
			String destination = jsonObj.getString("destination");
			String overwrite = jsonObj.getString("overwrite");
			String option = jsonObj.getString("option");

			File srcFile = new File(rootPath + source);
			if (srcFile.exists() == true) {
				if (option.equals("FILE")) {
					if (srcFile.isFile()) {
						if (FileIoUtil.copyFile(rootPath + source, rootPath + destination, overwrite)) {
							// The source is removed only after copyFile returned true. A failed
							// copy keeps the source and returns the overwrite hint instead.
							FileIoUtil.removeFile(rootPath + source);
							resultMsg = "SUCCESS";
						} else {
							resultMsg = "MOVE DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
							return setResultString(resultMsg);
						}
					}
				} else if (option.equals("DIR")) {
					if (srcFile.isDirectory()) {
						if (FileIoUtil.copyFiles(rootPath + source, rootPath + destination, overwrite)) {
							FileIoUtil.removeDir(rootPath + source);
							resultMsg = "SUCCESS";
						} else {
							resultMsg = "MOVE DESTINATION FILE/DIR ALREADY EXIST, USE OVERWRITE:YES";
							return setResultString(resultMsg);
						}
					}
				}
			} else {
				resultMsg = "MOVE SOURCE DO NOT EXIST";
			}
		} catch (IOException e) {
			PLog.printTrace(e);
		} catch (JSONException e1) {
			PLog.printTrace(e1);
		}
		return setResultString(resultMsg);
	}

	/**
	 * Get metadata information
	 *
	 * @param inputFile: relative path
	 * Get resource/wgt metadata information.
	 * @return: JSON DATA
	 */
	public String wn2FileInfo(String inputFile){
		// Returns the JSON built by IOUtils for either an asset or a file path. A request without
		// "path" falls through to an empty string.
		String fullPath = "";
		try {
			JSONObject jsonObj = new JSONObject(inputFile);
			String strFullPath = jsonObj.getString("path");
            fullPath = IOUtils.getRealPath(callerObject, strFullPath);
            // Asset metadata needs the application context, while plain files are described from
            // the path alone.
            if(IOUtils.isAssetResource(fullPath)){
                return IOUtils.getAssetFileInfo(callerObject.getApplicationContext(), fullPath);
            }else{
                return IOUtils.getFileInfo(fullPath);
            }
		}catch(JSONException e){
			PLog.printTrace(e);
		}
		return "";
	}



	/**
	 * Get file and directory information
	 *
	 * @param input_data
	 *          mesage data format for WN2File.wnFileIoInfo(messageData) 
	 *          
	 *          var mesageData	= '{"name": "' + fileinfo + '", "option" : "' + option + '"}';
	 *          
	 *          fileinfo [/temp/sample.tmp] / option [FILE/DIR]
	 *
	 * @return file and directory information (size, create date, full path, file name) when success
	 */
	public String wnFileIoInfo(String input_data) {
		// Synchronous info lookup. File and directory replies use different key names, built
		// further down from the same locals.
		String rootPath = FileIoUtil.getRootPath();
		String resultMsg = "FILEIO INFO ERROR";
		String size = "";
		String date = "";
		String path = "";
		String fileName = "";
		JSONObject resultInfo = new JSONObject();

		try {
			JSONObject jsonObj = new JSONObject(input_data);
			String name = jsonObj.getString("name");
			String option = jsonObj.getString("option");

			// Left at "FILEIO INFO ERROR" when the option does not match the entry's kind, for
			// example "DIR" on a regular file.
			File file = new File(rootPath + name);
			if (file.exists() == true) {
				if (option.equals("FILE")) {
					if (file.isFile()) {
						size = "" + file.length();
						Date lastModified = new Date(file.lastModified());
						// Formats the last-modified time as a 14-digit local timestamp: year,
						// month, day, hour, minute, second.
						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
						date = dateFormatter.format(lastModified);
						path = file.getAbsolutePath();
						fileName = file.getName();
						resultMsg = "SUCCESS";
					}
				} else if (option.equals("DIR")) {
					if (file.isDirectory()) {
						// For a directory, "size" becomes the number of direct entries, hidden
						// ones included, not a byte total.
						File[] fileList = file.listFiles();
						size = "" + fileList.length;
						Date lastModified = new Date(file.lastModified());
						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
						date = dateFormatter.format(lastModified);
						path = file.getAbsolutePath();
						fileName = file.getName();
						resultMsg = "SUCCESS";
					}
				}
			} else {
				resultMsg = "FILE/DIR IS NOT EXIST";
			}
			if (resultMsg.equals("SUCCESS")) {
				if (option.equals("FILE")) {
					resultInfo.put("status", resultMsg);
					resultInfo.put("file_size", size);
					// java.io.File exposes no creation time, so both the create and update fields
					// carry the last-modified timestamp.
					resultInfo.put("file_create", date);
					resultInfo.put("file_update", date);
					resultInfo.put("file_path", path);
					resultInfo.put("file_name", fileName);
				} else if (option.equals("DIR")) {
					resultInfo.put("status", resultMsg);
					resultInfo.put("subfile_count", size);
					resultInfo.put("dir_create", date);
					resultInfo.put("dir_update", date);
					resultInfo.put("dir_path", path);
					resultInfo.put("dir_name", fileName);
				}
			} else {
				resultInfo.put("status", resultMsg);
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		return resultInfo.toString();
	}

	/**
	 * Adds only the direct, non-hidden children of the directory. It does not recurse. listFiles
	 * returns null for a path that is not a readable directory, which makes the loop throw.
	 */
	private void listf(String directoryName, ArrayList<File> files) {
		File directory = new File(directoryName);

		// get all the files from a directory
		File[] fList = directory.listFiles();

		for (File file : fList) {
			// Hidden entries are skipped here, so wn2FileList never reports them.
			if(!file.isHidden()) {
				files.add(file);
			}
		}
	}

	/**
	 * Collects the visible children through listf and logs each absolute path before returning the
	 * list.
	 */
	private ArrayList<File> wn2FileListSub(String directoryName) {
		ArrayList<File> files = new ArrayList<>();

		// get all the files from a directory
		listf(directoryName, files);

		for (File f : files) {
			Logger.i(f.getAbsolutePath());
		}
		return files;
	}

	/**
	 * Get information of the files directly under a directory (not recursive).
	 *
	 * @param inputFile: relative path
	 * Get resource/wgt metadata information.
	 * @return: JSON DATA
	 */
	public String wn2FileList(String inputFile){
		// Reply always carries status and error, with error "ok" on success. "list" and "length"
		// are added only on success.
		String fullPath = "";
		JSONArray array = null;
		String status = "SUCCESS";
		String error = "ok";
		try {
			JSONObject jsonObj = new JSONObject(inputFile);
			String strFullPath = jsonObj.getString("path");
            fullPath = IOUtils.getRealPath(callerObject, strFullPath);
            // Asset directories are listed by IOUtils. Disk directories are listed by
            // wn2FileListSub and described entry by entry below.
            if(IOUtils.isAssetResource(fullPath)){
				array = IOUtils.getAssetFileList(callerObject, fullPath);
            }else{
            	array = new JSONArray();
				ArrayList<File> files = wn2FileListSub(fullPath);
				if(files!=null) {
					for (int i = 0; i < files.size(); i++) {
						JSONObject object = new JSONObject();
						File file = files.get(i);
						object.put("name", file.getName());
						// Each entry is typed "DIR" or "FILE" from isDirectory, so anything that
						// is not a directory is reported as a file.
						object.put("type", file.isDirectory()?"DIR":"FILE");
						object.put("path", IOUtils.getRelativePathFromFullpath(file.getAbsolutePath()));
						object.put("alias", IOUtils.getSchemeFromFullpath(file.getAbsolutePath()));
						object.put("source", file.getAbsolutePath());

						array.put(object);
					}
				}else{
					status = "FAIL";
					error = "FILE/DIR IS NOT EXIST";
				}
            }
		}catch(Exception e){
			// Any exception, including the one from listing a missing path, becomes FAIL/"FILE/DIR
			// IS NOT EXIST".
			status = "FAIL";
			error = "FILE/DIR IS NOT EXIST";
		}
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("status", status); // 결과 값.
			resultObj.put("error", error); // 결과 값.
			if(status.equals("SUCCESS")) {
				resultObj.put("list", array); // 결과 값.
				resultObj.put("length", "" + array.length()); // 결과 값.
			}
			Log.d("NAVITE_INTERFACE", "file list: "+resultObj.toString());
		}catch (Exception e){
		}
		return resultObj.toString();
	}

	/**
	 * File list
	 * 
	 * @param input_data
	 *            mesage data format for WN2File.wnFileIoList(messageData)
	 * 
	 *            var mesageData	= '{"name": "' + fileinfo + '", "option" : "' + option + '"}';
	 * 
	 *            fileinfo [/temp/sample.tmp] / option [ALL/FILE/DIR]
	 * @return file list (file and directory) when success
	 */
	public String wnFileIoList(String input_data) {

		// Synchronous listing under the FileIoUtil root. The option decides which entries are
		// listed and the names of the count and list keys.
		String rootPath = FileIoUtil.getRootPath();
		String resultMsg = "SUCCESS";

		// Accepts directories only, and is used for the "DIR" listing and the directory half of
		// the combined listing.
		FileFilter filefilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				boolean retValue = false;
				if (file.isDirectory()) {
					retValue = true;
				}
				return retValue;
			}
		};

		JSONArray jsonArr = new JSONArray();
		JSONObject jsonObj_item = null;
		File file_item = null;
		String listName = null;
		String method = null;
		int count = 0;
		try {
			JSONObject jsonObj = new JSONObject(input_data);
			String name = jsonObj.getString("name");
			String option = jsonObj.getString("option");

			File file = new File(rootPath + name);
			if (file.exists() == true && file.isDirectory()) {
				// "FILE" lists only non-directory entries under "file_list", with their count as a
				// string under "file_count".
				if (option.equals("FILE")) {
					listName = "file_list";
					method = "file_count";
					File[] fileList = file.listFiles();
					for (File f : fileList) {
						if (f.isDirectory()) continue;
						file_item = f;
						jsonObj_item = new JSONObject();
						jsonObj_item.put("file_name", file_item.getName());
						jsonArr.put(jsonObj_item);
						count++;
					}
				} else if (option.equals("DIR")) {
					// "DIR" lists subdirectories under "dir_list", counted under "dir_count".
					listName = "dir_list";
					method = "dir_count";
					File[] fileList = file.listFiles(filefilter);
					for (File f : fileList) {
						file_item = f;
						jsonObj_item = new JSONObject();
						jsonObj_item.put("dir_name", file_item.getName());
						jsonArr.put(jsonObj_item);
						count++;
					}
				} else {
					// Any other option lists files first, then directories. A folder holding a.txt
					// and sub gives "all_count":"2" and
					// "all_list":[{"file_name":"a.txt"},{"dir_name":"sub"}].
					listName = "all_list";
					method = "all_count";
					File[] fileList = file.listFiles();
					for (File f : fileList) {
						if (f.isDirectory()) continue;
						file_item = f;
						jsonObj_item = new JSONObject();
						jsonObj_item.put("file_name", file_item.getName());
						jsonArr.put(jsonObj_item);
						count++;
					}
					File[] dirList = file.listFiles(filefilter);
					for (File f : dirList) {
						file_item = f;
						jsonObj_item = new JSONObject();
						jsonObj_item.put("dir_name", file_item.getName());
						jsonArr.put(jsonObj_item);
						count++;
					}
				}
			} else {
				// A missing path or a regular file both answer "FILE/DIR IS NOT EXIST", and the
				// fallback key names are not used in that reply.
				resultMsg = "FILE/DIR IS NOT EXIST";
				method = "filecount";
				listName = "files";
				count = 0;
			}
		} catch (JSONException e1) {
			// resultMsg is still "SUCCESS" here, so a request missing "name" or "option" answers
			// status SUCCESS with "filecount":"0" and an empty "files" array.
			method = "filecount";
			listName = "files";
			PLog.printTrace(e1);
		}
		JSONObject resultObj = new JSONObject();
		try {
			if (resultMsg.equals("SUCCESS")) {
				resultObj.put("status", resultMsg);
				resultObj.put(method, "" + count);
				resultObj.put(listName, jsonArr);
			} else {
				resultObj.put("status", resultMsg);
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		return resultObj.toString();
	}

	/**
	 * File decryption
	 * 
	 * @param fullPathFileName
	 *            encrypted File
	 * @return result of the decryption
	 */
	public boolean wn2DecryptFile(String fullPathFileName){
		// Passes the given path unchanged to FileUtil.decFile and returns its result directly.
		return FileUtil.decFile(fullPathFileName);
	}
	
	/**
	 * File encryption
	 * 
	 * @param fullPathFileName
	 *            file to encrypt
	 */
	public void wn2EncryptFile(String fullPathFileName) {
		// Passes the given path unchanged to FileUtil.encFile. Nothing is reported back to the
		// page.
		FileUtil.encFile(fullPathFileName);
	}


	/**
	 * @param: { "callback" : "callBackFunctionName", "type" : "*\/*"}
	 * @return callback
	 */
	public String wn2FilePicker(String param) {
		try{
			// The user-files folder under the FileIoUtil root is removed before every pick, and
			// any error from removing it is ignored.
			FileIoUtil.removeDir(FileIoUtil.getRootPath() + FileUtil.MCORE_USER_FILES);
		}catch(Exception e){
		}
		JSONObject resultObj = new JSONObject();

		try {
			JSONObject jsonObj= new JSONObject(param);
			String cbFunc = jsonObj.optString("callback");
			String type = jsonObj.optString("type", "*/*");
			// Stored under the key that onPluginActivityResult reads. A second pick started before
			// the first returns replaces the earlier callback.
			mCallBackHashMap.put("wn2FilePicker", cbFunc);

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			// Allowing multiple selection is why the result may arrive as ClipData instead of a
			// single data URI.
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			intent.setType(type);

			// The result comes back through onPluginActivityResult with this request code. This
			// method only answers PROCESSING.
			callerObject.startActivityForResultFromPluginInterface(this, intent, REQUEST_CODE_FILE_PICKER);
			resultObj.put("status", "PROCESSING");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj.toString();
	}

}
