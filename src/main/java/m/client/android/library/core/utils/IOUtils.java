package m.client.android.library.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.lws.webserver.WebInfo;

/**
 * Files and assets for the pages and add-ons. Paths of the pages' three areas:
 * app:// (the app's resources: the assets' web directory in develop mode, else the copy under the
 * root directory), doc:// (the app's documents, rootDir/doc) and ext:// (the external files
 * directory). A path with no scheme is under doc://. Asset paths start with file:///android_asset/.
 */
public class IOUtils {
	public static final String SCHEME_APP = "app://";
	public static final String SCHEME_DOC = "doc://";
	public static final String SCHEME_EXT = "ext://";

	private static String getBaseDir(String scheme) {
		CommonLibHandler h = CommonLibHandler.getInstance();
		if (SCHEME_APP.equals(scheme)) {
			String dir = h.g_strHTMLDirForWeb;
			dir = dir.substring(0, dir.length() - 1);
			return dir.startsWith(WebInfo.URI_ASSETS) ? dir : dir.replace("file://", "");
		}
		if (SCHEME_EXT.equals(scheme)) {
			return h.getExternalFilesDir();
		}
		return h.g_strRootDir + "/doc";
	}

	/** The full path (a file path, or an asset path) of an app://, doc:// or ext:// path. */
	public static String getRealPath(Context context, String path) {
		if (path == null) return null;
		for (String scheme : new String[] { SCHEME_APP, SCHEME_DOC, SCHEME_EXT }) {
			if (path.toLowerCase().startsWith(scheme)) {
				String rest = path.substring(scheme.length());
				if (!rest.startsWith("/")) rest = "/" + rest;
				return getBaseDir(scheme) + rest;
			}
		}
		if (path.startsWith(WebInfo.URI_ASSETS)) return path;
		String root = CommonLibHandler.getInstance().g_strRootDir;
		if (path.startsWith(root) || path.startsWith(getBaseDir(SCHEME_EXT))) return path;
		return getBaseDir(SCHEME_DOC) + (path.startsWith("/") ? path : "/" + path);
	}

	public static String getFullpathFromSCHEME(String path) {
		return getRealPath(CommonLibHandler.getInstance().getApplicationContext(), path);
	}

	/** "app://", "doc://" or "ext://": the area that holds the full path ("" when none). */
	public static String getSchemeFromFullpath(String fullPath) {
		for (String scheme : new String[] { SCHEME_APP, SCHEME_EXT, SCHEME_DOC }) {
			if (fullPath != null && fullPath.startsWith(getBaseDir(scheme))) return scheme;
		}
		return "";
	}

	/** The path inside its area ("/a/b.txt"), or the path itself when it is in none. */
	public static String getRelativePathFromFullpath(String fullPath) {
		String scheme = getSchemeFromFullpath(fullPath);
		if (scheme.length() == 0) return fullPath;
		String rel = fullPath.substring(getBaseDir(scheme).length());
		return rel.length() == 0 ? "/" : rel;
	}

	public static boolean isAssetResource(String path) {
		return path != null && path.startsWith(WebInfo.URI_ASSETS);
	}

	private static String assetName(String path) {
		if (path.startsWith(WebInfo.URI_ASSETS)) path = path.substring(WebInfo.URI_ASSETS.length());
		while (path.startsWith("/")) path = path.substring(1);
		while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
		return path;
	}

	public static InputStream getStreamFromAsset(Context context, String path) {
		return WebInfo.getStreamFromAsset(context, path);
	}

