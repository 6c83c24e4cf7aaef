/*
 * Builds and runs the save/export dialog: a format spinner, a group of output-direction radio
 * buttons, a path field and a link to format options, all placed inside an Android Dialog. The
 * expected call order is init(), which creates the controls and empty lists; then
 * addComponentText() to fill the format and direction lists; then showDialog() or showDataDialog()
 * to lay out and show the dialog. The get/set component methods read and change controls by the
 * numeric i_ct* ids, and user actions are passed on to the native methods. Per-format option views
 * are created lazily by their getters, and nullInit() drops them when the dialog closes. Email
 * dialogs are kept in a static list so that a configuration change can resize every open one.
 */
package oz.viewer.ui.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

/**
 * A ScrollView that builds its dialog content in separate Dialogs and listens to both the format
 * spinner and the direction radio group; the instance itself is the view handed to
 * nativeViewRelease when a dialog is dismissed.
 */
public class OZSaveView extends ScrollView implements android.widget.AdapterView.OnItemSelectedListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	/**
	 * Numeric control ids accepted by the get/set component methods. i_ctrlAll is used only as a
	 * value for m_hideControls, where it hides the direction, path and option sections together.
	 */
	private final static int	i_ctlFormat			= 1;
	private final static int	i_ctrlDirection		= 2;
	private final static int	i_ctrlDirection1	= 3;
	private final static int	i_ctrlDirection2	= 4;
	private final static int	i_ctrlPath			= 5;
	private final static int	i_ctrlExportOption	= 6;
	private final static int	i_ctrlBrowse		= 7;
	private final static int	i_ctrlDirection3	= 8;
	private final static int	i_ctrlDirection4	= 9;
	private final static int	i_ctrlAll			= 20;

	/**
	 * Implemented in native code; the Java side calls these on cancel, on format or direction
	 * change, on opening options and on OK, and reads whether multi-document save applies.
	 */
	public native void nativeOnCancel();

	public native void nativeOnSelchangeFormat(boolean isOptMulti);

	public native void nativeOnOption();

	public native boolean nativeOnOK();

	public native void nativeViewRelease(View toView);

	public native void nativeOnSelchangeDirection(int nCtrlId, String strValue);

	public native boolean nativeIsSaveMultiDoc();

	/**
	 * Shared by every instance. It holds each email dialog created by getEmailDlg until that
	 * dialog is dismissed or replaced, so that onConfigurationChanged can resize all of them.
	 */
	static ArrayList			emailDlgArray		= new ArrayList();

	/**
	 * Checked before nativeOnCancel is called and reset to false after every cancel or close; this
	 * class never sets it to true itself.
	 */
	boolean						m_isCanceled;

	/**
	 * Non-final counter for radio ids of custom export targets. showDialog hands out 4, 5, 6 and
	 * so on to unknown target names, then resets it to 4, so every build starts numbering custom
	 * targets after the four built-in ids 0 to 3.
	 */
	public static int			DIRECTION_USER		= 4;
	public static final int		DIRECTION_FILE		= 0;

	public static final int		DIRECTION_EMAIL		= 1;
	public static final int		DIRECTION_OZMAIL	= 2;
	public static final int		DIRECTION_SHARE		= 3;
	/**
	 * Set only through setShowOverwriteMessageParam.
	 */
	public boolean				m_ShowOverwrite		= false;

	TabHost						tabHost				= null;

	/**
	 * Chooses the OK path: when true, ok() asks the HDM option view instead of nativeOnOK.
	 * showDataDialog sets it; showDialog, init and a successful ok() clear it.
	 */
	public boolean				m_isDataSave		= false;
	/**
	 * When true, overwriteSave deletes existFileClone before saving, so existFileClone must be set
	 * whenever this flag is.
	 */
	public boolean				m_isFolder			= false;

	String						m_title				= "";
	/**
	 * Parallel lists kept the same length by addFormat: index i holds the lower-cased extension
	 * key in the first list and the display name in the second. Spinner positions index both.
	 */
	List						m_Format_Extention	= null;
	List						m_Format			= null;
	/**
	 * Labels for the built-in directions, read at indices 0 to 3 to match DIRECTION_FILE through
	 * DIRECTION_SHARE; showDialog needs at least four entries.
	 */
	List						m_Direction			= null;
	/**
	 * Id of the checked direction radio button, or -1 before one is chosen; onCheckedChanged
	 * compares against it to skip repeated notifications.
	 */
	int							m_DirectionSel		= -1;
	/**
	 * Copy of the direction chosen by setComponentIndex or by the default selection in showDialog.
	 */
	int							m_OriginalDirectionSel= -1;
	int							m_FormatSel			= 0;
	String						m_filter			= "";
	/**
	 * -1 shows every section. i_ctrlAll hides direction, path and option sections, and
	 * i_ctrlExportOption hides only the option link; see setHideControls for why i_ctrlAll is
	 * sticky.
	 */
	int							m_hideControls		= -1;

	RadioGroup					m_ctrlDirection		= null;
	EditText					m_ctrlPath			= null;
	TextView					m_ctrlExportOption	= null;
	LinearLayout				saveOptionLayout;
	/**
	 * Static, so shared by all instances; each constructor resets it to the external storage path.
	 */
	public static String		fileBrowserPath		= "";
	File						existFileClone		= null;

	/**
	 * Rows of display name and extension. setComponentText looks a row up by its name, ignoring
	 * case, and then uses the row's extension to find the matching spinner entry.
	 */
	private static final String	FORMAT_EXTENTION[][]	= {
			{ "Microsoft Excel 97-2003 File(*.xls)", ".xls" },
			{ "Microsoft Excel File(*.xlsx)", ".xlsx" }, { "Microsoft Presentation(*.ppt)", ".ppt" },
			{ "Microsoft Word Document(*.doc)", ".doc" }, { "Adobe PDF File(*.pdf)", ".pdf" },
			{ "Tab Separated(*.txt)", ".txt" }, { "Comma Separated Values File(*.csv)", ".csv" },
			{ "Scalable Vector Graphics(*.svg)", ".svg" }, { "Web Page(*.html)", ".html" },
			{ "JPEG Image(*.jpg)", ".jpg" }, { "PNG Image(*.png)", ".png" }, { "TIFF Image(*.tif)", ".tif" },
			{ "HDM", "hdm" }, { "Hangul File(*.hwp)", ".hwp" }, { "Hangul97 File(*.hml)", ".hml" },
			{ "Haansoft Nexcel File(*.nxl)", ".nxl" }, { "Web Page Save File(*.mht)", ".mht" },
			{ "OZ Report Data File(*.ozd)", ".ozd" }
	};

	/**
	 * The four built-in direction buttons, given ids 0 to 3 in init; they are created only when no
	 * user target list has been set.
	 */
	OZRadioButton				m_ctrlDirection1	= null;
	OZRadioButton				m_ctrlDirection2	= null;
	OZRadioButton				m_ctrlDirection3	= null;
	OZRadioButton				m_ctrlDirection4	= null;
	Button						m_ctrlBrowse		= null;
	Spinner						m_ctrlFormat;

	Dialog						m_dialog;
	Dialog						browser;
	/**
	 * User-target mode, switched on by setUserDirection. In this mode the radio buttons are built
	 * from m_directionList, m_exportUserTargetName picks the default one, and the checked-state
	 * methods return early.
	 */
	boolean						m_isExportUserTarget;
	String						m_exportUserTargetName;
	String[]					m_directionList;
	String						m_strDisk, m_strMail, m_strOZMail, m_strShare;

	OZSaveViewFlipper			m_flipper;

	/**
	 * Zip settings from setZipParam. While m_isZip is true, a non-empty m_zipFullPath replaces the
	 * path passed to setComponentText, and the path gets a .zip extension.
	 */
	boolean						m_isZip;
	String						m_zipPassword;
	String						m_zipFilename;
	String						m_zipFullPath;
	String						m_zipPath;

	/**
	 * Option views created on first use by their getters and cleared by nullInit, so each new
	 * dialog session builds fresh ones.
	 */
	OZOZDView					ozdView						= null;
	OZBasicOptionView			basicView					= null;
	OZPDFOptionView				pdfOptionView				= null;
	OZHTMLOptionView			htmlOptionView				= null;
	OZJPGOptionView				jpgOptionView				= null;
	OZPNGOptionView				pngOptionView				= null;
	OZPPTOptionView				pptOptionView				= null;
	OZWordOptionView			wordOptionView				= null;
	OZMHTOptionView				mhtOptionView				= null;
	OZHMLOptionView				hmlOptionView				= null;
	OZHWPOptionView				hwpOptionView				= null;
	OZTIFFOptionView			tiffOptionView				= null;
	OZExcelOptionView			excelOptionView				= null;
	OZTextCSVOptionView			textCSVOptionView			= null;
	OZHDMOptionView				hdmOptionView				= null;
	OZSVGOptionView				svgOptionView				= null;

	Dialog						optionDialog;
	MainFrameView				m_mfView;
	OZEmailDlg					emailDlg					= null;

	/**
	 * Created in the constructor; the spinner adapter is set when this handler processes its
	 * message, not during showDialog itself.
	 */
	SpinnerInfoHandler			spinnerInfoHandler			= null;
	/**
	 * Background of the second tab saved by setTabEnable(false), so that setTabEnable(true) can
	 * put it back after the grey fill.
	 */
	Drawable					savedTabBackground			= null;
	Context						m_context;

	/**
	 * The flipper must really be an OZSaveViewFlipper, or the cast throws ClassCastException. The
	 * no-argument Handler created here binds to the current thread's Looper, so construction has
	 * to happen on a thread that has one, normally the UI thread.
	 */
	public OZSaveView(Context c, ViewFlipper flipper) {
		super(c);

		m_context = c;
		m_flipper = (OZSaveViewFlipper) flipper;

		spinnerInfoHandler = new SpinnerInfoHandler(this);
		fileBrowserPath = OZStorage.getExternalStorageDirectoryPath(m_context);
	}

    /**
     * Appends one entry to each parallel list so their indices stay aligned. A null extension
     * becomes "" and the extension is lower-cased, so "PDF" is stored as "pdf"; a null or empty
     * name is stored as "".
     */
    private void addFormat(String extension, String format)
    {
    	String subStrExt = extension == null ? "" : extension;
        m_Format_Extention.add(subStrExt.toLowerCase());
        
        String subStr = format == null || format.isEmpty() ? "" : format;
                
        m_Format.add(subStr);
    }

	/**
	 * Adds a title bar whose touch listener turns it light grey on press and back to 0xffd9d9d9 on
	 * release or outside touch. It returns false, so the click listener still fires; a click
	 * switches the tab host to its first tab, so tab() must have run first.
	 */
	final void addSubTitleView(ViewGroup v, String title) {
		OZUtilView.addTitleView(v, title, new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.LTGRAY);
				}

				else if (event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(0xffd9d9d9);
				}

				return false;
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(0);
			}
		});
	}

	/**
	 * Adds a title bar with the same press highlight that acts as the close control: a click runs
	 * the native cancel unless m_isCanceled is set, resets that flag, dismisses the main dialog
	 * and drops all option views.
	 */
	private void addTitleView(ViewGroup v, String title) {
		OZUtilView.addTitleView(v, title, new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.LTGRAY);
				}

				else if (event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(0xffd9d9d9);
				}

				return false;
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_isCanceled == false) {
					try {
						nativeOnCancel();
					} catch (Throwable e) {
						Log.e("OZViewer", "error :" + e.getLocalizedMessage(), e);
					}
				}

				m_isCanceled = false;

				if (m_dialog != null) {
					m_dialog.dismiss();
					nullInit();
				}
			}
		});
	}

	/**
	 * Width is the shorter screen side minus 30 px and height is the screen height minus 100 px,
	 * so portrait 1080x1920 gives 1050x1820 and landscape 1920x1080 gives 1050x980. The same
	 * sizing is reapplied to open dialogs in onConfigurationChanged.
	 */
	final void dialogSizeSetting(Dialog d) {
		if (d == null)
			return;

		Point rsize = OZStorage.getScreenSize(getContext());
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = (Math.min(rsize.x, rsize.y)) - 30;
		lp.height = rsize.y - 100;
		d.getWindow().setAttributes(lp);
	}

	/**
	 * Maps the icon number that OZUtilView gives for an extension to the title of the
	 * format-specific tab. Numbers with no case return "", and tab() then adds no second tab. Two
	 * cases look the title up by numeric resource id instead of by key.
	 */
	private String getTabNameReosurce(String ext) {
		String result = "";
		int icon = OZUtilView.getIconNumberFromExtention(ext);

		switch (icon) {
		case 26:
			result = OZAndroidResource.getResource(61119);

			break;

		case 27:
		case 54:
			result = OZAndroidResource.getResource("excel.option.dlg.tab.title");

			break;

		case 28:
			result = OZAndroidResource.getResource("word.save.option.tab.title");

			break;

		case 29:
			result = OZAndroidResource.getResource("IDS_PPT_SAVE_OPTION");

			break;

		case 30:
			result = OZAndroidResource.getResource("html.option.dlg.tab.title");

			break;

		case 31:
			result = OZAndroidResource.getResource(61118);

			break;

		case 32:
			result = OZAndroidResource.getResource("text.save.option.tab.title");

			break;

		case 33:
			result = OZAndroidResource.getResource("jpg.option.dlg.tab.title");

			break;

		case 34:
			result = OZAndroidResource.getResource("tiff.save.option.tab.title");

			break;

		case 35:
			result = OZAndroidResource.getResource("svg.save.option.tab.title");

			break;

		case 36:
			result = OZAndroidResource.getResource("hangul.option.dlg.tab.title");
			break;

		case 38:
			result = OZAndroidResource.getResource("hangul97.option.dlg.tab.title");

			break;

		case 45:
			result = OZAndroidResource.getResource("mht.save.option.tab.title");

			break;

		case 51:
			result = OZAndroidResource.getResource("nxl.save.option.tab.title");

			break;

		case 52:
			result = OZAndroidResource.getResource("png.option.dlg.tab.title");

			break;
		}

		return result;
	}

	public static native String nativeGetUIResource(String key);

	public static native String nativeGetCResource(int id);

	/**
	 * If the format list is empty, a blank entry is added so that index 0 exists. An index at or
	 * past the list size falls back to 0; with 3 entries, index 5 selects 0. m_FormatSel is stored
	 * before setSelection, so the resulting onItemSelected sees no change and does not call native
	 * code again.
	 */
	final void setSelectCtrlFormat(int index) {
		if (m_Format != null && m_Format.size() == 0) {
			addFormat(null, null);
		}

		m_FormatSel = index >= m_Format.size() ? 0 : index;
		m_ctrlFormat.setSelection(m_FormatSel);
	}

	/**
	 * Builds a TabHost by hand. The widget and content frame must carry android.R.id.tabs and
	 * android.R.id.tabcontent, because TabHost.setup() looks them up by those ids. The content
	 * frame takes the remaining height above the tab strip. The first tab always holds the basic
	 * options; a second tab is added only when the selected format has a non-empty tab title.
	 */
	final ViewGroup tab() {
		LinearLayout root = new LinearLayout(m_context);

		root.setOrientation(LinearLayout.VERTICAL);

		tabHost = new TabHost(m_context, null);

		tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		TabWidget tabWidget = new TabWidget(m_context);
		tabWidget.setId(android.R.id.tabs);

		RelativeLayout.LayoutParams wp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		wp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabWidget.setLayoutParams(wp);

		FrameLayout content = new FrameLayout(m_context);
		content.setId(android.R.id.tabcontent);
		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout lg = new LinearLayout(m_context);
		lg.setOrientation(LinearLayout.VERTICAL);

		lg.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		lg.addView(tabWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		tabHost.addView(lg,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		tabHost.setup();

		String baseTabTitleText = OZAndroidResource.getResource("base.option.dlg.tab.title");

		TabHost.TabSpec ts = null;

		ts = tabHost.newTabSpec(baseTabTitleText);
		ts.setIndicator(baseTabTitleText);
		ts.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {

				// The content factory runs when the tab is first shown, and the getter returns the
				// same cached view each time.
				return getBasicOptionView();
			}
		});

		tabHost.addTab(ts);

		String title = "";
		// getSelectedItemPosition returns -1 when nothing is selected, and in that case no format
		// tab title is looked up.
		int idx = m_ctrlFormat.getSelectedItemPosition();
		if (idx != -1) {
			title = getTabNameReosurce((String) m_Format_Extention.get(idx));
		}
		if (title != null && !"".equals(title)) {
			ts = tabHost.newTabSpec(title);
			ts.setIndicator(title);

			ts.setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String tag) {
					View option = null;
					// The selection is read again when the tab content is created, which can be
					// later than when tab() ran.
					int idx = m_ctrlFormat.getSelectedItemPosition();
					String ext = (String) m_Format_Extention.get(idx);

					// option view for the icon number of the selected format
					switch (OZUtilView.getIconNumberFromExtention(ext)) {
					case 26:
						option = getPDFOptionView();
						break;

					case 27:
					case 54:
						option = getExcelOptionView();
						break;

					case 28:
						option = getWordOptionView();
						break;

					case 29:
						option = getPPTOptionView();
						break;

					case 30:
						option = getHTMLOptionView();
						break;

					case 31:
					case 32:
						option = getTextCSVOptionView();
						break;

					case 33:
						option = getJPGOptionView();
						break;

					case 34:
						option = getTIFFOptionView();
						break;

					case 35:
						option = getSVGOptionView();
						break;

					case 36:
						option = getHWPOptionView();
						break;

					case 38:
						option = getHMLOptionView();
						break;

					case 45:
						option = getMHTOptionView();
						break;

					case 52:
						option = getPNGOptionView();
						break;

					default:
						option = null;
						break;
					}

					// Wrapping in a new layout means a format with no option view still gets a
					// valid, empty tab body.
					LinearLayout layout = new LinearLayout(m_context);
					if (option != null) {
						layout.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}

					return layout;
				}
			});

			tabHost.addTab(ts);
		}

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			
			// Tab height scales with density: 60 × 2.0 gives 120 px per tab.
			int fixedNumber = (int)(60 * OZStorage.getDensityDPI());
					tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = fixedNumber;
		}

		root.addView(tabHost,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return root;
	}

	/**
	 * Shows the email dialog most recently prepared by getEmailDlg and does nothing if none is
	 * pending. The field is cleared after show(), so the open dialog is tracked only through
	 * emailDlgArray.
	 */
	public void EmailDialog() {
		if (emailDlg != null) {
			Dialog dialog = new Dialog(m_context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			emailDlg.setDialog(dialog);

			dialog.setContentView(emailDlg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			
			dialogSizeSetting(dialog);
			
			// Captured in a local so that the dismiss listener removes this exact instance, even
			// after the field has been cleared or replaced by a later getEmailDlg.
			final OZEmailDlg shownEmailDlg = emailDlg;
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					emailDlgArray.remove(shownEmailDlg);

					// The native view release runs only on API 11 or newer; the activity is told
					// to close the dialog on every version.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						nativeViewRelease(OZSaveView.this);
					}

					m_flipper.activity.closeDlg();
				}
			});
			dialog.show();

			emailDlg = null;
		}
	}

	/**
	 * Builds the filter from the selected extension key by prefixing a dot, so a stored "pdf"
	 * gives ".pdf". With no selection, m_filter keeps its previous value.
	 */
	public void FilterSelect() {
		String str;

		int idx = m_ctrlFormat.getSelectedItemPosition();

		if (idx == -1)
			return;

		str = (String) m_Format_Extention.get(idx);
		m_filter = "." + str;
		return;
	}

	public void UpdateData(boolean read) {
	}

	/**
	 * Only the format and direction ids store anything. A format key of "han97", in any case, is
	 * stored as "hml" so that later extension lookups see the same key as the hml format.
	 */
	public void addComponentText(int nCtrlId, String strKey, String strValue) {
		switch (nCtrlId) {
		case i_ctlFormat:

			if ("han97".equalsIgnoreCase(strKey))
				strKey = "hml";
			addFormat(strKey, strValue);
			break;

		case i_ctrlDirection:
			m_Direction.add(strValue);
			break;

		default:
			break;
		}
	}

	/**
	 * Null text arguments become "". If newName is given, files in dirPath are renamed first and
	 * the attachment list is updated to match. The method then sends an ACTION_SEND_MULTIPLE
	 * chooser with recipients, subject, body and the attachments as streams. When a rename would
	 * overwrite an existing file, or the source file is gone, it returns without sending anything.
	 */
	public void emailToSend(String to, String subject, String content, String bcc, String cc, String imageFile,
			String newName, String oldName, String dirPath) {
		to = to == null ? "" : to;
		subject = subject == null ? "" : subject;
		content = content == null ? "" : content;
		bcc = bcc == null ? "" : bcc;
		cc = cc == null ? "" : cc;
		imageFile = imageFile == null ? "" : imageFile;

		if (newName != null && !newName.equals("")) {

			File path = null;
			File fileDir = null;
			// dirPath must be non-null here; backslashes are turned into slashes so that
			// Windows-style paths resolve on Android.
			dirPath = dirPath.replace('\\', '/');
			path = new File(dirPath);
			File[] filenames;
			filenames = path.listFiles();

			for (int i = 0; i < filenames.length; i++) {
				if (filenames[i] != null) {
					if (!filenames[i].isDirectory()) {
						// Only regular files whose names start with oldName are renamed, for
						// example "tmp_1.pdf" with oldName "tmp" and newName "rep" becomes
						// "rep_1.pdf".
						if (filenames[i].getName().startsWith(oldName)) {

							try {
								fileDir = new File(filenames[i].getCanonicalPath());
								// replaceFirst here reads oldName as a regular expression and
								// newName as a replacement string. The first match in the file
								// name is renamed.
								path = new File(fileDir.getParentFile(), fileDir.getName().replaceFirst(oldName, newName));
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (fileDir.exists()) {

								if (!path.exists()) {

									if (fileDir.renameTo(path)) {
										// The attachment string is updated only after a successful
										// rename, so it keeps naming files that really exist.
										imageFile = imageFile.replace(filenames[i].getName(), path.getName());
									}
								} else {
									return;
								}
							} else {
								return;
							}
						}
					}
				}
			}
		}

		imageFile = imageFile.replace('\\', '/');


		Intent emailSend = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailSend.setType("text/plain");

		// Commas are turned into semicolons so both separators work; "a@x,b@y" becomes "a@x;b@y"
		// before splitting.
		to = to.replace(',', ';');
		String[] cTo = OZUtilView.split(to, ";");

		bcc = bcc.replace(',', ';');
		String[] cBcc = OZUtilView.split(bcc, ";");

		cc = cc.replace(',', ';');
		String[] cCc = OZUtilView.split(cc, ";");

		ArrayList<Uri> uris = new ArrayList<Uri>();
		String[] imageNames = OZUtilView.split(imageFile, "$OZ$");

		for (int idx = 0; idx < imageNames.length; idx++) {
			Uri u = Uri.parse("file://" + imageNames[idx]);
			uris.add(u);
		}

		emailSend.putExtra(Intent.EXTRA_EMAIL, cTo);
		emailSend.putExtra(Intent.EXTRA_BCC, cBcc);
		emailSend.putExtra(Intent.EXTRA_CC, cCc);
		emailSend.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailSend.putExtra(Intent.EXTRA_TEXT, content);
		emailSend.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		m_context.startActivity(Intent.createChooser(emailSend, "Email Send:"));
	}
	public void filesToShare(String[] imageNames) {
		if(imageNames == null || imageNames.length <= 0){
			return;
		}
		
		Intent shareSend = new Intent(Intent.ACTION_SEND_MULTIPLE);
		shareSend.setType("*/*");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (int idx = 0; idx < imageNames.length; idx++) {
			uris.add(Uri.parse(imageNames[idx]));
		}
		shareSend.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		m_context.startActivity(Intent.createChooser(shareSend, "Share:"));
	}

	/**
	 * Created once per session and linked back to this view through setSaveView.
	 */
	public OZBasicOptionView getBasicOptionView() {
		if (basicView == null) {
			basicView = new OZBasicOptionView(m_context);
			basicView.setSaveView(this);
		}

		return basicView;
	}

	/**
	 * Always false in user-target mode, where the built-in buttons are not created; unknown ids
	 * also give false.
	 */
	public boolean getComponentChecked(int nCtrlId) {
		int isFlag = nCtrlId;

		if (m_isExportUserTarget) {
			return false;
		}

		switch (isFlag) {
		case i_ctrlDirection1:
			return m_ctrlDirection1.isChecked();
		case i_ctrlDirection2:
			return m_ctrlDirection2.isChecked();
		case i_ctrlDirection3:
			return m_ctrlDirection3.isChecked();
		case i_ctrlDirection4:
			return m_ctrlDirection4.isChecked();
		}
		return false;
	}

	/**
	 * Returns the enabled state of the control for the id, and false for an unknown id.
	 */
	public boolean getComponentEnable(int nCtrlId) {
		boolean check = false;
		switch (nCtrlId) {
		case i_ctlFormat:
			check = m_ctrlFormat.isEnabled();
			break;

		case i_ctrlDirection:
			check = m_ctrlDirection.isEnabled();
			break;

		case i_ctrlDirection1:
			check = m_ctrlDirection1.isEnabled();
			break;

		case i_ctrlDirection2:
			check = m_ctrlDirection2.isEnabled();
			break;

		case i_ctrlDirection3:
			check = m_ctrlDirection3.isEnabled();
			break;

		case i_ctrlDirection4:
			check = m_ctrlDirection4.isEnabled();
			break;

		case i_ctrlPath:
			check = m_ctrlPath.isEnabled();
			break;

		case i_ctrlBrowse:
			check = m_ctrlBrowse.isEnabled();
			break;
		case i_ctrlExportOption:
			check = m_ctrlExportOption.isEnabled();
			break;
		}

		return check;
	}

	/**
	 * In built-in mode, the format id returns m_FormatSel and every direction id returns
	 * m_DirectionSel; any other id returns -1. In user-target mode the id is ignored and the
	 * checked radio id is returned, capped at 4: ids 0 to 3 are the built-in directions, every
	 * custom target such as id 6 is reported as 4, and no checked button gives -1.
	 */
	public int getComponentIndex(int nCtlId) {
		int index = -1;
		if (m_isExportUserTarget == false) {
			switch (nCtlId) {
			case i_ctlFormat:
				index = m_FormatSel;
				break;
			case i_ctrlDirection:
				index = m_DirectionSel;
				break;
			case i_ctrlDirection1:
				index = m_DirectionSel;
				break;
			case i_ctrlDirection2:
				index = m_DirectionSel;
				break;
			case i_ctrlDirection3:
				index = m_DirectionSel;
				break;
			case i_ctrlDirection4:
				index = m_DirectionSel;
				break;
			}
		}

		else {
			if (m_ctrlDirection.getCheckedRadioButtonId() <= 4) {
				index = m_ctrlDirection.getCheckedRadioButtonId();
			} else {
				index = 4;
			}
		}

		return index;
	}

	public String getComponentText(int nCtrlId) {
		switch (nCtrlId) {
		case i_ctlFormat:
			// The display name at the current spinner position; an empty name is reported as the
			// literal "empty".
			String extAll = (String) m_Format.get(m_ctrlFormat.getSelectedItemPosition());

			if (extAll == null || extAll.isEmpty()) {
			    extAll = "empty";
			}
			
			return extAll;
		case i_ctrlPath:
			// Backslashes become slashes and everything from the last dot onward is cut, so
			// "C:\out\rep.pdf" gives "C:/out/rep". The cut uses the last dot anywhere in the path.
			String strPath = m_ctrlPath.getText().toString().replace("\\", "/");
			int pos = strPath.lastIndexOf(".");

			if (pos != -1) {
				strPath = strPath.substring(0, strPath.lastIndexOf("."));
			}
			return strPath;
		}
		return "";
	}

	/**
	 * Dismisses and unregisters an earlier pending email dialog that has a Dialog attached, then
	 * creates and registers a new one. The returned dialog is shown by the next EmailDialog call.
	 */
	public OZEmailDlg getEmailDlg() {
		if (emailDlg != null && emailDlg.getDialog() != null) {
			if (emailDlg.getDialog().isShowing())
				emailDlg.getDialog().dismiss();

			emailDlgArray.remove(emailDlg);
			emailDlg = null;
		}
		emailDlg = new OZEmailDlg(m_context);
		emailDlgArray.add(emailDlg);

		return emailDlg;
	}

	/**
	 * This getter and the other per-format getters below follow the same pattern: they build the
	 * view on first call and return the cached instance until nullInit clears it.
	 */
	public OZExcelOptionView getExcelOptionView() {
		if (excelOptionView == null)
			excelOptionView = new OZExcelOptionView(m_context);

		return excelOptionView;
	}

	public OZHDMOptionView getHDMOptionView() {
		if (hdmOptionView == null) {
			// The HDM view gets a reference to this save view, which it needs for its own native
			// OK used by ok().
			hdmOptionView = new OZHDMOptionView(m_context, this);
		}
		return hdmOptionView;
	}

	public OZHMLOptionView getHMLOptionView() {
		if (hmlOptionView == null)
			hmlOptionView = new OZHMLOptionView(m_context);

		return hmlOptionView;
	}

	public OZHTMLOptionView getHTMLOptionView() {
		if (htmlOptionView == null)
			htmlOptionView = new OZHTMLOptionView(m_context);

		return htmlOptionView;
	}

	public OZHWPOptionView getHWPOptionView() {
		if (hwpOptionView == null)
			hwpOptionView = new OZHWPOptionView(m_context);

		return hwpOptionView;
	}

	public OZJPGOptionView getJPGOptionView() {
		if (jpgOptionView == null)
			jpgOptionView = new OZJPGOptionView(m_context);

		return jpgOptionView;
	}

	public OZMHTOptionView getMHTOptionView() {
		if (mhtOptionView == null)
			mhtOptionView = new OZMHTOptionView(m_context);

		return mhtOptionView;
	}

	public OZOZDView getOZDView() {
		if (ozdView == null) {
			ozdView = new OZOZDView(m_context);
		}
		return ozdView;
	}

	/**
	 * Returns the raw checked radio id, or -1 when no button is checked.
	 */
	public int getOutputChecked() {
		return m_ctrlDirection.getCheckedRadioButtonId();
	}

	public OZPDFOptionView getPDFOptionView() {
		if (pdfOptionView == null)
			pdfOptionView = new OZPDFOptionView(m_context);

		return pdfOptionView;
	}

	public OZPNGOptionView getPNGOptionView() {
		if (pngOptionView == null)
			pngOptionView = new OZPNGOptionView(m_context);

		return pngOptionView;
	}

	public OZPPTOptionView getPPTOptionView() {
		if (pptOptionView == null)
			pptOptionView = new OZPPTOptionView(m_context);

		return pptOptionView;
	}

	public OZSVGOptionView getSVGOptionView() {
		if (svgOptionView == null)
			svgOptionView = new OZSVGOptionView(m_context);

		return svgOptionView;
	}

	public OZTIFFOptionView getTIFFOptionView() {
		if (tiffOptionView == null)
			tiffOptionView = new OZTIFFOptionView(m_context);

		return tiffOptionView;
	}

	public OZTextCSVOptionView getTextCSVOptionView() {
		if (textCSVOptionView == null)
			textCSVOptionView = new OZTextCSVOptionView(m_context);

		return textCSVOptionView;
	}

	public OZWordOptionView getWordOptionView() {
		if (wordOptionView == null)
			wordOptionView = new OZWordOptionView(m_context);

		return wordOptionView;
	}

	/**
	 * Must run before showDialog and before the component setters, since it replaces the lists and
	 * controls; any formats or directions added earlier are lost. The built-in buttons get ids 0
	 * to 3 so that radio ids equal the DIRECTION_* constants.
	 */
	public void init() {
		m_title = OZAndroidResource.getResource("save.tooltip");
		m_Format_Extention = new ArrayList();
		m_Format = new ArrayList();
		m_Direction = new ArrayList();
		m_DirectionSel = -1;
		m_OriginalDirectionSel = -1;
		m_FormatSel = 0;

		m_ctrlFormat = new Spinner(m_context);
		m_ctrlDirection = new RadioGroup(m_context);

		m_ctrlPath = new EditText(m_context);
		OZUtilView.setEditTextDefaultSetting(m_ctrlPath);

		m_ctrlExportOption = new TextView(m_context);
		OZUtilView.setBackGround(m_ctrlExportOption, "resource/option@1.5.png");

		if (m_isExportUserTarget == false) {
			m_ctrlDirection1 = new OZRadioButton(m_context);
			m_ctrlDirection1.setTextColor(Color.BLACK);
			m_ctrlDirection1.setId(0);
			m_ctrlDirection2 = new OZRadioButton(m_context);
			m_ctrlDirection2.setTextColor(Color.BLACK);
			m_ctrlDirection2.setId(1);
			m_ctrlDirection3 = new OZRadioButton(m_context);
			m_ctrlDirection3.setTextColor(Color.BLACK);
			m_ctrlDirection3.setId(2);
			m_ctrlDirection4 = new OZRadioButton(m_context);
			m_ctrlDirection4.setTextColor(Color.BLACK);
			m_ctrlDirection4.setId(3);
		}

		m_ctrlBrowse = new Button(m_context);
		m_ctrlBrowse.setText("...");
		m_ctrlBrowse.setTextColor(Color.BLACK);

		// Drops option views left from an earlier session so the next getters build fresh ones.
		nullInit();

		m_isDataSave = false;

		// The native format-change notice is posted 500 ms later through the view's message queue,
		// so it runs on the UI thread after init returns.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					nativeOnSelchangeFormat(false);
				} catch (Throwable e) {
					Log.e("OZViewer", "error :" + e.getLocalizedMessage(), e);
				}
			}
		}, 500);
	}

	/**
	 * Only releases the references; a view already placed in a layout stays there, and the next
	 * getter call builds a new instance.
	 */
	public void nullInit() {
		ozdView = null;
		basicView = null;
		pdfOptionView = null;
		htmlOptionView = null;
		jpgOptionView = null;
		pngOptionView = null;
		pptOptionView = null;
		wordOptionView = null;
		mhtOptionView = null;
		hmlOptionView = null;
		hwpOptionView = null;
		tiffOptionView = null;
		excelOptionView = null;
		textCSVOptionView = null;
		hdmOptionView = null;
		svgOptionView = null;
	}

	/**
	 * In data mode the HDM view decides, and hdmOptionView is non-null there because
	 * showDataDialog created it. Otherwise nativeOnOK decides; if it throws, the error is logged,
	 * isClose stays false and the dialog stays open. The dialog closes and option views are
	 * dropped only when the answer is true.
	 */
	public void ok() {
		boolean isClose = false;
		if (m_isDataSave) {
			isClose = hdmOptionView.nativeOnOK();
		} else {
			try {
				isClose = nativeOnOK();
			} catch (Throwable e) {
				Log.e("OZViewer", "error :" + e.getLocalizedMessage(), e);
			}
		}
		if (isClose) {
			m_isDataSave = false;
			if (m_dialog != null) {
				m_dialog.dismiss();
				nullInit();
			}
		}
	}

	/**
	 * Ignores a notification for the id that is already stored, then finds the radio child with
	 * that id. In built-in mode the id maps to the kind sent to native code, and any id outside 1
	 * to 3 is sent as "disk". In user-target mode the button's user id string is sent instead.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		if (m_DirectionSel != group.getCheckedRadioButtonId()) {
			m_DirectionSel = group.getCheckedRadioButtonId();

			OZRadioButton tempDirection = null;

			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof OZRadioButton == true) {
					if (m_DirectionSel == ((OZRadioButton) group.getChildAt(i)).getId()) {
						tempDirection = (OZRadioButton) group.getChildAt(i);
						break;
					}
				}
			}

			if (m_isExportUserTarget == false) {
				String kind = "";

				switch (m_DirectionSel) {
				case DIRECTION_FILE:
				default:
					kind = "disk";
					break;
				case DIRECTION_EMAIL:
					kind = "email";
					break;
				case DIRECTION_OZMAIL:
					kind = "ozmail";
					break;
				case DIRECTION_SHARE:
					kind = "share";
					break;
				}

				nativeOnSelchangeDirection(m_DirectionSel, kind);
			} else {
				nativeOnSelchangeDirection(m_DirectionSel, tempDirection.getUserId());
			}
		}
	}

	/**
	 * Reapplies dialogSizeSetting to every dialog that is showing: the main dialog, the option
	 * dialog, each tracked email dialog and its option dialog, the browser, and the HDM browser.
	 * Nothing in this class calls it, so the owner has to call it on a configuration change.
	 */
	public void onConfigurationChanged() {
		if (m_dialog != null && m_dialog.isShowing()) {
			dialogSizeSetting(m_dialog);
		}

		if (optionDialog != null && optionDialog.isShowing()) {
			dialogSizeSetting(optionDialog);
		}

		for (int i = 0; i < emailDlgArray.size(); i++) {
			OZEmailDlg emailD = (OZEmailDlg) emailDlgArray.get(i);

			if (emailD.getDialog() != null && emailD.getDialog().isShowing()) {
				dialogSizeSetting(emailD.getDialog());

				if (emailD.optionDialog != null && emailD.optionDialog.isShowing()) {
					dialogSizeSetting(emailD.optionDialog);
				}
			}
		}

		if (browser != null && browser.isShowing()) {
			dialogSizeSetting(browser);
		}

		if (hdmOptionView != null && hdmOptionView.browser != null && hdmOptionView.browser.isShowing()) {
			dialogSizeSetting(hdmOptionView.browser);
		}
	}

	/**
	 * Native code is told only when the position really changes. setSelectCtrlFormat and
	 * addSpinner store m_FormatSel before selecting, so selections made from code do not echo
	 * back.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (m_FormatSel != position) {
			m_FormatSel = position;
			nativeOnSelchangeFormat(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * In folder mode the existing file is deleted first. If the delete fails, an alert is shown
	 * and no save happens; if it succeeds, or when not in folder mode, ok() runs the save.
	 */
	public void overwriteSave() {

		if (m_isFolder) {
			if (!existFileClone.delete()) {
				AlertDialog.Builder ad = new AlertDialog.Builder(m_context);
				ad.setIcon(android.R.drawable.ic_dialog_alert);
				ad.setTitle(OZAndroidResource.getResource("export.msg.delete.confirm"));
				ad.setMessage(existFileClone.getName() + OZAndroidResource.getResource("export.msg.delete.confirm"));

				ad.setPositiveButton(OZAndroidResource.getResource(60014), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
			} else {
				ok();
			}
		} else {
			ok();
		}

	}

	/**
	 * Ignored in user-target mode; ids other than the four direction buttons do nothing.
	 */
	public void setComponentChecked(int nCtrlId, boolean bCheck) {
		if (m_isExportUserTarget) {
			return;
		}

		switch (nCtrlId) {
		case i_ctrlDirection1:
			m_ctrlDirection1.setChecked(bCheck);
			break;
		case i_ctrlDirection2:
			m_ctrlDirection2.setChecked(bCheck);
			break;
		case i_ctrlDirection3:
			m_ctrlDirection3.setChecked(bCheck);
			break;
		case i_ctrlDirection4:
			m_ctrlDirection4.setChecked(bCheck);
			break;
		}
	}

	/**
	 * The direction-group id toggles the group and its buttons: the four fields in built-in mode,
	 * and every OZRadioButton child in user-target mode, skipping separators. Path and browse also
	 * change their text colour, light grey for the path and grey for the browse button.
	 */
	public void setComponentEnable(int nCtrlId, boolean bEnable) {
		switch (nCtrlId) {
		case i_ctlFormat:
			m_ctrlFormat.setEnabled(bEnable);
			break;

		case i_ctrlDirection:
			if (!m_isExportUserTarget) {
				m_ctrlDirection.setEnabled(bEnable);
				m_ctrlDirection1.setEnabled(bEnable);
				m_ctrlDirection2.setEnabled(bEnable);
				m_ctrlDirection3.setEnabled(bEnable);
				m_ctrlDirection4.setEnabled(bEnable);
			} else {
				m_ctrlDirection.setEnabled(bEnable);
				for (int i = 0; i < m_ctrlDirection.getChildCount(); i++) {
					if (m_ctrlDirection.getChildAt(i) instanceof OZRadioButton) {
						((OZRadioButton) m_ctrlDirection.getChildAt(i)).setEnabled(bEnable);
					}
				}
			}
			break;

		case i_ctrlDirection1:
			m_ctrlDirection1.setEnabled(bEnable);
			break;

		case i_ctrlDirection2:
			m_ctrlDirection2.setEnabled(bEnable);
			break;

		case i_ctrlDirection3:
			m_ctrlDirection3.setEnabled(bEnable);
			break;

		case i_ctrlDirection4:
			m_ctrlDirection4.setEnabled(bEnable);
			// falls through: the path field follows the fourth direction

		case i_ctrlPath:
			m_ctrlPath.setEnabled(bEnable);
			if (bEnable) {
				m_ctrlPath.setTextColor(Color.BLACK);
			} else {
				m_ctrlPath.setTextColor(Color.LTGRAY);
			}
			break;

		case i_ctrlBrowse:
			m_ctrlBrowse.setEnabled(bEnable);
			if (bEnable) {
				m_ctrlBrowse.setTextColor(Color.BLACK);
			} else {
				m_ctrlBrowse.setTextColor(Color.GRAY);
			}
			break;
		case i_ctrlExportOption:
			m_ctrlExportOption.setEnabled(bEnable);
			break;
		}

	}

	/**
	 * For the direction id in built-in mode, the index is stored and exactly the matching built-in
	 * button is checked; an index outside 0 to 3 is stored but leaves the buttons as they are.
	 * Direction changes are ignored in user-target mode.
	 */
	public void setComponentIndex(int nCtlId, int index) {
		switch (nCtlId) {
		case i_ctlFormat:
			setSelectCtrlFormat(index);
			break;
		case i_ctrlDirection:
			if (!m_isExportUserTarget) {
				m_DirectionSel = index;
				m_OriginalDirectionSel = m_DirectionSel;
				if (m_DirectionSel == OZSaveView.DIRECTION_FILE) {
					m_ctrlDirection1.setChecked(true);
					m_ctrlDirection2.setChecked(false);
					m_ctrlDirection3.setChecked(false);
					m_ctrlDirection4.setChecked(false);
				} else if (m_DirectionSel == OZSaveView.DIRECTION_EMAIL) {
					m_ctrlDirection1.setChecked(false);
					m_ctrlDirection2.setChecked(true);
					m_ctrlDirection3.setChecked(false);
					m_ctrlDirection4.setChecked(false);
				} else if (m_DirectionSel == OZSaveView.DIRECTION_OZMAIL) {
					m_ctrlDirection1.setChecked(false);
					m_ctrlDirection2.setChecked(false);
					m_ctrlDirection3.setChecked(true);
					m_ctrlDirection4.setChecked(false);
				} else if (m_DirectionSel == OZSaveView.DIRECTION_SHARE) {
					m_ctrlDirection1.setChecked(false);
					m_ctrlDirection2.setChecked(false);
					m_ctrlDirection3.setChecked(false);
					m_ctrlDirection4.setChecked(true);
				}
			}
			break;
		}

	}

	/**
	 * The format case finds the table row whose name matches, then the first spinner entry whose
	 * stored key is a suffix of that row's extension; with no match it falls back to index 0. The
	 * path case may swap in the zip path and then makes sure the path ends in the right extension.
	 */
	public void setComponentText(int nCtrlId, String strValue) {
		{
			switch (nCtrlId) {
			case i_ctlFormat:
				int index = 0;
				for (int idx = 0; idx < FORMAT_EXTENTION.length; ++idx)
				{
				    if (FORMAT_EXTENTION[idx][0].equalsIgnoreCase(strValue))
				    {
				        for (int idx2 = 0; idx2 < m_Format_Extention.size(); ++idx2)
				        {
				            // Suffix matching lets the key "pdf" match the row extension ".pdf";
				            // with keys ["xls","pdf"] this picks index 1.
				            if (FORMAT_EXTENTION[idx][1].endsWith(((String) m_Format_Extention.get(idx2)).toLowerCase()))
				            {
				                index = idx2;
				                break;
				            }
				        }
				    }
				}
				
				setSelectCtrlFormat(index);
				break;
			case i_ctrlPath:
				String strPath = "";

				if (m_isZip && !m_zipFullPath.equals("")) {
					strPath = m_zipFullPath;
				} else {
					strPath = strValue;
				}

				strPath = strPath.replace("\\", "/");

				if (!"".equals(strPath))
					if (!strPath.endsWith("/")) {
						int pos = strPath.lastIndexOf(".");
						int iconNumber = OZUtilView.getIconNumberFromExtention((String) m_Format_Extention.get(m_FormatSel));
						String ext = "";


						// With zipping on, every format except icon number 25 gets ".zip";
						// otherwise the extension comes from the selected format's icon number.
						if (m_isZip && iconNumber != 25) {
							ext = ".zip";
						} else {
							ext = OZUtilView.getExtensionFromIconNumber(iconNumber);
						}

						// The check ignores case. If the format's extension is ".pdf", then
						// "/out/rep" becomes "/out/rep.pdf", "/out/rep.PDF" is kept, and
						// "/out/rep.txt" becomes "/out/rep.txt.pdf". Empty paths and paths ending
						// in "/" get no extension.
						if (pos != -1) {

							if (!strPath.substring(pos, strPath.length()).equalsIgnoreCase(ext)) {
								strPath = strPath + ext;
							}
						}

						else
							strPath = strPath + ext;
					}

				m_ctrlPath.setText(strPath);
				break;
			}
		}
	}

	/**
	 * Stores the default text for one built-in direction; an index outside 0 to 3 is ignored.
	 */
	public void setDirectionDefaultText(int idx, String defText) {
		switch (idx) {
		case OZSaveView.DIRECTION_FILE:
			m_strDisk = defText;
			break;
		case OZSaveView.DIRECTION_EMAIL:
			m_strMail = defText;
			break;
		case OZSaveView.DIRECTION_OZMAIL:
			m_strOZMail = defText;
			break;
		case OZSaveView.DIRECTION_SHARE:
			m_strShare = defText;
			break;
		}
	}

	/**
	 * Once i_ctrlAll has been stored it can no longer be changed: setting 20 and then 6 leaves 20.
	 */
	public void setHideControls(int hideControl) {
		if (m_hideControls != i_ctrlAll) {
			m_hideControls = hideControl;
		}
	}

	public void setShowOverwriteMessageParam(boolean bShow) {
		m_ShowOverwrite = bShow;
	}

	/**
	 * Acts only on the second tab, so tab() must have built the host first. The background is
	 * saved before the grey fill so that enabling can restore it; enabling without an earlier
	 * disable leaves the background as it is.
	 */
	public void setTabEnable(boolean isEnable) {

		if (tabHost.getTabWidget().getChildAt(1) != null) {
			tabHost.getTabWidget().getChildAt(1).setEnabled(isEnable);
			if (isEnable) {

				if (savedTabBackground != null) {
					tabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(savedTabBackground);
				}

			} else {
				savedTabBackground = tabHost.getTabWidget().getChildAt(1).getBackground();
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.LTGRAY);
			}
		}
	}

	public void setTitleText(String title) {
		m_title = title;
	}

	/**
	 * Must be called before init(), because init decides from m_isExportUserTarget whether to
	 * create the built-in buttons. strDefault must be non-null, since showDialog compares it with
	 * equalsIgnoreCase.
	 */
	public void setUserDirection(String[] array, String strDefault) {
		m_isExportUserTarget = true;
		m_directionList = array.clone();
		m_exportUserTargetName = strDefault;
	}

	/**
	 * Stores the zip settings read later by setComponentText.
	 */
	public void setZipParam(boolean isZip, String filePassword, String filePath, String fileName, String fullPath) {
		m_isZip = isZip;
		m_zipPassword = filePassword;
		m_zipPath = filePath;
		m_zipFilename = fileName;
		m_zipFullPath = fullPath;
	}

	/**
	 * Shows the data-save dialog: the close title bar over the HDM option view inside a scroll
	 * view. It sets data mode, so ok() goes through the HDM view, and does nothing if the main
	 * dialog is already showing.
	 */
	public void showDataDialog() {
		if (m_dialog != null && m_dialog.isShowing()) {
			return;
		}

		m_isDataSave = true;
		// Keeps the view found under this fixed id only if it is a MainFrameView; m_context must
		// be an Activity for the cast.
		View tempView = ((Activity) m_context).findViewById(0x3216715);
		if (tempView != null && tempView instanceof MainFrameView) {
			m_mfView = (MainFrameView) tempView;
		}

		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					nativeViewRelease(OZSaveView.this);
				}

				m_flipper.activity.closeDlg();
			}

		});
	
		LinearLayout p = new LinearLayout(m_context);
		p.setOrientation(LinearLayout.VERTICAL);
		// This colours the save view itself, not the layout p; the scroll view below gets its own
		// matching colour.
		setBackgroundColor(Color.rgb(0xde, 0xde, 0xde));

		addTitleView(p, OZAndroidResource.getResource("data.tooltip"));
		
		p.addView(getHDMOptionView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Empty 30 px text view used as bottom spacing.
		p.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
		
		ScrollView sv = new ScrollView(m_context);
		sv.setBackgroundColor(Color.rgb(0xde, 0xde, 0xde));
		sv.addView(p, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		m_dialog.setContentView(sv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		dialogSizeSetting(m_dialog);

		m_dialog.show();
	}

	/**
	 * Builds and shows the main export dialog; it returns at once if the dialog is already
	 * showing. init() must run first, because the controls are added to new parents here and a
	 * view that already has a parent cannot be added again.
	 */
	public void showDialog() {
		if (m_dialog != null && m_dialog.isShowing()) {
			return;
		}

		m_isDataSave = false;
		View tempView = ((Activity) m_context).findViewById(0x3216715);
		if (tempView != null && tempView instanceof MainFrameView) {
			m_mfView = (MainFrameView) tempView;
		}
		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					nativeViewRelease(OZSaveView.this);
				}

				m_flipper.activity.closeDlg();
			}
		});

		// Only queues a message; the spinner adapter is set when the handler runs, after this
		// method has returned on the UI thread.
		spinnerInfoHandler.setData();

		if (m_isExportUserTarget == false) {
			// Needs at least four direction labels, or get() throws IndexOutOfBoundsException.
			m_ctrlDirection1.setText((String) m_Direction.get(0));
			m_ctrlDirection2.setText((String) m_Direction.get(1));
			m_ctrlDirection3.setText((String) m_Direction.get(2));
			m_ctrlDirection4.setText((String) m_Direction.get(3));
		}

		LinearLayout root = new LinearLayout(m_context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(0xde, 0xde, 0xde));

		addTitleView(root, m_title);

		OZTextView ozText = new OZTextView(m_context);
		ozText.setText(OZAndroidResource.getResource("file.List.label"));
		root.addView(ozText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout ozParant = new OZLinearLayout(m_context, false);
		root.addView(ozParant, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ozParant.addView(m_ctrlFormat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ctrlFormat.setOnItemSelectedListener(this);
		OZUtilView.addSeperaterView(m_context, ozParant);

		// The direction, path and option sections are all skipped when every control is hidden.
		if (m_hideControls != i_ctrlAll) {
			ozText = new OZTextView(m_context);
			ozText.setText(OZAndroidResource.getResource("export.List.label"));
			root.addView(ozText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ozParant = new OZLinearLayout(m_context, true);
			root.addView(ozParant, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// The listener is attached before any button is checked. Because m_DirectionSel is set
			// to the default id before setChecked, the resulting onCheckedChanged sees no change
			// and makes no native call.
			m_ctrlDirection.setOnCheckedChangeListener(this);
			if (m_isExportUserTarget == false) {
				m_ctrlDirection.addView(m_ctrlDirection1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);

				m_ctrlDirection.addView(m_ctrlDirection2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);

				m_ctrlDirection.addView(m_ctrlDirection3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);

				m_ctrlDirection.addView(m_ctrlDirection4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				OZRadioButton tempRadioButton = null;
				boolean isFindSelected = false;
				// Known target names reuse the built-in labels and ids 0 to 3, and any other name
				// shows its own text with an id from DIRECTION_USER. For ["disk","ftp","email"]
				// the ids are 0, 4 and 1.
				for (int i = 0; i < m_directionList.length; i++) {
					OZRadioButton directionButton = new OZRadioButton(m_context);

					if (m_directionList[i].equalsIgnoreCase("disk")) {
						directionButton.setText((String) m_Direction.get(0));
						directionButton.setUserId(m_directionList[i]);
						directionButton.setId(0);
					} else if (m_directionList[i].equalsIgnoreCase("email")) {
						directionButton.setText((String) m_Direction.get(1));
						directionButton.setUserId(m_directionList[i]);
						directionButton.setId(1);
					} else if (m_directionList[i].equalsIgnoreCase("ozmail")) {
						directionButton.setText((String) m_Direction.get(2));
						directionButton.setUserId(m_directionList[i]);
						directionButton.setId(2);
					} else if (m_directionList[i].equalsIgnoreCase("share")) {
						directionButton.setText((String) m_Direction.get(3));
						directionButton.setUserId(m_directionList[i]);
						directionButton.setId(3);
					} else {
						directionButton.setText(m_directionList[i]);
						directionButton.setUserId(m_directionList[i]);
						directionButton.setId(OZSaveView.DIRECTION_USER++);
					}

					// The default is matched ignoring case; if it appears more than once, the last
					// match wins.
					if (m_exportUserTargetName.equalsIgnoreCase(m_directionList[i])) {
						m_DirectionSel = directionButton.getId();
						m_OriginalDirectionSel = m_DirectionSel;
						tempRadioButton = directionButton;
						isFindSelected = true;
					}

					m_ctrlDirection.addView(directionButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

					// Separators go only between buttons, so child 0 of the group is always a
					// radio button when the list is non-empty.
					if (i != m_directionList.length - 1) {
						OZUtilView.addComponentSeperaterView(m_context, m_ctrlDirection);
					}
				}

				DIRECTION_USER = 4;

				if (isFindSelected) {
					tempRadioButton.setChecked(true);
				} else {
					((OZRadioButton) m_ctrlDirection.getChildAt(0)).setChecked(true);
					m_DirectionSel = ((OZRadioButton) m_ctrlDirection.getChildAt(0)).getId();
					m_OriginalDirectionSel = m_DirectionSel;
				}
			}
			ozParant.addView(m_ctrlDirection, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// A fresh section with a separator is prepared here and added to root by the next
			// block.
			ozParant = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, ozParant);
		}

		if (m_hideControls != i_ctrlAll) {
			root.addView(ozParant, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			ozText = new OZTextView(m_context);
			ozText.setText(OZAndroidResource.getResource("save.path.label"));
			root.addView(ozText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			ozParant = new OZLinearLayout(m_context, false);

			// The path cannot be typed: input type TYPE_NULL and no focus in touch mode, so a
			// touch opens the file selection panel instead of a keyboard.
			m_ctrlPath.setSingleLine(true);
			m_ctrlPath.setPrivateImeOptions("defaultInputmode=english");
			m_ctrlPath.setInputType(InputType.TYPE_NULL);
			m_ctrlPath.setFocusableInTouchMode(false);

			m_ctrlPath.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On touch-down, the load dialog is requested and the flipper slides back to
					// the file selection panel unless it is already shown; returning true consumes
					// every touch event.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.performClick();
						m_flipper.activity.addLoadDialog(2);

						if (m_flipper.getDisplayedChild() != m_flipper.fileSelectNum) {
							m_flipper.setEffect(SideFrameLayout.EFFECT_LTR);
							m_flipper.showPrevious();
						}
					}

					return true;
				}
			});

			m_ctrlBrowse.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.performClick();
						m_flipper.activity.addLoadDialog(2);
						if (m_flipper.getDisplayedChild() != m_flipper.fileSelectNum) {
							m_flipper.setEffect(SideFrameLayout.EFFECT_LTR);
							m_flipper.showPrevious();
						}
					}

					return true;
				}
			});

			root.addView(ozParant, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout layoutHor = new LinearLayout(m_context);
			layoutHor.setOrientation(LinearLayout.HORIZONTAL);
			layoutHor.setGravity(Gravity.TOP);

			// Row height is 55 px at scaled density 1.0 or less, and 55 × density DPI otherwise,
			// so density 2.0 gives 110 px.
			layoutHor.setLayoutParams(OZStorage.m_scaledDensity <= 1.0f ? new LayoutParams(LayoutParams.MATCH_PARENT, 55)
					: new LayoutParams(LayoutParams.MATCH_PARENT, (int) (55 * OZStorage.getDensityDPI())));

			layoutHor.addView(m_ctrlPath, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.15f));
			layoutHor.addView(m_ctrlBrowse, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.85f));
			ozParant.addView(layoutHor);

			m_ctrlPath.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
					// Pressing Done hides the soft keyboard and consumes the action; other actions
					// are left to the default handling.
					if (actionID == EditorInfo.IME_ACTION_DONE) {

						InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;

					}

					return false;
				}
			});

			OZUtilView.addSeperaterView(m_context, ozParant);
		}
		// The option link is shown unless all controls or only the option control are hidden.
		if (m_hideControls != i_ctrlAll && m_hideControls != i_ctrlExportOption) {

			ViewGroup layout = OZUtilView.getDialogLogLinkView(m_context, OZAndroidResource.getResource("option.text"),
					m_ctrlExportOption);

			// The click listener is attached only if the option control is enabled at build time;
			// enabling it later does not attach one.
			if (m_ctrlExportOption.isEnabled()) {
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Native code is told before the slide to the option panel; taps while
						// that panel is already shown are ignored.
						if (m_flipper.getDisplayedChild() != m_flipper.optionNum) {
							nativeOnOption();
							m_flipper.setEffect(SideFrameLayout.EFFECT_RTL);
							m_flipper.showNext();
						}
					}
				});
			}

			ozParant = new OZLinearLayout(m_context, true);
			root.addView(ozParant, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			ozParant.addView(layout, OZStorage.m_scaledDensity <= 1.0f ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 55)
					: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (55 * OZStorage.getDensityDPI())));

			root.addView(new TextView(m_context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
		}

		ScrollView sv = new ScrollView(m_context);
		sv.setBackgroundColor(Color.rgb(0xde, 0xde, 0xde));

		sv.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		m_dialog.setContentView(sv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		dialogSizeSetting(m_dialog);

		// Back-button cancel does what the title-bar close does; the dismiss then triggers the
		// onDismiss listener, which releases the native view and tells the activity to close the
		// dialog.
		m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (m_isCanceled == false) {
					try {
						nativeOnCancel();
					} catch (Throwable e) {
						Log.e("OZViewer", "error :" + e.getLocalizedMessage(), e);
					}
				}
				m_isCanceled = false;
				if (m_dialog != null) {
					m_dialog.dismiss();
					nullInit();
				}
			}
		});

		m_dialog.show();
	}
	
	// fills the format spinner with the collected format names
	public static class SpinnerInfoHandler extends Handler
	{
		/**
		 * Strong reference to the save view, kept for as long as the handler or its messages
		 * exist.
		 */
		private OZSaveView saveView;
		
		public SpinnerInfoHandler(OZSaveView saveView)
		{
			this.saveView = saveView;
		}
		
		/**
		 * Sends an empty message; handleMessage runs on the thread whose Looper the handler was
		 * created on.
		 */
		public void setData()
		{
			sendMessage(obtainMessage());
		}
		
		/**
		 * Builds a new adapter from the current display names every time and reselects
		 * m_FormatSel. Since that index is already stored, onItemSelected makes no native call.
		 */
		private void addSpinner()
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(saveView.m_context,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			for (int idx = 0; idx < saveView.m_Format.size(); ++idx)
			{
				adapter.add((String) saveView.m_Format.get(idx));
			}
			
			saveView.m_ctrlFormat.setAdapter(adapter);
			saveView.m_ctrlFormat.setSelection(saveView.m_FormatSel);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			addSpinner();
		}
	}
}
