package m.client.library.addon.netext;

import java.io.File;

/**
 * Gives a download a free name: "name.ext" becomes "name1.ext", "name2.ext", ... while taken.
 */
public class FileRenamePolicy {

	public File rename(File file) {
		if (!file.exists()) return file;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String body = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot);
		for (int i = 1;; i++) {
			File candidate = new File(file.getParentFile(), body + i + ext);
			if (!candidate.exists()) return candidate;
		}
	}
}
