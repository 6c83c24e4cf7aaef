/*
 * Stand-in for the report viewer SDK's overlay framework: the viewer's overlay layer with its
 * native controller, screen tool state, page navigator, table (tree and thumbnails) and comment
 * images.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.ViewGroup;

public class OZOverlayLayout extends OverlayLayout {

	private static int nextViewerID = 1;

	private final ViewGroup frame;
	private final int viewerID = nextViewerID++;
	private final ANativeController nativeController;
	private final AScreenToolController screenToolController;
	private final ANavigator navigator = new ANavigator();
	private final ATableManager table;
	private final AOverlayHandler handler = new AOverlayHandler(this);
	private final ACommentManager commentManager = new ACommentManager(this);

	/** @param frame the viewer's main frame, which holds this layer */
	public OZOverlayLayout(Context context, ViewGroup frame) {
		super(context);
		this.frame = frame;
		nativeController = new ANativeController(this);
		screenToolController = new AScreenToolController(this);
		table = new ATableManager(this);
		addOverlayObject(nativeController);
		addOverlayObject(screenToolController);
		addOverlayObject(table);
	}

	public int getViewerID() {
		return viewerID;
	}

	public ACommentManager getCommentManager() {
		return commentManager;
	}

	public AOverlayHandler getHandlerInstance() {
		return handler;
	}

	public ANativeController getNativeController() {
		return nativeController;
	}

	public AScreenToolController getScreenToolController() {
		return screenToolController;
	}

	public ANavigator getNavigator() {
		return navigator;
	}

	public ATableManager getTable() {
		return table;
	}
}
