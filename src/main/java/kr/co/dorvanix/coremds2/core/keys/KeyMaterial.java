package kr.co.dorvanix.coremds2.core.keys;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The image that FileWatcher writes over a captured screenshot: replace.png beside this class.
 */
public class KeyMaterial {
	public byte[] getKey() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = KeyMaterial.class.getResourceAsStream("replace.png");
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
