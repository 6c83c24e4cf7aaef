/*
 * Bridges the viewer's overlay UI and a native library. Incoming calls carry a target key, a
 * method id and an argument array. executeObj wraps them so any throwable is logged and becomes
 * null, executeInternal picks the overlay object and the handler key, and executeCommand lazily
 * builds and caches one Executeable per key that does the work. Outgoing calls are thin wrappers
 * over the private native methods, each skipped or answered with a fixed default once dispose has
 * set the disposed flag. Thumbnail drawing is spread over a small pool of lock objects, which
 * dispose also tears down.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import oz.viewer.ui.main.ACommentView;

public class ANativeController extends OZOverlayController {
    private static final String TAG = "OZViewer";

    /**
     * Compared with the version the native side reports through target -1, method -1; a mismatch
     * only logs a warning.
     */
    private static final int VERSION = 10; /*NativeController Version*/
    /**
     * Slot 0 of mLocks guards the rotation counter, and slots 1 through 8 are handed out in turn
     * to thumbnail draws. Up to eight draws can therefore run in parallel, and a ninth shares a
     * slot with an earlier one.
     */
    private static final int LOCK_COUNT = 9;
    private static final int LOCK_THUMBNAIL_LOCKNUMBER = 0;
    private static final int LOCK_THUMBNAIL_START = 1;
    private static final int LOCK_THUMBNAIL_END = 8;

    /**
     * Caches handlers by target key. Keys 1 and 11 get separate ExeToolbar instances because each
     * key has its own entry.
     */
    private SparseArray mExes; /*Executeables*/
    private boolean mIsDispose;
    private Object[] mLocks; /*Thumbnail mutex*/
    /**
     * The next slot to hand out; it stays within 1..8 and changes only while mLocks[0] is held.
     */
    private int mNextThumbnailLock;

    public ANativeController(OverlayLayout parent) {
        super(parent, 10001);
        // Logged so it can be matched against the native version that executeInternal logs.
        Log.i(TAG, String.format("NativeControllerVersion_JAVA %d", VERSION));
        mExes = new SparseArray();
        mIsDispose = false;

        mLocks = new Object[LOCK_COUNT];
        for (int i = 0; i < mLocks.length; i++)
            mLocks[i] = new Object();
        mNextThumbnailLock = LOCK_THUMBNAIL_START;
    }

    /**
     * Lets the nested handlers report an unhandled method; the log uses the target overlay's type
     * as the key.
     */
    static void access$1300(ANativeController controller, OverlayObject pView, int lEventID, Object[] params) {
        controller.executeError(pView, lEventID, params);
    }

    /**
     * After dispose, returns null without touching the cache. An unknown key is logged and never
     * cached, so every later call with it logs again. A handler, once made, is reused for as long
     * as the controller lives, since nothing removes entries.
     */
    private Object executeCommand(OverlayObject pView, int lKey, int lEventID, Object[] params) {
        if (!isDispose()) {
            ANativeController$Executeable exe = (ANativeController$Executeable) mExes.get(lKey);
            if (exe == null) {
                switch (lKey) {
                    case -1:
                        exe = new ANativeController$ExeCommon(this);
                        break;
                    case 1:
                    case 11:
                        exe = new ANativeController$ExeToolbar(this);
                        break;
                    case 2:
                        exe = new ANativeController$ExeComment(this);
                        break;
                    case 4:
                        exe = new ANativeController$ExeParam(this);
                        break;
                    case 5:
                        exe = new ANativeController$ExeSearch(this);
                        break;
                    case 6:
                        exe = new ANativeController$ExeRefresh(this);
                        break;
                    case 7:
                        exe = new ANativeController$ExeStatus(this);
                        break;
                    case 8:
                        exe = new ANativeController$ExeScroll(this);
                        break;
                    case 9:
                        exe = new ANativeController$ExeLink(this);
                        break;
                    case 10:
                        exe = new ANativeController$ExeTable(this);
                        break;
                    case 10002:
                        exe = new ANativeController$ExeScreenTool(this);
                        break;
                    case 10003:
                        exe = new ANativeController$ExeMemo(this);
                        break;
                    default:
                        executeError(lKey, lEventID, params);
                        return null;
                }

                mExes.put(lKey, exe);
            }
            return exe.run(pView, lEventID, params);
        }
        return null;
    }

    /**
     * Takes the same path as executeObj but drops the result.
     */
    private void execute(int lKey, int lEventID, Object[] params) {
        executeObj(lKey, lEventID, params);
    }

    private void executeError(int lKey, int lEventID, Object[] params) {
        Log.e(TAG, String.format("Unknown method execute error : target=%d, method=%d", lKey, lEventID));
    }

    private void executeError(OverlayObject pView, int lEventID, Object[] params) {
        executeError(pView.getType(), lEventID, params);
    }

    final void executeErrorNeedCreate(int lKey, int lEventID) {
        Log.e(TAG, String.format("Need create target : target=%d, method=%d", lKey, lEventID));
    }

    /**
     * The args value is the array's default toString, showing its type and hash rather than its
     * elements.
     */
    private void executeException(int lKey, int lEventID, Object[] params) {
        Log.e(TAG, String.format("method exception : target=%d, method=%d, args=%s", lKey, lEventID, params != null ? params.toString() : "null"));
    }

    /**
     * Null and any other type, such as Boolean, give 0. Integer 3 gives 3.0f, and Double 2.5 gives
     * 2.5f, while wider doubles lose precision.
     */
    private float executeFloat(int lKey, int lEventID, Object[] params) {
        float r = 0;
        Object o = executeObj(lKey, lEventID, params);
        if (o != null) {
            if (o instanceof Float)
                r = (float) o;
            else if (o instanceof Integer)
                r = (int) o;
            else if (o instanceof Double)
                r = (float) (double) o;
        }
        return r;
    }

    /**
     * Integer passes through, Boolean maps true to 1 and false to 0, and null or other types give
     * 0, so a failed call also reads as 0.
     */
    private int executeInt(int lKey, int lEventID, Object[] params) {
        int i = 0;
        Object o = executeObj(lKey, lEventID, params);
        if (o != null) {
            if (o instanceof Integer)
                i = ((int) o);
            else if (o instanceof Boolean)
                i = (((boolean) o) ? 1 : 0);
        }
        return i;
    }

    private Object executeInternal(int lKey, int lEventID, Object[] params) {
        Object o = null;
        // target -1 with method -1 reports the native library's version
        if (lKey == -1 && lEventID == -1) {
            // The native version arrives boxed as an Integer in params[0].
            int version = (int) params[0];
            Log.i(TAG, String.format("NativeControllerVersion_C %d", version));
            if (version != VERSION)
                Log.w(TAG, "please check your .jar and .so");
        } else {
            // Method ids above 100000 go to the common handler (key -1), with the target found by
            // findOverlayView. All other ids use the key both for findOverlayObject and for the
            // handler. For example, key 11 with method 2001 reaches ExeToolbar, which builds the
            // bottom toolbar when the lookup yields null.
            if (lEventID > 100000)
                o = executeCommand(getOZParent().findOverlayView(lKey), -1, lEventID, params);
            else
                o = executeCommand(getOZParent().findOverlayObject(lKey), lKey, lEventID, params);
        }
        return o;
    }

    /**
     * Catches every Throwable, errors included, so a failing handler logs and returns null instead
     * of propagating out.
     */
    private Object executeObj(int lKey, int lEventID, Object[] params) {
        Object o = null;
        try {
            o = executeInternal(lKey, lEventID, params);
        } catch (Throwable e) {
            executeException(lKey, lEventID, params);
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns null if the allocation throws, for instance on a negative size.
     */
    private Object[] getEmptyObjectArray(int nSize) {        // for JNI
        Object[] o = null;
        try {
            o = new Object[nSize];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Hands out lock slots in round-robin order 1, 2, …, 8, 1, …. With the counter at 8 it returns
     * 8 and resets the counter to 1. Returns -1 once dispose has cleared slot 0.
     */
    private int getThumbnailLockNumber() {
        Object lock = mLocks[LOCK_THUMBNAIL_LOCKNUMBER];
        if (lock == null)
            return -1;
        synchronized (lock) {
            int number = mNextThumbnailLock++;
            if (mNextThumbnailLock > LOCK_THUMBNAIL_END)
                mNextThumbnailLock = LOCK_THUMBNAIL_START;
            return number;
        }
    }

    /**
     * Each native method is called only from a wrapper below that first checks isDispose.
     */
    private native void nativeCommentClear();

    private native void nativeDeleteEditObj();

    private native boolean nativeDrawThumbnail(Bitmap bm, int index, float src);

    private native void nativeFlushInputControls();

    private native int nativeGetColorValue(int mode);

    private native ACommentView nativeGetCommentView();

    private native Object[] nativeGetMemoProperty();

    private native String nativeGetResourceEditMode();

    private native String nativeGetResourceInputMode();

    private native int nativeGetSelectedPen();

    private native int nativeGetThickValue(int mode);

    private native boolean nativeGetThumbnailView(int index);

    private native boolean nativeIsCommentClearNeedConfirm();

    private native boolean nativeIsDocSizeZero();

    private native boolean nativeMemoIsMemoType();

    private native void nativeMemoOnCreateDialog();

    private native void nativeMemoOnDialogOkCancel(boolean value);

    private native void nativeMemoOnOkEtc(boolean align, boolean hasMemo, boolean isDel, int transparent, boolean isVoice);

    private native void nativeMemoOnOkFill(boolean isDel, String color, int transparent);

    private native void nativeMemoOnOkFont(int align, int type, int size, String color);

    private native void nativeMemoOnOkParagraph(int type, int linket);

    private native void nativeMemoSetLabelText(String value);

    private native void nativeOnBottomToolbarClickEvent(int groupKey, int itemKey);

    private native void nativeOnScreenToolChanged(int type);

    private native void nativeOnTableViewItemSelected(int id, boolean action);

    private native void nativeOnToolbarClickEvent(int id, int groupId);

    private native void nativeParameterOnFind(String id, String keyWord);

    private native void nativeParameterOnRebind();

    private native void nativeParameterToolbarClose();

    private native void nativeRefreshOnBtnRefresh();

    private native void nativeRefreshOnOK();

    private native void nativeRefreshOnRefreshClose();

    private native void nativeRefreshOnStop();

    private native void nativeRemoveEditObj();

    private native void nativeSearchText(String keyWord, int c);

    private native void nativeSetColorValue(int type, int value);

    private native void nativeSetCommentMode(boolean canDraw);

    private native void nativeSetCommentSubModeFill();

    private native void nativeSetCommentSubModeMemo();

    private native void nativeSetCommentSubModeNormal();

    private native void nativeSetSelectedPen(int penType);

    private native void nativeSetThickValue(int type, int value);

    private native void nativeThumbnailOnCloseBtnClick(int id);

    /**
     * These setters box the primitive into the given slot of the caller's array; the index must be
     * within that array's size.
     */
    private void setBoolean(Object[] o, int nIndex, boolean bValue) {    // for JNI
        o[nIndex] = bValue;
    }

    private void setFloat(Object[] o, int nIndex, float fValue) {    // for JNI
        o[nIndex] = fValue;
    }

    private void setInteger(Object[] o, int nIndex, int nValue) {    // for JNI
        o[nIndex] = nValue;
    }

    private void setObject(Object[] o, int nIndex, Object oValue) {    // for JNI
        o[nIndex] = oValue;
    }

    private void setString(Object[] o, int nIndex, String sValue) {    // for JNI
        // Stores a new String copy rather than the reference passed in.
        o[nIndex] = new String(sValue);
    }

    /**
     * Takes the group key first, while OnToolbarClickEvent takes the item first; each passes its
     * arguments to native in the order received.
     */
    void OnBottomToolbarClickEvent(int groupKey, int item) {
        if (!isDispose()) {
            nativeOnBottomToolbarClickEvent(groupKey, item);
        }
    }

    void OnScreenToolChanged(int sttype) {
        if (!isDispose())
            nativeOnScreenToolChanged(sttype);
    }

    void OnToolbarClickEvent(int item, int groupKey) {
        if (!isDispose()) {
            nativeOnToolbarClickEvent(item, groupKey);
        }
    }

    void commentClear() {
        if (!isDispose())
            nativeCommentClear();
    }

    /**
     * After dispose these getters answer fixed defaults: color 0, pen 0 and thickness 1.
     */
    public int commentGetColorValue(int mode) {
        return !isDispose() ? nativeGetColorValue(mode) : 0;
    }

    public int commentGetSelectedPen() {
        return !isDispose() ? nativeGetSelectedPen() : 0;
    }

    public int commentGetThickValue(int mode) {
        return !isDispose() ? nativeGetThickValue(mode) : 1;
    }

    public void commentSetColorValue(int mode, int value) {
        if (!isDispose())
            nativeSetColorValue(mode, value);
    }

    public void commentSetSelectedPen(int type) {
        if (!isDispose())
            nativeSetSelectedPen(type);
    }

    public void commentSetThickValue(int mode, int value) {
        if (!isDispose())
            nativeSetThickValue(mode, value);
    }

    void commentSetUserInteractionEnabled(boolean enabled) {
        // Goes through getCommentView, so after dispose there is no view and nothing changes.
        ACommentView c = getCommentView();
        if (c != null) {
            c.setUserInteractionEnabled(enabled);
        }
    }

    void deleteEditObj() {
        if (!isDispose())
            nativeDeleteEditObj();
    }

    /**
     * Sets the flag before clearing the locks so new calls stop early. Taking each lock before
     * nulling it makes dispose wait for any thumbnail draw still holding that lock. Draws that
     * come later find a null slot and return false.
     */
    @Override
    public void dispose() {
        mIsDispose = true;
        for (int i = 0; i < mLocks.length; i++) {
            synchronized (mLocks[i]) {
                mLocks[i] = null;
            }
        }
    }

    boolean drawThumbnail(Bitmap bm, int pageIndex, float pageSize) {
        if (!isDispose()) {
            // A slot number of -1, or a slot already cleared by dispose, yields no lock, and the
            // draw reports false.
            int number = getThumbnailLockNumber();
            Object lock = number >= 0 ? mLocks[number] : null;
            if (lock != null) {
                synchronized (lock) {
                    // Checked again because dispose may have run while this thread waited for the
                    // lock.
                    if (!isDispose())
                        return nativeDrawThumbnail(bm, pageIndex, pageSize);
                }
            }
        }
        return false;
    }

    void flushInputControls() {
        if (!isDispose()) {
            nativeFlushInputControls();
        }
    }

    ACommentView getCommentView() {
        return !isDispose() ? nativeGetCommentView() : null;
    }

    public Object[] getMemoProperty() {
        return !isDispose() ? nativeGetMemoProperty() : null;
    }

    String getResourceEditMode() {
        return !isDispose() ? nativeGetResourceEditMode() : "";
    }

    String getResourceInputMode() {
        return !isDispose() ? nativeGetResourceInputMode() : "";
    }

    ATableView$ThumbnailView getThumbnailView(int pairViewID) {
        // Asks the table for the view only after the native side confirms it for this id.
        return !isDispose() && nativeGetThumbnailView(pairViewID) ? getOZParent().getTable().getThumbnailView(pairViewID) : null;
    }

    boolean isCommentClearNeedConfirm() {
        return !isDispose() ? nativeIsCommentClearNeedConfirm() : false;
    }

    public boolean isDispose() {
        return mIsDispose;
    }

    /**
     * After dispose the document is reported as having zero size.
     */
    boolean isDocSizeZero() {
        return !isDispose() ? nativeIsDocSizeZero() : true;
    }

    boolean memoIsMemoType() {
        return !isDispose() ? nativeMemoIsMemoType() : false;
    }

    void memoOnCreateDialog() {
        if (!isDispose()) {
            nativeMemoOnCreateDialog();
        }
    }

    void memoOnDialogOkCancel(boolean isOk) {
        if (!isDispose())
            nativeMemoOnDialogOkCancel(isOk);
    }

    /**
     * Arguments pass by position, so native receives isOk, isCheckMemo, isCheckVoice, count and
     * isDelete as align, hasMemo, isDel, transparent and isVoice, in that order.
     */
    void memoOnOkEtc(boolean isOk, boolean isCheckMemo, boolean isCheckVoice, int count, boolean isDelete) {
        if (!isDispose())
            nativeMemoOnOkEtc(isOk, isCheckMemo, isCheckVoice, count, isDelete);
    }

    void memoOnOkFill(boolean isCheck, String value, int progress) {
        if (!isDispose())
            nativeMemoOnOkFill(isCheck, value, progress);
    }

    void memoOnOkFont(int item1, int item2, int pos, String value) {
        if (!isDispose())
            nativeMemoOnOkFont(item1, item2, pos, value);
    }

    void memoOnOkParagraph(int spinnerPos, int seekBarValue) {
        if (!isDispose())
            nativeMemoOnOkParagraph(spinnerPos, seekBarValue);
    }

    void memoSetLabelText(String text) {
        if (!isDispose())
            nativeMemoSetLabelText(text);
    }

    void onRefresh() {
        if (!isDispose())
            nativeRefreshOnBtnRefresh();
    }

    void onRefreshClose() {
        if (!isDispose())
            nativeRefreshOnRefreshClose();
    }

    void onRefreshStart() {
        if (!isDispose())
            nativeRefreshOnOK();
    }

    void onRefreshStop() {
        if (!isDispose())
            nativeRefreshOnStop();
    }

    /**
     * Shifts the position up by one and flags it true; for example, position 0 becomes id 1.
     */
    void onThumbnailItemSelected(int position) {
        if (!isDispose())
            nativeOnTableViewItemSelected(position + 1, true);
    }

    /**
     * Shares the native call with thumbnails but shifts down by one and flags false; for example,
     * position 1 becomes id 0.
     */
    void onTreeItemSelected(int position) {
        if (!isDispose())
            nativeOnTableViewItemSelected(position - 1, false);
    }

    void parameterOnFind(String id, String keyWord) {
        if (!isDispose())
            nativeParameterOnFind(id, keyWord);
    }

    void parameterOnRebind() {
        if (!isDispose())
            nativeParameterOnRebind();
    }

    void parameterToolbarClose() {
        if (!isDispose())
            nativeParameterToolbarClose();
    }

    void removeEditObj() {
        if (!isDispose())
            nativeRemoveEditObj();
    }

    void searchText(String keyWord, int searchMode) {
        if (!isDispose())
            nativeSearchText(keyWord, searchMode);
    }

    void setCommentMode(boolean isDraw) {
        if (!isDispose())
            nativeSetCommentMode(isDraw);
    }

    void setCommentSubModeFill() {
        if (!isDispose())
            nativeSetCommentSubModeFill();
    }

    void setCommentSubModeMemo() {
        if (!isDispose())
            nativeSetCommentSubModeMemo();
    }

    void setCommentSubModeNormal() {
        if (!isDispose())
            nativeSetCommentSubModeNormal();
    }

    void thumbnailOnCloseBtnClick(int itemIndex) {
        if (!isDispose())
            nativeThumbnailOnCloseBtnClick(itemIndex);
    }
}
