/*
 * Stand-in for the report viewer SDK's overlay framework: the side table with a header and either
 * the report tree (one row per report name) or the page thumbnails.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ATableView extends ATableViewBase {

	public static class AThumbnailInfo {
		public int docIndex;
		public boolean isShowDisplayName;
		public String displayName;
		public int pageCount;
		public boolean hasCloseBtn;
	}

	public static class AThumbnailSubjectTypeface {
		private Typeface font = Typeface.DEFAULT;
		private int color;
		private float size;

		public void setFont(Typeface font) {
			this.font = font;
		}

		public Typeface getFont() {
			return font;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setSize(float size) {
			this.size = size;
		}
	}

	/** Creates and keeps the thumbnail views by page index. */
	public class ThumbnailTaskManager {
		private final SparseArray<ThumbnailView> views = new SparseArray<>();

		public ThumbnailView createThumbnailView(int pageIndex) {
			ThumbnailView view = new ThumbnailView(getContext(), pageIndex);
			views.put(pageIndex, view);
			body.addView(view);
			return view;
		}

		public ThumbnailView getThumbnailView(int pageIndex) {
			return views.get(pageIndex);
		}

		/** Thumbnails are drawn on the caller's thread here, so nothing is pending. */
		public void waitTask() {
		}

		void clear() {
			views.clear();
		}
	}

	private final TextView header;
	private final LinearLayout body;
	private final ThumbnailTaskManager taskManager = new ThumbnailTaskManager();
	private ATableManager manager;
	private AThumbnailSubjectTypeface typeface = new AThumbnailSubjectTypeface();
	private boolean thumbnailMode;

	public ATableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		header = new TextView(context);
		body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		addView(header);
		addView(body);
	}

	public void setManager(ATableManager manager) {
		this.manager = manager;
	}

	public ThumbnailTaskManager getThumbnailTaskManager() {
		return taskManager;
	}

	public void setThumbnailInfo(AThumbnailInfo info) {
	}

	public void setThumbnailTypeface(AThumbnailSubjectTypeface typeface) {
		this.typeface = typeface;
	}

	public AThumbnailSubjectTypeface getThumbnailTypeface() {
		return typeface;
	}

	public boolean getTableViewVisble() {
		return getVisibility() == View.VISIBLE;
	}

	public void openTable() {
		setVisibility(View.VISIBLE);
	}

	public void closeTable() {
		setVisibility(View.INVISIBLE);
	}

	public void setHeaderTitle(String title) {
		header.setText(title);
	}

	public void setRealWidth(int width) {
		setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setEmptyMode() {
		body.removeAllViews();
		taskManager.clear();
	}

	public void setTreeMode(String[] names) {
		setEmptyMode();
		thumbnailMode = false;
		for (int i = 0; names != null && i < names.length; i++) {
			TextView row = new TextView(getContext());
			row.setText(names[i]);
			body.addView(row);
		}
	}

	public void setThumbnailMode(boolean isForPDF) {
		setEmptyMode();
		thumbnailMode = true;
	}

	public void initThumbnail() {
		setEmptyMode();
	}

	public void updateThumbnail() {
		body.invalidate();
	}

	public void updateThumbnail(int pageIndex) {
		ThumbnailView view = taskManager.getThumbnailView(pageIndex);
		if (view != null) {
			view.invalidate();
		}
	}

	/** Marks the thumbnails as selectable; the selection itself is the engine's. */
	public void setThumbnailSelect() {
		body.setSelected(thumbnailMode);
	}

	/** The stand-in has no open/close toggle button, so these two have nothing to update. */
	public void updateToggleButton() {
	}

	public void clearToggleTouch() {
	}
}
