/*
 * Stand-in for the report viewer SDK's input component base (OZInputComponent), the view behind
 * every IC*Wnd input field of a report page. The native engine (libozrv, not rebuilt) places the
 * components, finds the previous/next component and takes their values (the native* methods stay
 * native). This class keeps the state the components share: bounds, status bits, colours and
 * alignment, the one input dialog open at a time, previous/next ids, the dialog buttons and the
 * key handling that leads to the component's On*Key/On*Click hooks.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.InputStream;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;

public abstract class OZInputComponent extends FrameLayout implements OZComponent {

	/** The component whose input dialog is open, at most one at a time. */
	private static OZInputComponent sOpenDialogComponent;

	private final int componentType;
	private int status;
	private int ignoreScrollCount;
	private boolean componentEnabled = true;
	private boolean inputRender;
	private boolean enableInitBtn;
	private boolean showPrevNextBtn = true;
	private boolean textBold;
	private int backgroundColor = Color.WHITE;
	private int backgroundAlpha = 255;
	private int textColor = Color.BLACK;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private int titleTextAlign = Gravity.CENTER;
	private String prevCompId = "";
	private String nextCompId = "";
	private String compId = "";
	private String tooltip = "";

	protected float m_left;
	protected float m_top;
	protected float m_right;
	protected float m_bottom;
	protected float m_scale = 1.0f;
	protected boolean m_isIconType;
	protected int m_buttonAlign;
	protected OZButton initBtn;
	protected int mClickState;
	protected boolean _isDispose;
	protected Paint realDraw_paint;

	public OZInputComponent(Context context, int componentType) {
		super(context);
		this.componentType = componentType;
		setWillNotDraw(false);
	}

	public int getComponentType() {
		return componentType;
	}

	// ---- engine calls (native) ----

	public native void nativeOnFocus(boolean hasFocus);

	/** Asks the engine for the previous and next components; it answers through setPrevCompId/setNextCompId. */
	protected native void nativeFindPrevNextComponent();

	/** Asks the engine for the tooltip; it answers through setTooltip. */
	protected native void nativeGetTooltipText();

	// ---- hooks of the components ----

	protected void Open() {
		addStatus(1);
	}

	protected boolean OnConfirmClick(Object data) {
		return false;
	}

	protected boolean OnNextClick(Object data) {
		return false;
	}

	protected boolean OnDelKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnESCKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnEnterKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean OnTabKeyPress(KeyEvent event) {
		return false;
	}

	protected boolean isOpenKeyboard() {
		return false;
	}

	protected boolean isUpdateWithClose() {
		return true;
	}

	protected void onChangeOrientation(View view) {
	}

	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int textSize, Typeface ozTypeface) {
	}

	protected void setComponentColor(int setBackgroundColor, int setTextColor, int setBackgroundAlpha, boolean set) {
		if (set) {
			setComponentBackGroundColor(setBackgroundColor, false);
			setComponentTextColor(setTextColor);
			setComponentBackGroundAlpha(setBackgroundAlpha);
		}
	}

	protected void setComponentFocus(boolean isFocus) {
		if (isFocus) {
			requestFocus();
		} else {
			clearFocus();
		}
	}

	protected String[] getConfirmButtonCustomBGResourceId() {
		return null;
	}

	protected String[] getCancelButtonCustomBGResourceId() {
		return null;
	}

	public boolean isAutoCloseAtItemClick() {
		return true;
	}

	/** Hands a key to the hook for it; true when the hook used it. */
	public boolean onKeyPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				return OnEnterKeyPress(event);
			case KeyEvent.KEYCODE_ESCAPE:
			case KeyEvent.KEYCODE_BACK:
				return OnESCKeyPress(event);
			case KeyEvent.KEYCODE_DEL:
				return OnDelKeyPress(event);
			case KeyEvent.KEYCODE_TAB:
				return OnTabKeyPress(event);
			default:
				return false;
		}
	}

	public boolean chooseConfirmAction(Object data) {
		return OnConfirmClick(data);
	}

	/** Cancel works as the ESC key: the component drops its change and closes. */
	public boolean chooseCancelAction(Object data) {
		return OnESCKeyPress(null);
	}

	// ---- status ----

	protected void setStatus(int nStatus) {
		status = nStatus;
	}

	public void addStatus(int nStatus) {
		status |= nStatus;
	}

	public boolean isStatus(int nStatus) {
		return (status & nStatus) != 0;
	}

	public boolean isStatus(int[] statuses) {
		for (int s : statuses) {
			if (isStatus(s)) {
				return true;
			}
		}
		return false;
	}

	// ---- focus and the one open dialog ----

	public void onFocus() {
		nativeOnFocus(true);
	}

	public void onKillFocus() {
		nativeOnFocus(false);
	}

	public static OZInputComponent getOpenDialogComponent() {
		return sOpenDialogComponent;
	}

	public boolean ableOpenInputComponentDialog() {
		return sOpenDialogComponent == null;
	}

	public boolean isShowingMyDialog() {
		return sOpenDialogComponent == this;
	}

	public void openInputComponentDialog(OZInputComponent component) {
		sOpenDialogComponent = component;
	}

	protected void closeInputComponentDialog() {
		if (sOpenDialogComponent == this) {
			sOpenDialogComponent = null;
		}
	}

	/** Closes this component's input; its value is kept when isUpdate is set. */
	public void onCloseInputComponent(boolean isUpdate) {
		if (isUpdate) {
			UpdateValue();
		}
		closeInputComponentDialog();
		onKillFocus();
	}

	/** Keeps an open dialog at the SDK's dialog width after a rotation. */
	public void onDialogChangeOrientation(Dialog dialog) {
		if (dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().setLayout(OZStorage.getDialogSize(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public void removeKeyboardByDummy() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	// ---- page scroll while a component is being edited ----

	public void beginIgnoreScrollEvent() {
		ignoreScrollCount++;
	}

	public void endIgnoreScrollEvent() {
		if (ignoreScrollCount > 0) {
			ignoreScrollCount--;
		}
	}

	public void cancelIgnoreEvent() {
		ignoreScrollCount = 0;
	}

	// ---- previous / next component ----

	public String getPrevCompId() {
		return prevCompId;
	}

	public String getNextCompId() {
		return nextCompId;
	}

	public void setPrevCompId(String id) {
		prevCompId = id == null ? "" : id;
	}

	public void setNextCompId(String id) {
		nextCompId = id == null ? "" : id;
	}

	public void setCompId(String id) {
		compId = id == null ? "" : id;
	}

	public boolean isEnablePrevNext() {
		return isShowPrevBtn() || isShowNextBtn();
	}

	public boolean isShowPrevBtn() {
		return !prevCompId.isEmpty();
	}

	public boolean isShowNextBtn() {
		return !nextCompId.isEmpty();
	}

	public boolean isShowPrevNextBtn() {
		return showPrevNextBtn;
	}

	public void setShowPrevNextBtn(boolean show) {
		showPrevNextBtn = show;
	}

	/** Opens the component with that id on the same page. */
	public void showPrevNextComp(String id, boolean isPrev) {
		OZPageView page = getPageView();
		if (page == null || id == null || id.isEmpty()) {
			return;
		}
		for (int i = 0; i < page.getChildCount(); i++) {
			View child = page.getChildAt(i);
			if (child instanceof OZInputComponent && id.equals(((OZInputComponent) child).compId)) {
				((OZInputComponent) child).Open();
				return;
			}
		}
	}

	// ---- tooltip ----

	public void setTooltip(String text) {
		tooltip = text == null ? "" : text;
	}

	public boolean hasTooltip() {
		return !tooltip.isEmpty();
	}

	public String getTooltip_2() {
		return tooltip;
	}

	// ---- look ----

	public Paint createPaintGraphicType() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		return paint;
	}

	public void setComponentBounds(float left, float top, float right, float bottom, float scale) {
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_scale = scale;
	}

	public RectF getCompRect() {
		return new RectF(m_left, m_top, m_right, m_bottom);
	}

	public OZPageView getPageView() {
		return getParent() instanceof OZPageView ? (OZPageView) getParent() : null;
	}

	public void repaint() {
		invalidate();
	}

	/** Shows the value just set; the subclass has handed it to the engine. */
	public void UpdateValue() {
		repaint();
	}

	public void removeFromParent() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	public boolean isValid() {
		return !_isDispose;
	}

	public boolean isEform() {
		return true;
	}

	public boolean getComponentEnabled() {
		return componentEnabled;
	}

	public void setComponentEnabled(boolean isEnable) {
		componentEnabled = isEnable;
	}

	public boolean isInputRender() {
		return inputRender;
	}

	public void setInputRender(boolean render) {
		inputRender = render;
	}

	public boolean isEnableInitBtn() {
		return enableInitBtn;
	}

	public void setEnableInitBtn(boolean enable) {
		enableInitBtn = enable;
	}

	public int getComponentBackGroundColor() {
		return backgroundColor;
	}

	public void setComponentBackGroundColor(int color, boolean repaint) {
		backgroundColor = color;
		if (repaint) {
			repaint();
		}
	}

	public int getComponentBackGroundAlpha() {
		return backgroundAlpha;
	}

	public void setComponentBackGroundAlpha(int alpha) {
		backgroundAlpha = alpha;
	}

	public boolean isComponentTransparent() {
		return backgroundAlpha == 0;
	}

	public int getComponentTextColor() {
		return textColor;
	}

	public void setComponentTextColor(int color) {
		textColor = color;
	}

	public int getComponentGravity() {
		return gravity;
	}

	public void setComponentTextGravity(int g) {
		gravity = g;
	}

	public boolean isTextBold() {
		return textBold;
	}

	public void setTextBold(boolean bold) {
		textBold = bold;
	}

	public int getOZInputComponentTitleTextAlign() {
		return titleTextAlign;
	}

	public void setOZInputComponentTitleTextAlignDirect(int align) {
		titleTextAlign = align;
	}

	/** Right-aligned text is laid out from its last token. */
	public boolean isReverseTextToken(int componentGravity) {
		return (componentGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
	}

	/** The text's lines, last first when reverse is set. */
	public String[] getTextToken(String text, boolean reverse) {
		String[] lines = (text == null ? "" : text).split("\n", -1);
		if (reverse) {
			for (int i = 0, j = lines.length - 1; i < j; i++, j--) {
				String t = lines[i];
				lines[i] = lines[j];
				lines[j] = t;
			}
		}
		return lines;
	}

	public RadioButton getCheckedRadioBtn(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			RadioButton radio = findRadio(list.getChildAt(i));
			if (radio != null && radio.isChecked()) {
				return radio;
			}
		}
		return null;
	}

	private static RadioButton findRadio(View view) {
		if (view instanceof RadioButton) {
			return (RadioButton) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RadioButton r = findRadio(((ViewGroup) view).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Draws a button component: its background (darker while down, none when transparent) and its
	 * text lines, placed by gravity, in the component's bounds shifted and scaled to the canvas.
	 */
	protected static void drawButton(OZInputComponent c, Canvas canvas, float x_shift, float y_shift, float scale_x,
			float scale_y, float scale, int clientWidth, Typeface typeface, Paint paint, boolean transparent,
			boolean isDown, String[] tokens, int textColor, boolean bold, int gravity) {
		RectF r = new RectF(x_shift + c.m_left * scale_x, y_shift + c.m_top * scale_y, x_shift + c.m_right * scale_x,
				y_shift + c.m_bottom * scale_y);
		paint.reset();
		paint.setAntiAlias(true);
		if (!transparent || isDown) {
			paint.setColor(isDown ? Color.LTGRAY : c.getComponentBackGroundColor());
			canvas.drawRect(r, paint);
		}
		paint.setColor(textColor);
		paint.setTypeface(Typeface.create(typeface, bold ? Typeface.BOLD : Typeface.NORMAL));
		c.drawTextSelf(canvas, paint, tokens, r, tokens == null ? 0 : r.height() / (tokens.length + 1), gravity);
	}

	/** Draws the lines in rect at textSize (paint's colour and face), placed by gravity. */
	protected void drawTextSelf(Canvas canvas, Paint paint, String[] lines, RectF rect, float textSize, int gravity) {
		if (lines == null || lines.length == 0) {
			return;
		}
		paint.setTextSize(Math.max(1, textSize));
		float lineHeight = paint.getFontSpacing();
		int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		float block = lineHeight * lines.length;
		float top = v == Gravity.TOP ? rect.top : (v == Gravity.BOTTOM ? rect.bottom - block : rect.centerY() - block / 2);
		float y = top - paint.ascent();
		int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (String line : lines) {
			float w = paint.measureText(line);
			float x = h == Gravity.LEFT ? rect.left : (h == Gravity.RIGHT ? rect.right - w : rect.centerX() - w / 2);
			canvas.drawText(line, x, y, paint);
			y += lineHeight;
		}
	}

	/** Starts a new input session: no click pending, page scroll not held. */
	protected void initProp() {
		mClickState = 0;
		cancelIgnoreEvent();
	}

	/** The viewer frame this component's page belongs to, or null. */
	public MainFrameView getMainFrameView() {
		for (android.view.ViewParent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof MainFrameView) {
				return (MainFrameView) p;
			}
		}
		return null;
	}

	// ---- dialog buttons ----

	/** A button with an SDK image from the assets and, when textKey is given, its localised text. */
	public OZButton getOZButtonFromResouce(Drawable drawable, String imagePath, String textKey, boolean isIconType) {
		OZButton button = new OZButton(getContext(), this);
		if (drawable != null) {
			button.setBackgroundDrawable(drawable);
		} else {
			changeDrawable(button, imagePath, isIconType);
		}
		if (textKey != null) {
			button.setText(OZAndroidResource.getResource(textKey));
		}
		return button;
	}

	public void setOZButtonCommonInit(OZButton button) {
		button.setFocusable(false);
		button.setPadding(OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5);
	}

	/** Puts the SDK image at imagePath (an asset) on the button; a missing image leaves it as it is. */
	public void changeDrawable(OZButton button, String imagePath, boolean isIconType) {
		try {
			InputStream in = getContext().getAssets().open(OZStorage.getImagePath(imagePath));
			button.setBackgroundDrawable(new BitmapDrawable(getResources(), in));
			in.close();
		} catch (Exception e) {
			button.setText(imagePath.substring(imagePath.lastIndexOf('/') + 1).replace("@2x.png", ""));
		}
	}

	private OZButton button(String imagePath, String textKey) {
		OZButton button = getOZButtonFromResouce(null, imagePath, textKey, m_isIconType);
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getPrevButton() {
		return getPrevButton(isShowPrevBtn());
	}

	public OZButton getPrevButton(boolean enabled) {
		OZButton b = button(enabled ? "resource/default_btn_prev@2x.png" : "resource/default_btn_prev_d@2x.png", null);
		b.setEnabled(enabled);
		return b;
	}

	public OZButton getNextButton() {
		return getNextButton(isShowNextBtn());
	}

	public OZButton getNextButton(boolean enabled) {
		OZButton b = button(enabled ? "resource/default_btn_next@2x.png" : "resource/default_btn_next_d@2x.png", null);
		b.setEnabled(enabled);
		return b;
	}

	public OZButton getConfirmButton() {
		return button("resource/default_btn_confirm@2x.png", null);
	}

	public OZButton getCancelButton() {
		return button("resource/default_btn_cancel@2x.png", null);
	}

	public OZButton getCompleteButton() {
		return button("resource/default_btn_complete@2x.png", null);
	}

	/** The button that empties the value; drawn disabled when disabled is set. */
	public OZButton getInitButton(boolean disabled) {
		OZButton b = button(disabled ? "resource/default_btn_empty_d@2x.png" : "resource/default_btn_empty@2x.png", null);
		b.setClickable(!disabled);
		return b;
	}
}
