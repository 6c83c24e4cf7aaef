/*
 * Hosts an Android report viewer's main frame and connects a native engine, reached through the
 * native methods, to Java dialogs and widgets: error, alert and OK/Cancel messages, password
 * prompts, parameter and page setup views, a file browser, an about box, a revision history list,
 * a progress spinner and a four-tab "etc" menu dialog. Results go back to the engine through
 * nativeOKCancel, the nativ* password calls, OZPDNativeInterface and the location callbacks.
 * History data is gathered into mTempHistoryManager through HistoryNavigatorAddRevision and
 * HistoryNavigatorAddComp while nativeMakeHistoryNavigatorData runs, and getHistoryManager then
 * hands it over and clears it. The etc menu needs a fixed call order: EtcMenuInit, then any
 * removeEtcMenuData or setEnableEtcMenu calls, then EtcMenuShowDialog. The static s_context is
 * shared by the static alert helpers and is cleared by removeAllObject.
 */
package oz.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import oz.api.OZReportCustomUICheckListener;
import oz.client.shape.ui.ICEditWnd;
import oz.resource.OZAndroidResource;
import oz.util.OZLocationManager;
import oz.viewer.ui.dlg.OZAboutView;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.dlg.OZCParameterView;
import oz.viewer.ui.dlg.OZErrorMsgUI;
import oz.viewer.ui.dlg.OZIDPasswordUI;
import oz.viewer.ui.dlg.OZPageSetupView;
import oz.viewer.ui.dlg.OZPasswordUI;
import oz.viewer.ui.dlg.OZUtilView;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.ATableManager;
import oz.viewer.ui.main.overlay.OZOverlayLayout;

public class MainFrameView extends FrameLayout {
    /**
     * Set by the most recent constructor and read by getAlertDialog, so the static AlertDialog
     * overloads build their dialogs on whichever frame was created last; it must be non-null when
     * those helpers run.
     */
    public static Context s_context;
    private MainFrameView.EditTextPrevNextLayoutManager mBottomLayout;
    /**
     * Assigned as this frame's view id in the constructor so that other views can look the frame
     * up with findViewById.
     */
    public static final int ID_MAINFRAME = 52520725;
    /**
     * Sums of getLeft/getTop over this view and its ancestors, filled by getSelfParent; isFirst
     * marks them stale, and onSizeChanged zeroes them and sets isFirst again.
     */
    private int m_mainFrameLeft = 0;
    private int m_mainFrameTop = 0;
    boolean isFirst = true;
    /**
     * View ids given to the four tab containers of the etc menu; setBackground finds the tabs by
     * these ids, and EtcMenuShowDialog assigns them.
     */
    private final int ID_MENU_FILE = 1111;
    private final int ID_MENU_SEARCH = 1112;
    private final int ID_MENU_SETTING = 1113;
    private final int ID_MENU_INFO = 1114;
    private final int ID_ETC_ABOUT = 2111;
    Dialog etc_dialog = null;
    /**
     * Rows of the etc menu list. After EtcMenuInit it holds every item that has not been removed,
     * across all tabs; once a tab is shown it holds only that tab's rows. The adapter keeps this
     * same list, not a copy of it.
     */
    ArrayList listData = null;
    /**
     * Tab that EtcMenuShowDialog highlights and fills: 0 file, 1 search, 2 setting, 3 info. Any
     * other value leaves no tab highlighted.
     */
    public int m_selectedMenuIndex;
    /**
     * Tab visibility flags; a setList* call with false sets its flag to true when its tab has at
     * least one row. No shown code sets them back to false.
     */
    boolean m_isShowListFileTap;
    boolean m_isShowListSearchTap;
    boolean m_isShowListSettingTap;
    boolean m_isShowListInfoTap;
    MainFrameView.EtcMenuInfo m_etc_open;
    MainFrameView.EtcMenuInfo m_etc_close;
    MainFrameView.EtcMenuInfo m_etc_closeAll;
    MainFrameView.EtcMenuInfo m_etc_save;
    MainFrameView.EtcMenuInfo m_etc_data;
    MainFrameView.EtcMenuInfo m_etc_inputjson;
    MainFrameView.EtcMenuInfo m_etc_inputxml;
    MainFrameView.EtcMenuInfo m_etc_history;
    MainFrameView.EtcMenuInfo m_etc_find;
    MainFrameView.EtcMenuInfo m_etc_refresh;
    MainFrameView.EtcMenuInfo m_etc_parameter;
    MainFrameView.EtcMenuInfo m_etc_inputparameter;
    MainFrameView.EtcMenuInfo m_etc_tree;
    MainFrameView.EtcMenuInfo m_etc_thumbnail;
    MainFrameView.EtcMenuInfo m_etc_continuous;
    MainFrameView.EtcMenuInfo m_etc_single;
    MainFrameView.EtcMenuInfo m_etc_page;
    MainFrameView.EtcMenuInfo m_etc_navigator;
    MainFrameView.EtcMenuInfo m_etc_tohori;
    MainFrameView.EtcMenuInfo m_etc_print;
    MainFrameView.EtcMenuInfo m_etc_info;
    MainFrameView.EtcMenuInfo m_etc_help;
    LinearLayout m_etcLayout;
    ListView m_listView;
    OZAboutView m_aboutView;
    public static final int OZMeasureSpec = 99999;
    /**
     * Filled while nativeMakeHistoryNavigatorData runs; getHistoryManager returns it and sets it
     * back to null, so each call starts from an empty manager.
     */
    private HistoryNavigationManager mTempHistoryManager;
    private OZOverlayLayout mOverlayLayout;
    /**
     * Static flag set by every ProgressBarDialog call, even one that does not start the spinner;
     * it is cleared only when ProgressBarDialogShow(false) finds an existing thread.
     */
    public static boolean isProgressShow = false;
    private boolean m_isImagePickerEditMode;
    private int m_imagePickerCompWidth;
    private int m_imagePickerCompHeight;
    Dialog openDialog = null;
    public boolean m_isCanceled;
    public boolean m_isPng;
    /**
     * Single spinner thread; null means that no spinner has been created or that the last one was
     * ended.
     */
    MainFrameView.ProgressThread pt = null;
    public OZReportCustomUICheckListener customUICheckListener;
    Dialog mHistoryDialog;
    /**
     * Read by AboutDialog, which skips its own dialog when this is true and then clears it, and by
     * the etc menu dismiss listener, which reports cancel only when this is false.
     */
    public boolean m_isFromETCMenu;
    /**
     * Message state for AlertDialogOKCancel. It is stored in fields because the dialog is built
     * later on the UI thread by AlertDialogOKCancelThread.
     */
    String m_title;
    String m_msg;
    int m_leftBtnType;
    int m_rightBtnType;
    int m_nBtnType;
    Drawable m_nIconType;
    /**
     * Holds the single key/value pair written by the latest setJsonAttribute call.
     */
    JSONObject m_obj;
    /**
     * One-way flag: it starts true, and setOpenKeyboardFirst turns it false for the rest of this
     * frame's life.
     */
    private boolean mIsOpenKeyboardFirst = true;

    /**
     * The overlay is created here, before any child is added, so that addView can always raise it
     * above later children.
     */
    public MainFrameView(Context context) {
        super(context);
        s_context = context;
        this.setId(ID_MAINFRAME);
        this.mOverlayLayout = new OZOverlayLayout(this.getContext(), this);
    }

    /**
     * Asks the engine to rebuild history data into a fresh mTempHistoryManager, then hands that
     * manager over and clears the field. When nothing was added, the result is null, and
     * openOZDHistoryDialog checks for that case.
     */
    public HistoryNavigationManager getHistoryManager() {
        this.nativeMakeHistoryNavigatorData();
        HistoryNavigationManager ret = this.mTempHistoryManager;
        this.mTempHistoryManager = null;
        return ret;
    }

    public boolean isFromETCMenu() {
        return this.m_isFromETCMenu;
    }

    public void setFromETCMenu(boolean fromETCMenu) {
        this.m_isFromETCMenu = fromETCMenu;
    }

    /**
     * Builds a title-less, modal-to-touch error dialog whose three text slots 1, 2 and 3 carry
     * title, message and help text. The dismiss listener wakes any thread waiting on sync; when
     * sync is null, dismissing does nothing more.
     */
    final void ErrorMsg(String title, String msg, String helpMsg, Object sync) {
        Dialog errorMsg = new Dialog(this.getContext());
        errorMsg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorMsg.setCanceledOnTouchOutside(false);
        OZErrorMsgUI view = new OZErrorMsgUI(this.getContext(), errorMsg);
        view.setComponentText(1, title);
        view.setComponentText(2, msg);
        view.setComponentText(3, helpMsg);
        view.init();
        errorMsg.setOnDismissListener(new MainFrameView.MyOnDismissListener(sync));
        errorMsg.setContentView(view);
        errorMsg.show();
    }

