/*
 * Stand-in for a missing class of the report viewer SDK: one entry of the file browser.
 */
package oz.main;

import java.io.File;

class OZFileInfo {

	private final File file;

	OZFileInfo(File file) {
		this.file = file;
	}

	String getName() {
		return file.getName();
	}

	boolean isDirectory() {
		return file.isDirectory();
	}
}
