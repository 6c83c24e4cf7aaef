package m.client.android.library.core.networks.commonnet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.utils.PLog;

/**
 * FTP for the transfer add-on, on commons-net: passive binary transfers; the control encoding is
 * UTF-8 and can be switched to EUC-KR (toggleControlEncodingType) for servers with Korean names.
 */
public class FtpClient {
	private static final String TAG = "FtpClient";

	private FTPClient ftp = null;
	private String controlEncoding = "UTF-8";
	private FtpSetupOptions options = new FtpSetupOptions();

	public boolean ftpConnect(String host, String username, String password, int port, FtpSetupOptions options) {
		if (options != null) this.options = options;
		ftp = new FTPClient();
		ftp.setControlEncoding(controlEncoding);
		try {
			ftp.connect(host, port);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				ftp.disconnect();
				return false;
			}
			if (!ftp.login(username, password)) {
				ftp.disconnect();
				return false;
			}
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			return true;
		} catch (Exception e) {
			PLog.printTrace(e);
			try { if (ftp.isConnected()) ftp.disconnect(); } catch (Exception ignored) { }
			return false;
		}
	}

	public boolean ftpIsAvailable() {
		return ftp != null && ftp.isConnected();
	}

	/** Switches the control encoding between UTF-8 and EUC-KR. */
	public void toggleControlEncodingType() {
		controlEncoding = "UTF-8".equals(controlEncoding) ? "EUC-KR" : "UTF-8";
		if (ftp != null) ftp.setControlEncoding(controlEncoding);
	}

	private void log(String what) {
		if (options.isUseTransInfo && ftp != null) PLog.i(TAG, what + ": " + ftp.getReplyString());
	}

	/** Uploads the local file as dir/name. */
	public boolean ftpUpload(String localPath, String targetName, String targetDir) {
		String home = null;
		try {
			if (targetDir != null && targetDir.length() > 0) {
				home = ftp.printWorkingDirectory();
				if (!ftp.changeWorkingDirectory(targetDir)) return false;
			}
			InputStream is = new FileInputStream(localPath);
			try {
				boolean ok = ftp.storeFile(targetName, is);
				log("upload");
				return ok;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			PLog.printTrace(e);
			return false;
		} finally {
			if (home != null) try { ftp.changeWorkingDirectory(home); } catch (Exception ignored) { }
		}
	}

	public boolean ftpDownload(String remotePath, String localPath) {
		File local = new File(localPath);
		if (local.getParentFile() != null) local.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(local);
			boolean ok;
			try {
				ok = ftp.retrieveFile(remotePath, os);
				log("download");
			} finally {
				os.close();
			}
			if (!ok) local.delete();
			return ok;
		} catch (Exception e) {
			PLog.printTrace(e);
			return false;
		}
	}

	/** Adds {name, type (FILE/DIR), size} of each entry of the directory to the list. */
	public boolean ftpPrintFilesList(String path, JSONArray list) {
		try {
			FTPFile[] files = ftp.listFiles(path);
			for (FTPFile f : files) {
				JSONObject obj = new JSONObject();
				obj.put("name", f.getName());
				obj.put("type", f.isDirectory() ? "DIR" : "FILE");
				obj.put("size", String.valueOf(f.getSize()));
				list.put(obj);
			}
			return true;
		} catch (Exception e) {
			PLog.printTrace(e);
			return false;
		}
	}

	public void ftpDisconnect() {
		if (ftp == null) return;
		try {
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (Exception e) {
			PLog.printTrace(e);
			try { if (ftp.isConnected()) ftp.disconnect(); } catch (Exception ignored) { }
		}
	}
}