    protected void ErrorDialog(String title, String msg, String helpMsg) {
        // Compares the current thread with the view's looper thread. When the view is not
        // attached, getHandler is null and the dialog is shown directly on the calling thread.
        if (this.getHandler() != null && Thread.currentThread() != this.getHandler().getLooper().getThread()) {
            // Off the UI thread: show the dialog there and block until it is dismissed
            Object sync = new Object();
            this.post(new MainFrameView.ErrorDialogThread(title, msg, helpMsg, sync));
            try {
                synchronized (sync) {
                    sync.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the dialog stays on screen and the caller
                // simply continues.
                Log.e("OZViewer", "ErrorDialog wait error : " + e.getLocalizedMessage(), e);
            }
        } else {
            this.ErrorMsg(title, msg, helpMsg, null);
        }

    }

    /**
     * Shows at once on the UI thread. On any other thread it posts AlertDialogThread1 to the main
     * looper, and that runnable calls this same method again, this time taking the UI branch.
     * Returns without waiting.
     */
    public static void AlertDialog(String title, String msg) {
        if (OZStorage.isUIThread()) {
            Dialog errorMsg = getAlertDialog(title, msg, null);
            errorMsg.show();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new MainFrameView.AlertDialogThread1(title, msg));
        }

    }

    /**
     * Same thread routing as the two-argument form, with the click listener passed on to
     * OZAlertMsgUI.
     */
    public static void AlertDialog(String title, String msg, OnClickListener buttonClickEvent) {
        if (OZStorage.isUIThread()) {
            Dialog errorMsg = getAlertDialog(title, msg, buttonClickEvent);
            errorMsg.show();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new MainFrameView.AlertDialogThread2(title, msg, buttonClickEvent));
        }

    }

    /**
     * When isFinishOwnerActivity is true, dismissing the alert finishes the Activity that hosts
     * this frame (see MyOnDismissListener1); off the UI thread it re-enters through
     * AlertDialogThread3.
     */
    public void AlertDialog(String title, String msg, boolean isFinishOwnerActivity) {
        if (OZStorage.isUIThread()) {
            Dialog alertMsg = getAlertDialog(title, msg, null);
            if (isFinishOwnerActivity) {
                alertMsg.setOnDismissListener(new MainFrameView.MyOnDismissListener1());
            }

            alertMsg.show();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new MainFrameView.AlertDialogThread3(title, msg, isFinishOwnerActivity));
        }

    }

    /**
     * nType packs a button-set bit and an icon code. Bit 1 is tested first, then bit 4, and each
     * picks a pair of button codes; the icon code is nType minus the chosen button bit. For
     * example, nType 33 gives 33 & 1 = 1, so the bit-1 buttons, and 33 - 1 = 32 selects the
     * question icon. If neither bit is set, the button fields keep the values from an earlier
     * call.
     */
    public void AlertDialogOKCancel(String title, String msg, int nType) {
        this.m_title = title;
        this.m_msg = msg;
        if ((nType & 1) == 1) {
            this.m_leftBtnType = 60015;
            this.m_rightBtnType = 60014;
            this.m_nBtnType = nType & 1;
        } else if ((nType & 4) == 4) {
            this.m_leftBtnType = 60020;
            this.m_rightBtnType = 60019;
            this.m_nBtnType = nType & 4;
        }

        try {
            // Icon codes 16, 32, 48 and 64 map to the stop, question, warning and information
            // images. Any other remainder leaves m_nIconType as it was from the previous call.
            if (nType - this.m_nBtnType == 16) {
                this.m_nIconType = OZStorage.getDrawable(this.getResources().getAssets().open(OZStorage.getImagePath("resource/icon_stop@2x.png")));
            } else if (nType - this.m_nBtnType == 32) {
                this.m_nIconType = OZStorage.getDrawable(this.getResources().getAssets().open(OZStorage.getImagePath("resource/icon_question@2x.png")));
            } else if (nType - this.m_nBtnType == 48) {
                this.m_nIconType = OZStorage.getDrawable(this.getResources().getAssets().open(OZStorage.getImagePath("resource/icon_warning@2x.png")));
            } else if (nType - this.m_nBtnType == 64) {
                this.m_nIconType = OZStorage.getDrawable(this.getResources().getAssets().open(OZStorage.getImagePath("resource/icon_information@2x.png")));
            }
        } catch (IOException e) {
            // A missing icon asset is only printed; the message is still posted, with whatever
            // icon was set before.
            e.printStackTrace();
        }

        // Posting defers building the message view to the UI thread, which reads the fields set
        // above at that time.
        this.post(new MainFrameView.AlertDialogOKCancelThread());
    }

    /**
     * Uses the static s_context rather than a view context so that the static overloads can call
     * it; touch-outside cancellation is off, so only the view's own buttons close it.
     */
    private static Dialog getAlertDialog(String title, String msg, OnClickListener buttonClickEvent) {
        Dialog dialog = new Dialog(s_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        OZAlertMsgUI view = new OZAlertMsgUI(s_context, dialog, title, msg, buttonClickEvent);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Lazily creates the manager. Only HistoryNavigatorAddRevision calls this, so
     * HistoryNavigatorAddComp relies on a manager that already exists.
     */
    private void checkHistoryNavigationManager() {
        if(this.mTempHistoryManager == null) {
            this.initHistoryNavigationManager();
        }

    }

    protected native void nativeOnSingleTap();

    protected native void nativeOnOpenFile(String fileName);

    /**
     * Sends isCancel false and isOK true; the one-argument form below always sends isOK false.
     */
    protected void nativeOK() {
        this.nativeOKCancel(false, true);
    }

    protected void nativeOKCancel(boolean isCancel) {
        this.nativeOKCancel(isCancel, false);
    }

    protected native void nativeOKCancel(boolean isCancel, boolean isOK);

    protected native String nativeOnCopyInputData(boolean isAll);

    public native void nativeOnEtcEvent(int eventType);

    private native void nativeMakeHistoryNavigatorData();

    public native boolean nativeIsShowRevertHistory();

    public native void nativeAddImage(Bitmap bitmap, boolean isPng);

    public native void nativeSetInputValue(int type, int index, String key, String value);

    public native boolean nativOnPasswordConfirm(int type, String password);

    public native boolean nativOnPasswordOK(boolean isOK);

    public native void nativOnSetIDPassword(boolean isOK, String id, String password);

    public native byte[] nativeGetSignImage(String name, int x, int y, int width, int height, String format, int quality);

    /**
     * Adds one component entry to the manager that is being filled. It has no null check, so the
     * manager must already exist.
     */
    private void HistoryNavigatorAddComp(int id, int oldID, int nPage, int pageX, int pageY, int z, String objectName, String componentName, String anotherName, boolean required) {
        this.mTempHistoryManager.addItem(id, oldID, nPage, pageX, pageY, z, objectName, componentName, anotherName, required);
    }

    /**
     * Creates the manager if needed before adding one revision entry, so a run can start with a
     * revision.
     */
    private void HistoryNavigatorAddRevision(String fileName, String dateTime, long docVerIndex, long faceVerIndex, String undo) {
        this.checkHistoryNavigationManager();
        this.mTempHistoryManager.addRevision(fileName, dateTime, docVerIndex, faceVerIndex, undo);
    }

    private void initHistoryNavigationManager() {
        this.mTempHistoryManager = new HistoryNavigationManager(this);
    }

    final native void nativeLocationUpdate(double latitude, double longitude, double altitude, double altitudeAccuracy, double accuracy, double heading, double speed);

    final native void nativeLocationAddressNull();

    final native void nativeLocationCommit(boolean isCancel, boolean isNull);

    final native void nativeLocationAddressUpdate(String buildingName, String mainlyNumber, String subNumber, String roadName, String areaName, String dongName, String riName, String fullAddress);

    final native void nativeLocationFailed();

    /**
     * Returns false when the location manager is missing or not loaded; otherwise it returns what
     * requestUpdate reports. Updates, address results, commit and failure arrive through
     * LocationListenerIntl and are forwarded to the native location methods.
     */
    private boolean requestLocation(boolean isCurrentPosition, int timeout) {
        boolean ret = false;
        OZLocationManager locationManager = OZLocationManager.getInstance(this.getContext());
        if(locationManager != null && locationManager.isLoaded()) {
            ret = locationManager.requestUpdate(isCurrentPosition, timeout, new MainFrameView.LocationListenerIntl());
        }

        return ret;
    }

    /**
     * Cancels only when the manager is loaded; otherwise it does nothing.
     */
    private void requestLocationCancel() {
        OZLocationManager locationManager = OZLocationManager.getInstance(this.getContext());
        if(locationManager != null && locationManager.isLoaded()) {
            locationManager.cancelUpdate();
        }

    }

    protected void closeEditBarcode() {
        ICEditWnd.closeEditBarcode();
    }

    /**
     * Goes through the overlay, which the constructor created, so this never depends on addView
     * having run.
     */
    public ANativeController getNativeController() {
        return this.getOverlayLayout().getNativeController();
    }

    /**
     * Replaces m_obj with a new object each time, so only the last key/value pair survives; for
     * example, setting "a" and then "b" leaves just {"b":...}.
     */
    protected void setJsonAttribute(String key, String value) {
        this.m_obj = new JSONObject();

        try {
            this.m_obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * setJsonAttribute must have run at least once before this, since m_obj starts out unset.
     */
    protected String getJsonString() {
        return this.m_obj.toString();
    }

    /**
     * Attaches the edit bar to this view's grandparent, so the frame must already sit two levels
     * deep in ViewGroups. Each call inflates and adds another bar and replaces the stored manager.
     */
    public void addViewEditTextPrevNext() {
        this.mBottomLayout = new MainFrameView.EditTextPrevNextLayoutManager(this, (ViewGroup)((ViewGroup)this.getParent()).getParent());
    }

    /**
     * Shows the bar under the page for the text field being edited: its tooltip and, when it has
     * neighbours, the prev/next buttons. An invalid field hides the bar.
     */
    public void setViewEditTextPrevNext(boolean isDialog, String tooltip, boolean isEnablePrevNext, boolean isShowPrevNextBtn, boolean hasTooltip, boolean isIconType, int buttonAlign, boolean isValid) {
        // Until addViewEditTextPrevNext has run, this does nothing. The tooltip text is blanked
        // unless hasTooltip is true, and the prev/next buttons need both isEnablePrevNext and
        // isShowPrevNextBtn.
        if(this.mBottomLayout != null) {
            this.mBottomLayout.getLayout().setContent(hasTooltip ? tooltip : "", isEnablePrevNext && isShowPrevNextBtn, buttonAlign);
            this.mBottomLayout.getLayout().setVisibility(isValid ? View.VISIBLE : View.GONE);
            // Raised after each update so that the bar stays above views added to its parent
            // since.
            this.mBottomLayout.bringToFront();
        }
    }

    protected void setEditTextPrevNextLayoutBringToFront() {
        if(this.mBottomLayout != null) {
            this.mBottomLayout.bringToFront();
        }

    }

    /**
     * Only forgets the manager; the bar already inflated stays in its parent with its last
     * visibility, and later setViewEditTextPrevNext calls do nothing.
     */
    protected void initPrevNextLayout() {
        this.mBottomLayout = null;
    }

    public MainFrameView.EditTextPrevNextLayoutManager getBottomLayoutManager() {
        return this.mBottomLayout;
    }

    public OZPageSetupView getPageSetupView() {
        return new OZPageSetupView(this.getContext());
    }

    /**
     * The view gets the dialog so it can close itself. On dismiss its removeAllFPO runs; the
     * listener is attached after show, which still covers any later dismissal.
     */
    public void PageSetupDialog(OZPageSetupView pageSetupView) {
        Dialog dlg = new Dialog(this.getContext());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pageSetupView.setDialog(dlg);
        dlg.setContentView(pageSetupView);
        dlg.show();
        dlg.setOnDismissListener(new MainFrameView.MyOnDismissListener2(pageSetupView));
    }

    /**
     * The listener is set before show here. The width comes from OZStorage.getDialogSize and the
     * height wraps the content; dismissing runs removeAllFPO on the view.
     */
    public void ParameterInputDialog(OZCParameterView parameterDialog) {
        Dialog parameterInputDialog = new Dialog(this.getContext());
        parameterInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parameterInputDialog.setOnDismissListener(new MainFrameView.MyOnDismissListener3(parameterDialog));
        parameterDialog.setDialog(parameterInputDialog);
        parameterInputDialog.setContentView(parameterDialog, new LayoutParams(OZStorage.getDialogSize(this.getContext()), LayoutParams.WRAP_CONTENT));
        parameterInputDialog.show();
    }

    public OZCParameterView getParameterInputView() {
        return new OZCParameterView(this.getContext());
    }

    /**
     * Adds v's left/top and then those of each ancestor that is a View, recursing up to the root.
     * For example, a frame at left 10 inside a parent at left 20 inside a root at 0 adds 30. The
     * sums are added to the current field values, so callers must start from zero.
     */
    public void getSelfParent(View v) {
        if(v != null) {
            this.m_mainFrameLeft += v.getLeft();
            this.m_mainFrameTop += v.getTop();
            if(v.getParent() != null && v.getParent() instanceof View) {
                this.getSelfParent((View)v.getParent());
            }
        }
    }

    /**
     * Computes the offsets once and then serves the cached value until onSizeChanged resets them.
     * The top getter shares the same flag, so calling either one fills both.
     */
    public int getParentLeftMargin() {
        if(this.isFirst) {
            this.getSelfParent(this);
            this.isFirst = false;
        }

        return this.m_mainFrameLeft;
    }

    public int getParentTopMargin() {
        if(this.isFirst) {
            this.getSelfParent(this);
            this.isFirst = false;
        }

        return this.m_mainFrameTop;
    }

    /**
     * Scales a size by the density factor and truncates; for example, 48 with a factor of 2.0
     * gives 96.
     */
    public int getWeightHeightSize(int size) {
        float densityWeight = OZStorage.getDensityDPI();
        return (int)((float)size * densityWeight);
    }

    /**
     * Swaps the red and blue channels and returns an opaque color, dropping the input alpha; for
     * example, 0x80112233 becomes 0xFF332211.
     */
    public int getColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.rgb(b, g, r);
    }

    /**
     * Adds twice the density factor to the size instead of multiplying; for example, 16 with a
     * factor of 2.0 gives 20.
     */
    public int getWeightTextSize(int size) {
        float densityWeight = OZStorage.getDensityDPI();
        return (int)(2.0F * densityWeight + (float)size);
    }

    /**
     * The first call creates the spinner thread and starts it only when isShow is true; later
     * calls just change the message of the existing spinner. ProgressBarDialogShow(true) can start
     * a spinner that was created hidden.
     */
    protected void ProgressBarDialog(String message, boolean isShow) {
        if(this.pt == null) {
            this.pt = new MainFrameView.ProgressThread(this.getContext(), message);
            if(isShow) {
                this.pt.start();
            }
        } else {
            this.pt.setMessage(message);
        }

        isProgressShow = true;
    }

    /**
     * With false, it ends a running spinner and drops it so that the next ProgressBarDialog builds
     * a fresh one. With true, it starts only a thread that exists and is not yet alive.
     */
    protected void ProgressBarDialogShow(boolean isShow) {
        if(!isShow) {
            if(this.pt != null) {
                if(this.pt.isAlive()) {
                    this.pt.end();
                }

                this.pt = null;
                isProgressShow = false;
            }
        } else if(this.pt != null && !this.pt.isAlive()) {
            this.pt.start();
        }

    }

    /**
     * Every direct addView brings the overlay back to the front so that it stays above report
     * content added later.
     */
    public void addView(View v) {
        super.addView(v);
        if(this.mOverlayLayout != null) {
            this.bringChildToFront(this.mOverlayLayout);
        }

    }

    public OZOverlayLayout getOverlayLayout() {
        return this.mOverlayLayout;
    }

    public boolean isOpenKeyboardFirst() {
        return this.mIsOpenKeyboardFirst;
    }

    public void setOpenKeyboardFirst() {
        this.mIsOpenKeyboardFirst = false;
    }

    /**
     * Clears the static context as well, so the static AlertDialog helpers cannot be used again
     * until another MainFrameView is constructed.
     */
    public void removeAllObject() {
        this.mBottomLayout = null;
        s_context = null;
        if(this.mHistoryDialog != null) {
            if(this.mHistoryDialog.isShowing()) {
                this.mHistoryDialog.dismiss();
            }

            this.mHistoryDialog = null;
        }

    }

    /**
     * Any history dialog already open is dismissed and replaced. The native flag decides whether
     * revert entries are shown, and on dismiss the index picked in the manager is sent to the
     * engine for this viewer.
     */
    public void openOZDHistoryDialog() {
        HistoryNavigationManager manager = this.getHistoryManager();
        if(manager != null) {
            if(this.mHistoryDialog != null) {
                if(this.mHistoryDialog.isShowing()) {
                    this.mHistoryDialog.dismiss();
                }

                this.mHistoryDialog = null;
            }

            this.mHistoryDialog = HistoryNavigationUtil.makeHistoryDialog(this.getContext(), manager, this.nativeIsShowRevertHistory());
            if(this.mHistoryDialog != null) {
                this.mHistoryDialog.show();
                this.mHistoryDialog.setOnDismissListener(new MainFrameView.MyOnDismissListener4(manager));
            }
        }

    }

    /**
     * Targets _self, _parent and _top, compared without case, are ignored. Any other target opens
     * the URL with an ACTION_VIEW intent, and a missing handler app or a permission denial is only
     * printed.
     */
    public void openWebviewURL(String mURLString, String target) {
        try {
            if(target.equalsIgnoreCase("_self") || target.equalsIgnoreCase("_parent") || target.equalsIgnoreCase("_top")) {
                return;
            }

            Intent e = new Intent("android.intent.action.VIEW", Uri.parse(mURLString));
            this.getContext().startActivity(e);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns -1 for a null name or for any exception, and 0 once the chooser has been started.
     * The result says nothing about whether the user went on to open the file.
     */
    public int programRun(String fileName, boolean convertToZip) {
        if(fileName == null) {
            return -1;
        } else {
            try {
                // Backslashes become slashes first, so a Windows-style path such as a\b.pdf
                // becomes a/b.pdf before the extension checks.
                fileName = fileName.replace('\\', '/');
                Intent e = new Intent("android.intent.action.VIEW");
                e.addCategory("android.intent.category.DEFAULT");
                e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = "";
                // Replaces everything from the last dot with ".zip"; for example, "/sdcard/r.pdf"
                // becomes "/sdcard/r.zip". A name without a dot throws here, and the method
                // returns -1.
                if(convertToZip) {
                    StringBuffer ext = new StringBuffer(fileName);
                    fileName = ext.replace(fileName.lastIndexOf("."), fileName.length(), ".zip").toString();
                }

                // The MIME type is picked from the lower-cased extension. An extension not listed
                // leaves the type empty, and the intent is still sent with it.
                if(fileName.toLowerCase().endsWith(".zip")) {
                    type = "application/zip";
                } else if(fileName.toLowerCase().endsWith(".pdf")) {
                    type = "application/pdf";
                } else if(fileName.toLowerCase().endsWith(".xls")) {
                    type = "application/vnd.ms-excel";
                } else if(fileName.toLowerCase().endsWith(".xlsx")) {
                    type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                } else if(fileName.toLowerCase().endsWith(".doc")) {
                    type = "application/msword";
                } else if(fileName.toLowerCase().endsWith(".docx")) {
                    type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                } else if(fileName.toLowerCase().endsWith(".ppt")) {
                    type = "application/vnd.ms-powerpoint";
                } else if(fileName.toLowerCase().endsWith(".pptx")) {
                    type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                } else if(!fileName.toLowerCase().endsWith(".html") && !fileName.toLowerCase().endsWith(".htm")) {
                    if(fileName.toLowerCase().endsWith(".csv")) {
                        type = "text/csv";
                    } else if(fileName.toLowerCase().endsWith(".txt")) {
                        type = "text/plain";
                    } else if(!fileName.toLowerCase().endsWith(".jpg") && !fileName.toLowerCase().endsWith(".jpeg") && !fileName.toLowerCase().endsWith(".png") && !fileName.toLowerCase().endsWith(".gif")) {
                        if(!fileName.toLowerCase().endsWith(".tif") && !fileName.toLowerCase().endsWith(".tiff")) {
                            if(fileName.toLowerCase().endsWith(".svg")) {
                                type = "image/svg+xml";
                            } else if(!fileName.toLowerCase().endsWith(".hwp") && !fileName.toLowerCase().endsWith(".hml")) {
                                if(fileName.toLowerCase().endsWith(".mht")) {
                                    type = "message/rfc822";
                                } else if(fileName.toLowerCase().endsWith(".rtf")) {
                                    type = "application/rtf";
                                } else if(!fileName.toLowerCase().endsWith(".mpeg") && !fileName.toLowerCase().endsWith(".mpg")) {
                                    if(fileName.toLowerCase().endsWith(".avi")) {
                                        type = "video/x-msvideo";
                                    }
                                } else {
                                    type = "video/mpeg";
                                }
                            } else {
                                type = "application/x-hwp";
                            }
                        } else {
                            type = "image/tiff";
                            // For tiff files, as for the image branch below, a path that does not
                            // start with /mnt gets that prefix; for example, "/sdcard/p.tif"
                            // becomes "/mnt/sdcard/p.tif".
                            if(!fileName.startsWith("/mnt")) {
                                fileName = "/mnt" + fileName;
                            }
                        }
                    } else {
                        type = "image/*";
                        if(!fileName.startsWith("/mnt")) {
                            fileName = "/mnt" + fileName;
                        }
                    }
                } else {
                    type = "text/html";
                }

                Log.d("OZViewer", "path = " + fileName);
                e.setDataAndType(Uri.parse("file://" + fileName), type);
                this.getContext().startActivity(Intent.createChooser(e, "Application Run:"));
                return 0;
            } catch (Exception ex) {
                return -1;
            }
        }
    }

    /**
     * setList* with true appends without clearing, so after these four calls listData holds every
     * non-removed item of all four tabs. removeEtcMenuData and setEnableEtcMenu search that
     * combined list.
     */
    public void EtcMenuInit() {
        this.etc_dialog = new Dialog(this.getContext());
        this.etc_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listData = new ArrayList();
        this.initList();
        this.setListFile(true);
        this.setListSearch(true);
        this.setListSetting(true);
        this.setListInfo(true);
    }

    /**
     * Each setList* call with false clears and refills listData to set its tab's visibility flag,
     * so afterwards the list holds only the info tab's rows until the selected tab is refilled
     * below.
     */
    public void EtcMenuShowDialog() {
        this.m_etcLayout = new LinearLayout(this.getContext());
        // The large minimum height makes the layout ask for more height than any screen has, so it
        // stretches to the tallest size the dialog allows.
        this.m_etcLayout.setMinimumHeight(100000);
        this.m_etcLayout.setOrientation(LinearLayout.VERTICAL);
        this.m_listView = new ListView(this.getContext());
        this.m_etcLayout.addView(this.addTitleView(this.getContext(), OZAndroidResource.getResource("etc.tooltip"), this.etc_dialog), new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.m_etcLayout.addView(this.m_listView, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
        LinearLayout navigatorLayout = new LinearLayout(this.getContext());
        // A hidden placeholder with id 2111, the same value as ID_ETC_ABOUT. It takes no space
        // while GONE.
        navigatorLayout.setId(2111);
        navigatorLayout.setVisibility(View.GONE);
        this.m_etcLayout.addView(navigatorLayout, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
        LinearLayout bottomLayout = new LinearLayout(this.getContext());
        bottomLayout.setBackgroundColor(Color.rgb(222, 222, 222));
        this.m_etcLayout.addView(bottomLayout, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setListFile(false);
        this.setListSearch(false);
        this.setListSetting(false);
        this.setListInfo(false);
        LinearLayout fileLayout = new LinearLayout(this.getContext());
        fileLayout.setId(ID_MENU_FILE);
        if(!this.m_isShowListFileTap) {
            fileLayout.setVisibility(View.GONE);
        }

        this.addEtcMenuBtn(bottomLayout, fileLayout, "resource/etc_file@2x.png");
        LinearLayout searchLayout = new LinearLayout(this.getContext());
        searchLayout.setId(ID_MENU_SEARCH);
        if(!this.m_isShowListSearchTap) {
            searchLayout.setVisibility(View.GONE);
        }

        this.addEtcMenuBtn(bottomLayout, searchLayout, "resource/etc_search@2x.png");
        LinearLayout settingLayout = new LinearLayout(this.getContext());
        settingLayout.setId(ID_MENU_SETTING);
        if(!this.m_isShowListSettingTap) {
            settingLayout.setVisibility(View.GONE);
        }

        this.addEtcMenuBtn(bottomLayout, settingLayout, "resource/etc_setting@2x.png");
        LinearLayout infoLayout = new LinearLayout(this.getContext());
        infoLayout.setId(ID_MENU_INFO);
        if(!this.m_isShowListInfoTap) {
            infoLayout.setVisibility(View.GONE);
        }

        this.addEtcMenuBtn(bottomLayout, infoLayout, "resource/etc_info@2x.png");
        this.m_listView.setBackgroundColor(Color.WHITE);
        this.m_listView.setScrollingCacheEnabled(false);
        ColorDrawable divider = new ColorDrawable(Color.GRAY);
        this.m_listView.setDivider(divider);
        this.m_listView.setDividerHeight(1);
        // Highlights the remembered tab and refills the list with its rows. An index outside 0 to
        // 3 leaves the info tab's rows from the pass above and no tab highlighted.
        if(this.m_selectedMenuIndex == 0) {
            fileLayout.setBackgroundColor(Color.argb(90, 90, 90, 90));
            this.setListFile(false);
        } else if(this.m_selectedMenuIndex == 1) {
            searchLayout.setBackgroundColor(Color.argb(90, 90, 90, 90));
            this.setListSearch(false);
        } else if(this.m_selectedMenuIndex == 2) {
            settingLayout.setBackgroundColor(Color.argb(90, 90, 90, 90));
            this.setListSetting(false);
        } else if(this.m_selectedMenuIndex == 3) {
            infoLayout.setBackgroundColor(Color.argb(90, 90, 90, 90));
            this.setListInfo(false);
        }

        this.m_listView.setAdapter(new MainFrameView.EtcMenuInfoAdapter(this.getContext(), android.R.layout.simple_list_item_1, this.listData));
        this.etc_dialog.setContentView(this.m_etcLayout);
        this.etc_dialog.show();
        // Dismissing reports back to the engine through MyOnDismissListener5, whichever way the
        // dialog was closed.
        this.etc_dialog.setOnDismissListener(new MainFrameView.MyOnDismissListener5());
    }

    /**
     * Looks up all four tabs under w and gives the selected one the translucent gray while the
     * rest turn transparent. w must contain all four tab ids, or findViewById returns null.
     */
    final void setBackground(int index, LinearLayout w) {
        if(index == ID_MENU_FILE) {
            w.findViewById(ID_MENU_FILE).setBackgroundColor(Color.argb(90, 90, 90, 90));
            w.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_INFO).setBackgroundColor(Color.TRANSPARENT);
        } else if(index == ID_MENU_SEARCH) {
            w.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.argb(90, 90, 90, 90));
            w.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_INFO).setBackgroundColor(Color.TRANSPARENT);
        } else if(index == ID_MENU_SETTING) {
            w.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.argb(90, 90, 90, 90));
            w.findViewById(ID_MENU_INFO).setBackgroundColor(Color.TRANSPARENT);
        } else if(index == ID_MENU_INFO) {
            w.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
            w.findViewById(ID_MENU_INFO).setBackgroundColor(Color.argb(90, 90, 90, 90));
        }

    }

    /**
     * With false, it clears the list and rebuilds only this tab's rows; with true, it appends to
     * what is there. Rows appear in a fixed order, and removed items are skipped.
     */
    final void setListFile(boolean defaultVal) {
        if(!defaultVal) {
            this.listData.clear();
        }

        if(!this.m_etc_open.m_isRemoved) {
            this.listData.add(this.m_etc_open);
        }

        if(!this.m_etc_close.m_isRemoved) {
            this.listData.add(this.m_etc_close);
        }

        if(!this.m_etc_closeAll.m_isRemoved) {
            this.listData.add(this.m_etc_closeAll);
        }

        if(!this.m_etc_save.m_isRemoved) {
            this.listData.add(this.m_etc_save);
        }

        if(!this.m_etc_data.m_isRemoved) {
            this.listData.add(this.m_etc_data);
        }

        if(!this.m_etc_print.m_isRemoved) {
            this.listData.add(this.m_etc_print);
        }

        if(!this.m_etc_inputjson.m_isRemoved) {
            this.listData.add(this.m_etc_inputjson);
        }

        if(!this.m_etc_inputxml.m_isRemoved) {
            this.listData.add(this.m_etc_inputxml);
        }

        if(!this.m_etc_history.m_isRemoved) {
            this.listData.add(this.m_etc_history);
        }

        // The tab is shown only when it has at least one row. The check applies only in rebuild
        // mode, because in append mode the size includes other tabs.
        if(!defaultVal && this.listData.size() > 0) {
            this.m_isShowListFileTap = true;
        }

    }

    final void setListSearch(boolean defaultVal) {
        if(!defaultVal) {
            this.listData.clear();
        }

        if(!this.m_etc_find.m_isRemoved) {
            this.listData.add(this.m_etc_find);
        }

        if(!this.m_etc_refresh.m_isRemoved) {
            this.listData.add(this.m_etc_refresh);
        }

        if(!this.m_etc_parameter.m_isRemoved) {
            this.listData.add(this.m_etc_parameter);
        }

        if(!this.m_etc_inputparameter.m_isRemoved) {
            this.listData.add(this.m_etc_inputparameter);
        }

        if(!defaultVal && this.listData.size() > 0) {
            this.m_isShowListSearchTap = true;
        }

    }

    final void setListSetting(boolean defaultVal) {
        if(!defaultVal) {
            this.listData.clear();
        }

        if(!this.m_etc_tree.m_isRemoved) {
            this.listData.add(this.m_etc_tree);
        }

        if(!this.m_etc_thumbnail.m_isRemoved) {
            this.listData.add(this.m_etc_thumbnail);
        }

        if(!this.m_etc_continuous.m_isRemoved) {
            this.listData.add(this.m_etc_continuous);
        }

        if(!this.m_etc_single.m_isRemoved) {
            this.listData.add(this.m_etc_single);
        }

        if(!this.m_etc_page.m_isRemoved) {
            this.listData.add(this.m_etc_page);
        }

        if(!this.m_etc_navigator.m_isRemoved) {
            this.listData.add(this.m_etc_navigator);
        }

        if(!this.m_etc_tohori.m_isRemoved) {
            this.listData.add(this.m_etc_tohori);
        }

        if(!defaultVal && this.listData.size() > 0) {
            this.m_isShowListSettingTap = true;
        }

    }

    /**
     * The visibility check runs before help is added, so if info is removed and only help remains,
     * this pass does not switch the info tab on.
     */
    private void setListInfo(boolean defaultVal) {
        if(!defaultVal) {
            this.listData.clear();
        }

        if(!this.m_etc_info.m_isRemoved) {
            this.listData.add(this.m_etc_info);
        }

        if(!defaultVal && this.listData.size() > 0) {
            this.m_isShowListInfoTap = true;
        }

        if(!this.m_etc_help.m_isRemoved) {
            this.listData.add(this.m_etc_help);
        }

    }

    /**
     * m_index is the key that removeEtcMenuData and setEnableEtcMenu match against nType. This
     * requires the overlay table to exist. Labels are later rendered through Html.fromHtml, so the
     * &nbsp; entities show as spaces before the "V" mark.
     */
    private void initList() {
        this.m_etc_open = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("open.label"), "resource/etc_open@2x.png", 0);
        this.m_etc_close = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("close.label"), "resource/etc_close@2x.png", 23);
        this.m_etc_closeAll = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("allClose.label"), "resource/etc_closeall@2x.png", 38);
        this.m_etc_save = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("save.label"), "resource/etc_save@2x.png", 1);
        this.m_etc_data = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("data.tooltip"), "resource/etc_data@2x.png", 7);
        this.m_etc_print = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("print.label"), "resource/etc_print@2x.png", 2);
        this.m_etc_inputjson = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("etc.inputjson"), "resource/etc_inputjson@2x.png", 1001);
        this.m_etc_inputxml = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("etc.inputxml"), "resource/etc_inputxml@2x.png", 1002);
        this.m_etc_history = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("history.label"), "resource/etc_history@2x.png", 1003);
        this.m_etc_find = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("find.tooltip"), "resource/etc_find@2x.png", 8);
        this.m_etc_refresh = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("refresh.tooltip"), "resource/etc_refresh@2x.png", 4);
        this.m_etc_parameter = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("etcmenu.parameter.toolbar"), "resource/etc_parameter@2x.png", 39);
        this.m_etc_inputparameter = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("parameter.tooltip"), "resource/etc_inputparameter@2x.png", 5);
        boolean isTreeOpen = this.getOverlayLayout().getTable().isShowing();
        int tableType = this.getOverlayLayout().getTable().getMode();
        this.m_etc_tree = new MainFrameView.EtcMenuInfo(isTreeOpen && tableType == ATableManager.TREEMODE?OZAndroidResource.getResource(32776) + "&nbsp;&nbsp;&nbsp;&nbsp;V":OZAndroidResource.getResource(32776), "resource/etc_tree@2x.png", 3);
        this.m_etc_thumbnail = new MainFrameView.EtcMenuInfo(isTreeOpen && tableType == ATableManager.THUMBNAILMODE?OZAndroidResource.getResource(32777) + "&nbsp;&nbsp;&nbsp;&nbsp;V":OZAndroidResource.getResource(32777), "resource/etc_thumbnail@2x.png", 53);
        this.m_etc_continuous = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("continuous_fittowidth.tooltip"), "resource/etc_continuous@2x.png", 48);
        this.m_etc_single = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("single_fittoframe.tooltip"), "resource/etc_single@2x.png", 49);
        this.m_etc_page = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("page.label"), "resource/etc_pagesetup@2x.png", 42);
        this.m_etc_navigator = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("etcmenu.page.navigator"), "resource/etc_navigator@2x.png", 9);
        this.m_etc_tohori = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("tohori.tooltip"), "resource/etc_tohori@2x.png", 4041);
        // This item has no image, so the adapter draws it as a padded, single-line text row
        // instead of an icon row.
        this.m_etc_info = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("info.label"), null, 21);
        this.m_etc_help = new MainFrameView.EtcMenuInfo(OZAndroidResource.getResource("help.label"), "resource/etc_help@2x.png", 22);
    }

    /**
     * Builds a gray title strip whose close button dismisses the given dialog. The OK button is
     * hidden, and the title size is 18 plus the density term from getWeightTextSize.
     */
    private View addTitleView(Context context, String title, Dialog dialog) {
        LinearLayout child = new LinearLayout(context);
        child.setOrientation(LinearLayout.VERTICAL);
        child.setBackgroundColor(Color.rgb(90, 90, 90));
        OZUtilView.TitleViewOption option = new OZUtilView.TitleViewOption(child, title, new MainFrameView.EtcCloseClickListener(dialog), null);
        option.visibleOkBtn = false;
        option.titleTextSize = this.getWeightTextSize(18);
        option.titleTextSize_jp = option.titleTextSize;
        OZUtilView.addTitleView(option);
        return child;
    }

    /**
     * The password UIs get this frame so that they can pass their results back through the
     * nativOn* password methods.
     */
    protected void OnIDPasswordConfirmDialog() {
        Dialog oziddlg = new Dialog(this.getContext());
        oziddlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oziddlg.setContentView(new OZIDPasswordUI(this.getContext(), oziddlg, this));
        oziddlg.show();
    }

    protected void OnPasswordConfirmDialog() {
        Dialog ozdlg = new Dialog(this.getContext());
        ozdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ozdlg.setContentView(new OZPasswordUI(this.getContext(), ozdlg, this));
        ozdlg.show();
    }

    /**
     * Does nothing when the help URL is null or empty. Otherwise it opens base + "/" + lower-cased
     * language + "/help.html"; for example, a base B and language "EN" give B/en/help.html.
     */
    protected void OnOpenHelp() {
        if(OZStorage.m_helpURL != null && !"".equals(OZStorage.m_helpURL)) {
            String mHelpURL = OZStorage.m_helpURL;
            String mURLString = mHelpURL + "/" + OZStorage.Language.toLowerCase() + "/help.html";
            Intent myIntent = new Intent("android.intent.action.VIEW");
            myIntent.setData(Uri.parse(mURLString));
            this.getContext().startActivity(myIntent);
        }

    }

    /**
     * Lists files starting at the external storage directory, with the dialog sized by
     * dialogSizeSetting. onSizeChanged resizes it while it is showing, and dismissing clears
     * openDialog so that resizing stops.
     */
    protected void OnOpenDialog() {
        this.openDialog = new Dialog(this.getContext());
        this.openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout openLayout = new LinearLayout(this.getContext());
        openLayout.setMinimumHeight(100000);
        openLayout.setOrientation(LinearLayout.VERTICAL);
        openLayout.addView(this.addTitleView(this.getContext(), OZAndroidResource.getResource("open.label"), this.openDialog), new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        openLayout.addView(new OZFileBrowser(this.getContext(), this, OZStorage.getExternalStorageDirectoryPath(this.getContext())), new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
        this.openDialog.setContentView(openLayout);
        this.dialogSizeSetting(this.openDialog);
        this.openDialog.show();
        this.openDialog.setOnDismissListener(new MainFrameView.MyOnDismissListener6());
    }

    /**
     * The about view is built once, with the first call's title, texts, icon and dialog; later
     * calls reuse it and ignore new arguments. It is shown in its own dialog only when not opened
     * from the etc menu, and the flag is cleared afterwards in either case.
     */
    protected void AboutDialog(String productName, String version, String copyRight, Bitmap icon) {
        Dialog dlg = new Dialog(this.getContext());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = OZAndroidResource.getResource(61052);
        if(this.m_aboutView == null) {
            this.m_aboutView = new OZAboutView(this.getContext(), dlg, title, productName, version, copyRight, icon, this);
        }

        if(!this.isFromETCMenu()) {
            Dialog info_dialog = new Dialog(this.getContext());
            info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout infoLayout = new LinearLayout(this.getContext());
            infoLayout.setMinimumHeight(100000);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            this.m_listView = new ListView(this.getContext());
            infoLayout.addView(this.addTitleView(this.getContext(), OZAndroidResource.getResource("info.label"), info_dialog), new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout aboutViewLayout = new LinearLayout(this.getContext());
            infoLayout.addView(aboutViewLayout, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
            // A view can have only one parent, so it is detached from any earlier dialog layout
            // before being added again.
            if(this.m_aboutView.getParent() instanceof ViewGroup) {
                ((ViewGroup)this.m_aboutView.getParent()).removeView(this.m_aboutView);
            }

            aboutViewLayout.addView(this.m_aboutView);
            info_dialog.setContentView(infoLayout);
            info_dialog.show();
        }

        this.setFromETCMenu(false);
    }

    /**
     * Flips the navigator's enabled state and then shows or hides it to match.
     */
    public void controlPageNavigator() {
        this.getOverlayLayout().getNavigator().setEnable(!this.getOverlayLayout().getNavigator().isEnable());
        this.showPageNavigator(this.getOverlayLayout().getNavigator().isEnable());
    }

    /**
     * Comment mode always hides the navigator, whatever isSelect says.
     */
    public void showPageNavigator(boolean isSelect) {
        if(!this.getOverlayLayout().getScreenToolController().isCommentMode() && isSelect) {
            this.getOverlayLayout().getNavigator().show();
        } else {
            this.getOverlayLayout().getNavigator().hide();
        }

    }

    public boolean isShowETCHelp() {
        return !this.m_etc_help.m_isRemoved;
    }

    /**
     * Marks the first item whose code matches and removes it from the list, and later setList*
     * passes skip it. It searches only the current listData, so it must run after EtcMenuInit and
     * before the list is narrowed to one tab; an unknown code changes nothing.
     */
    public void removeEtcMenuData(int nType) {
        MainFrameView.EtcMenuInfo info = null;
        boolean isExistId = false;

        for(int i = 0; i < this.listData.size(); ++i) {
            info = (MainFrameView.EtcMenuInfo)this.listData.get(i);
            if(info.m_index == nType) {
                isExistId = true;
                break;
            }
        }

        if(info != null && isExistId) {
            info.m_isRemoved = true;
            this.listData.remove(info);
        }

    }

    /**
     * Does nothing before EtcMenuInit. Only the first match is changed, and a disabled row is
     * drawn with gray text and a gray-filtered icon.
     */
    public void setEnableEtcMenu(int nType, boolean isEnable) {
        MainFrameView.EtcMenuInfo info = null;
        if(this.listData == null) {
            return;
        }

        for(int i = 0; i < this.listData.size(); ++i) {
            info = (MainFrameView.EtcMenuInfo)this.listData.get(i);
            if(info.m_index == nType) {
                info.m_isEnable = isEnable;
                break;
            }
        }

    }

    /**
     * Each tab gets weight 1, so the four tabs share the bottom bar's width equally. The bottom
     * padding copies the top padding, and an icon that fails to load still leaves a clickable
     * button.
     */
    private void addEtcMenuBtn(LinearLayout b, LinearLayout pb, String strBg) {
        pb.setGravity(Gravity.CENTER);
        b.addView(pb, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F));
        ImageButton image = new ImageButton(this.getContext());
        int padding = image.getPaddingLeft();
        image.setPadding(padding, image.getPaddingTop(), padding, image.getPaddingTop());
        image.setBackgroundColor(Color.TRANSPARENT);

        try {
            image.setImageDrawable(OZStorage.getDrawable(this.getResources().getAssets().open(OZStorage.getImagePath(strBg))));
        } catch (Exception e) {
            // the button is still added without an icon
        }

        // The click handler gets the icon path to identify the tab and the whole bottom bar, not
        // the tab, as its layout.
        image.setOnClickListener(new MainFrameView.EtcMenuBtnClick(strBg, b));
        pb.addView(image);
    }

    /**
     * Width is the shorter screen side minus 30 and height is the screen height minus 100; for
     * example, 1080x1920 gives 1050x1820, and after rotation to 1920x1080 it gives 1050x980.
     */
    private void dialogSizeSetting(Dialog dialog) {
        if(dialog != null) {
            Display display = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics disp = new DisplayMetrics();
            display.getMetrics(disp);
            int dispWidth = disp.widthPixels;
            int dispHeight = disp.heightPixels;
            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.min(dispWidth, dispHeight) - 30;
            params.height = dispHeight - 100;
            dialog.getWindow().setAttributes(params);
        }

    }

    /**
     * Forwards every touch event to the engine as a single tap. Returning false leaves the event
     * unconsumed, so Android normally stops sending this view the rest of a gesture after its down
     * event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        this.nativeOnSingleTap();
        return false;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout may have moved, so the cached ancestor offsets are cleared and recomputed on
        // the next getter call.
        this.isFirst = true;
        this.m_mainFrameLeft = 0;
        this.m_mainFrameTop = 0;
        if(this.openDialog != null && this.openDialog.isShowing()) {
            this.dialogSizeSetting(this.openDialog);
        }

    }

    /**
     * Spinner lifetime is tied to a thread: run shows the dialog and then polls every 300 ms until
     * end is called, after which it dismisses the dialog.
     */
    class ProgressThread extends Thread {
        ProgressDialog mDialog;
        boolean isend = false;

        public ProgressThread(Context context, String msg) {
            this.mDialog = new ProgressDialog(context);
            this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mDialog.setTitle(" ");
            this.mDialog.setMessage(msg);
        }

        public void run() {
            this.mDialog.show();

            do {
                try {
                    // end interrupts this sleep so that the loop exits without waiting for the
                    // rest of the 300 ms.
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    if(this.isend) {
                        break;
                    }
                }
            } while(!this.isend);

            this.mDialog.dismiss();
        }

        public void setMessage(String message) {
            if(this.mDialog != null) {
                this.mDialog.setMessage(message);
            }

        }

        public void end() {
            // The flag is set before the interrupt so that the catch block sees it and breaks at
            // once.
            this.isend = true;
            interrupt();
        }
    }

    /**
     * Shared by the title strips of the etc, open and info dialogs to dismiss the dialog that owns
     * the strip.
     */
    class EtcCloseClickListener implements OnClickListener {
        Dialog ID_ETC_PARENT;

        EtcCloseClickListener(Dialog pDlg) {
            this.ID_ETC_PARENT = pDlg;
        }

        public void onClick(View v) {
            this.ID_ETC_PARENT.dismiss();
        }
    }

    class EtcMenuBtnClick implements OnClickListener {
        private LinearLayout mlist;
        private String mtype;

        public EtcMenuBtnClick(String f, LinearLayout list) {
            this.mtype = f;
            this.mlist = list;
        }

        /**
         * mtype is the tab's icon path and is matched by substring to pick the tab. The tab's rows
         * are rebuilt, the tab is highlighted, the selection is stored for the next opening, and a
         * new adapter is set on the same list.
         */
        public void onClick(View v) {
            this.mlist.setBackgroundColor(Color.TRANSPARENT);
            if(this.mtype != null) {
                if(this.mlist != null) {
                    this.mlist.setBackgroundColor(Color.argb(90, 90, 90, 90));
                }

                if(this.mtype.contains("resource/etc_file@2x.png")) {
                    MainFrameView.this.setListFile(false);
                    MainFrameView.this.setBackground(ID_MENU_FILE, this.mlist);
                    MainFrameView.this.m_selectedMenuIndex = 0;
                } else if(this.mtype.contains("resource/etc_search@2x.png")) {
                    MainFrameView.this.setListSearch(false);
                    MainFrameView.this.setBackground(ID_MENU_SEARCH, this.mlist);
                    MainFrameView.this.m_selectedMenuIndex = 1;
                } else if(this.mtype.contains("resource/etc_setting@2x.png")) {
                    MainFrameView.this.setListSetting(false);
                    MainFrameView.this.setBackground(ID_MENU_SETTING, this.mlist);
                    MainFrameView.this.m_selectedMenuIndex = 2;
                } else if(this.mtype.contains("resource/etc_info@2x.png")) {
                    MainFrameView.this.setListInfo(false);
                    MainFrameView.this.setBackground(ID_MENU_INFO, this.mlist);
                    MainFrameView.this.m_selectedMenuIndex = 3;
                }

                MainFrameView.this.m_listView.setAdapter(new MainFrameView.EtcMenuInfoAdapter(MainFrameView.this.getContext(), android.R.layout.simple_list_item_1, MainFrameView.this.listData));
            }

        }
    }

    /**
     * Wraps listData directly, so the rows shown follow whatever the setList* methods last left in
     * it.
     */
    class EtcMenuInfoAdapter extends ArrayAdapter<MainFrameView.EtcMenuInfo> {
        private ArrayList data;

        EtcMenuInfoAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            this.data = objects;
        }

        public int getCount() {
            return this.data.size();
        }

        public MainFrameView.EtcMenuInfo getItem(int position) {
            // Returns null only when no list was given; otherwise the position must be in range.
            return this.data == null?null:(MainFrameView.EtcMenuInfo)this.data.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // each row is built anew so that an icon of a reused row is not carried over
            LinearLayout v = new LinearLayout(this.getContext());
            LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView text = (TextView)vi.inflate(android.R.layout.simple_list_item_1, v, false);

            MainFrameView.EtcMenuInfo menu = (MainFrameView.EtcMenuInfo)this.data.get(position);
            if(menu != null) {
                if(menu.m_isEnable) {
                    text.setTextColor(Color.rgb(51, 51, 51));
                } else {
                    text.setTextColor(Color.GRAY);
                }

                // Rows are at least 48 scaled units tall; for example, with a density factor of
                // 2.0 they are 96 px, and the text is 16 + 4 = 20 px.
                v.setMinimumHeight(MainFrameView.this.getWeightHeightSize(48));
                float densityWeight = OZStorage.getDensityDPI();
                int paddingBorderSizeWeight = (int)(6.0F * densityWeight);
                int textSizeWeight = MainFrameView.this.getWeightTextSize(16);
                int paddingWidth;
                if(menu.m_imageName != null) {
                    // Each icon is loaded from assets once and then cached on its EtcMenuInfo, so
                    // later rows reuse the loaded Drawable.
                    if(menu.m_imageIcon == null) {
                        try {
                            menu.m_imageIcon = OZStorage.getDrawable(MainFrameView.this.getResources().getAssets().open(OZStorage.getImagePath(menu.m_imageName)));
                        } catch (Exception e) {
                            // the row is shown without an icon
                        }
                    }

                    ImageView img = new ImageView(MainFrameView.this.getContext());
                    android.widget.LinearLayout.LayoutParams p1 = new android.widget.LinearLayout.LayoutParams(MainFrameView.this.getWeightHeightSize(48), MainFrameView.this.getWeightHeightSize(48));
                    // The icon box is 48 scaled units square, inset by 12 scaled units on each
                    // side; with a factor of 2.0 that is a 96 px box around a 72 px image.
                    paddingWidth = (int)(12.0F * densityWeight);
                    img.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
                    img.setScaleType(ScaleType.FIT_XY);
                    img.setImageDrawable(menu.m_imageIcon);
                    if(!menu.m_isEnable) {
                        img.setColorFilter(Color.GRAY, Mode.SRC_ATOP);
                    }

                    v.addView(img, p1);
                } else {
                    // Rows without an icon are padded by 6 times the density factor plus 4 px on
                    // each side; for example, 16 px at a factor of 2.0.
                    paddingWidth = paddingBorderSizeWeight + 4;
                    v.setPadding(paddingWidth, 0, paddingWidth, 0);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setSingleLine(true);
                }

                v.setOrientation(LinearLayout.HORIZONTAL);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeWeight);
                // Labels are parsed as HTML, so entities and markup in the resource strings are
                // rendered rather than shown as literal text.
                text.setText(Html.fromHtml(menu.m_menuName));
            }

            // The text takes weight 1 with zero width, filling whatever space is left after the
            // icon.
            v.addView(text, new android.widget.LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
            return v;
        }
    }

    /**
     * m_isRemoved keeps an item out of every later list rebuild, while m_isEnable only changes how
     * the row is drawn.
     */
    class EtcMenuInfo {
        String m_menuName = null;
        String m_imageName = null;
        Drawable m_imageIcon = null;
        int m_index = -1;
        boolean m_isEnable = true;
        boolean m_isRemoved = false;

        EtcMenuInfo(String menuName, String imageName, int index) {
            this.m_menuName = menuName;
            this.m_imageName = imageName;
            this.m_index = index;
        }
    }

    /**
     * Clearing the field stops onSizeChanged from resizing a dialog that is already gone.
     */
    private class MyOnDismissListener6 implements OnDismissListener {
        public void onDismiss(DialogInterface dialog) {
            MainFrameView.this.openDialog = null;
        }
    }

    /**
     * Passes cancel as true unless the menu was marked as opened from the etc menu.
     */
    private class MyOnDismissListener5 implements OnDismissListener {
        public void onDismiss(DialogInterface dialog) {
            MainFrameView.this.nativeOKCancel(!MainFrameView.this.isFromETCMenu());
        }
    }

    private class MyOnDismissListener4 implements OnDismissListener {
        private HistoryNavigationManager mHistoryManager;

        public MyOnDismissListener4(HistoryNavigationManager historyManager) {
            this.mHistoryManager = historyManager;
        }

        /**
         * Sends the history row the user picked to the engine for this viewer whenever the dialog
         * closes.
         */
        public void onDismiss(DialogInterface dialog) {
            OZPDNativeInterface.execHistoryNative(MainFrameView.this.getNativeController().getViewerID(), this.mHistoryManager.getSelectedIndex());
        }
    }

    private class MyOnDismissListener3 implements OnDismissListener {
        private OZCParameterView mOZCParameterView;

        public MyOnDismissListener3(OZCParameterView parameterView) {
            this.mOZCParameterView = parameterView;
        }

        /**
         * Has the parameter view release its FPO items once its dialog closes.
         */
        public void onDismiss(DialogInterface dialog) {
            this.mOZCParameterView.removeAllFPO();
        }
    }

    private class MyOnDismissListener2 implements OnDismissListener {
        private OZPageSetupView mOZPageSetupView;

        public MyOnDismissListener2(OZPageSetupView pageSetupView) {
            this.mOZPageSetupView = pageSetupView;
        }

        /**
         * Same cleanup as for the parameter view, applied to the page setup view.
         */
        public void onDismiss(DialogInterface dialog) {
            this.mOZPageSetupView.removeAllFPO();
        }
    }

    private class MyOnDismissListener1 implements OnDismissListener {
        public void onDismiss(DialogInterface dialog) {
            // The cast requires the frame's context to be an Activity.
            Activity owner = (Activity)MainFrameView.this.getContext();
            if(owner != null) {
                owner.finish();
            }

        }
    }

    private class MyOnDismissListener implements OnDismissListener {
        Object m_sync;

        public MyOnDismissListener(Object sync) {
            this.m_sync = sync;
        }

        /**
         * Wakes the thread that is blocked in ErrorDialog. With a null sync, as when ErrorDialog
         * runs on the UI thread itself, no one is waiting.
         */
        public void onDismiss(DialogInterface dialog) {
            if(this.m_sync != null) {
                synchronized(this.m_sync) {
                    this.m_sync.notify();
                }
            }

        }
    }

    /**
     * Builds the OK/Cancel message view on the UI thread and adds it directly to the activity's
     * content root, not to a Dialog, so it covers the whole content area.
     */
    class AlertDialogOKCancelThread implements Runnable {
        public void run() {
            View root = ((Activity)MainFrameView.this.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            C4CmdLinearLayout cmd = new C4CmdLinearLayout(MainFrameView.this.getContext());
            cmd.setOrientation(LinearLayout.VERTICAL);
            cmd.createCommandMsgUI(MainFrameView.this.m_title, MainFrameView.this.m_msg, MainFrameView.this.m_nIconType, MainFrameView.this.m_leftBtnType, MainFrameView.this.m_rightBtnType);
            cmd.setOnConfirmResponse(new MainFrameView.AlertDialogOKCancelThread.MyOnConfirmResponse());
            ((ViewGroup)root).addView(cmd);
        }

        class MyOnConfirmResponse implements OnConfirmListener {
            /**
             * Sends the chosen button id to the engine, clears the busy cursor, repaints, and then
             * removes the message view from the content root by its fixed view id.
             */
            public void onConfirmResponse(int id) {
                OZPDNativeInterface.execOKCancelMsgResponse(MainFrameView.this.getNativeController().getViewerID(), id);
                MainFrameView.this.getOverlayLayout().getNativeController().getHandlerInstance().sendSetBusyMouse(false);
                MainFrameView.this.getOverlayLayout().getNativeController().getHandlerInstance().repaint();
                View root = ((Activity)MainFrameView.this.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
                ((ViewGroup)root).removeView(((ViewGroup)root).findViewById(52520746));
            }
        }
    }

    /**
     * Re-enters the three-argument AlertDialog on the main thread, where it takes the UI branch.
     */
    private class AlertDialogThread3 implements Runnable {
        String _title;
        String _msg;
        boolean _isFinishOwnerActivity;

        public AlertDialogThread3(String title, String msg, boolean isFinishOwnerActivity) {
            this._title = title;
            this._msg = msg;
            this._isFinishOwnerActivity = isFinishOwnerActivity;
        }

        public void run() {
            MainFrameView.this.AlertDialog(this._title, this._msg, this._isFinishOwnerActivity);
        }
    }

    /**
     * Static so that it can be created from the static overload, which has no instance.
     */
    private static class AlertDialogThread2 implements Runnable {
        String _title;
        String _msg;
        OnClickListener _buttonClickEvent;

        public AlertDialogThread2(String title, String msg, OnClickListener buttonClickEvent) {
            this._title = title;
            this._msg = msg;
            this._buttonClickEvent = buttonClickEvent;
        }

        public void run() {
            MainFrameView.AlertDialog(this._title, this._msg, this._buttonClickEvent);
        }
    }

    /**
     * Re-enters the two-argument static AlertDialog on the main thread.
     */
    private static class AlertDialogThread1 implements Runnable {
        String _title;
        String _msg;

        public AlertDialogThread1(String title, String msg) {
            this._title = title;
            this._msg = msg;
        }

        public void run() {
            MainFrameView.AlertDialog(this._title, this._msg);
        }
    }

    /**
     * Carries ErrorDialog's arguments and its sync object to the view's thread so that the dismiss
     * listener can wake the waiting caller.
     */
    private class ErrorDialogThread implements Runnable {
        String _title;
        String _msg;
        String _helpMsg;
        Object _sync;

        public ErrorDialogThread(String title, String msg, String helpMsg, Object sync) {
            this._title = title;
            this._msg = msg;
            this._helpMsg = helpMsg;
            this._sync = sync;
        }

        public void run() {
            MainFrameView.this.ErrorMsg(this._title, this._msg, this._helpMsg, this._sync);
        }
    }

    /**
     * Owns the edit bar that is shown below the page. The layout resource is looked up by name at
     * runtime, so it must exist in the host app's package.
     */
    public class EditTextPrevNextLayoutManager {
        private OZEditTextPrevNextLayout mLayout;

        public EditTextPrevNextLayoutManager(MainFrameView view, ViewGroup root) {
            Context context = view.getContext();
            int layoutId = context.getResources().getIdentifier("oz_main_tollbar_edittext", "layout", context.getPackageName());
            this.mLayout = (OZEditTextPrevNextLayout)LayoutInflater.from(context).inflate(layoutId, null, false);
            root.addView(this.mLayout);
            // The bar starts hidden, and setViewEditTextPrevNext shows it only for a valid field.
            this.mLayout.setVisibility(View.GONE);
        }

        public void bringToFront() {
            this.mLayout.bringToFront();
        }

        public OZEditTextPrevNextLayout getLayout() {
            return this.mLayout;
        }

        public void waitNextLayout(int millis) {
            this.mLayout.waitNextLayout(millis);
        }

        public boolean isWaitNextLayout() {
            return this.mLayout.isWaitNextLayout();
        }

        /**
         * Only hides the bar; it stays in its parent and can be shown again.
         */
        public void removeLayout() {
            this.mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards each location callback unchanged to the matching native method.
     */
    private class LocationListenerIntl implements OZLocationListener {
        private LocationListenerIntl() {
        }

        public void onLocationUpdate(double latitude, double longitude, double altitude, double altitudeAccuracy, double accuracy, double heading, double speed) {
            MainFrameView.this.nativeLocationUpdate(latitude, longitude, altitude, altitudeAccuracy, accuracy, heading, speed);
        }

        public void onLocationAddressNull() {
            MainFrameView.this.nativeLocationAddressNull();
        }

        public void onLocationCommit(boolean isCurrentPosition, boolean isCancel) {
            MainFrameView.this.nativeLocationCommit(isCurrentPosition, isCancel);
        }

        public void onLocationAddressUpdate(String buildingName, String mainlyNumber, String subNumber, String roadName, String areaName, String dongName, String riName, String fullAddress) {
            MainFrameView.this.nativeLocationAddressUpdate(buildingName, mainlyNumber, subNumber, roadName, areaName, dongName, riName, fullAddress);
        }

        public void onLocationFailed() {
            MainFrameView.this.nativeLocationFailed();
        }
    }
}
