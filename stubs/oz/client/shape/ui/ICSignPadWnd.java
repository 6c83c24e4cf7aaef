/*
 * Stand-in for the report viewer SDK's sign pad component (ICSignPadWnd). The engine (libozrv,
 * not rebuilt) places it and takes its value; nativeSetComponentBounds stays native. This class
 * opens the sign window over the page, keeps the signature as path data ("M x y L x y ...", in
 * component units) drawn by OZSignView, and holds the window state that its listener classes
 * (ICSignPadWnd$NN) and its subclasses read. Sign modes: 1 pad, 2 scrollable keeping the ratio,
 * 3 several pads fitted to the frame, 4 a custom view.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import oz.client.shape.ui.controller.SignPadWndPenThicknessController;
import oz.client.shape.ui.view.OZSignpadScrollView;
import oz.main.OZStorage;
import oz.util.OZButton;

public class ICSignPadWnd extends OZInputComponent {

	public static final int SIGN_MODE_PAD = 1;
	public static final int SIGN_MODE_SCROLLABLE_KEEP_RATIO = 2;
	public static final int SIGN_MODE_KEEP_RATIO_FIT_TO_FRAME = 3;

	/** The last signature offered for reuse by another sign pad. */

	private final SignPadWndPenThicknessController penThick = new SignPadWndPenThicknessController();
	private StringBuilder signPath = new StringBuilder();
	private Bitmap componentBitmap;
	private PopupWindow dialogController;
	private ViewGroup keyPadGroupView;
	private OZSignpadScrollView scrollableScrollView;
	private OZSignView scrollableSignView;
	private int signDrawMode;
	private int signPressureMode;
	private int commitInterval;
	private boolean colorWhite;

	OZButton OZSignPadPrevButton;
	OZButton OZSignPadNextButton;
	LinearLayout OZTooltipTextLayout;
	LinearLayout OZTooltipTextLayout_Top;
	LinearLayout linearLayoutSignTop;
	TextView _tooltipTextView;
	int _tooltipWidth;
	float m_buttonLayerWidth;
	int m_prevNextIconPosition;
	int m_SignPadIconPos;
	float m_pad_height;
	boolean mShownKeyboard;
	/** The sign views of the open window. */
	ArrayList viewList = new ArrayList();

	public ICSignPadWnd(Context context) {
		super(context, 57);
	}

	native void nativeSetComponentBounds();

	// ---- opening and the sign window ----

	@Override
	protected void Open() {
		super.Open();
		if (getPageView() != null) {
			// Another field's soft keyboard is closed first (ICSignPadWnd$33).
			getPageView().findCompWnd(new ICSignPadWnd$33(this));
		}
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			OpenReTry(0);
		} else {
			showWindow(getCompWidth());
		}
	}

	@Override
	protected boolean isOpenKeyboard() {
		return mShownKeyboard;
	}

	/** Tries again shortly while the soft keyboard is still up (ICSignPadWnd$40). */
	void OpenReTry(int tryCount) {
		postDelayed(new ICSignPadWnd$40(this, tryCount), 100);
	}

	public PopupWindow getDialogController() {
		return dialogController;
	}

	/** Opens the sign window, width pixels wide, over the page. */
	void showWindow(float width) {
		if (dialogController != null || !ableOpenInputComponentDialog()) {
			return;
		}
		openInputComponentDialog(this);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		linearLayoutSignTop = new LinearLayout(getContext());
		OZTooltipTextLayout_Top = new LinearLayout(getContext());
		OZTooltipTextLayout = new LinearLayout(getContext());
		_tooltipTextView = new TextView(getContext());
		_tooltipTextView.setText(getTooltip_2());
		OZTooltipTextLayout.addView(_tooltipTextView);
		content.addView(linearLayoutSignTop);
		content.addView(OZTooltipTextLayout_Top);
		content.addView(OZTooltipTextLayout);
		float height = m_pad_height > 0 ? m_pad_height : getCompHeight();
		OZSignView signView = new OZSignView(getContext(), this, getCompWidth(), getCompHeight(), width, height);
		viewList.clear();
		viewList.add(signView);
		if (getSignModeType() == SIGN_MODE_SCROLLABLE_KEEP_RATIO) {
			scrollableSignView = signView;
			scrollableScrollView = new OZSignpadScrollView(getContext());
			scrollableScrollView.addContent(signView);
			content.addView(scrollableScrollView, new LinearLayout.LayoutParams((int) width, (int) height));
		} else {
			content.addView(signView, new LinearLayout.LayoutParams((int) width, (int) height));
		}
		LinearLayout buttons = new LinearLayout(getContext());
		OZSignPadPrevButton = getPrevButton();
		OZSignPadNextButton = getNextButton();
		OZButton clear = getInitButton(false);
		clear.setOnClickListener(new ICSignPadWnd$27(this));
		OZButton confirm = getConfirmButton();
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseInputComponent(true);
			}
		});
		if (isShowPrevNextBtn()) {
			buttons.addView(OZSignPadPrevButton);
			buttons.addView(OZSignPadNextButton);
		}
		buttons.addView(clear);
		buttons.addView(confirm);
		content.addView(buttons);
		m_buttonLayerWidth = width;
		dialogController = new PopupWindow(content, (int) width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dialogController.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dialogController = null;
				closeInputComponentDialog();
			}
		});
		show();
		post(new ICSignPadWnd$38(this));
	}

	/** Shows the sign window again (after the soft keyboard went away). */
	void show() {
		if (dialogController != null && !dialogController.isShowing() && getWindowToken() != null) {
			dialogController.showAtLocation(this, Gravity.CENTER, 0, 0);
		}
	}

	public void closeWindow() {
		if (dialogController != null) {
			dialogController.dismiss();
		}
	}

	@Override
	protected void closeInputComponentDialog() {
		PopupWindow window = dialogController;
		dialogController = null;
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		super.closeInputComponentDialog();
	}

	void clearInputList() {
		closeKeyBoard();
	}

	void closeKeyBoard() {
		removeKeyboardByDummy();
		mShownKeyboard = false;
	}

	boolean isCheckMultiLine(TextView view, String text, int width) {
		return width > 0 && view.getPaint().measureText(text == null ? "" : text) > width;
	}

	int getIconWidthMargin() {
		return OZStorage.m_SignPadiconMargin == null ? 0 : OZStorage.m_SignPadiconMargin.x;
	}

	ViewGroup getKeyPadGroupView() {
		return keyPadGroupView;
	}

	OZSignpadScrollView getScrollableScrollView() {
		return scrollableScrollView;
	}

	OZSignView getScrollableSignView() {
		return scrollableSignView;
	}

	/** Clears every pad of a group sign pad. */
	void signGroupPadKeyPadInitButtonClick(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView) {
				((OZSignPadGroupKeyPadWndView) group.getChildAt(i)).getSignView().clear();
			}
		}
	}

	/** Offers the signature of view's pad for reuse; nothing here takes it up. */
	void updateReusablePath(ICSignPadWnd pad, OZSignView view) {
	}

	int getCommitInterval() {
		return commitInterval;
	}

	boolean isSignModePadLikeScrollable_Type_KeepRatio() {
		return getSignModeType() == SIGN_MODE_SCROLLABLE_KEEP_RATIO;
	}

	boolean isSignModePadLikeKeepRatioAndFitToFrame() {
		return getSignModeType() == SIGN_MODE_KEEP_RATIO_FIT_TO_FRAME;
	}

	void setColorWhite(boolean white) {
		colorWhite = white;
		repaint();
	}

	public float getCompWidth() {
		return m_right - m_left;
	}

	public float getCompHeight() {
		return m_bottom - m_top;
	}

	public float getCompOriginalWidth() {
		return m_scale == 0 ? getCompWidth() : getCompWidth() / m_scale;
	}

	public float getCompOriginalHeight() {
		return m_scale == 0 ? getCompHeight() : getCompHeight() / m_scale;
	}

	// ---- the signature ----

	protected void createEmptyComponent() {
		signPath = new StringBuilder();
		componentBitmap = null;
	}

	protected void disposeEmptyComponent() {
		signPath.setLength(0);
		componentBitmap = null;
	}

	void appendSignPath(String command, float x, float y) {
		signPath.append(String.format(Locale.US, "%s %.1f %.1f ", command, x, y));
	}

	void clearSignPath() {
		signPath.setLength(0);
	}

	public boolean hasSignPathData() {
		return signPath.length() > 0;
	}

	public String getImagePathData() {
		return signPath.toString();
	}

	/** The path data scaled by scale (0 or 1: as recorded). */
	public String getImagePathData(float scale) {
		if (scale == 0 || scale == 1) {
			return getImagePathData();
		}
		StringBuilder out = new StringBuilder();
		for (String token : signPath.toString().trim().split(" +")) {
			out.append(token.matches("[A-Z]") ? token : String.format(Locale.US, "%.1f", Float.parseFloat(token) * scale)).append(' ');
		}
		return out.toString();
	}

	/** "type,width,height," followed by the path data, which starts at the first M. */
	public String makeFitToFrameString(int type, Object pathData, int width, int height) {
		return type + "," + width + "," + height + "," + pathData;
	}

	/** Reads path data ("M x y L x y ...") into path. */
	static void parseSignPath(String value, Path path) {
		String[] t = value.trim().split(" +");
		for (int i = 0; i + 2 < t.length; i += 3) {
			float x = Float.parseFloat(t[i + 1]);
			float y = Float.parseFloat(t[i + 2]);
			if ("M".equals(t[i])) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
	}

	/** Shows value, recorded at the original size, in a view of width x height. */
	protected void customSetValue(String value, float originalWidth, float originalHeight, int width, int height, float thickness) {
		int m = value.indexOf('M');
		if (m < 0) {
			setCustomViewValue(null, 0, 0, 0, null, null);
			return;
		}
		Path path = new Path();
		parseSignPath(value.substring(m), path);
		android.graphics.Matrix scale = new android.graphics.Matrix();
		scale.setScale(originalWidth > 0 ? width / originalWidth : 1, originalHeight > 0 ? height / originalHeight : 1);
		path.transform(scale);
		getSignPenThick().setThickness(0, thickness, true);
		setCustomViewValue(value, 1, 0, signPressureMode, path, null);
	}

	public void setComponentBitmap(Bitmap bitmap) {
		componentBitmap = bitmap;
	}

	Bitmap getComponentBitmap() {
		return componentBitmap;
	}

	public void setImageBitmap(Bitmap bitmap, boolean isNeedLock) {
		componentBitmap = bitmap;
		repaint();
	}

	public void setSignDrawMode(int mode) {
		signDrawMode = mode;
	}

	public int getSignDrawMode() {
		return signDrawMode;
	}

	public void setSignPressureMode(int mode) {
		signPressureMode = mode;
	}

	public void setComponentText(String text) {
	}

	// ---- what the kinds of sign pad set differently ----

	public SignPadWndPenThicknessController getSignPenThick() {
		return penThick;
	}

	public int getSignPenColor() {
		return Color.BLACK;
	}

	public int getSignViewType() {
		return 0;
	}

	public int getSignModeType() {
		return SIGN_MODE_PAD;
	}

	public boolean isKeepRatioSign() {
		return false;
	}

	public boolean isTracingOutLine() {
		return false;
	}

	public float getComponentTextScale() {
		return 1;
	}

	public float getPageViewZoomScale() {
		return getPageView() == null ? 1 : getPageView().getZoomScale();
	}

	public float getSignTextSize() {
		return 10;
	}

	@Override
	public int getComponentBackGroundColor() {
		return colorWhite ? Color.WHITE : super.getComponentBackGroundColor();
	}

	public void clearNativeBitmap() {
		componentBitmap = null;
	}

	public void flushInputControls() {
		onCloseInputComponent(true);
	}

	public String getCustomViewValue() {
		return hasSignPathData() ? makeFitToFrameString(1, getImagePathData(), (int) getCompWidth(), (int) getCompHeight()) : null;
	}

	public void setCustomViewValue(String value) {
		clearSignPath();
		if (value != null && value.indexOf('M') >= 0) {
			signPath.append(value.substring(value.indexOf('M')));
		}
	}

	public void setCustomViewValue(String value, int type, int option, int pressureMode, Path path, Bitmap bitmap) {
		setCustomViewValue(type == 0 ? null : value);
	}

	public void updateCustomSignView(float width, float height) {
	}

	public View getComponentView(int width, int height) {
		return this;
	}

	public void updateLayout(int width, int height) {
		setComponentBounds(m_left, m_top, m_left + width, m_top + height, m_scale);
	}

	/** "clear" empties the signature, "getpath" returns it; "" otherwise. */
	public String script(String action) {
		if ("clear".equalsIgnoreCase(action)) {
			clearSignPath();
		} else if ("getpath".equalsIgnoreCase(action)) {
			return getImagePathData();
		}
		return "";
	}

	public void dispose() {
		closeWindow();
		_isDispose = true;
	}
}
