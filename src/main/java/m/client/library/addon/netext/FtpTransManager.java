/*
 * Runs one FTP job on a background thread that the constructor starts: it uploads listed local
 * files, downloads server files into a folder under external storage, or reads a server directory
 * listing. Connection and file details arrive as JSON strings. The worker connects, branches on
 * TransKind, disconnects in a finally block, and then reports. When bWillWaitResult is true, a
 * cancelable progress dialog is shown and the callback runs on the worker thread; bResultReported
 * lets only one of the worker and the dialog's cancel handler report. Otherwise toasts announce
 * the start and the outcome on the main thread, and only a successful listing reaches the
 * callback.
 */
package m.client.library.addon.netext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.networks.commonnet.FtpClient;
import m.client.android.library.core.networks.commonnet.FtpSetupOptions;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class FtpTransManager {
	
	private final String RETURN_HTTP_FILE_UPLOAD_ERR = "FTP_FILE_UPLOAD_ERROR";
	private final String RETURN_HTTP_FILE_DOWNLOAD_ERR = "FTP_FILE_DOWNLOAD_ERROR";
	private final String RETURN_HTTP_FILE_DIRINFO_ERR = "FTP_FILE_DIRINFO_ERROR";
	
	private static final int BUFFER_SIZE = 8192;
	
	private FtpTransCallBack ftpTransCallBack = null;
	/**
	 * Shared by the worker thread and the dialog's cancel handler; whichever wins
	 * compareAndSet(false, true) reports, so the callback never gets both a result and a cancel
	 * failure.
	 */
	private final AtomicBoolean bResultReported = new AtomicBoolean(false);
	
	/**
	 * A Handler created with no argument is bound to the Looper of the thread that constructs this
	 * object, so construction must happen on a thread with a Looper (normally the main thread) for
	 * the posted toasts and dialog calls to reach the UI.
	 */
	Handler mHandler = new Handler();		
	ProgressDialog progressDialog = null;
    FtpClient ftpClient = null;
	
	private BroadcastReceiver receiver;
	final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	private JSONArray dirInfoArray = new JSONArray();
	
	//Info Data
	private String stJsonConnectionInfo;
	private String stJsonFilesInfo;
	private final boolean bWillWaitResult;
	final Activity callerActivity;
	/**
	 * Any other value reaches the final else branch, which toasts an incorrect-type message and
	 * fails with the upload error code.
	 */
	private int TransKind; // 0 upload, 1: download, 2: get
	
	//result : String: file list, JSONarray
	public static abstract class FtpTransCallBack {
		/**
		 * Receives "SUCCESS" for uploads and downloads, or the JSON text of dirInfoArray for a
		 * listing.
		 */
		public abstract void onSuccess(final String result);
		public void onProgress(final int nProgType, final int nMax, final int nPosition, final int nSize){}
		/**
		 * Receives one of the three error-code constants above.
		 */
		public abstract void onFail(final String errorType);
	}
	
	public FtpTransManager(final String stJsonConnectionInfo, final String stJsonFilesInfo, final boolean bWillWaitResult,
			final FtpTransCallBack ftpTransCallBack, final Activity callerActivity, final int TransKind) { // upload, download file, get dirlist
		this.stJsonConnectionInfo = stJsonConnectionInfo;
		this.stJsonFilesInfo = stJsonFilesInfo;
		this.ftpTransCallBack = ftpTransCallBack;
		this.bWillWaitResult = bWillWaitResult;
		this.callerActivity = callerActivity;
		this.TransKind = TransKind;
		
		new Thread() {
			@Override
			public void run() {
				boolean bResult = false;
				String result_err = null;
				try {
					
					JSONObject connectionInfo = new JSONObject(stJsonConnectionInfo);
					
					final String host = connectionInfo.getString("host");
					final String username = connectionInfo.getString("username");
					final String password = connectionInfo.getString("password");
					// The port arrives as a string and is trimmed before parsing, so " 21 " gives
					// 21; a non-numeric port throws and the outer catch reports the upload error
					// code.
					final int port = Integer.parseInt(connectionInfo.getString("port").trim());
					mHandler.post(new Runnable() {
						public void run() {
							if(bWillWaitResult) {
								showProgress();
							} else {
								if(TransKind == 2) { //get dirlist
									Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
											CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_ftp_read_list"), Toast.LENGTH_LONG).show();
								} else if(TransKind == 1) { //download
									Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
											CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_start_file_download"), Toast.LENGTH_LONG).show();
								} else { //upload
									Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
											CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_start_file_upload"), Toast.LENGTH_LONG).show();
								}
							}
						}
					});
					
					ftpClient = new FtpClient();
					FtpSetupOptions ftpOpts = new FtpSetupOptions();
					ftpOpts.isUseTransInfo = true;
					
					// A failed connection reports RETURN_HTTP_FILE_UPLOAD_ERR whatever TransKind
					// is.
					if (!ftpClient.ftpConnect(host, username, password, port, ftpOpts)) {
						result_err = RETURN_HTTP_FILE_UPLOAD_ERR;
					} else if (TransKind == 0) { //upload
						try {
							// Set before parsing so that a JSON exception in this branch still
							// fails with the upload code.
							result_err = RETURN_HTTP_FILE_UPLOAD_ERR;
							JSONObject jsonObj = new JSONObject(stJsonFilesInfo);
							JSONArray jsonArr = jsonObj.getJSONArray("files");
							// Stays false when "files" is empty, so an empty upload list is
							// reported as a failure.
							boolean bUploaded = false;
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject fileInfo = jsonArr.getJSONObject(i);
								String localpath = fileInfo.getString("localpath"); // client
								String targetdir = fileInfo.getString("targetdir");
								String targetname = fileInfo.getString("targetname");
								if(ftpClient == null) {
									break;
								}
								// files are skipped while the connection is not available
								if(!ftpClient.ftpIsAvailable()) {
									// A skipped file leaves bUploaded holding the previous file's
									// result.
									continue;
								}
								bUploaded = ftpClient.ftpUpload(localpath, targetname, targetdir);
								if(!bUploaded) {
									break;
								}
							}
							bResult = bUploaded;
						} catch (final Exception ex) {
							PLog.printTrace(ex);
						}
					} else if (TransKind == 1) { //download
						try {
							JSONObject jsonObj = new JSONObject(stJsonFilesInfo);
							String localpath = jsonObj.getString("localpath"); // client
							String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
							
							File baseDir = new File(rootPath + File.separator + "Android/data/test");
							// Resolving the path canonically rejects a localpath such as "../x"
							// that would land outside baseDir; the thrown IOException is caught
							// below as a download error.
							if (!isWithinDirectory(baseDir, new File(baseDir, localpath))) {
								throw new IOException("Invalid local path: " + localpath);
							}
							
							String createPath = "Android/data/test/" + localpath;
							// Builds the target folder one segment at a time with mkdir; localpath
							// "a/b" gives rootPath ending in /Android/data/test/a/b, with each
							// missing level created in turn.
							String[] pathParts = createPath.split("/");
							for (int i = 0; i < pathParts.length; i++) {
								String newPath = File.separator + pathParts[i];
								rootPath = rootPath + newPath;
								
								File dir = new File(rootPath);
								if (dir.exists() == false) {
									dir.mkdir();
								}
							}
							rootPath = rootPath + File.separator;
							
							JSONArray jsonServerFiles = jsonObj.getJSONArray("serverfiles");
							boolean bDownloaded = false;
							for(int i = 0; i < jsonServerFiles.length(); i++) {
								String serverfile = jsonServerFiles.getString(i);
								// Keeps only the text after the last "/": "dir/f.txt" gives
								// "f.txt", and a name without a slash is kept whole because
								// lastIndexOf returns -1.
								String className = serverfile.substring(serverfile.lastIndexOf("/") + 1);
								if (!isWithinDirectory(baseDir, new File(rootPath + className))) {
									throw new IOException("Invalid file name: " + className);
								}
								if(ftpClient == null) {
									break;
								}
								// files are skipped while the connection is not available
								if(!ftpClient.ftpIsAvailable()) {
									continue;
								}
								bDownloaded = ftpClient.ftpDownload(serverfile, rootPath +className);
								if(!bDownloaded) {
									// retry with the other control encoding
									ftpClient.toggleControlEncodingType();
									bDownloaded = ftpClient.ftpDownload(serverfile, rootPath +className);
									if(!bDownloaded) {
										break;
									}
								}
							}
							// Assigned after the loop because the shared result_err is only read
							// when bResult is false.
							result_err = RETURN_HTTP_FILE_DOWNLOAD_ERR;
							bResult = bDownloaded;
						} catch (final Exception ex) {
							result_err = RETURN_HTTP_FILE_DOWNLOAD_ERR;
							PLog.printTrace(ex);
						}
					} else if (TransKind == 2) { //get dirlist
						try {
							result_err = RETURN_HTTP_FILE_DIRINFO_ERR;
							JSONObject jsonObj = new JSONObject(stJsonFilesInfo);
							String serverpath = jsonObj.getString("serverpath");
							// If the connection is not available, bResult stays false and the
							// listing error is reported.
							if(ftpClient.ftpIsAvailable()) {
								boolean bListed = ftpClient.ftpPrintFilesList(serverpath, dirInfoArray);
								// The retry appends to the same dirInfoArray, which is known to be
								// empty at that point.
								if(dirInfoArray.length() == 0) {
									//try again with the other control encoding
									ftpClient.toggleControlEncodingType();
									bResult = ftpClient.ftpPrintFilesList(serverpath, dirInfoArray);
								} else {
									bResult = bListed;
								}
							}
						} catch (final Exception ex) {
							PLog.printTrace(ex);
						}
					} else {
						mHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
										CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_transfer_type_incorrect"), Toast.LENGTH_LONG).show();
							}
						});
						result_err = RETURN_HTTP_FILE_UPLOAD_ERR;
					}
				} catch (Exception exc) {
					result_err = RETURN_HTTP_FILE_UPLOAD_ERR;
					PLog.printTrace(exc);
				} finally {
					// A local copy is used because cancelTrans on the main thread may set
					// ftpClient to null at the same moment.
					final FtpClient client = ftpClient;
					if (client != null) {
						client.ftpDisconnect();
						ftpClient = null;
					}
				}
				
				// The dialog must be dismissed on the main thread, so the call is posted rather
				// than made here.
				if(bWillWaitResult) {
					mHandler.post(new Runnable() {
						public void run() {
							progressClear();
						}
					});
				}
				
				// Async mode always reports; wait mode reports only if the cancel handler has not
				// already done so.
				if(ftpTransCallBack != null && (!bWillWaitResult || bResultReported.compareAndSet(false, true))) {
					if(bWillWaitResult) {
						if(bResult) {
							if(TransKind == 2) {
								// In wait mode the callback runs on this worker thread, not on the
								// main thread.
								ftpTransCallBack.onSuccess(dirInfoArray.toString());
							} else {
								ftpTransCallBack.onSuccess("SUCCESS");
							}
						} else {
							ftpTransCallBack.onFail(result_err);
						}
					} else { //async
						// Copied into a final local so the posted Runnable can read the result.
						final boolean _bResult = bResult;
						mHandler.post(new Runnable() {
							public void run() {
								if(_bResult) {
									if(TransKind == 2) {
										ftpTransCallBack.onSuccess(dirInfoArray.toString());
									} else {
										if(TransKind == 1) { //download
											Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
												CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_success_file_download"), Toast.LENGTH_LONG).show();
										} else { //upload
											Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
												CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_success_file_upload"), Toast.LENGTH_LONG).show();
										}
									}
								} else {
									if(TransKind == 2) {
										Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
												CommonLibUtil.getResourceString(callerActivity, "mp_fail_ftp_read_list"), Toast.LENGTH_LONG).show();
									} else {
										if(TransKind == 1) { //download
											Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
													CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_fail_file_download"), Toast.LENGTH_LONG).show();
										} else { //upload
											Toast.makeText(CommonLibHandler.getInstance().getApplicationContext(), 
													CommonLibUtil.getResourceString(callerActivity, "mp_addon_net_ext_fail_file_upload"), Toast.LENGTH_LONG).show();
										}
									}
								}
							}
						});
					}
				}
			}
		}.start();
	}
	
	private void showProgress() {
		// The arguments make the dialog indeterminate and cancelable, and cancelling it runs the
		// listener below.
		progressDialog = ProgressDialog.show(callerActivity,
				null, CommonLibUtil.getResourceString(callerActivity, "mp_file_sending"), true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialogInterface) {
						// Disconnects first, then reports a failure only if the worker has not
						// already reported.
						cancelTrans();
						if(!bResultReported.compareAndSet(false, true))
							return;
						if(TransKind == 0)
							ftpTransCallBack.onFail(RETURN_HTTP_FILE_UPLOAD_ERR);
						else if(TransKind == 1)
							ftpTransCallBack.onFail(RETURN_HTTP_FILE_DOWNLOAD_ERR);
						else if(TransKind == 2)
							ftpTransCallBack.onFail(RETURN_HTTP_FILE_DIRINFO_ERR);
					}
				});
	}

	/**
	 * Compares canonical paths, and appending the separator prevents a false prefix match: with
	 * base /s/Android/data/test, the target /s/Android/data/test2/x does not start with
	 * "/s/Android/data/test/", so it is rejected.
	 */
	private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Called from the dialog's cancel listener on the main thread.
	 */
	private void cancelTrans() {
		final FtpClient client = ftpClient;
		if (client != null) {
			client.ftpDisconnect();
			ftpClient = null;
		}
		if(bWillWaitResult) {
			progressClear();
		}
	}
	
	/**
	 * Public and tolerant of a missing dialog; an exception from dismiss is logged, and in that
	 * case the dialog reference is kept.
	 */
	public void progressClear(){
		if(progressDialog != null){
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch(Exception ex){
				PLog.printTrace(ex);
			}
		}
	}

}
