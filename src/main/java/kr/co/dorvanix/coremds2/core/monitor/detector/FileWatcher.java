/*
 * Watches one directory and, whenever a file in it is closed after writing, overwrites that file
 * with the bytes from KeyMaterial.getKey. The skipNextEvent flag absorbs the CLOSE_WRITE event
 * that the overwrite itself produces, so one rewrite does not set off another.
 */
package kr.co.dorvanix.coremds2.core.monitor.detector;

import android.os.FileObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kr.co.dorvanix.coremds2.core.keys.KeyMaterial;

public class FileWatcher extends FileObserver {
	private String watchedPath = "";
	private boolean skipNextEvent = false;

	public FileWatcher(String path) {
		super(path);
		watchedPath = path;
	}

	@Override
	public void startWatching() {
		super.startWatching();
	}

	@Override
	public void stopWatching() {
		super.stopWatching();
	}

	@Override
	public void onEvent(int changeType, String filename) {
		// Only an event equal to CLOSE_WRITE acts; creation, modification or deletion on its own
		// is ignored.
		if (changeType == FileObserver.CLOSE_WRITE) {
			File f = new File(watchedPath, filename);
			String filePath = f.getAbsolutePath();

			if (skipNextEvent == true) {
				skipNextEvent = false;
			} else {
				restoreFile(filePath);
			}
		}
	}

	private void restoreFile(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			byte[] buf = new KeyMaterial().getKey();

			InputStream in = new ByteArrayInputStream(buf);
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(f);
				// closing the rewrite raises one more event that must be ignored
				skipNextEvent = true;

				// For a ByteArrayInputStream, available is the whole remaining length, so one read
				// copies everything and the next one returns -1.
				byte[] readBuf = new byte[in.available()];
				while (true) {
					int readCount = in.read(readBuf);
					if (readCount < 0) {
						break;
					}
					fout.write(readBuf, 0, readCount);
				}

				fout.close();
			} catch (Exception e2) {
			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (Exception e3) {
					}
				}
			}
		}
	}
}
