/*
 * Stand-in for a missing class of the report viewer SDK: the "open" dialog's file browser. It
 * lists a folder; a folder row opens that folder, ".." goes up.
 */
package oz.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class OZFileBrowser extends LinearLayout {

	private final TextView pathView;
	private final OZFileBrowserListView list;
	private File current;

	public OZFileBrowser(Context context, MainFrameView frame, String path) {
		super(context);
		setOrientation(VERTICAL);
		pathView = new TextView(context);
		list = new OZFileBrowserListView(context);
		addView(pathView);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pathView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (current.getParentFile() != null) {
					open(current.getParentFile());
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OZFileInfo info = (OZFileInfo) parent.getItemAtPosition(position);
				if (info.isDirectory()) {
					open(new File(current, info.getName()));
				}
			}
		});
		open(new File(path));
	}

	private void open(File dir) {
		current = dir;
		pathView.setText(dir.getAbsolutePath() + "  ..");
		list.setPath(dir.getAbsolutePath());
	}
}
