package m.client.android.library.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;

/**
 * File helpers of the framework: existence checks, URIs and the .enc file encryption (AESUtil).
 */
public class FileUtil {
	/** The directory (under the root path) that holds the user's files. */
	public static final String MCORE_USER_FILES = "/mcore_user_files";

	public static Uri getUri(Context context, String path) {
		return Uri.fromFile(new File(path));
	}

	/** The file path of a picked document: a file: URI's path, or a copy of the content in the cache. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) return null;
		if ("file".equals(uri.getScheme())) return uri.getPath();
		String name = uri.getLastPathSegment();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (c != null && c.moveToFirst()) name = c.getString(0);
		} catch (Exception e) {
			// the last path segment names it
		} finally {
			if (c != null) c.close();
		}
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
			} finally {
				if (is != null) is.close();
			}
			name = new File(name).getName();
			if (name.length() == 0 || ".".equals(name) || "..".equals(name)) return null;
			File out = new File(context.getCacheDir(), name);
			IOUtils.write2File(out.getAbsolutePath(), bos.toByteArray());
			return out.getAbsolutePath();
		} catch (Exception e) {
			PLog.printTrace(e);
			return null;
		}
	}

	public static boolean isExistFile(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isExistAssetsFile(Context context, String path) {
		if (path == null) return false;
		while (path.startsWith("/")) path = path.substring(1);
		try {
			context.getAssets().open(path).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean removeFile(String path) {
		return new File(path).delete();
	}

	/** Decrypts "x.enc" (or x) into x; false when it can't. */
	public static boolean decFile(String path) {
		byte[] data = IOUtils.getBytesFromFile(path);
		if (data == null) return false;
		try {
			byte[] plain = new AESUtil().decryptToBytes(new java.io.ByteArrayInputStream(data));
			if (plain == null) return false;
			String out = path.endsWith(".enc") ? path.substring(0, path.length() - 4) : path;
			return "OK".equals(IOUtils.write2File(out, plain));
		} catch (Exception e) {
			PLog.printTrace(e);
			return false;
		}
	}

	/** Encrypts x into "x.enc". */
	public static boolean encFile(String path) {
		byte[] data = IOUtils.getBytesFromFile(path);
		if (data == null) return false;
		byte[] enc = new AESUtil().encryptToBytes(data);
		return enc != null && "OK".equals(IOUtils.write2File(path + ".enc", enc));
	}
}
