/*
 * Stand-in for a missing class of the report viewer SDK: the file browser's list, showing the
 * folders and files of one directory, folders first.
 */
package oz.main;

import android.content.Context;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class OZFileBrowserListView extends ListView {

	final Context m_context;

	OZFileBrowserListView(Context context) {
		super(context);
		m_context = context;
	}

	void setPath(String path) {
		File[] files = new File(path).listFiles();
		ArrayList<OZFileInfo> items = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) {
					items.add(new OZFileInfo(f));
				}
			}
			for (File f : files) {
				if (!f.isDirectory()) {
					items.add(new OZFileInfo(f));
				}
			}
		}
		setAdapter(new OZFileBrowserListView$DataInfoAdapter(this, m_context, android.R.layout.simple_list_item_1, items));
	}
}
