package kr.co.dorvanix.coremis.system;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * File checks for listed paths: a root pattern matches when its file exists.
 */
public class ListMatcher {
	public boolean matches(String path) {
		return exists(path);
	}

	public boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** the file's text, null when it cannot be read */
	public String read(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public boolean delete(String path) {
		return new File(path).delete();
	}
}
