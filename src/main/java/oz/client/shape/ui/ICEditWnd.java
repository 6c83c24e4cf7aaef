/*
 * Lets a page component's text be edited through an Android EditText held in a ScrollView, and
 * draws the value itself on the canvas while no editing is under way. The input path depends on
 * m_keyboardInputType. Plain keyboard fields go through the soft or hardware keyboard. Barcode
 * fields open a camera dialog, and NFC fields join a static wait list. Bill and address types open
 * keypad dialogs. The native methods carry focus, change, filter and return-key events to the host
 * layer. Tab, Enter and the prev/next buttons move along the chain of next/prev component ids,
 * calling confirm to commit the value. The static mPopupDlg and mPopupDlgType are shared by every
 * instance.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.hardware.Camera;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import oz.client.shape.ui.external.OZAddressView;
import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;
import oz.util.OZDialogBuilder;
import oz.util.OZPasswordTransformationMethod;
import oz.util.OZTypeface;
import oz.util.barcode.BarcodeFormat;
import oz.util.barcode.client.android.DecodeFormatManager;
import oz.util.barcode.client.android.OZCaptureView;
import oz.viewer.ui.main.OZBarcodeInputDialog;

public class ICEditWnd extends OZInputComponent implements android.view.View.OnFocusChangeListener, android.view.View.OnTouchListener,TextView.OnEditorActionListener  {
	
	/**
	 * Keyboard layout codes stored in m_type. getRealKeyboardType maps them to InputType flags,
	 * and any code it does not list (default, address, native, katakana, bill, external) falls
	 * back to plain text.
	 */
	public static final int KEYBOARD_DEFAULT = 0;
	public static final int KEYBOARD_ENGLISH = 1;
	public static final int KEYBOARD_NUMERIC = 2;
	public static final int KEYBOARD_ADDRESS = 3;
	public static final int KEYBOARD_EMAIL = 4;
	public static final int KEYBOARD_PHONE = 5;
	public static final int KEYBOARD_URL = 6;
	public static final int KEYBOARD_NATIVE = 10;

	public static final int KEYBOARD_ENGLISH_FULL = 11;
	public static final int KEYBOARD_KATAKANA = 12;
	public static final int KEYBOARD_KATAKANA_HALF = 13;
	public static final int KEYBOARD_BILL = 14;
	
	public static final int KEYBOARD_EXTERNAL = 113;
	
	/**
	 * Return-key codes kept in mReturnType. getReturnKeyType only honours them for single-line
	 * keyboard fields, and updateReturnKeyType turns them into IME actions, with JOIN and DEFAULT
	 * both becoming DONE.
	 */
	public static final int KEYBOARD_RETURNKEY_DEFAULT = 0; 
	public static final int KEYBOARD_RETURNKEY_DONE = 1; 
	public static final int KEYBOARD_RETURNKEY_GO = 2; 
	public static final int KEYBOARD_RETURNKEY_JOIN = 3; 
	public static final int KEYBOARD_RETURNKEY_NEXT = 4; 
	public static final int KEYBOARD_RETURNKEY_SEARCH = 5; 
	public static final int KEYBOARD_RETURNKEY_SEND = 6; 
	
	/**
	 * Values passed as the Object data of OnConfirmClick and OnNextClick. Those methods cast the
	 * value to Integer, so a null or non-Integer value throws.
	 */
	public static final int CONFIRM_MODE_FOCUS_CHANGE = 0;
	public static final int CONFIRM_MODE_BARCODE_DIALOG = 1;
	public static final int CONFIRM_MODE_NFC_DIALOG = 2;
	public static final int CONFIRM_MODE_BILL_DIALOG = 3;
	public static final int CONFIRM_MODE_ADDRESS_DIALOG = 4;
	
	/**
	 * Values held in the static mPopupDlgType while a popup opened by this class is alive. The
	 * dismiss listeners reset it to 0.
	 */
	public static final int DIALOG_TYPE_BILL = 1;
	public static final int DIALOG_TYPE_BARCODE = 2;
	public static final int DIALOG_TYPE_NFC = 3;
	public static final int DIALOG_TYPE_ADDRESS = 4;
	
	/**
	 * Values of m_keyboardInputType that pick the input path. isNormalType, isBarcodeType and
	 * isNFCType each test for exactly one of them.
	 */
	public static final int INPUT_TYPE_KEYBOARD = 1;
	public static final int INPUT_TYPE_BARCODE = 2;
	public static final int INPUT_TYPE_NFC = 3;
	/**
	 * Uses the highest bit of the status word. setStatus re-adds it after super.setStatus, so
	 * clearing the status leaves this flag in place, and setComponentText uses it to blank the
	 * EditText only once.
	 */
	public static final int STATUS_SET_EDIT_TEXT_ALREADY_UPDATE = 1<<31;
	
	/**
	 * Action codes and error codes named for result extras; the shown code does not read them.
	 */
	public static final int ACTION_CLOSE = 0;
	public static final int ACTION_PREV = 1;
	public static final int ACTION_NEXT = 2;
	
	public static final int ERROR_UNKNOWN = 0;
	public static final int ERROR_NOT_SUPPORTED = 1;
	public static final int ERROR_INVALID_ACCESS = 2;
	
	/**
	 * Keyboard layout code, one of the KEYBOARD_* constants. setComponentKeyboardType writes it,
	 * and may replace KEYBOARD_ADDRESS with KEYBOARD_DEFAULT when the address class cannot be
	 * loaded.
	 */
	protected int m_type;

	public boolean m_isHighlight;

	/**
	 * Static, so opening a barcode, bill, NFC or address dialog from any instance replaces the
	 * reference that every other instance sees and dismisses.
	 */
	public static Dialog mPopupDlg;
	private static int mPopupDlgType;
	/**
	 * Raw static list of instances waiting for an NFC result. getRequesterWnd removes the entry it
	 * returns, and setRequesterWnd appends without checking for duplicates.
	 */
	private static final ArrayList mNFCWaitList = new ArrayList();

	public String m_text;
	public String m_original_text;

	/**
	 * Chooses single-line or multi-line editing; it also decides whether the return key type
	 * applies and whether drawn text is split on newlines.
	 */
	public boolean m_isMultiLine = true;
	/**
	 * The first character of the password string, or 0 when none is given. realDraw then masks
	 * with DOT.
	 */
	private char mPasswordChar = 0;
	/**
	 * The bullet used as the default mask. keyboardTypeSetting_Password_Char treats it the same as
	 * 0 and uses the platform password transformation.
	 */
	private char DOT = '\u2022';

	/**
	 * Lower-cased and scanned for format names in openBarcodeDialog. An empty value selects every
	 * one-dimensional format.
	 */
	String m_strBarcodeType = "";
	public EditText m_barcodeEditText = null;
	public EditText m_dummyEditText = null;
	public OZCaptureView m_cap;
	OZBarcodeInputDialog ozBarcode;
	String[] resultBarcode;
	/**
	 * Width and height given to the ScrollView in requestComponentBounds. They are set to 1
	 * whenever the EditText is detached under forced layout.
	 */
	int m_width;
	int m_height;
	
	//XMLAttributes for validation
	private static final String EXTRA_ATTR_INPUT_RENDER = "input_render";
	/**
	 * Intent extra keys written by getAttributesToIntent and read back by setAttributesFromIntent;
	 * both methods must use the same key for each value.
	 */
	private static final String EXTRA_ATTR_ICON_TYPE = "icon_type";
	private static final String EXTRA_ATTR_TITLE_ALIGN = "title_align";
	private static final String EXTRA_ATTR_TOOLTIP = "tooltip";
	public static final String EXTRA_ATTR_VALIDATION = "validation";
	private static final String EXTRA_ATTR_USE_PREVNEXT = "m_prevNextBtn";
	private static final String EXTRA_ATTR_ENABLE_PREV = "enable_prev";
	private static final String EXTRA_ATTR_ENABLE_NEXT = "enable_next";
	
	//결과값을 여기에 담아 줌.
	public static final String EXTRA_RESULT_ERR_CODE = "error_code";
	public static final String EXTRA_RESULT_ACTION = "action";
	public static final String CUSTOM_OPT_TEXT_FLAG_NO_SUGGESTIONS = "OZTextBox.TEXT_FLAG_NO_SUGGESTIONS";//추천글 비활성화.
	/**
	 * System-property keys for custom button backgrounds, returned first in the arrays of
	 * getCancelButtonCustomBGResourceId and getConfirmButtonCustomBGResourceId.
	 */
	public static final String CUSTOM_BG_RES_TEXTBOX_INITBTN = "OZTextBoxInitButton.Resource";
	public static final String CUSTOM_BG_RES_TEXTBOX_CONFIRMBTN = "OZTextBoxConfirmButton.Resource";

	boolean m_isShowPasswordChar; // 패스워드 문자 표시 여부.
	boolean m_isEditTextNextCompId; // 다음필드로 가는 것이 외부입력창이냐의 여부.
	boolean m_isEditTextPrevCompId; // 이전필드로 가는 것이 외부입력창이냐의 여부.
	/**
	 * Stored from setComponentText alongside the component height; the shown code only records it.
	 */
	int m_compatibility;
	int m_keyboardInputType;
	/**
	 * A value of 1 makes realDraw stroke a black frame and gives getBackgroundDrawable a black
	 * under-layer.
	 */
	private int borderType = 0;
	/**
	 * True while requestTextColorTransparent has hidden the EditText text. While it is set,
	 * setEditTextComponentColor leaves the text colour alone, and showEditText clears it.
	 */
	private boolean isForceChangedTextColor = false;

	/**
	 * Starts at -1, a value no KEYBOARD_* constant uses, so the first keyboardTypeSetting call
	 * always applies the input type.
	 */
	private int oldm_type = -1;
	boolean oldm_isShowPasswordChar;

	private float m_textSize;

	/**
	 * Created in the constructor and never replaced. It is attached to editTextScrollView either
	 * at construction, under forced layout, or on first use.
	 */
	public final EditText editText;

	/**
	 * View ids used to find the bill keypad and the address view inside mPopupDlg.
	 */
	private static final int ID_BILLKEYBOARD = 261720064;
	private static final int ID_ADDRESSKEYBOARD = 244942848;
	
	/**
	 * Address view class loaded by name once, on the first KEYBOARD_ADDRESS setup. It stays null
	 * when loading fails, and openAddressDialog builds its view by reflection from it.
	 */
	private static Class LOADED_ADDRESS_MODULE;

	LinearLayout m_flayout;

	int m_maxLength;
	/**
	 * Guards against adding textWatcherInput twice; both onClick and setComponentFocus check it
	 * before adding.
	 */
	boolean isChangedListener;
	/**
	 * True when the app targets SDK 28 or later. In that case the EditText stays inside the
	 * ScrollView with explicit FrameLayout sizes, and is emptied and detached when editing ends.
	 */
	private boolean mIsSetForceLayout;
	/**
	 * Set while the edit is hidden through editVisible(false). It makes confirm and
	 * flushInputControls tear down the keyboard even when isShow is false.
	 */
	boolean forceBorder = false;
	/**
	 * Makes realDrawEx paint the background and set up text paint even when the component
	 * background is opaque.
	 */
	boolean m_forceDraw = false;

	ScrollView editTextScrollView;

	/**
	 * True from keyboardShow until the keyboard is closed. onSizeChanged only auto-confirms while
	 * this and isShow are both set.
	 */
	public boolean mShownKeyboard = false;
	/**
	 * True while the EditText is the active editor. realDraw then skips drawing the value, since
	 * the EditText shows it.
	 */
	public boolean isShow = false;

	/**
	 * Requested return key type, kept even for multi-line fields; getReturnKeyType decides whether
	 * it is used.
	 */
	private int mReturnType;
	/**
	 * Scale seen by the previous draw; a change makes realDraw and realDrawEx recompute m_width.
	 */
	float old_scale;
	int m_comHeight;
	/**
	 * Raised for 1500 ms after a configuration change while editing, so the resize that follows is
	 * not taken as the keyboard closing.
	 */
	boolean isRotation = false;

	/**
	 * Half of the EditText's initial padding on each side, used by getPadding and
	 * setEditTextPadding as the largest side padding.
	 */
	float pl;
	float pt;
	float pr;
	float pb;
	RectF comRectF;

	/**
	 * Passes the whole text to nativeOnChange after every edit, or null when the Editable is null;
	 * the other two callbacks do nothing.
	 */
	TextWatcher textWatcherInput = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable textstring) {
			nativeOnChange(textstring == null ? null : textstring.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence str, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence textstring, int start, int before, int count) {

		}
	};
	/**
	 * True until the typeface is applied to the EditText in realDraw or realDrawEx. It also forces
	 * m_width to be computed on the first draw.
	 */
	boolean isFirst = true;
	/**
	 * Set by requestFirstSetBound through the handler. Until it is set, realDraw and realDrawEx
	 * draw no text and requestComponentBounds keeps asking for a first bound.
	 */
	boolean mIsSetComponent;
	/**
	 * Set by keyboardHide, which switches the EditText to plain text. The next keyboardTypeSetting
	 * then reapplies the real input type even when m_type is unchanged.
	 */
	private boolean isKeyboardTypeForceChanged = false;
	
	private InputFilter dot_move_filter = null;
	/**
	 * Receives the deferred bounds, text-size, focus and show requests made through
	 * getCompHandler.
	 */
	private InputComponentHandler mHandler = new InputComponentHandler(this);

	/**
	 * Builds the EditText and its ScrollView and wires this object as editor-action and focus
	 * listener. The input type starts as TYPE_NULL and is only set properly by
	 * keyboardTypeSetting. The ScrollView starts invisible until requestComponentBounds places it.
	 */
	public ICEditWnd(Context context) {
		super(context, 54);
		editTextScrollView = new ScrollView(context) {
		};

		editText = new EditText(context) {
		};
		
		
		// Newer target SDKs need the EditText to have explicit layout params inside the
		// ScrollView, so this flag switches between attaching it now with a 1x1 size and attaching
		// it later on demand.
		mIsSetForceLayout = getContext().getApplicationInfo().targetSdkVersion > 27;
		
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(true);
		mReturnType = KEYBOARD_RETURNKEY_DEFAULT;
		updateReturnKeyType();
		editText.setClickable(true);
		editText.setFocusableInTouchMode(true);
		// Enter is consumed on both down and up whenever a return key type is in force, but
		// OnKeyReturn runs only on ACTION_DOWN, so one press fires once. Every other key goes to
		// onKeyPress.
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				int action = event.getAction();
				if (keyCode == KeyEvent.KEYCODE_ENTER && getReturnKeyType() != KEYBOARD_RETURNKEY_DEFAULT) {
					if (action == KeyEvent.ACTION_DOWN) {
						OnKeyReturn();
					}
					handled = true;
				} else if (onKeyPress(keyCode, event)) {
					handled = true;
				}
				return handled;
			}
		});
		editText.setVerticalScrollBarEnabled(true);
		editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		editTextScrollView.setVisibility(View.INVISIBLE);
		// Under forced layout the EditText is placed now as a 1x1 child. requestComponentBounds
		// later resizes it to m_width by m_height.
		if(mIsSetForceLayout) {
			m_width = m_height = 1;
			editTextScrollView.addView(editText, new FrameLayout.LayoutParams(1,1));
		}

		// The integer padding is halved before the cast, so an odd padding rounds down; for
		// example, 15 px gives 7.0.
		pl = (float) (editText.getPaddingLeft() / 2);
		pt = (float) (editText.getPaddingTop() / 2);
		pr = (float) (editText.getPaddingRight() / 2);
		pb = (float) (editText.getPaddingBottom() / 2);
		forceBorder = false;

		realDraw_paint = createPaintGraphicType();
		realDraw_paint.setAntiAlias(true);

		comRectF = new RectF();
	}

	/**
	 * Handles the return key for single-line keyboard fields only. It returns early for
	 * multi-line, barcode, NFC, bill, address and external types. The action runs only when
	 * nativeOnKeyReturn answers true.
	 */
	private void OnKeyReturn() {
		if (m_isMultiLine || !isNormalType() || isDialogKeyboard() || isExternalKeyboard())
			return;
		if (nativeOnKeyReturn()) {
			// GO, JOIN, SEARCH and SEND press the form's next button through the native side. NEXT
			// moves focus to the next component and confirms toward it, and DONE or DEFAULT does
			// nothing more.
			switch (getReturnKeyType()) {
			case KEYBOARD_RETURNKEY_GO:
			case KEYBOARD_RETURNKEY_JOIN:
			case KEYBOARD_RETURNKEY_SEARCH:
			case KEYBOARD_RETURNKEY_SEND:
				nativeExecuteNextButtonIfExist();
				break;
			case KEYBOARD_RETURNKEY_NEXT:
				showPrevNextComp(getNextCompId(), false);
				confirm(getNextCompId(), m_isEditTextNextCompId);
				break;
			default:
				break;
			}
		}
	}

	private native boolean nativeOnKeyReturn();

	private native boolean nativeExecuteNextButtonIfExist();

	/**
	 * Text size and bounds changes go through the handler rather than straight to the EditText.
	 * requestTextSize later applies m_textSize in pixels.
	 */
	private void _setComponentTextSize() {
		getCompHandler().requestEditTextTextSize(this);
	}

	public void _setComponentBounds(int left, int top, int right, int bottom) {
		getCompHandler().requestEditTextSetBounds(this, new Rect(left, top, right, bottom));
	}

	private InputComponentHandler getCompHandler() {
		return mHandler;
	}

	/**
	 * Walks the page's components with a selector that matches this instance only when it is a
	 * plain keyboard field; the result of findComp is not used here.
	 */
	private void actionDown(final OZPageView pv) {
		if (pv != null) {
			pv.findComp(new FindComponentSelector() {
				@Override
				public boolean onFoundComponent(OZComponent component, float left, float top, float right, float bottom) {
					if (component instanceof OZInputComponent && component.equals(ICEditWnd.this)) {
						if (isNormalType() && !isDialogKeyboard() && !isExternalKeyboard())
							return true;
					}
					return false;
				}
			}, false);
		}
	}

	public void MoveComponent() {
		nativeOnMoveComponent();
	}

	public native void nativeOnMoveComponent();

	/**
	 * Resource-backed buttons keep their resource image; only the others get the drawable at path.
	 */
	final void changeInitButtonDrawable(OZButton button, String path, boolean isIconType) {
		if (!button.isResource()) {
			changeDrawable(button, path, isIconType);
		}
	}

	/**
	 * Commits the current value. When the edit is shown, or hidden with a forced border, it first
	 * clears the shown flags. The keyboard is hidden and closed only when the target component is
	 * not itself an edit text, so moving between text fields keeps the soft keyboard up.
	 * UpdateValue always runs, even when nothing was shown.
	 */
	final void confirm(String compId, boolean isEditTextComp) {
		if (isShow || forceBorder) {
			isShow = false;
			mShownKeyboard = false;
			if (!isEditTextComp) {
				keyboardHide();
				keyboardClose();
			}
		}
		UpdateValue();
	}

	/**
	 * Hides the keyboard, stops the EditText taking focus and flushes input before detaching. The
	 * views are removed 200 ms later, and only if this view still has a parent at call time.
	 */
	@Override
	public void removeFromParent() {
		if (isShow | forceBorder) {
			keyboardHide();
			editText.setFocusable(false);
		}
		flushInputControls();
		if (getParent() != null) {
			postDelayed(new Runnable() {
				public void run() {
					removeView(editText);
					if (mIsSetForceLayout)
						editTextScrollView.removeAllViews();
					removeView(editTextScrollView);
				}
			}, 200);
		}

	}

	/**
	 * Places the ScrollView at the given page rectangle. Width and height are grown by the integer
	 * value of OZStorage.getDensityDPI(); for example, bounds 10..110 with an increment of 2 give
	 * m_width 102. Under forced layout the EditText's params are replaced only when the size
	 * changed, which avoids needless relayouts.
	 */
	public void requestComponentBounds(int left, int top, int right, int bottom) {
		int add = (int) (1.0f * OZStorage.getDensityDPI());
		m_width = right - left + add;
		m_height = bottom - top + add;
		editText.setMinimumHeight(m_height);
		editText.measure(MainFrameView.OZMeasureSpec, MainFrameView.OZMeasureSpec);
		editTextScrollView.setVisibility(View.VISIBLE);
 		editTextScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_width, m_height, left, top));
 		if(mIsSetForceLayout) {
			ViewGroup.LayoutParams lp = editText.getLayoutParams();
			if(lp == null || m_width != lp.width || m_height != lp.height)
				editText.setLayoutParams(new FrameLayout.LayoutParams(m_width, m_height));
		}
 		editTextScrollView.setFillViewport(true);
 		
 		// Until the handler reports the first bound, a placement away from the origin asks it
 		// again through requestEditTextFirstSetBound.
 		if(!mIsSetComponent) {
	 		if(left != 0 || top != 0) {
	 			mHandler.requestEditTextFirstSetBound(this);
	 		}
 		}
 		
		// A zero-width host that already has a parent is laid out over its parent's full area, so
		// the child at absolute coordinates becomes visible.
		if (getWidth() == 0 && getParent() != null) {
			ViewGroup vg = (ViewGroup) getParent();
			if (vg != null)
				layout(0, 0, vg.getWidth(), vg.getHeight());
		}
	}

	public void requestFirstSetBound() {
		mIsSetComponent = true;
	}
	
	/**
	 * Attaches the ScrollView and EditText on first use, applying the text size before attaching,
	 * and registers this field as the page's shown edit before requesting focus. An EditText that
	 * already has focus is left alone.
	 */
	public void requestComponentFocus() {
		if (!editText.isFocused()) {
			if (editTextScrollView.getParent() == null) {
				_setComponentTextSize();
				
				addView(editTextScrollView);
				if (editText.getParent() == null) {
					editTextScrollView.addView(editText);
				}
				getPageView().setShowEdit(this);
			}
			editText.requestFocus();
		}
	}
	
	public void requestTextSize() {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_textSize);
	}

	public void requestTextColor() {
		editText.setTextColor(getComponentTextColor());
	}
	
	/**
	 * Back and Tab are caught before the IME sees them while the edit is shown, so they reach
	 * onKeyPress instead of only closing the keyboard.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (isShow && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_TAB)) {
			return onKeyPress(event.getKeyCode(), event);
		}
		return false;
	}

	/**
	 * NFC and barcode modes dismiss the shared popup, the focus-change mode confirms with no
	 * target, and the bill mode closes the dialog. The address mode does nothing here, and every
	 * mode reports the click as handled.
	 */
	@Override
	protected boolean OnConfirmClick(Object data) {
		switch ((Integer) data) {
		case CONFIRM_MODE_NFC_DIALOG:
		case CONFIRM_MODE_BARCODE_DIALOG:
			mPopupDlg.dismiss();
			break;
		case CONFIRM_MODE_FOCUS_CHANGE:
			confirm("", false);
			break;
		case CONFIRM_MODE_BILL_DIALOG:
			closeInputComponentDialog();
			break;
		}
		return true;
	}

	/**
	 * Moving on from a barcode or NFC popup waits 50 ms after the dismiss before showing the next
	 * component, giving the dismiss listener's confirm time to run. The bill and address modes
	 * move at once, and the focus-change mode also confirms toward the next id.
	 */
	@Override
	protected boolean OnNextClick(Object data) {
		switch ((Integer) data) {
		case CONFIRM_MODE_NFC_DIALOG:
		case CONFIRM_MODE_BARCODE_DIALOG:
			mPopupDlg.dismiss();
			postDelayed(new Runnable() {
				public void run() {
					showPrevNextComp(getNextCompId(), false);
				}
			}, 50);
			break;
		case CONFIRM_MODE_BILL_DIALOG:
			showPrevNextComp(getNextCompId(), false);
			closeInputComponentDialog();
			break;
		case CONFIRM_MODE_ADDRESS_DIALOG:
			showPrevNextComp(getNextCompId(), false);
			break;
		case CONFIRM_MODE_FOCUS_CHANGE:
			showPrevNextComp(getNextCompId(), false);
			confirm(getNextCompId(), m_isEditTextNextCompId);
			break;

		}
		return true;
	}

	/**
	 * Always reports the key as handled. Barcode fields close the inner input dialog when it is
	 * showing, and otherwise dismiss the popup. NFC, bill and address fields dismiss the popup if
	 * one exists, and plain fields confirm.
	 */
	@Override
	protected boolean OnESCKeyPress(KeyEvent event) {
		if (isBarcodeType()) {
			if (ozBarcode != null && ozBarcode.isShowingDialog()) {
				ozBarcode.closeShowingDialog();
				return true;
			} else {
				if (mPopupDlg == null) {
					return true;
				}
				mPopupDlg.dismiss();
				return true;
			}
		} else if (isNFCType() || isBillKeyboard() || isAddressKeyboard()) {
			if (mPopupDlg == null) {
				return true;
			}
			mPopupDlg.dismiss();
			return true;
		}
		confirm("", false);
		return true;
	}

	/**
	 * Switching the input type to plain text marks the type as force-changed, so
	 * keyboardTypeSetting reapplies the real type when the keyboard next opens.
	 */
	public void keyboardHide() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		isKeyboardTypeForceChanged = true;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Shift+Delete clears the value. For barcode fields this happens only through the inner input
	 * dialog's init button, and for plain fields the EditText is emptied and the init button
	 * disabled. NFC, bill and address fields do nothing, and the key is reported as unhandled.
	 */
	@Override
	protected boolean OnDelKeyPress(KeyEvent event) {
		if (event.isShiftPressed()) {
			if (isBarcodeType()) {
				if (ozBarcode != null && ozBarcode.isShowingDialog()) {
					ozBarcode.performInitBtnClick();
					return true;
				}
			} else if (!isNFCType() && !isBillKeyboard() && !isAddressKeyboard()) {
				editText.setText("");
				if (initBtn != null) {
					initBtn.setClickable(false);
					changeInitButtonDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Enter is refused for NFC fields. It confirms barcode and single-line fields, except for a
	 * multi-line barcode field whose inner input dialog is showing, where Enter stays a newline.
	 * Bill and address fields swallow Enter without acting; other multi-line fields return false
	 * so the newline goes through.
	 */
	@Override
	protected boolean OnEnterKeyPress(KeyEvent event) {
		if (isNFCType())
			return false;
		if ((isBarcodeType() || m_isMultiLine == false) && !(isBarcodeType() && ozBarcode != null && ozBarcode.isShowingDialog() && m_isMultiLine)) {
			if (!isBillKeyboard() && !isAddressKeyboard()) {
				OnKeyReturn();
				return OnESCKeyPress(event);
			}
			return true;
		}
		return false;
	}

	@Override
	protected boolean OnTabKeyPress(KeyEvent event) {
		final boolean isShift = event.isShiftPressed();
		if (isBarcodeType() || isNFCType() || isDialogKeyboard()) {
			boolean isDialogShow;
			if (isBarcodeType()) {
				// For barcode fields the popup counts as showing when the inner input dialog is
				// absent or closed; other popup types check mPopupDlg directly.
				isDialogShow = (ozBarcode == null || !ozBarcode.isShowingDialog());
			} else {
				isDialogShow = mPopupDlg != null && mPopupDlg.isShowing();
			}

			if (isDialogShow) {
				mPopupDlg.dismiss();
				// The move waits 50 ms after the dismiss. Shift moves to the previous component
				// and confirms toward it, and otherwise to the next.
				postDelayed(new Runnable() {
					public void run() {
						if (isShift)
							showPrevNextComp(getPrevCompId(), true);
						else
							showPrevNextComp(getNextCompId(), false);
						confirm(isShift ? getPrevCompId() : getNextCompId(), isShift ? m_isEditTextPrevCompId : m_isEditTextNextCompId);
					}
				}, 50);
			}

		} else {
			if (isShift) {
				showPrevNextComp(getPrevCompId(), true);
			} else {
				showPrevNextComp(getNextCompId(), false);
			}
			confirm(isShift ? getPrevCompId() : getNextCompId(), isShift ? m_isEditTextPrevCompId : m_isEditTextNextCompId);
		}
		return true;
	}

	/**
	 * Under transparent input render both views lose their backgrounds; otherwise each gets its
	 * own drawable of the given colour. While the text colour is held transparent by
	 * requestTextColorTransparent, the text colour is not overwritten.
	 */
	private void setEditTextComponentColor(int setBackGroundColor, int setTextColor, int setBackGroundAlpha) {
		if (editText != null) {
			if (isTransparentBackGround(setBackGroundColor, setBackGroundAlpha)) {
				editText.setBackgroundDrawable(null);
				editTextScrollView.setBackgroundDrawable(null);
			} else {
				editText.setBackgroundDrawable(getBackgroundDrawable(setBackGroundColor));
				editTextScrollView.setBackgroundDrawable(getBackgroundDrawable(setBackGroundColor));
			}
			if (!isForceTransparentTextColor()) {
				editText.setTextColor(setTextColor);
			}
		}
	}

	/**
	 * Finds a waiting NFC requester whose toString matches the key, ignoring case. The first match
	 * is removed from the wait list and returned. A null key, or no match, gives null and leaves
	 * the list unchanged.
	 */
	public static ICEditWnd getRequesterWnd(String key) {
		ICEditWnd wnd = null;
		if (key != null) {
			for (int i = 0; i < mNFCWaitList.size(); i++) {
				if (((ICEditWnd) mNFCWaitList.get(i)).toString().equalsIgnoreCase(key)) {
					wnd = (ICEditWnd) mNFCWaitList.get(i);
					mNFCWaitList.remove(wnd);
					break;
				}
			}

		}
		return wnd;
	}

	/**
	 * Adds this instance to the NFC wait list; calling it twice adds two entries.
	 */
	public void setRequesterWnd() {
		mNFCWaitList.add(this);
	}

	public static void closeEditBarcode() {
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
		}
	}

	/**
	 * Showing restores colours and padding and clears the forced-border and forced-draw flags.
	 * Hiding makes the backgrounds and text transparent but keeps the views placed, and sets
	 * forceBorder and m_forceDraw so the canvas drawing takes over.
	 */
	public void editVisible(boolean show) {
		if (show) {
			setEditTextComponentColor(getComponentBackGroundColor(), getComponentTextColor(), getComponentBackGroundAlpha());
			setEditTextPadding();
			isShow = true;
			forceBorder = false;
			m_forceDraw = false;
		} else {
			editText.setBackgroundColor(Color.TRANSPARENT);
			editTextScrollView.setBackgroundColor(Color.TRANSPARENT);
			editText.setTextColor(Color.TRANSPARENT);
			isShow = false;
			forceBorder = true;
			m_forceDraw = true;
		}
	}

	/**
	 * Closes the keyboard only when the edit is shown or hidden with a forced border, so calling
	 * it on an idle field changes nothing.
	 */
	public void flushInputControls() {
		if (isShow || forceBorder) {
			mShownKeyboard = false;
			keyboardHide();
			keyboardClose();
		}
	}

	/**
	 * Plain keyboard fields close through the native external path or by flushing the keyboard.
	 * Every other type closes the inner barcode dialog and the shared popup, clearing both
	 * references, before the base class runs its own close.
	 */
	@Override
	protected void closeInputComponentDialog() {
		if (isNormalType() && !isDialogKeyboard()) {
			if (isExternalKeyboard()) {
				nativeCloseExternal();
			} else {
				flushInputControls();
			}
		} else {
			if (ozBarcode != null) {
				ozBarcode.closeShowingDialog();
				ozBarcode = null;
			}
			if (mPopupDlg != null) {
				mPopupDlg.dismiss();
				mPopupDlg = null;
			}
		}
		super.closeInputComponentDialog();
	}

	/**
	 * Native hooks. The filter and NFC methods return replacement text, the event methods report
	 * focus, keyboard and text changes, and nativeSetBarcodeType is expected to fill
	 * m_strBarcodeType through setBarcodeType.
	 */
	public native void nativeExternal();
	public native void nativeCloseExternal();
	public native void nativeSetBarcodeType();
	public native String nativeBarcodeOnFilter(String str, String barcodeType);
	public native String nativeOnTextFilter(String str);
	public native int nativeOnTextFilterCaret();
	public native String nativeGetNFCReplaceValue();
	public native boolean nativeHasTextFilter();
	public native boolean nativeGetNFCAutoClose();
	public native void nativeOnKeyboardEvent(boolean isShow);
	public native void nativeOnChange(String str);
	public native String nativeOnNFCFilter(String str);
	public native String nativeGetCaption();


	/**
	 * Forwards touches to the page view so it handles them as its own; without a page view the
	 * touch is not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OZPageView pv = getPageView();
		if (pv != null) {
			return pv.dispatchTouchEvent(event);
		}
		return false;
	}

	/**
	 * Clears the shown flag at once, while the forced-layout detach happens later on the UI queue.
	 */
	public void keyboardClose() {
		isShow = false;
		removeEditText();
		forceBorder = false;
	}

	/**
	 * Under forced layout the posted step empties the text and detaches the EditText, and resets
	 * the size to 1 by 1, so the next edit starts clean. Without forced layout the EditText stays
	 * attached and keeps its text.
	 */
	public void removeEditText() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mIsSetForceLayout) {
					m_width = m_height = 1;
					editText.setText("");
					editTextScrollView.removeAllViews();
				}
			}
		});

		forceBorder = false;
	}

	/**
	 * While editing, the prev/next bar is relaid out for the new orientation, and isRotation is
	 * held for 1500 ms so onSizeChanged does not read the resize as the keyboard closing.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (isShow) {
			isRotation = true;
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				if (getMainFrameView() != null && getMainFrameView().getBottomLayoutManager() != null) {
					onChangeOrientation(getMainFrameView().getBottomLayoutManager().getLayout());
				}
			postDelayed(new Runnable() {
				public void run() {
					isRotation = false;
				}
			}, 1500);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only fields that show a prev/next bar, a tooltip or icon buttons pass the orientation change
	 * to the base class.
	 */
	@Override
	protected void onChangeOrientation(View view) {
		if (isEnablePrevNext() || hasTooltip() || m_isIconType) {
			super.onChangeOrientation(view);
		}
	}

	/**
	 * Hands address data to the address view, but only while the shared popup is an address dialog
	 * that is showing and the view is found by ID_ADDRESSKEYBOARD.
	 */
	private void updateAddress(String data) {
		if (mPopupDlgType == DIALOG_TYPE_ADDRESS && mPopupDlg != null && mPopupDlg.isShowing()) {
			OZAddressView addresView = (OZAddressView) mPopupDlg.findViewById(ID_ADDRESSKEYBOARD);
			if (addresView != null) {
				addresView.setResult(data);
			}
		}
	}

	private void keyboardTypeSetting_Common(boolean isShowPasswordChar) {
		if (isShowPasswordChar)
			keyboardTypeSetting_Password(editText, mPasswordChar);
		else
			keyboardTypeSetting_Normal(editText);
	}
	
	/**
	 * Applies the mapped input type, adding TYPE_TEXT_FLAG_NO_SUGGESTIONS when the system property
	 * is the exact string true. English layouts also send a private IME option asking for English
	 * input mode.
	 */
	public void keyboardTypeSetting_Normal(EditText editText) {
		int inputType = getRealKeyboardType();
		
		// 추천글 옵션 처리 
		String optsProperty = System.getProperty(CUSTOM_OPT_TEXT_FLAG_NO_SUGGESTIONS);
		if (optsProperty != null && "true".equals(optsProperty)) {
			inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
		
		editText.setInputType(inputType);
		
		if(isEnglishKeyboard()) {
			editText.setPrivateImeOptions("defaultInputmode=english");
		}
	}
	

	/**
	 * A custom mask character uses OZPasswordTransformationMethod. When the character is 0 or the
	 * default bullet, the platform password transformation is used instead.
	 */
	private void keyboardTypeSetting_Password_Char(TextView textView, char PasswordChar) {
		if (textView != null ) {
			if (PasswordChar != 0 && PasswordChar != DOT) {
				textView.setTransformationMethod(new OZPasswordTransformationMethod(PasswordChar));
			} else {
				textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	/**
	 * Password fields are always forced single-line, whatever m_isMultiLine says.
	 */
	private void keyboardTypeSetting_Password(EditText editText, char PasswordChar) {
		editText.setInputType(getRealKeyboardTypePassword());
		editText.setSingleLine();
		keyboardTypeSetting_Password_Char(editText, PasswordChar);
	}
	
	/**
	 * The layout predicates below only hold for keyboard-type fields. English, external and
	 * numeric also require that isShowingMyDialog is false.
	 */
	boolean isEnglishKeyboard() {
		return isNormalType() && !isShowingMyDialog() && (m_type == KEYBOARD_ENGLISH || m_type == KEYBOARD_ENGLISH_FULL);
	}

	boolean isExternalKeyboard() {
		return isNormalType() && !isShowingMyDialog() && m_type == KEYBOARD_EXTERNAL;
	}

	boolean isNumericKeyboard() {
		return isNormalType() && !isShowingMyDialog() && m_type == KEYBOARD_NUMERIC;
	}

	/**
	 * && binds tighter than ||, so the field counts as bill type either by its layout code or by a
	 * bill dialog from this class being open.
	 */
	boolean isBillKeyboard() {
		return isNormalType() && (m_type == KEYBOARD_BILL || isShowingMyDialog() && mPopupDlgType == DIALOG_TYPE_BILL);
	}

	boolean isAddressKeyboard() {
		return isNormalType() && (m_type == KEYBOARD_ADDRESS || isShowingMyDialog() && mPopupDlgType == DIALOG_TYPE_ADDRESS);
	}

	/**
	 * True for either dialog-based keypad; these fields never show the soft keyboard.
	 */
	boolean isDialogKeyboard() {
		return isBillKeyboard() || isAddressKeyboard();
	}

	boolean isBarcodeType() {
		return m_keyboardInputType == INPUT_TYPE_BARCODE;
	}

	boolean isNFCType() {
		return m_keyboardInputType == INPUT_TYPE_NFC;
	}

	boolean isNormalType() {
		return m_keyboardInputType == INPUT_TYPE_KEYBOARD;
	}

	/**
	 * The base answer is kept only for external keyboards or non-keyboard input types, so a plain
	 * soft-keyboard field never reports an open keyboard here.
	 */
	@Override
	protected boolean isOpenKeyboard() {
		return super.isOpenKeyboard() && (isExternalKeyboard() || !isNormalType());
	}
	
	/**
	 * English layouts use the visible-password variation, which stops most keyboards from offering
	 * other scripts or suggestions. Numeric allows a sign and a decimal point.
	 */
	int getRealKeyboardType() {
		switch (m_type) {
		case KEYBOARD_ENGLISH_FULL:
		case KEYBOARD_ENGLISH:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		case KEYBOARD_EMAIL:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		case KEYBOARD_URL:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		case KEYBOARD_NUMERIC:
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		case KEYBOARD_PHONE:
			return InputType.TYPE_CLASS_PHONE;
		}
		return InputType.TYPE_CLASS_TEXT;
	}
	
	/**
	 * A numeric field keeps the number pad even when masked; every other layout becomes a text
	 * password.
	 */
	int getRealKeyboardTypePassword() {
		if(isNumericKeyboard()) {
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		} else {
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
	}

	/**
	 * API levels above 10 get IME_FLAG_NO_FULLSCREEN and older ones IME_FLAG_NO_EXTRACT_UI; both
	 * checks in the condition test the same bound. The result is combined with the action for the
	 * return key type, and DONE is the fallback.
	 */
	private void updateReturnKeyType() {
	   int imeOptionsCommon  =  Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 - 0 && Build.VERSION.SDK_INT > 10 ? EditorInfo.IME_FLAG_NO_FULLSCREEN : EditorInfo.IME_FLAG_NO_EXTRACT_UI;    
	   int imeOption;
	   switch (getReturnKeyType()) {
	       case KEYBOARD_RETURNKEY_GO:
	    	   imeOption = imeOptionsCommon | EditorInfo.IME_ACTION_GO;
	           break;
	       case KEYBOARD_RETURNKEY_NEXT:
	    	   imeOption = imeOptionsCommon | EditorInfo.IME_ACTION_NEXT;
	           break;
	       case KEYBOARD_RETURNKEY_SEARCH:
	    	   imeOption = imeOptionsCommon | EditorInfo.IME_ACTION_SEARCH;
	           break;
	       case KEYBOARD_RETURNKEY_SEND:
	    	   imeOption = imeOptionsCommon | EditorInfo.IME_ACTION_SEND;
	           break;
	       default:
	    	   imeOption = imeOptionsCommon | EditorInfo.IME_ACTION_DONE;
	           break;
	       }
		editText.setImeOptions(imeOption);
	}
	
	/**
	 * Multi-line and non-keyboard fields always report DEFAULT, so the Enter key handler and
	 * OnKeyReturn leave them alone.
	 */
	private int getReturnKeyType() {
		if (isNormalType() && !m_isMultiLine) {
			return mReturnType;
		}
		return KEYBOARD_RETURNKEY_DEFAULT;
	}

	/**
	 * Any IME action runs OnKeyReturn. A NEXT return key has already confirmed toward the next
	 * component, so only the other types confirm here with a null target. Returning false lets the
	 * platform's default handling go on.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_NEXT:
		case EditorInfo.IME_ACTION_DONE:
			OnKeyReturn();
			if (getReturnKeyType() != KEYBOARD_RETURNKEY_NEXT)
				confirm(null,false);
			break;
		}
		return false;
	}

	/**
	 * Opens the field for input. If neither an open keyboard nor a keyboard-first request applies,
	 * the two click phases are replayed, delayed by 100 ms when a soft keyboard is to be shown.
	 * Otherwise the keyboard-first flag is consumed and the field confirms 200 ms later while
	 * scroll events are ignored.
	 */
	@Override
	protected void Open() {
		super.Open();
		// Keyboard-first only applies to plain soft-keyboard fields, and only when the main frame
		// asks for it.
		boolean bFirstSoftKeyboard = !isDialogKeyboard() && isNormalType() && getMainFrameView() != null && getMainFrameView().isOpenKeyboardFirst();
		if ((!isOpenKeyboard() && !bFirstSoftKeyboard)) {
			boolean bShowSoftKeyBoard = false;
			// When the prev/next bar exists, a dummy EditText with the same input type and IME
			// options takes focus to bring the keyboard up early; losing its focus ends the edit
			// through nativeOnFocus(false).
			if (isStatus(1)) {
				MainFrameView.EditTextPrevNextLayoutManager layoutManager = getMainFrameView().getBottomLayoutManager();
				if (layoutManager != null && layoutManager.getLayout() != null) {
					if (m_dummyEditText == null) {
						m_dummyEditText = new DummyEditText(this, getContext());
						m_dummyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (!hasFocus) {
									nativeOnFocus(false);
									onCloseInputComponent(true);
								}
							}
						});
					}
					if (m_dummyEditText.getParent() != null) {
						removeView(m_dummyEditText);
					}
					keyboardTypeSetting();
					m_dummyEditText.setInputType(editText.getInputType());
					m_dummyEditText.setImeOptions(editText.getImeOptions());
					addView(m_dummyEditText);
					// The bar manager is told to wait for up to 1000 ms for the next layout, so
					// the focus handler does not tear the bar down while the keyboard moves.
					layoutManager.waitNextLayout(1000);
					m_dummyEditText.requestFocus();
					bShowSoftKeyBoard = true;
				} else {
					// Without a bar, a soft keyboard is still wanted when a QWERTY hardware
					// keyboard is present and not hidden.
					Configuration config = getResources().getConfiguration();

					if (config.keyboard == Configuration.KEYBOARD_QWERTY && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES) {
						bShowSoftKeyBoard = true;
					}
				}
			}
			// The click phases are eventType 0 then 1, run at once when no soft keyboard is
			// wanted. When one is, they run after 100 ms, with the dummy removed between them.
			if (bShowSoftKeyBoard == false) {
				onClick(0, getPageView());
				onClick(1, getPageView());
				return;
			} else {
				postDelayed(new Runnable() {
					public void run() {
						onClick(0, getPageView());
						removeKeyboardByDummy();
						onClick(1, getPageView());
					}
				}, 100);
			}

		} else { // OpenKeyboard already
			if (bFirstSoftKeyboard) {
				getMainFrameView().setOpenKeyboardFirst();
			}
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() {
				public void run() {
					confirm("", false);
					endIgnoreScrollEvent();
					mShownKeyboard = false;
				}
			}, 200);

		}
	}

	/**
	 * eventType 0 positions and attaches the editor, and eventType 1 opens input. If another
	 * component still has an input dialog open, it is closed after 100 ms and both phases are
	 * replayed here after 300 ms, so the two do not overlap.
	 */
	public boolean onClick(int eventType, final OZPageView pageView) {
		if (pageView == null) {
			return false;
		}
		// A disabled or barcode field resets its status at phase 1 before anything else.
		if (eventType == 1 && (!editText.isEnabled() || isBarcodeType())) {
			setStatus(0);
		}

		if (editText.isEnabled()) {
			if (getOpenDialogComponent() != null) {
				final OZInputComponent ozInputComponent = getOpenDialogComponent();
				postDelayed(new Runnable() {
					public void run() {
						ozInputComponent.closeInputComponentDialog();
					}
				}, 100);
				postDelayed(new Runnable() {
					public void run() {
						onClick(0, pageView);
						onClick(1, pageView);
					}
				}, 300);
				return false;
			}

			// Dialog, external and non-keyboard fields open their own UI at phase 1. External
			// fields hand off to nativeExternal. Others report focus, then back out when isStatus
			// reports the values 64 or 32, and otherwise open the barcode, NFC, bill or address
			// UI.
			if (isDialogKeyboard() || isExternalKeyboard() || !isNormalType()) {
				if (editTextScrollView != null) {
					editTextScrollView.setVisibility(View.VISIBLE);
				}
				if (eventType == 0) {
					actionDown(pageView);
				} else if (eventType == 1) {
					if (isExternalKeyboard()) {
						initProp();
						nativeExternal();
						setStatus(0);
					} else {
						getPageView().closeVideoPlayingComponent();
						getPageView().beginIgnoreScrollEvent();
						nativeOnFocus(true);
						if (isStatus(new int[] { 64, 32 })) {
							endIgnoreScrollEvent();
							nativeOnFocus(false);
							closeInputComponentDialog();
							return false;
						}
						cancelIgnoreEvent();
						openInputComponentDialog(this);
						if (isBarcodeType()) {
							openBarcodeDialog();
						} else if (isNFCType()) {
							openNFCActivity();
						} else if (isBillKeyboard()) {
							openBillDialog();
						} else if (isAddressKeyboard()) {
							openAddressDialog();
						} else {
							closeInputComponentDialog();
						}
					}
				}
			} else {
				// Plain keyboard path. The text watcher is added once, and phase 0 moves the
				// editor onto the component using the page's user offset, or to a zero rectangle
				// under input render.
				if (!isChangedListener) {
					editText.addTextChangedListener(textWatcherInput);
					isChangedListener = true;
				}

				if (eventType == 0) {
					bringToFront();

					if (isInputRender()) {
						_setComponentBounds(0, 0, 0, 0);
					} else if (pageView != null) {
						_setComponentBounds((int) m_left + pageView.getUserOffSetX(), (int) m_top + pageView.getUserOffSetY(), (int) m_right + pageView.getUserOffSetX(), (int) m_bottom + pageView.getUserOffSetY());
					}
					
					// First use attaches a 1x1 ScrollView at the origin, which
					// requestComponentBounds later sizes, and registers this as the page's shown
					// edit.
					if (editTextScrollView.getParent() == null) {
						_setComponentTextSize();
						addView(editTextScrollView, new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
						if (editText.getParent() == null) {
							editTextScrollView.addView(editText);
						}
						pageView.setShowEdit(this);
					}

					actionDown(pageView);

				} else if (eventType == 1) {
					// Phase 1 requests focus only when the edit is not already shown;
					// onFocusChange then does the rest of the opening.
					if (!isShow) {
						editText.requestFocus();
						pageView.invalidate();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Packs the component's validation string, tooltip and button options into the intent;
	 * setAttributesFromIntent reads the same keys back.
	 */
	final void getAttributesToIntent(Intent intent) {
		intent.putExtra(EXTRA_ATTR_VALIDATION, toString());
		intent.putExtra(EXTRA_ATTR_TOOLTIP, getTooltip_2());
		intent.putExtra(EXTRA_ATTR_INPUT_RENDER, isInputRender());
		intent.putExtra(EXTRA_ATTR_ICON_TYPE, m_isIconType);
		intent.putExtra(EXTRA_ATTR_USE_PREVNEXT, isShowPrevNextBtn());
		intent.putExtra(EXTRA_ATTR_ENABLE_PREV, isShowPrevBtn());
		intent.putExtra(EXTRA_ATTR_ENABLE_NEXT, isShowNextBtn());
		intent.putExtra(EXTRA_ATTR_TITLE_ALIGN, getOZInputComponentTitleTextAlign());
	}
	
	/**
	 * Returns false and changes nothing when the validation extra is missing. Otherwise the
	 * tooltip is always copied, and the remaining options are copied only when a tooltip results.
	 * The result is true only in that case, while the title alignment is always applied,
	 * defaulting to CENTER.
	 */
	public boolean setAttributesFromIntent(Intent intent) {
		String vString = intent.getStringExtra(EXTRA_ATTR_VALIDATION);
		if (vString == null)
			return false;
		boolean result = false;
		setTooltipText(intent.getStringExtra(EXTRA_ATTR_TOOLTIP));
		if (getTooltip_2() != null) {
			boolean isExistPrevNext = intent.getBooleanExtra(EXTRA_ATTR_USE_PREVNEXT, false);
			if(isExistPrevNext) {
				setShowPrevNextBtn(isExistPrevNext);
				if(intent.getBooleanExtra(EXTRA_ATTR_ENABLE_PREV, false)) {
					// The literal id exist is set so that later checks find a prev or next id
					// present.
					setPrevCompId("exist");
				}
				
				if (intent.getBooleanExtra(EXTRA_ATTR_ENABLE_NEXT, false)) {
					setNextCompId("exist");
				}
			}
			
			setInputRender(intent.getBooleanExtra(EXTRA_ATTR_INPUT_RENDER, false));
			m_isIconType = intent.getBooleanExtra(EXTRA_ATTR_ICON_TYPE, true);
			result = true;
		}
		setOZInputComponentTitleTextAlignDirect(intent.getIntExtra(EXTRA_ATTR_TITLE_ALIGN, Gravity.CENTER));
		
		return result;
	}

	/**
	 * Builds the address dialog. The view comes from LOADED_ADDRESS_MODULE through its Context
	 * constructor; any reflection failure is printed and the dialog opens without it. Confirm
	 * sends the address result joined with #$ to the native side, while cancel, and prev or next,
	 * send null first. Dismissal always clears the dialog type and confirms.
	 */
	private void openAddressDialog() {

		initProp();

		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setUseCustomView(true);
		builder.setTitle(getTooltip_2());
		builder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));
		
		OZAddressView addressView = null;
		try {
			Constructor constructor = LOADED_ADDRESS_MODULE.getDeclaredConstructor(Context.class);
			addressView = (OZAddressView) constructor.newInstance(getContext());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		if (addressView != null) {
			addressView.getRealView().setId(ID_ADDRESSKEYBOARD);
			addressView.setAddressListener(new OZAddressViewListener() {
				@Override
				public void onAddressEvent(int event) {
					mPopupDlg.dismiss();
				}
			});

			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addressView.getRealView().setLayoutParams(lay);
			builder.addView(addressView.getRealView(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
		}

		final OZAddressView finalAddressView = addressView;
		if (isShowPrevNextBtn())
			builder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, new View.OnClickListener() {
				public void onClick(View v) {
					mPopupDlg.dismiss();
					nativeRequestUpdateAddress(null);
					showPrevNextComp(getPrevCompId(), true);
					confirm(getPrevCompId(), m_isEditTextPrevCompId);
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					mPopupDlg.dismiss();
					nativeRequestUpdateAddress(null);
					showPrevNextComp(getNextCompId(), false);
					confirm(getNextCompId(), m_isEditTextNextCompId);
				}
			});

		builder.addButton(getCancelButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupDlg.dismiss();
			}
		});

		builder.addButton(getConfirmButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalAddressView != null) {
					nativeRequestUpdateAddress(finalAddressView.getResult("#$"));
				}
				mPopupDlg.dismiss();
			}
		});

		// The dismiss listener is attached after show; it resets mPopupDlgType but keeps the
		// mPopupDlg reference, unlike the barcode dialog.
		mPopupDlg = builder.create();
		mPopupDlgType = DIALOG_TYPE_ADDRESS;
		mPopupDlg.show();
		mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mPopupDlgType = 0;
				confirm("", false);
			}
		});
		onDialogChangeOrientation(mPopupDlg);
	}

	final native void nativeRequestUpdateAddress(String code);

	/**
	 * Opens the camera barcode dialog. It builds the layout, measures the title parts, and turns
	 * m_strBarcodeType into decode formats. It then attaches an OZCaptureView and sizes the window
	 * from the camera preview's aspect ratio and the screen size, in dp.
	 */
	private void openBarcodeDialog() {
		Dialog builder = openDialog();
		mPopupDlg = builder;
		mPopupDlgType = DIALOG_TYPE_BARCODE;

		// The top content area loses its side padding so the camera preview can reach the dialog
		// edges.
		View v = mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP);
		if (v != null) {
			v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
		}
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});

		// The title parts are measured now, before the window is shown, because their measured
		// widths and heights feed the size calculation further down.
		if (builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE) != null) {
			if (hasTooltip()) {
				builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE).measure(0, 0);
				if (builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM) != null) {
					builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).measure(0, 0);
					builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).setBackgroundColor(0xe6FFFFFF);
				builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).setBackgroundColor(0xe6FFFFFF);
			}
			builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).measure(0, 0);
		}

		// The bar with id 65535 built in openDialog is measured too, since its height is added to
		// h.
		builder.findViewById(65535).measure(0, 0);
		LinearLayout layout = (LinearLayout) builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
		layout.setGravity(Gravity.BOTTOM);

		// Lets the native side supply the barcode type string before it is parsed below.
		nativeSetBarcodeType();

		m_strBarcodeType = m_strBarcodeType.toLowerCase();
		Collection<BarcodeFormat> barcodeFormat = EnumSet.noneOf(BarcodeFormat.class);
		// Format names are matched as substrings of the lower-cased string. For example,
		// qrcode,ean13 gives QR_CODE and EAN_13. all gives every one- and two-dimensional format.
		// one_dimensional,qrcode gives all 1D formats plus QR_CODE.
		if (m_strBarcodeType.isEmpty()) {
			barcodeFormat.addAll(DecodeFormatManager.ONE_D_FORMATS);
		} else if (m_strBarcodeType.contains("all")) {
			barcodeFormat.addAll(DecodeFormatManager.ONE_D_FORMATS);
			barcodeFormat.addAll(DecodeFormatManager.TWO_D_FORMATS);

		} else {
			if (m_strBarcodeType.contains("one_dimensional")) {
				barcodeFormat.addAll(DecodeFormatManager.ONE_D_FORMATS);
			} else {
				if (m_strBarcodeType.contains("code39")) {
					barcodeFormat.add(BarcodeFormat.CODE_39);
				}
				if (m_strBarcodeType.contains("code93")) {
					barcodeFormat.add(BarcodeFormat.CODE_93);
				}
				if (m_strBarcodeType.contains("code128")) {
					barcodeFormat.add(BarcodeFormat.CODE_128);
				}
				if (m_strBarcodeType.contains("codabar")) {
					barcodeFormat.add(BarcodeFormat.CODABAR);
				}
				if (m_strBarcodeType.contains("itf")) {
					barcodeFormat.add(BarcodeFormat.ITF);
				}
				if (m_strBarcodeType.contains("rss14")) {
					barcodeFormat.add(BarcodeFormat.RSS_14);
				}
				if (m_strBarcodeType.contains("rss_expanded")) {
					barcodeFormat.add(BarcodeFormat.RSS_EXPANDED);
				}
				if (m_strBarcodeType.contains("upca")) {
					barcodeFormat.add(BarcodeFormat.UPC_A);
				}
				if (m_strBarcodeType.contains("upce")) {
					barcodeFormat.add(BarcodeFormat.UPC_E);
				}
				if (m_strBarcodeType.contains("ean8")) {
					barcodeFormat.add(BarcodeFormat.EAN_8);
				}
				if (m_strBarcodeType.contains("ean13")) {
					barcodeFormat.add(BarcodeFormat.EAN_13);
				}
			}

			if (m_strBarcodeType.contains("two_dimensional")) {
				barcodeFormat.addAll(DecodeFormatManager.TWO_D_FORMATS);
			} else {
				if (m_strBarcodeType.contains("datamatrix")) {
					barcodeFormat.add(BarcodeFormat.DATA_MATRIX);
				}
				if (m_strBarcodeType.contains("qrcode")) {
					barcodeFormat.add(BarcodeFormat.QR_CODE);
				}
				if (m_strBarcodeType.contains("aztec")) {
					barcodeFormat.add(BarcodeFormat.AZTEC);
				}
				if (m_strBarcodeType.contains("pdf417")) {
					barcodeFormat.add(BarcodeFormat.PDF_417);
				}
			}
		}

		// A one-element array is shared with the capture view, which also receives the dialog and
		// this component.
		resultBarcode = new String[1];
		OZCaptureView camera = new OZCaptureView(getContext(), builder, resultBarcode, this);
		m_cap = camera;

		// A single-line field drops CR and LF from the current text before the capture view shows
		// it.
		if (!m_isMultiLine && m_text.length() > 0)
			m_text = m_text.replaceAll("[\n\r]", "");

		if (!m_text.equalsIgnoreCase("") && m_cap != null)
			m_cap.setText(m_text);
		m_cap.setDecodeFormats(barcodeFormat);
		m_barcodeEditText = m_cap.getResultEdit();
		builder.findViewById(65534).setOnClickListener(camera);
		m_flayout.addView(camera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		openInputComponentDialog(this);
		WindowManager.LayoutParams param = builder.getWindow().getAttributes();
		float mWidth = 0;
		float mHeight = 0;

		// The camera is opened only to read its preview size and is released right away. If it
		// cannot be opened, focus is dropped and the dialog is closed without being shown.
		Camera cam = null;
		try {
			cam = Camera.open();
		} catch (RuntimeException e) {
			Log.w("OZViewer", "failed Camera open", e);
		}
		if (cam == null) {
			endIgnoreScrollEvent();
			nativeOnFocus(false);
			closeInputComponentDialog();
			return;
		}
		Point pSize = m_cap.getPreviewSize(cam.getParameters(), OZStorage.getScreenSize(getContext()));
		cam.release();
		
		// Reduces the preview size to its aspect ratio with Euclid's algorithm. For 1920x1080:
		// 1080%1920=1080, 1920%1080=840, 1080%840=240, 840%240=120, 240%120=0. That leaves t1=120,
		// so the ratio becomes 16 by 9, and it is swapped to 9 by 16 in landscape.
		float pWidth = pSize.x;
		float pHeight = pSize.y;
		// greatest common divisor of the preview width and height
		float t0;
		float t1;
		if (pWidth < pHeight) {
			t0 = pWidth;
			t1 = pHeight;
		} else {
			t0 = pHeight;
			t1 = pWidth;
		}
		while (true) {
			float rest = t0 % t1;
			if (rest == 0) {
				break;
			}
			t0 = t1;
			t1 = rest;
		}

		pWidth /= t1;
		pHeight /= t1;
		if (OZStorage.IsDisplayLandscape(getContext())) {
			float temp = pHeight;
			pHeight = pWidth;
			pWidth = temp;
		}
		// The available area is the screen size in dp minus 60 on each axis.
		mHeight = OZStorage.PxToDp(getContext(), OZStorage.getScreenSize(getContext()).y, false) - 60;
		mWidth = OZStorage.PxToDp(getContext(), OZStorage.getScreenSize(getContext()).x, false) - 60;

		// The preview takes 70 percent of the width, and its height follows the ratio. For
		// example, mWidth 700 gives nWidth 490 and, with ratio 16:9, nHeight about 871.
		float nWidth = mWidth * 0.7f;
		float nHeight = pWidth * nWidth / pHeight;
		float h = 0;
		if (builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE) != null)
			h = h + builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).getMeasuredHeight();
		h = h + builder.findViewById(65535).getMeasuredHeight();
		h = OZStorage.PxToDp(getContext(), (int) h, false);
		// If the preview plus title and bar height h exceeds the screen height, both sides shrink
		// to fit. With mHeight 740 and h 100, nHeight becomes 640 and nWidth about 360. A preview
		// still wider than the screen is then scaled down to mWidth.
		if (mHeight < h + nHeight) {							
			float temp_f = mHeight - h;
			nWidth *= temp_f / nHeight;
			nHeight = temp_f;
		}
		if (mWidth < nWidth) {
			nHeight *= mWidth / nWidth;
			nWidth = mWidth;
		}
		param.width = OZStorage.DpToPx(getContext(), nWidth, true);
		// With a tooltip and prev/next buttons, temp_i is the width left after the title middle
		// and both button areas. If it is negative, the bottom middle is hidden. Otherwise the top
		// title row is removed and its height is taken out of h.
		if (hasTooltip()) {
			if (isEnablePrevNext()) {
				int temp_i = param.width - builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE).getMeasuredWidth() - builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).getMeasuredWidth()
						- builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).getMeasuredWidth();
				builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP).setBackgroundColor(0xe6ffffff);
				if (temp_i < 0) {
					builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE).setVisibility(View.INVISIBLE);
				} else {
					builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP).setVisibility(View.GONE);
					h -= OZStorage.PxToDp(getContext(), builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP).getMeasuredHeight(), false);
				}
			} else {
				builder.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).setBackgroundColor(0xe6ffffff);
			}
		}

		param.height = OZStorage.DpToPx(getContext(), nHeight + h, false);

		builder.getWindow().setAttributes(param);
		// The window is shown without dimming, over a transparent background, with the soft
		// keyboard kept hidden.
		builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		builder.show();
		// Dismissal clears the shared popup and its type and then confirms, so the scanned value
		// is committed however the dialog closes.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mPopupDlg = null;
				mPopupDlgType = 0;
				confirm("", false);
			}
		});

	}

	/**
	 * Opens the manual-entry dialog over the scanner with the current text and stops the camera
	 * preview while it is up.
	 */
	public void onShowInputDialog() {
		ozBarcode = new OZBarcodeInputDialog(getContext(), this, m_isMultiLine, m_text);
		ozBarcode.show();
		m_cap.stopPreview();
	}

	/**
	 * While editing with the keyboard shown, and not during rotation, a resize with zero keyboard
	 * height and an IME that accepts no text means the keyboard was closed, so the value is
	 * confirmed. A failure asking the IME counts as not accepting.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isShow && mShownKeyboard && !isRotation) {
			int screenBottom = OZStorage.getKeyBoardSize(getContext());
			boolean isAcceptingText;
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				isAcceptingText = inputMethodManager.isAcceptingText();
			} catch (Exception e) {
				isAcceptingText = false;
				Log.w("OZViewer", "failed EditText isAcceptingText");
				e.printStackTrace();
			}

			if (screenBottom == 0 && !isAcceptingText) {
				confirm("", false);
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Focus gain reports to the native side and, unless isStatus reports 64 or 32, opens editing:
	 * it shows the edit, builds the prev/next bar with its buttons, and brings up the keyboard.
	 * Focus loss removes the bar unless a layout wait is pending, then updates the value and
	 * closes editing. Every path other than the status check starts ignoring scroll events.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.e("OZViewer", "editText " + hasFocus);
		nativeOnFocus(hasFocus);
		if (hasFocus)
			cancelIgnoreEvent();
		// When isStatus reports 64 or 32, gaining focus is reversed at once and the dialog is
		// closed.
		if (hasFocus && isStatus(new int[] { 64, 32 })) {
			nativeOnFocus(false);
			closeInputComponentDialog();
		} else {
			beginIgnoreScrollEvent();
			if (getMainFrameView() == null)
				return;
			if (!hasFocus) {
				if (getMainFrameView().getBottomLayoutManager() != null && !getMainFrameView().getBottomLayoutManager().isWaitNextLayout()) {
					getMainFrameView().getBottomLayoutManager().removeLayout();
					nativeOnKeyboardEvent(false);
				}
				if (isInputRender()) {
					editText.setVisibility(View.INVISIBLE);
				}
				UpdateValue();
				mShownKeyboard = false;
				keyboardClose();
				setStatus(0);
				onCloseInputComponent(true);
				endIgnoreScrollEvent();
			} else {
				// A second focus gain while already shown does nothing, so the bar and keyboard
				// are not built twice.
				if (isShow)
					return;
				
				isShow = true;
				nativeOnKeyboardEvent(true);
				// Under transparent input render the EditText text is hidden until showEditText
				// restores it, so the drawn value and the live text do not overlap.
				requestTextColorTransparent();
				editVisible(true);

				nativeGetTooltipText();

				int confirm_button_Id;
				int prev_Id;
				final OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
				// m_buttonAlign 0 puts every button at bottom left, 1 at bottom right, and any
				// other value puts prev/next at bottom left and confirm at bottom right.
				switch (m_buttonAlign) {
				case 0:
					prev_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT;
					confirm_button_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT;
					break;
				case 1:
					prev_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT;
					confirm_button_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT;
					break;
				default:
					prev_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT;
					confirm_button_Id = OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT;
					break;

				}

				// The bar is only built for fields with prev/next, a tooltip or icon buttons; the
				// main frame's bar layout is created on first need.
				if (isEnablePrevNext() || hasTooltip() || m_isIconType) {

					if (getMainFrameView().getBottomLayoutManager() == null) {
						getMainFrameView().addViewEditTextPrevNext();
					}

					builder.setTitle(getTooltip_2());
					builder.setTitleTextColor(Color.BLACK);
					if (isEnablePrevNext()) {
						nativeFindPrevNextComponent();
						if (isShowPrevNextBtn()) {
							builder.addPrevNextButton(getPrevButton(), getNextButton(), prev_Id, prev_Id, new View.OnClickListener() {
								public void onClick(View v) {
									showPrevNextComp(getPrevCompId(), true);
									confirm(getPrevCompId(), m_isEditTextPrevCompId);
								}
							}, new View.OnClickListener() {
								public void onClick(View v) {
									showPrevNextComp(getNextCompId(), false);
									confirm(getNextCompId(), m_isEditTextNextCompId);
								}
							});
						}
					} else if (!m_isIconType) {
						builder.setUseCustomTitle(240);
					}
				}

				// Form fields get an init button that is enabled only when the EditText holds
				// text; clicking it empties the text and disables the button.
				if (isEform()) {
					if (!"".equals(editText.getText().toString()))
						setEnableInitBtn(true);
					else
						setEnableInitBtn(false);

					initBtn = getInitButton(!isEnableInitBtn());
					builder.addButton(initBtn, confirm_button_Id, new View.OnClickListener() {
						public void onClick(View v) {
							editText.setText("");
							if (initBtn != null) {
								initBtn.setClickable(false);
								changeInitButtonDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
							}
						}
					});
				}

				builder.addButton(getCompleteButton(), confirm_button_Id,
						new View.OnClickListener() {
					public void onClick(View v) {
						closeInputComponentDialog();
					}
				});

				// Lays out the prev/next bar once the keyboard window opens.
				post(new Runnable() {
					@Override
					public void run() {
						getMainFrameView().setViewEditTextPrevNext(false, getTooltip_2(), isEnablePrevNext(), isShowPrevNextBtn(), hasTooltip(), false, m_buttonAlign, isValid());
						Dialog dialog = builder.create();
						View v = dialog.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP);
						if (v != null) {
							v.setBackgroundColor(0xff888a8e);
						}
					}
				});
				// keyboardShow may already request the keyboard. A further plain showSoftInput
				// after 300 ms covers the case where the first request came before the window was
				// ready.
				keyboardShow();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(editText, 0);
					}
				}, 300);

			}
		}
	}

	/**
	 * Applies the input type and line mode; password fields keep the single-line setting from
	 * keyboardTypeSetting_Password. The soft keyboard is requested only when there is no usable
	 * hardware QWERTY keyboard. Input render with a dummy present shows it at once and drops the
	 * dummy; otherwise it is forced after 200 ms.
	 */
	private void keyboardShow() {
		keyboardTypeSetting();
		if (!m_isShowPasswordChar) {
			editText.setSingleLine(m_isMultiLine == true ? false : true);
		}
		Configuration config = getResources().getConfiguration();
		if (config.keyboard != Configuration.KEYBOARD_QWERTY || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			if (isInputRender() && m_dummyEditText != null) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				removeView(m_dummyEditText);
				m_dummyEditText = null;
			} else {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager lManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					}
				}, 200);
			}
		}
		mShownKeyboard = true;
	}

	/**
	 * Reapplies the input type only when the layout or mask flag changed since last time, or after
	 * keyboardHide forced plain text. A forced reapply does not update the cached values.
	 */
	private void keyboardTypeSetting() {
		boolean isNeedSet = oldm_type != m_type || m_isShowPasswordChar != oldm_isShowPasswordChar;
		if (isNeedSet || isKeyboardTypeForceChanged) {
			isKeyboardTypeForceChanged = false;
			keyboardTypeSetting_Common(m_isShowPasswordChar);
			
			if(isNeedSet) {
				oldm_type = m_type;
				oldm_isShowPasswordChar = m_isShowPasswordChar;
			}
		}
	}

	/**
	 * Builds the barcode dialog without showing it. A weighted container is created in m_flayout
	 * for the camera view, with a 50 dp bar under it holding the shoot button, a 5 dp spacer and
	 * the close button. openBarcodeDialog later finds the bar by id 65535 and the shoot button by
	 * id 65534.
	 */
	private Dialog openDialog() {
		m_flayout = new LinearLayout(getContext());

		OZInputComponentDialogBuilder builder;
		builder = new OZInputComponentDialogBuilder(this, getContext());

		builder.setTitle(getTooltip_2());
		builder.setTitleTextColor(Color.BLACK);

		/* Elements */
		builder.setUseCustomView(true);
		builder.addView(m_flayout, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
		m_flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setId(65535);

		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setGravity(Gravity.CENTER);
		bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.DpToPx(getContext(), 50.0f, true)));
		builder.addView(bottom, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

		OZButton shootButton = getBarcodeShootButton();

		shootButton.setId(65534);
		builder.addView(shootButton, 65535);

		TextView dummy = new TextView(getContext());
		dummy.setLayoutParams(new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 5.0f, true), 1));
		builder.addView(dummy, 65535);

		OZButton buttonClose = getBarcodeCloseButton();
		builder.addButton(buttonClose, 65535, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupDlg.dismiss();
			}
		});
		// Prev/next buttons appear only when enabled and shown; otherwise the custom title mode is
		// 240 with a tooltip or 0 without.
		if (isEnablePrevNext())
			nativeFindPrevNextComponent();
		if (isEnablePrevNext() && isShowPrevNextBtn())
			builder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new View.OnClickListener() {
				public void onClick(View v) {
					showPrevNextComp(getPrevCompId(), true);
					confirm(getPrevCompId(), m_isEditTextPrevCompId);
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					showPrevNextComp(getNextCompId(), false);
					confirm(getNextCompId(), m_isEditTextNextCompId);
				}
			});
		else if (hasTooltip())
			builder.setUseCustomTitle(240);
		else
			builder.setUseCustomTitle(0);
		return builder.create();
	}

	/**
	 * Builds and shows the bill keypad dialog, with m_flayout sized to the keypad plus padding.
	 * The title is matched to the same width and the measured title parts decide which rows stay
	 * visible. The passed listeners handle prev, next and dismissal.
	 */
	private Dialog openBillDialog(OZBillKeyboardView billKeyboardView, View.OnClickListener prevListener, View.OnClickListener nextListener, DialogInterface.OnDismissListener dismiss) {
		m_flayout = new LinearLayout(getContext());

		OZInputComponentDialogBuilder ozDialogBuilder = new OZInputComponentDialogBuilder(this, getContext());
		ozDialogBuilder.setTitle(getTooltip_2());
		ozDialogBuilder.setTitleTextColor(Color.BLACK);

		/* Elements */
		ozDialogBuilder.setUseCustomView(true);
		ozDialogBuilder.addView(m_flayout, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

		// The width is the keypad width plus padding_10 times the keypad scale plus two padding_1,
		// matching the one-unit padding set on each side below.
		m_flayout.setLayoutParams(new LinearLayout.LayoutParams(billKeyboardView.getKeyboardWidth() + (int) (OZStorage.padding_10 * billKeyboardView.getKeyboardScale() + OZStorage.padding_1 * 2.0f), LinearLayout.LayoutParams.WRAP_CONTENT));

		m_flayout.setBackgroundColor(Color.rgb(0x88, 0x8a, 0x8e));

		m_flayout.setGravity(Gravity.CENTER);
		m_flayout.setPadding((int) OZStorage.padding_1, (int) OZStorage.padding_1, (int) OZStorage.padding_1, (int) OZStorage.padding_1);
		if (isEnablePrevNext() && isShowPrevNextBtn()) {
			ozDialogBuilder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, prevListener, nextListener);
		} else if (hasTooltip()) {
			ozDialogBuilder.setUseCustomTitle(240);
		} else {
			ozDialogBuilder.setUseCustomTitle(0);
		}

		m_flayout.addView(billKeyboardView);

		/* Build */
		mPopupDlg = ozDialogBuilder.create();
		mPopupDlgType = DIALOG_TYPE_BILL;
		View content = mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP);
		if (content != null) {
			content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingBottom());
		}

		if (mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE) != null) {
			mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).setLayoutParams(new LinearLayout.LayoutParams(billKeyboardView.getKeyboardWidth() + (int) (OZStorage.padding_10 * billKeyboardView.getKeyboardScale() + OZStorage.padding_1 * 2.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
			if (hasTooltip()) {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE).measure(0, 0);
				if (mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM) != null) {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).measure(0, 0);
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).setBackgroundColor(0xe6FFFFFF);
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).setBackgroundColor(0xe6FFFFFF);
			}
			mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).measure(0, 0);

		}

		// With prev/next enabled, temp_i is the keypad width minus the three bottom title parts. A
		// tooltip then hides the bottom middle when temp_i is negative and otherwise hides the top
		// row; without a tooltip the top row is always hidden.
		if (ozDialogBuilder.getUseCustomTitle() != 0 && (hasTooltip() || isEnablePrevNext())) {
			 
			if(isEnablePrevNext()) {
				int temp_i = billKeyboardView.getKeyboardWidth() - mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).getMeasuredWidth() - mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).getMeasuredWidth()
						- mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE).getMeasuredWidth();
				if (hasTooltip()) {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP).setBackgroundColor(0xe6ffffff);
					if (temp_i < 0) {
						mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE).setVisibility(View.INVISIBLE);
					}
					else {
						mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP).setVisibility(View.GONE);
					}
				} else {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP).setVisibility(View.GONE);
				}
			} 
			else {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).setBackgroundColor(0xe6ffffff);
			}
			
		}

		mPopupDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mPopupDlg.setOnDismissListener(dismiss);
		mPopupDlg.show();
		return mPopupDlg;
	}

	/**
	 * No dialog is opened here. The field looks up its prev/next targets and tooltip, joins the
	 * NFC wait list so getRequesterWnd can find it by key, and resets its status 200 ms later.
	 */
	private void openNFCActivity() {

		if (isEnablePrevNext()) {
			nativeFindPrevNextComponent();
		}

		nativeGetTooltipText();

		setRequesterWnd();
		
		postDelayed(new Runnable() {
			public void run() {
				setStatus(0);
			}
		}, 200);
	}
	
	/**
	 * The tapped view is made unclickable before the dismiss, so a second tap cannot queue a
	 * second move. The move runs 50 ms after the dismiss, and a disabled direction returns without
	 * acting.
	 */
	public void NFCDialogPrevNextClick(View view, boolean isPrev) {
		Runnable runnable;
		if (isPrev) {
			if (!isShowPrevBtn() || !view.isClickable()) {
				return;
			}
			view.setClickable(false);
			mPopupDlg.dismiss();
			runnable = new Runnable() {
				public void run() {
					showPrevNextComp(getPrevCompId(), true);
					confirm(getPrevCompId(), m_isEditTextPrevCompId);
				}
			};
		} else {
			if (!isShowNextBtn() || !view.isClickable()) {
				return;
			}
			view.setClickable(false);
			mPopupDlg.dismiss();
			runnable = new Runnable() {
				public void run() {
					showPrevNextComp(getNextCompId(), false);
					confirm(getNextCompId(), m_isEditTextNextCompId);
				}
			};
		}
		postDelayed(runnable, 50);
	}
	
	/**
	 * Ends an NFC session: focus is dropped first, then the value is updated before the dialog
	 * state is closed and scroll events resume.
	 */
	public void NFCDispose() {
		nativeOnFocus(false);
		onCloseInputComponent(true);
		UpdateValue();
		closeInputComponentDialog();
		endIgnoreScrollEvent();
	}

	/**
	 * Builds and shows an NFC dialog around a caller-supplied view and listeners, in the same
	 * layout as the barcode dialog. The outer layout's width is fixed to initWidth, and the rescan
	 * button starts hidden for the caller to show.
	 */
	public Dialog openNFCDialog(View centerView, int initWidth, int initHeight, View.OnClickListener rescanListener, View.OnClickListener closeListener, View.OnClickListener prevListener, View.OnClickListener nextListener, DialogInterface.OnDismissListener dismiss) {
		m_flayout = new LinearLayout(getContext());

		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setTitle(getTooltip_2());
		builder.setTitleTextColor(Color.BLACK);

		/* Elements */
		builder.setUseCustomView(true);
		builder.addView(m_flayout, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
		m_flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setId(65535);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setGravity(Gravity.CENTER);
		bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.DpToPx(getContext(), 50.0f, true)));
		builder.addView(bottom, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

		OZButton rescanButton = getNFCReScanButton();

		rescanButton.setId(65534);
		rescanButton.setOnClickListener(rescanListener);
		rescanButton.setVisibility(View.GONE);

		builder.addView(rescanButton, 65535);
		TextView dummy = new TextView(getContext());
		dummy.setLayoutParams(new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 5.0f, true), 1));
		builder.addView(dummy, 65535);

		OZButton buttonClose = getBarcodeCloseButton();
		builder.addButton(buttonClose, 65535, closeListener);
		if (isEnablePrevNext() && isShowPrevNextBtn()) {
			builder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, prevListener, nextListener);
		} else if (hasTooltip()) {
			builder.setUseCustomTitle(240);
		} else
			builder.setUseCustomTitle(0);
		m_flayout.addView(centerView);

		mPopupDlg = builder.create();
		mPopupDlgType = DIALOG_TYPE_NFC;

		mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_DEFAULT).setLayoutParams(new FrameLayout.LayoutParams(initWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

		View content = mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP);
		if (content != null) {
			content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingBottom());
		}

		if (mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE) != null) {
			if (hasTooltip()) {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE).measure(0, 0);
				if (mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM) != null) {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).measure(0, 0);
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).setBackgroundColor(0xe6FFFFFF);
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).setBackgroundColor(0xe6FFFFFF);
			}
			mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).measure(0, 0);
		}

		// With a tooltip and prev/next, temp_i is initWidth minus the three bottom title parts:
		// negative hides the bottom middle, otherwise the top title row is removed.
		if (hasTooltip()) {
			 if(isEnablePrevNext()) {
				int temp_i = initWidth - mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT).getMeasuredWidth() - 
						mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT).getMeasuredWidth() - 
						mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE).getMeasuredWidth();
				
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TOP).setBackgroundColor(0xe6ffffff);
				if (temp_i < 0) {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE).setVisibility(View.INVISIBLE);
				}
				else {
					mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP).setVisibility(View.GONE);
				}
			} else {
				mPopupDlg.findViewById(OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE).setBackgroundColor(0xe6ffffff);
			}
		}

		mPopupDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupDlg.setOnDismissListener(dismiss);
		mPopupDlg.show();

		return mPopupDlg;
	}

	/**
	 * Returns the keypad only while a bill dialog is showing, so the listener callbacks and
	 * selection calls see null once it closes.
	 */
	private OZBillKeyboardView getBillKeyboardView() {
		return isBillKeyboard() && mPopupDlg != null && mPopupDlg.isShowing() ? (OZBillKeyboardView) mPopupDlg.findViewById(ID_BILLKEYBOARD) : null;
	}

	/**
	 * Sizes the bill keypad as a square and wires its key events into the EditText. It then opens
	 * the dialog through the overload above, with the current text and mask.
	 */
	private void openBillDialog() {
		if (isEnablePrevNext()) {
			nativeFindPrevNextComponent();
		}

		nativeGetTooltipText();

		final OZBillKeyboardView billKeyboardView = new OZBillKeyboardView(getContext());

		billKeyboardView.setId(ID_BILLKEYBOARD);

		// The square's side is half the shorter screen side, or 0.6 on small devices, minus the
		// display text height. For example, 1080 px gives 540, minus 100 gives 440. The scale is
		// taken from the keypad's starting width over 250 dp before the resize, and a non-positive
		// result keeps the default size.
		Point screenSize = OZStorage.getScreenSize(getContext());
		int size = Math.min(screenSize.x, screenSize.y);
		float maxPer = 0.5f;
		if (OZStorage.isSmallDevice(getContext()))
			maxPer = 0.6f;
		int drawableWidth = (int) (size * maxPer);

		billKeyboardView.setKeyboardScale(OZStorage.PxToDp(getContext(), billKeyboardView.getKeyboardWidth(), true) / 250.0f);

		drawableWidth = drawableWidth - billKeyboardView.getDisplayTextViewHeight();
		if (drawableWidth > 0) {
			billKeyboardView.setKeyboardWidth(drawableWidth);
			billKeyboardView.setKeyboardHeight(drawableWidth);
		}

		billKeyboardView.setBackgroundColor(Color.rgb(0xd2, 0xd5, 0xda));
		// Each key change copies the keypad's real text into the EditText, which fires the text
		// watcher and nativeOnChange. Update confirms and closes, and delete empties the text.
		// Address and display-amount requests only refresh the display or caret.
		billKeyboardView.setBillKeyListener(new BillKeyboardListener() {
			public void requestCompare(ArrayList<String> keyTextList) {
			}

			public void requestAddress(String findString) {
				OZBillKeyboardView billKeyboardView = getBillKeyboardView();
				if (billKeyboardView != null) {
					billKeyboardView.setDisplayText();
				}
			}

			public void requestCamera(String findString, int findProcess) {
			}

			public void requestDisplayAmount() {
				setSelection(editText.getText().length(), editText.getText().length());
			}

			public void requestUpdate() {
				confirm("", false);
				closeInputComponentDialog();
			}

			public void requestDelete() {
				editText.setText("");
			}

			public void onKeyChanged() {
				OZBillKeyboardView billKeyboardView = getBillKeyboardView();
				if (billKeyboardView != null) {
					editText.setText(billKeyboardView.getRealText());
				}
			}
		});

		billKeyboardView.setRealText(m_text);
		billKeyboardView.updateKeyboard();
		if (m_isShowPasswordChar) {
			keyboardTypeSetting_Password_Char(billKeyboardView.getDisplayTextView(), mPasswordChar);
		}

		openBillDialog(billKeyboardView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupDlg.dismiss();
				showPrevNextComp(getPrevCompId(), true);
				closeInputComponentDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupDlg.dismiss();
				showPrevNextComp(getNextCompId(), false);
				closeInputComponentDialog();
			}
		}, new DialogInterface.OnDismissListener() {
			// Bill dismissal only clears the shared popup and its type; committing happens through
			// the keypad's update request or the prev/next listeners.
			@Override
			public void onDismiss(DialogInterface dialog) {
				mPopupDlg = null;
				mPopupDlgType = 0;
			}
		});

		// Page invalidation is suspended while the keypad is open; the shown code does not resume
		// it here.
		getPageView().isNotInvalidate(true);

	}

	/**
	 * Resource-backed buttons keep their own look; only the others get a text colour before the
	 * shared button setup.
	 */
	protected OZButton getBarcodeCloseButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_init@2x.png", "camera.close", false);
		if (!button.isResource()) {
			button.setTextColor(Color.BLACK);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getBarcodeKeyboardButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/barcode_input_keypad@2x.png", null, false);
		setOZButtonCommonInit(button);
		return button;
	}

	protected OZButton getBarcodeShootButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_confirm@2x.png", "barcode.scan", false);
		if (!button.isResource()) {
			button.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	protected OZButton getNFCReScanButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_confirm@2x.png", "barcode.rescan", false);
		if (!button.isResource()) {
			button.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	/**
	 * Textbox-specific system property key first, generic input-component key second.
	 */
	@Override
	protected String[] getCancelButtonCustomBGResourceId() {
		return new String[] { CUSTOM_BG_RES_TEXTBOX_INITBTN, "OZInputComponentCancelButton.Resource" };
	}

	@Override
	protected String[] getConfirmButtonCustomBGResourceId() {
		return new String[] { CUSTOM_BG_RES_TEXTBOX_CONFIRMBTN, "OZInputComponentConfirmButton.Resource" };
	}

	/**
	 * With a bill keypad showing, both selection ends report the keypad caret; otherwise they come
	 * from the EditText being shown.
	 */
	protected int getSelectionEnd() {
		return getSelectionBillKeyboard(getDisplayEditText().getSelectionEnd());
	}

	protected int getSelectionStart() {
		return getSelectionBillKeyboard(getDisplayEditText().getSelectionStart());
	}

	private int getSelectionBillKeyboard(int data) {
		OZBillKeyboardView billKeyboardView = getBillKeyboardView();
		return billKeyboardView != null ? billKeyboardView.getCaret() : data;
	}

	/**
	 * Bill fields move the keypad caret to start and ignore end, and address fields ignore the
	 * call. Other fields clamp to the text length: with length 5, start 8 and end -1 become 5 and
	 * 5, giving a caret at 5. A call that matches the current selection is skipped, and errors
	 * from setSelection are dropped.
	 */
	protected void setSelection(int start, int end) {

		if (isBillKeyboard()) {
			if (mPopupDlg != null && mPopupDlg.isShowing()) {
				OZBillKeyboardView billKeyboardView = getBillKeyboardView();
				if (billKeyboardView != null) {
					billKeyboardView.setCaret(start);
				}
			}
		} else if (!isAddressKeyboard()) {
			EditText editText = getDisplayEditText();
			int length = editText.getText().length();
			if (start > length)
				start = length;
			if (end < 0 || end > length)
				end = length;
			try {
				if (start != end) {
					if (editText.getSelectionStart() != start || editText.getSelectionEnd() != end)
						editText.setSelection(start, end);
				} else {
					if (editText.getSelectionEnd() != end)
						editText.setSelection(end);
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Draws the component on the page canvas and keeps the EditText in step. The bounds go to the
	 * handler with the page's user offset applied. The background is filled inside a clip grown by
	 * up to one unit, and the text size becomes round(textSize times scale), for example 12 at 1.5
	 * gives 18. When not editing, the value is drawn by drawTextSelf, masked if needed.
	 */
	@Override
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int textSize, Typeface ozTypeface) {
		OZTypeface typeface = new OZTypeface(canvas, ozTypeface);
		// Compared before m_scale is updated below, so a scale change also requests a new EditText
		// text size.
		boolean isBeginScale = (m_scale != scale);
		super.setComponentBounds(left, top, right, bottom, scale);

		if ((isFirst || old_scale != scale))
			m_width = ((int) (right)) - ((int) (left));
		old_scale = scale;

		int r_left;
		int r_top;
		int r_right;
		int r_bottom;

		if (getPageView() != null) {
			r_left = ((int) (left)) + getPageView().getUserOffSetX();
			r_top = ((int) (top)) + getPageView().getUserOffSetY();
			r_right = ((int) (right)) + getPageView().getUserOffSetX();
			r_bottom = ((int) (bottom)) + getPageView().getUserOffSetY();
		} else {
			r_left = ((int) (left));
			r_top = ((int) (top));
			r_right = ((int) (right));
			r_bottom = ((int) (bottom));
		}

		_setComponentBounds(r_left, r_top, r_right, r_bottom);
		canvas.save();

		m_scale = scale;

		// While editing, the drawing coordinates are moved back by the user offset.
		if (isShow && getPageView() != null) {
			left -= getPageView().getUserOffSetX();
			top -= getPageView().getUserOffSetY();
			right -= getPageView().getUserOffSetX();
			bottom -= getPageView().getUserOffSetY();
		}

		realDraw_paint.reset();
		realDraw_paint.setAntiAlias(true);
		realDraw_paint.setColor(getComponentBackGroundColor());
		float _s = Math.min(1.0f, scale);
		comRectF.set(left - _s, top - _s, right + _s, bottom + _s);

		canvas.clipRect(comRectF);
		comRectF.set(left, top, right, bottom);
		canvas.drawRect(comRectF, realDraw_paint);
		realDraw_paint.setColor(Color.BLACK);
		m_textSize = Math.round(Math.abs(textSize * scale));
		// The typeface is applied to the EditText only once; a failure leaves isFirst set, so the
		// next draw tries again.
		if (isFirst) {
			try {
				if (isTextBold()) {
					editText.setTypeface(typeface.getAndroidTypeface(), Typeface.BOLD);
				} else {
					editText.setTypeface(typeface.getAndroidTypeface());
				}
				isFirst = false;
			} catch (Throwable t) {
			}
		}

		typeface.setTypefaceToPaint(realDraw_paint);
		realDraw_paint.setTextSize(m_textSize);
		realDraw_paint.setFakeBoldText(isTextBold());
		if (isBeginScale)
			_setComponentTextSize();

		if (!isShow) {
			if (mIsSetComponent) {
				// Masking repeats one character per source character, so abc with no custom mask
				// draws three bullets. Multi-line values are split on newline into lines for
				// drawTextSelf.
				char print = mPasswordChar != 0 ? mPasswordChar : DOT;
				String out = editText.getText().toString();
				if (m_isShowPasswordChar) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < out.length(); i++) {
						sb.append(print);
					}
					out = sb.toString();
				}

				String[] result = null;
				if (m_isMultiLine) {
					result = out.split("\n");
				} else
					result = new String[] { out };

				drawTextSelf(canvas, realDraw_paint, result, getCompRect(), m_textSize, getComponentGravity());
			}
		}

		// 윤곽선이 없을 때, 흰색일 때, edit 보여줄 때, 비교
		if ((getComponentBackGroundColor() == Color.TRANSPARENT || !isShow)) {
			// A black frame 0.21 times scale wide is stroked for border type 1 when the background
			// is transparent or the edit is hidden.
			if (borderType == 1 || (forceBorder && borderType == 1)) {
				realDraw_paint.setAntiAlias(true);
				realDraw_paint.setColor(Color.BLACK);
				realDraw_paint.setStyle(Paint.Style.STROKE);
				realDraw_paint.setStrokeWidth(0.21f * scale);
				canvas.drawRect(new Rect((int) left, (int) top, (int) right, (int) bottom), realDraw_paint);
			}
		}

		// While editing without a forced border, the frame is stroked again with the paint's
		// current stroke width.
		if (isShow && borderType == 1 && !forceBorder) {
			realDraw_paint.setColor(Color.BLACK);
			realDraw_paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(new Rect((int) left, (int) top, (int) right, (int) bottom), realDraw_paint);
		}

		canvas.restore();
	}

	/**
	 * Drawing variant used when a caller decides whether text is drawn. External keyboards draw
	 * nothing. An opaque, non-zero background without m_forceDraw suppresses the self-drawn text
	 * setup, but the value is still drawn whenever the edit is hidden and the first bound is
	 * known.
	 */
	public void realDrawEx(Canvas canvas, float left, float top, float right, float bottom, float scale, int textSize, Typeface ozTypeface, boolean isDrawText) {
		OZTypeface typeface = new OZTypeface(canvas, ozTypeface);
		if (isExternalKeyboard())
			return;
		super.setComponentBounds(left, top, right, bottom, scale);

		if ((isFirst || old_scale != scale))
			m_width = ((int) (right)) - ((int) (left));
		old_scale = scale;

		int r_left;
		int r_top;
		int r_right;
		int r_bottom;

		if (getPageView() != null) {
			r_left = ((int) (left)) + getPageView().getUserOffSetX();
			r_top = ((int) (top)) + getPageView().getUserOffSetY();
			r_right = ((int) (right)) + getPageView().getUserOffSetX();
			r_bottom = ((int) (bottom)) + getPageView().getUserOffSetY();
		} else {
			r_left = ((int) (left));
			r_top = ((int) (top));
			r_right = ((int) (right));
			r_bottom = ((int) (bottom));
		}

		_setComponentBounds(r_left, r_top, r_right, r_bottom);
		m_scale = scale;
		boolean isDrawSelf = getComponentBackGroundColor() != 0 && getComponentBackGroundAlpha() == 255 && !m_forceDraw ? false : isDrawText;
		canvas.save();

		if (isShow && getPageView() != null) {
			left -= getPageView().getUserOffSetX();
			top -= getPageView().getUserOffSetY();
			right -= getPageView().getUserOffSetX();
			bottom -= getPageView().getUserOffSetY();
		}

		if (m_forceDraw) {
			realDraw_paint.reset();
			realDraw_paint.setAntiAlias(true);
			realDraw_paint.setColor(getComponentBackGroundColor());
			float _s = Math.min(1.0f, scale);
			comRectF.set(left - _s, top - _s, right + _s, bottom + _s);
			canvas.clipRect(comRectF);
			comRectF.set(left, top, right, bottom);
			canvas.drawRect(comRectF, realDraw_paint);
		}

		m_textSize = Math.round(Math.abs(textSize * scale));
		if (isFirst) {
			try {
				if (isTextBold()) {
					editText.setTypeface(typeface.getAndroidTypeface(), Typeface.BOLD);
				} else {
					editText.setTypeface(typeface.getAndroidTypeface());
				}
				isFirst = false;
			} catch (Throwable t) {
			}
		}

		if (isDrawSelf || m_forceDraw) {
			typeface.setTypefaceToPaint(realDraw_paint);
			realDraw_paint.setTextSize(m_textSize);
			realDraw_paint.setFakeBoldText(isTextBold());
		}
		// Unlike realDraw, the text size is requested on every call and the EditText is
		// invalidated on the next loop pass.
		_setComponentTextSize();
		post(new Runnable() {
			@Override
			public void run() {
				editText.invalidate();
			}
		});

		if (!isShow && mIsSetComponent) {
			String out = editText.getText().toString();
			if (m_isShowPasswordChar) {
				char print = mPasswordChar != 0 ? mPasswordChar : DOT;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < out.length(); i++) {
					sb.append(print);
				}
				out = sb.toString();
			}

			String[] result = m_isMultiLine ? out.split("\n") : new String[] { out };
			realDraw_paint.setColor(getComponentTextColor());
			drawTextSelf(canvas, realDraw_paint, result, getCompRect(), m_textSize, getComponentGravity());
		}

		canvas.restore();
	}

	/**
	 * The boolean is ignored; both forms store the colours, update the EditText, and then reset a
	 * transparent input-render background to TRANSPARENT.
	 */
	@Override
	protected void setComponentColor(int setBackgroundColor, int setTextColor, int setBackgroundAlpha, boolean set) {
		setComponentColor(setBackgroundColor, setTextColor, setBackgroundAlpha);
	}

	protected void setComponentColor(int setBackgroundColor, int setTextColor, int setBackgroundAlpha) {
		setComponentBackGroundColor(setBackgroundColor, setBackgroundColor != Color.TRANSPARENT);
		setComponentTextColor(setTextColor);
		setComponentBackGroundAlpha(setBackgroundAlpha);
		setEditTextComponentColor(getComponentBackGroundColor(), getComponentTextColor(), getComponentBackGroundAlpha());
		
		if (isTransparentBackGround())
			setComponentBackGroundColor(Color.TRANSPARENT, false);


	}

	/**
	 * The flag records whether the neighbour is itself an edit text; confirm then keeps the
	 * keyboard open when moving to it.
	 */
	protected void setNextCompId(String setNextCompId, boolean isNext) {
		setNextCompId(setNextCompId);
		m_isEditTextNextCompId = isNext;
	}

	protected void setPrevCompId(String setPrevCompId, boolean isNext) {
		setPrevCompId(setPrevCompId);
		m_isEditTextPrevCompId = isNext;
	}

	public void setBarcodeType(String barcodeType) {
		m_strBarcodeType = barcodeType;
	}

	/**
	 * Stores the keyboard settings and applies the input type at once. The first address setup
	 * tries to load the address view class and falls back to the default layout, with a warning,
	 * when it is missing. Only the first character of the password string is kept, and an empty or
	 * null string means no custom mask.
	 */
	protected void setComponentKeyboardType(int setType, boolean setIsMultiLine, int setMaxLength, String setPasswordChar, boolean setIsShowPasswordChar, int setKeyboardInputType) {
		
		if (LOADED_ADDRESS_MODULE == null && setType == KEYBOARD_ADDRESS) {
			String ala = "";
			try {
				LOADED_ADDRESS_MODULE = Class.forName("oz.util.address.OZAddressView");
			}
			catch (ClassNotFoundException e) {
				ala = e.getMessage();
			} catch (NoClassDefFoundError err) {
				ala = err.getMessage();
			}
			
			if(LOADED_ADDRESS_MODULE == null) {
				setType = KEYBOARD_DEFAULT;
				Log.w("OZViewer", "Failed load ozrpack_address.jar : " + ala);
			}
		}
			
		m_type = setType;
		m_isMultiLine = setIsMultiLine;
		m_maxLength = setMaxLength;
		mPasswordChar = setPasswordChar == null || setPasswordChar.isEmpty() ? 0 : setPasswordChar.charAt(0);
		m_isShowPasswordChar = setIsShowPasswordChar;
		m_keyboardInputType = setKeyboardInputType;
		keyboardTypeSetting();
		if (!m_isShowPasswordChar)
			editText.setSingleLine(m_isMultiLine == true ? false : true);
	}

	/**
	 * Stores the text and routes it by type. Barcode fields update the scanner's result box only
	 * when it differs, NFC and address fields skip the EditText, and bill fields refresh an open
	 * keypad. Other fields set the EditText with the caret at the end and rebuild filters;
	 * failures are logged, not thrown.
	 */
	protected void setComponentText(String setText, String setOriText, int setHeight, int setCompatibility, int setReturnType) {
		m_text = setText;
		m_original_text = setOriText;
		// The IME options are rebuilt only when the return key type actually changes.
		if (mReturnType != setReturnType) {
			mReturnType = setReturnType;
			updateReturnKeyType();
		}

		if (isBarcodeType()) {
			if (m_barcodeEditText != null) {
				if (!m_barcodeEditText.getText().toString().equals(setText)) {
					m_barcodeEditText.setText(setText);
				}
			}
		} else if (!isNFCType()) {
			if (isBillKeyboard()) {
				OZBillKeyboardView billKeyboardView = getBillKeyboardView();
				if (billKeyboardView != null) {
					billKeyboardView.setRealText(m_text);
					billKeyboardView.requestUpdateText();
				}
			} else if (!isAddressKeyboard()) {
				try {
					// Under transparent input render the EditText is emptied once, before its
					// first real value, and the status bit stops this from happening again.
					if (isTransparentBackGround() && !isStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE)) {
						editText.setText("");
						addStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
					}
					editText.setText(setText);
					editText.setSelection(setText.length());
					m_comHeight = setHeight;
					m_compatibility = setCompatibility;
					setFilters(editText);
				} catch (Throwable t) {
					Log.e("OZViewer", "setComponentText=" + t.getLocalizedMessage(), t);
				}
			}
		}
	}
	
	/**
	 * Returns the side padding for drawn text. When the text is narrower than m_width, half the
	 * spare width is capped at pl and then scaled by m_scale over 2. For example, m_width 200 and
	 * text 150 give 25, capped to pl 8, which at scale 2 gives 8. Wider text gives 0.
	 */
	public float getPadding() {
		float value = 0;
		if (realDraw_paint.measureText(editText.getText().toString()) < m_width) {

			float temp = (m_width - realDraw_paint.measureText(editText.getText().toString())) / 2;
			if (temp >= pl)
				temp = pl;
			value = temp * m_scale / 2;

		}

		return value;
	}

	/**
	 * The EditText counterpart of getPadding, but capped at pl times m_scale over 2 before use,
	 * with no top or bottom padding. Text at least as wide as m_width removes all padding.
	 */
	public void setEditTextPadding() {

		if (realDraw_paint.measureText(editText.getText().toString()) < m_width) {
			float temp = (m_width - realDraw_paint.measureText(editText.getText().toString())) / 2;

			if (temp >= pl * m_scale / 2)
				editText.setPadding((int) (pl * m_scale / 2), 0, (int) (pl * m_scale / 2), 0);
			else
				editText.setPadding((int) temp, 0, (int) temp, 0);
		} else {
			editText.setPadding(0, 0, 0, 0);
		}
	}

	protected void setComponentBorderType(int setBorderType) {
		borderType = setBorderType;
	}

	/**
	 * Without input render the gravity gets TOP added, so the edit text lines up with the
	 * canvas-drawn text.
	 */
	protected void setComponentGravity(int setGravity, boolean isInputRender) {
		if (!isInputRender) {
			setGravity = setGravity | Gravity.TOP;
		}
		super.setComponentTextGravity(setGravity);
		editText.setGravity(getComponentGravity());
	}

	protected void setTextBoxUseHighlight(boolean isHighlight) {
		m_isHighlight = isHighlight;
	}
	
	/**
	 * Keeps the one-time EditText reset bit across status changes, so resetting the status does
	 * not allow a second blanking.
	 */
	@Override
	protected void setStatus(int nStatus) {
		boolean is = isStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
		super.setStatus(nStatus);
		if(is)
			addStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
	}

	/**
	 * While the barcode manual-entry dialog is showing, its EditText is the one selection calls
	 * act on.
	 */
	private EditText getDisplayEditText() {
		 EditText editText = this.editText;
		 if(isBarcodeType() && ozBarcode != null && ozBarcode.isShowingDialog() && ozBarcode.getBarcodeInputEditText() != null) {
			 editText = ozBarcode.getBarcodeInputEditText();
		 }
		return editText;
	}
	
	/**
	 * Without highlight, a colour fill inset by one pixel sits on an under-layer that is black
	 * only for border type 1 with a non-zero colour and no input render, leaving a one-pixel
	 * frame. With highlight, unfocused draws a 1-wide black stroke and focused a 2-wide red
	 * stroke.
	 */
	private Drawable getBackgroundDrawable(int color) {
		Drawable ret = null;

		if (!m_isHighlight) {
			Drawable[] arrLD = new Drawable[2];

			if (isInputRender() || color == 0) {
				arrLD[0] = new ColorDrawable(Color.TRANSPARENT);
			} else if (borderType == 1) {
				arrLD[0] = new ColorDrawable(Color.BLACK);
			} else {
				arrLD[0] = new ColorDrawable(Color.TRANSPARENT);
			}
			arrLD[1] = new ColorDrawable(color);
			arrLD[1] = new InsetDrawable(arrLD[1], 1);

			LayerDrawable background = new LayerDrawable(arrLD);
			ret = background;
		} else {
			StateListDrawable background = new StateListDrawable();
			FocusShapeDrawable normal = new FocusShapeDrawable(new RectShape(), color, Color.BLACK, 1.0f, false);
			FocusShapeDrawable focused = new FocusShapeDrawable(new RectShape(), color, Color.RED, 2.0f, true);

			background.addState(new int[] { -android.R.attr.state_focused }, normal);
			background.addState(new int[] { android.R.attr.state_focused }, focused);
			ret = background;
		}
		return ret;
	}

	/**
	 * Draws only a stroked rectangle in the given colour and width inside its bounds.
	 */
	private class FocusShapeDrawable extends ShapeDrawable {
		float strokeWidth = 0;
		int strokeColor = 0;
		int fillColor = 0;
		boolean m_isHighlight;

		FocusShapeDrawable(Shape s, int fillColor, int strokeColor, float strokeWidth, boolean isHighlight) {
			super(s);
			this.strokeWidth = strokeWidth;
			this.strokeColor = strokeColor;
			this.fillColor = fillColor;
			this.m_isHighlight = isHighlight;
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			float left = getBounds().left;
			float top = getBounds().top;
			float right = left + getBounds().width();
			float bottom = top + getBounds().height();

			// Non-highlight strokes shift the left edge by one. A highlight stroke wider than 1 is
			// inset by half its width minus one; for example, width 2 gives an inset of 0, while
			// width 1 is inset by 1.
			float _strokeWidth = 0;
			if (!m_isHighlight)
				left += 1;

			if (strokeWidth > 1 && m_isHighlight) {
				_strokeWidth = strokeWidth / 2;
				_strokeWidth--;
			} else {
				_strokeWidth = strokeWidth;
			}

			paint.setColor(strokeColor);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left + _strokeWidth, top + _strokeWidth, right - _strokeWidth, bottom - _strokeWidth, paint);
		}
	}

	private boolean isTransparentBackGround() {
		return isTransparentBackGround(getComponentBackGroundColor(), getComponentBackGroundAlpha());
	}

	/**
	 * Only input-render fields count as transparent, and only when the colour is TRANSPARENT or
	 * the alpha is below 255.
	 */
	private boolean isTransparentBackGround(int backgroundColor,int backgroundAlpha) {
		return isInputRender() && (backgroundColor == Color.TRANSPARENT || backgroundAlpha < 255);
	}

	private boolean isForceTransparentTextColor() {
		return isForceChangedTextColor;
	}

	/**
	 * Hides the EditText text once, for transparent input render with a non-empty value, and marks
	 * it so showEditText can restore it.
	 */
	private void requestTextColorTransparent() {
		if (isTransparentBackGround() && !isForceTransparentTextColor()) {
			if (!m_text.equals("")) {
				editText.setTextColor(Color.TRANSPARENT);
				isForceChangedTextColor = true;
			}
		}
	}

	/**
	 * Restores the hidden text through the handler, but only while the EditText has focus.
	 */
	protected void showEditText() {
		if (editText.isFocused()) {
			if (isForceTransparentTextColor()) {
				isForceChangedTextColor = false;
				getCompHandler().requestEditTextShow(this);
			}
		}
	}

	/**
	 * Transparent input-render fields ask the base class to update their value when closing.
	 */
	@Override
	protected boolean isUpdateWithClose() {
		return isTransparentBackGround();
	}

	@Override
	public void setComponentEnabled(boolean isEnable) {
		super.setComponentEnabled(isEnable);
		editText.setEnabled(isEnable);
	}

	/**
	 * Adds the text watcher if it is missing. Plain soft-keyboard fields then ask the handler to
	 * focus the EditText after 250 ms, while dialog and external fields keep their own path.
	 */
	@Override
	protected void setComponentFocus(boolean isFocus) {
		super.setComponentFocus(isFocus);
		if (!isChangedListener) {
			editText.addTextChangedListener(textWatcherInput);
			isChangedListener = true;
		}
		if (isNormalType() && !isExternalKeyboard() && !isDialogKeyboard()) {
			getCompHandler().requestEditTextFocus(this, 250);
		}
	}
	 
	 /**
	  * Filters are rebuilt only when there is a length limit or a numeric layout; otherwise
	  * setFilters leaves the existing filters untouched.
	  */
	 private boolean hasFilter() {
		 return m_maxLength > 0 || isNumericKeyboard();
	 }
	 
	 public void setFilters(EditText editText) {
		 if(hasFilter()) {
			 ArrayList<InputFilter> filters = new ArrayList<InputFilter>();
			 if(m_maxLength > 0) {
				 // A text already longer than m_maxLength gets its own length as the limit so it
				 // is not cut. For example, max 5 with 8 characters present gives a limit of 8.
				 filters.add((editText.length() <= m_maxLength ? new InputFilter.LengthFilter(m_maxLength) : new InputFilter.LengthFilter(editText.length())));
			 }
			 if(isNumericKeyboard()) {
				  // The numeric filter is made once and reused; returning null from an InputFilter
				  // keeps the input unchanged.
				  if (dot_move_filter == null) {
					  dot_move_filter = (new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
								return null;
							}
					  });
				  }
				  filters.add(dot_move_filter);
			 }
			 InputFilter []filterArray = new InputFilter[filters.size()];
			 filters.toArray(filterArray);
			 editText.setFilters(filterArray);
		 }
	 }
}