	public static InputStream getStreamFromFile(String path) {
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] getBytesFromFile(String path) {
		File f = new File(path);
		if (!f.isFile()) return null;
		try {
			return readAll(new FileInputStream(f));
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] getBytesFromAsset(Context context, String path) {
		InputStream is = getStreamFromAsset(context, path);
		if (is == null) return null;
		try {
			return readAll(is);
		} catch (IOException e) {
			return null;
		}
	}

	/** The entries of a directory, or null when the path is not a directory. */
	public static String[] isDirectory(String path) {
		File f = new File(path);
		return f.isDirectory() ? f.list() : null;
	}

	/** The entries of an asset directory, or null when the asset is a file or missing. */
	public static String[] isDirectoryForAsset(Context context, String path) {
		try {
			String[] list = context.getAssets().list(assetName(path));
			return list == null || list.length == 0 ? null : list;
		} catch (IOException e) {
			return null;
		}
	}

	public static long getTotalFileSize(String path) {
		File f = new File(path);
		if (f.isFile()) return f.length();
		long total = 0;
		String[] list = f.list();
		if (list != null) for (String name : list) total += getTotalFileSize(path + File.separator + name);
		return total;
	}

	public static long getTotalFileSizeForAsset(Context context, String path) {
		String[] list = isDirectoryForAsset(context, path);
		if (list == null) {
			byte[] data = getBytesFromAsset(context, path);
			return data == null ? 0 : data.length;
		}
		long total = 0;
		for (String name : list) total += getTotalFileSizeForAsset(context, path + File.separator + name);
		return total;
	}

	/** Copies an asset file to the cache directory, so that it can be read as a File. */
	public static File getAssetFile(Context context, String path) {
		File out = new File(context.getCacheDir(), assetName(path));
		byte[] data = getBytesFromAsset(context, path);
		if (data != null) write2File(out.getAbsolutePath(), data);
		return out;
	}

	private static JSONObject info(String name, String type, long size, String fullPath, long modified) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("status", "SUCCESS");
		obj.put("name", name);
		obj.put("type", type);
		obj.put("size", String.valueOf(size));
		obj.put("path", getRelativePathFromFullpath(fullPath));
		obj.put("alias", getSchemeFromFullpath(fullPath));
		obj.put("source", fullPath);
		obj.put("modified", String.valueOf(modified));
		return obj;
	}

	private static String fail(String error) {
		return "{\"status\":\"FAIL\",\"error\":" + JSONObject.quote(error) + "}";
	}

	public static String getFileInfo(String path) {
		File f = new File(path);
		if (!f.exists()) return fail("FILE/DIR IS NOT EXIST");
		try {
			return info(f.getName(), f.isDirectory() ? "DIR" : "FILE", f.isDirectory() ? getTotalFileSize(path) : f.length(), path, f.lastModified()).toString();
		} catch (Exception e) {
			return fail(e.getMessage());
		}
	}

	public static String getAssetFileInfo(Context context, String path) {
		String[] list = isDirectoryForAsset(context, path);
		byte[] data = list == null ? getBytesFromAsset(context, path) : null;
		if (list == null && data == null) return fail("FILE/DIR IS NOT EXIST");
		try {
			String name = assetName(path);
			name = name.substring(name.lastIndexOf('/') + 1);
			return info(name, list != null ? "DIR" : "FILE", list != null ? getTotalFileSizeForAsset(context, path) : data.length, path, 0).toString();
		} catch (Exception e) {
			return fail(e.getMessage());
		}
	}

	public static JSONArray getAssetFileList(Context context, String path) {
		JSONArray array = new JSONArray();
		String[] list = isDirectoryForAsset(context, path);
		if (list == null) return array;
		String dir = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		for (String name : list) {
			try {
				String full = dir + "/" + name;
				JSONObject obj = new JSONObject();
				obj.put("name", name);
				obj.put("type", isDirectoryForAsset(context, full) != null ? "DIR" : "FILE");
				obj.put("path", getRelativePathFromFullpath(full));
				obj.put("alias", getSchemeFromFullpath(full));
				obj.put("source", full);
				array.put(obj);
			} catch (Exception e) {
				PLog.printTrace(e);
			}
		}
		return array;
	}

	/** Writes the bytes to the file (making its directory): "OK", or the error's message. */
	public static String write2File(String path, byte[] data) {
		OutputStream os = null;
		try {
			File f = new File(path);
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			os = new FileOutputStream(f);
			os.write(data);
			return "OK";
		} catch (IOException e) {
			return e.getMessage() == null ? "write failed" : e.getMessage();
		} finally {
			if (os != null) try { os.close(); } catch (IOException e) { }
		}
	}
}
