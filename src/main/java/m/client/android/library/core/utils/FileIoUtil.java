package m.client.android.library.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import m.client.android.library.core.common.CommonLibHandler;

/**
 * File operations under the app's root directory (the legacy wnFileIo* jobs work on names under it).
 */
public class FileIoUtil {

	public static String getRootPath() {
		return CommonLibHandler.getInstance().g_strRootDir;
	}

	/**
	 * The path that the local web server serves for a request path. In develop mode (or on the
	 * first run) pages come from the assets and the path is kept; otherwise an asset that has no
	 * copy under the root directory yet is copied there when copy is set.
	 */
	public static String copyToInnerFile(Context context, String path, boolean copy) {
		CommonLibHandler h = CommonLibHandler.getInstance();
		if (path == null || h.g_bDevelopMode || h.g_bFirstExecuting || !copy) return path;
		File inner = new File(getRootPath(), path);
		if (!inner.exists() && FileUtil.isExistAssetsFile(context, path)) {
			byte[] data = IOUtils.getBytesFromAsset(context, path);
			if (data != null) IOUtils.write2File(inner.getAbsolutePath(), data);
		}
		return path;
	}

	public static boolean removeFile(String path) {
		return new File(path).delete();
	}

	public static boolean removeDir(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) removeDir(f.getAbsolutePath());
				else f.delete();
			}
		}
		return dir.delete();
	}

	public static String readFile(String path, String encoding) throws IOException {
		byte[] data = IOUtils.getBytesFromFile(path);
		if (data == null) throw new IOException(path + " not found");
		return new String(data, encoding == null || encoding.length() == 0 ? "UTF-8" : encoding);
	}

	public static boolean writeFile(String path, String data) {
		return "OK".equals(IOUtils.write2File(path, data.getBytes()));
	}

	/** Copies a file; an existing target is kept unless overwrite is "YES" (then false). */
	public static boolean copyFile(String source, String destination, String overwrite) throws IOException {
		File dst = new File(destination);
		if (dst.exists() && !"YES".equalsIgnoreCase(overwrite)) return false;
		if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
		InputStream is = new FileInputStream(source);
		OutputStream os;
		try {
			os = new FileOutputStream(dst);
		} catch (IOException e) {
			is.close();
			throw e;
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) os.write(buf, 0, n);
		} finally {
			is.close();
			os.close();
		}
		return true;
	}

	/** Copies a directory tree. */
	public static boolean copyFiles(String source, String destination, String overwrite) throws IOException {
		File src = new File(source);
		if (!src.isDirectory()) return copyFile(source, destination, overwrite);
		new File(destination).mkdirs();
		boolean ok = true;
		String[] list = src.list();
		if (list != null) {
			for (String name : list) {
				ok &= copyFiles(source + File.separator + name, destination + File.separator + name, overwrite);
			}
		}
		return ok;
	}
}
