/*
 * Radio-button input component that can toggle a check in place, draw a red highlight outline, or
 * open a popup listing its options. Options are held in a RadioGroup that setRadioGroupTextData
 * fills. createDialog shows them in a ListView whose click handler applies single-select,
 * multi-select and unselect rules. confirm sends the selected real indexes to the native side.
 * Prev/next buttons take their state from flags stored by setSelectedPrevNextComp. mPopupDlg is
 * the shared handle for the open popup, and closeInputComponentDialog dismisses it and resets it
 * to null.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import oz.client.shape.ui.view.OZButtonGroupView;
import oz.main.OZStorage;
import oz.util.OZButton;
import oz.util.OZDialogBuilder;

public class ICRadioWnd extends OZInputComponent {

    /**
     * <pre>
     * 라디오 컨트롤의 타입
     * </pre>
     */

    /*
     * 객제의 list아이템을 화면상에 바로 보여주는 형태
     */
    private static final int TYPE_DIRECT = 0;

    private static final int COLOR_LISTVIEW_TEXT_ENABLE = Color.BLACK;
    private static final int COLOR_LISTVIEW_TEXT_DISABLE = 0xffcccccc;
    /**
     * Colors used by makeRadioListView: white list background, the pressed-row selector color and
     * the one-pixel divider color.
     */
    private static final int COLOR_LISTVIEW_BACKGROUND = Color.WHITE;
    private static final int COLOR_LISTVIEW_HIGHLIGHTING = 0xfff5d050;

    private static final int COLOR_LISTVIEW_LINE = 0xff888888;

    /**
     * Created once in the constructor; setRadioGroupTextData adds entries, and the list click
     * handler and unSelectAll change their selected flags.
     */
    RadioGroup mRadioGroupDatas;

    /*
     * 객체를 팝업을 형태로 보여주는 형태
     */
    private static final int TYPE_DIALOG = 1;

    /**
     * With this type, onClick opens the popup only while the component is in status 2.
     */
    private static final int TYPE_DIALOG_AT_PREV_NEXT = 2;
    /**
     * Fixed view ids that let the list click handler find the two button groups again inside
     * mPopupDlg through findViewById.
     */
    private static final int ID_PREV_BTN_GROUP = 1342107089;
    private static final int ID_NEXT_BTN_GROUP = 1342107090;

    private static final int TYPE_ENSUREVISIBLE_AT_PREV_NEXT = 3;

    /**
     * Read by updatePrevNextEnable: true selects status 1 of a button group, false selects status
     * 2.
     */
    boolean mSelectedRadioHasPrev;
    boolean mSelectedRadioHasNext;

    /*
     * 해당 라디오 버튼의 타입을 저장하는 변수
     */
    private int mDialogType;
    /**
     * Non-null while a popup created by onClick exists; onClick returns early if it is already
     * set, so only one popup is built at a time.
     */
    Dialog mPopupDlg;

    /**
     * <pre>
     * 현재에 컨로럴이 하이라이트 되었는지에 대한 변수
     * </pre>
     */
    private boolean m_isHighlight = false;

    /**
     * <pre>
     * 컨트롤의 그려져야하는지 여부를 결정하는 변수.
     * </pre>
     */
    private boolean m_isDrawRect = false;

    /**
     * RadioControl 전용 생성자
     *
     * @param context
     */
    public ICRadioWnd(Context context) {
        // 52 is the same type code that onClick compares against when closing another component's
        // open dialog.
        super(context, 52);

        mRadioGroupDatas = new RadioGroup(this);

        bringToFront();

        // Created once and reset at the start of every realDraw, so settings never carry over
        // between draws.
        realDraw_paint = createPaintGraphicType();
    }

    /**
     * Every closing path that keeps the choice (confirm button, Enter, Tab, Next) calls this
     * first; ESC does not, so the native side keeps its previous selection.
     */
    final void confirm() {
        nativeOnSelchange(mRadioGroupDatas.getSelectedRealIndex());
    }

    private native void nativeGetRadioGroupData();
    private native void nativeOnSelchange(int[] selectedIndexes);
    final native void nativeUpdateSelectedPrevNextComp(int selectedIndex);

    /**
     * In this class, every call to updatePrevNextEnable comes right after a
     * nativeUpdateSelectedPrevNextComp call for the current selection.
     */
    private void setSelectedPrevNextComp(boolean hasPrev, boolean hasNext) {
        mSelectedRadioHasPrev = hasPrev;
        mSelectedRadioHasNext = hasNext;
    }

    /**
     * Sets both groups' statuses first, then calls update so each group shows the view registered
     * for its new status.
     */
    private void updatePrevNextEnable(OZButtonGroupView btnGroupPrev, OZButtonGroupView btnGroupNext) {
        updatePrevNextEnable(btnGroupPrev, mSelectedRadioHasPrev);
        updatePrevNextEnable(btnGroupNext, mSelectedRadioHasNext);

        btnGroupPrev.update();
        btnGroupNext.update();
    }

    /**
     * A null group is skipped; for example, enable false sets status 2, which shows the button
     * built with getPrevButton(true) or getNextButton(true).
     */
    private static void updatePrevNextEnable(OZButtonGroupView btnGroup, boolean enable) {
        if (btnGroup != null) {
            btnGroup.setStatus(enable ? 1 : 2);
        }
    }

    /**
     * Ends the scroll-ignore period started in Open. It dismisses the popup directly, which fires
     * the PopupDismissListener attached in onClick.
     */
    @Override
    protected boolean OnConfirmClick(Object o) {
        confirm();
        endIgnoreScrollEvent();

        mPopupDlg.dismiss();
        return true;
    }

    /**
     * Clears every selection only when the group allows unselecting; returning false leaves the
     * key unhandled, and nothing is confirmed here.
     */
    @Override
    protected boolean OnDelKeyPress(KeyEvent event) {
        if (mRadioGroupDatas.canUnSelect()) {
            mRadioGroupDatas.unSelectAll();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes without calling confirm, discarding changes made in the popup.
     */
    @Override
    protected boolean OnESCKeyPress(KeyEvent event) {
        endIgnoreScrollEvent();
        closeInputComponentDialog();
        return true;
    }

    @Override
    protected boolean OnEnterKeyPress(KeyEvent event) {
        confirm();
        endIgnoreScrollEvent();
        closeInputComponentDialog();
        return true;
    }

    @Override
    protected boolean OnNextClick(Object o) {
        confirm();
        // The move to the next component is requested before this component's dialog is closed.
        showPrevNextComp(getNextCompId(), false);
        closeInputComponentDialog();
        return true;
    }

    @Override
    protected boolean OnTabKeyPress(KeyEvent event) {
        boolean isShiftPressed = event.isShiftPressed();
        confirm();
        // Shift+Tab goes to the previous component and passes true; plain Tab goes to the next one
        // and passes false.
        showPrevNextComp(isShiftPressed ? getPrevCompId() : getNextCompId(),
                isShiftPressed);
        closeInputComponentDialog();
        return true;
    }

    @Override
    protected void Open() {
        super.Open();

        // When the soft keyboard is up, it is removed first and scroll events are ignored; the
        // click is replayed after 200 ms through OpenKeyboardRunnable, otherwise onClick runs
        // immediately.
        if (isOpenKeyboard()) {
            removeKeyboardByDummy();
            beginIgnoreScrollEvent();
            postDelayed(new OpenKeyboardRunnable(this), 200);
        } else {
            onClick();
        }
    }

    @Override
    protected void closeInputComponentDialog() {

        // Resetting the handle to null lets the next onClick build a fresh popup.
        if (mPopupDlg != null) {
            mPopupDlg.dismiss();
            mPopupDlg = null;
        }

        // Focus is released here only for the in-place outline state, where both flags stayed set
        // after onClick.
        if ((m_isHighlight && m_isDrawRect)) {
            nativeOnFocus(false);
        }

        super.closeInputComponentDialog();
    }

    public Dialog createDialog() {
        OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
        builder.setUseCustomView(true);

        // 다이얼로그 타이틀을 생성한다.
        builder.setTitle(getTooltip_2());
        // 550 is converted from dp to pixels, so the minimum width scales with screen density.
        builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));

        // radio button list view.
        builder.addView(makeRadioListView(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

        // 취소 버튼을 생성한다.
        builder.addButton(getCancelButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new CancelClickListener(this));

        // AutoListItemClickClose 일때 CanUnselect , CanMultiSelec 인 경우 확인 버튼을 생성한다 및 그 외에 확인 버튼도
        // 생성
        if (!isAutoCloseAtItemClick() || mRadioGroupDatas.canUnSelect() || mRadioGroupDatas.canMultiSelect()) {
            // For example, with auto-close on, a single-select group that cannot unselect gets no
            // confirm button, because an item click already confirms; any other mix gets one.
            builder.addButton(getConfirmButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new ConfirmClickListener(this));
        }

        if (isEnablePrevNext()) {
            // Reports the first selected index, or -1 when nothing is selected, before the buttons
            // first take their state.
            this.nativeFindPrevNextComponent();
            int selectedIndex = -1;
            for (int i = 0; i < mRadioGroupDatas.size(); i++) {
                RadioData rdo = mRadioGroupDatas.get(i);
                if (rdo != null && rdo.isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }
            nativeUpdateSelectedPrevNextComp(selectedIndex);

            // 이전 버튼 시작
            OZButtonGroupView btnGroupPrev = new OZButtonGroupView(getContext());
            btnGroupPrev.setId(ID_PREV_BTN_GROUP);

            // 다음 버튼 시작
            OZButtonGroupView btnGroupNext = new OZButtonGroupView(getContext());
            btnGroupNext.setId(ID_NEXT_BTN_GROUP);

            PrevClickListener prevBtnlistener = new PrevClickListener(this);
            OZButton btnPrev = getPrevButton(false);
            btnPrev.setOnClickListener(prevBtnlistener);
            // Each group holds two buttons that share one listener: the false variant under status
            // 1 and the true variant under status 2, so a click does the same thing whichever is
            // shown.
            btnGroupPrev.addViewWithStatus(1, btnPrev);

            btnPrev = getPrevButton(true);
            btnPrev.setOnClickListener(prevBtnlistener);
            btnGroupPrev.addViewWithStatus(2, btnPrev);

            NextClickListener nextBtnlistener = new NextClickListener(this);

            // 다음 버튼을 생성한다.
            OZButton btnNext = getNextButton(false);
            btnNext.setOnClickListener(nextBtnlistener);
            btnGroupNext.addViewWithStatus(1, btnNext);
            btnNext = getNextButton(true);
            btnNext.setOnClickListener(nextBtnlistener);
            btnGroupNext.addViewWithStatus(2, btnNext);

            updatePrevNextEnable(btnGroupPrev, btnGroupNext);

            builder.addView(btnGroupPrev, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT);
            builder.addView(btnGroupNext, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT);
        }

        return builder.create();
    }

    /**
     * Commits the input by closing it with true.
     */
    public void flushInputControls() {
        onCloseInputComponent(true);
    }

    public View makeRadioListView() {
        final ListView listView = new ListView(getContext());

        final RadioItemAdapter adapter = new RadioItemAdapter(this, mRadioGroupDatas);
        listView.setAdapter(adapter);

        // 리스트 뷰의 배경색을 결정한다.
        listView.setBackgroundColor(COLOR_LISTVIEW_BACKGROUND);

        listView.setScrollingCacheEnabled(false);

        // 리스트 순번 배경 사각형의 색상을 결정한다.
        listView.setDivider(new ColorDrawable(COLOR_LISTVIEW_LINE));
        listView.setDividerHeight(1);
        listView.setClickable(true);

        // Only the enabled-and-pressed state gets a drawable, so rows are highlighted only while
        // touched.
        StateListDrawable stateDraw = new StateListDrawable();
        stateDraw.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
                new ColorDrawable(COLOR_LISTVIEW_HIGHLIGHTING));
        listView.setSelector(stateDraw);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long rowid) {
                RadioData itemData = (RadioData) parent.getAdapter().getItem(position);

                // Clicks on disabled or hidden items leave the selection unchanged.
                if (!itemData.isEnable() || !itemData.isVisible()) {
                    return;
                }

                RadioGroup rdo_Parent = ((RadioItemAdapter) parent.getAdapter()).getOriginalItems();

                // 다중 체크가 가능하거나, 체크 해제가 가능한 라디오 버튼이 아닌 경우 , 클릭된 아이템을 제외한 올 데이터를 체크를 해제한다.
                if (!rdo_Parent.canMultiSelect()
                        && (!rdo_Parent.canUnSelect() || (rdo_Parent.canUnSelect() && !itemData.isSelected()))) {
                    for (int i = 0; i < rdo_Parent.size(); i++) {
                        RadioData rdo = rdo_Parent.get(i);

                        if (rdo == itemData) {
                            continue;
                        }

                        rdo.setSelected(false);
                    }
                }

                boolean isSelect = true;

                // 체크 해제가 불가능한 다중 체크 라디오 버튼의 경우,
                // 마지막으로 선택된 데이터는 체크를 해제하지 않는다.
                if (rdo_Parent.canUnSelect() || rdo_Parent.canMultiSelect()) {

                    isSelect = !itemData.isSelected();
                    if (!rdo_Parent.canUnSelect() && rdo_Parent.canMultiSelect() && !isSelect) {
                        if (rdo_Parent.isLastSelected(itemData)) {
                            isSelect = true;
                        }
                    }
                }

                itemData.setSelected(isSelect);

                // Auto-close single select confirms on the click itself through
                // chooseConfirmAction; every other case stays open and refreshes the rows.
                if (isAutoCloseAtItemClick() && !rdo_Parent.canUnSelect() && !rdo_Parent.canMultiSelect()) {
                    chooseConfirmAction(new Object());
                } else {

                    if (isEnablePrevNext()) {
                        // Finds the first selected index, or -1 when nothing is selected, so the
                        // native side can recompute which neighbours exist before the buttons are
                        // refreshed.
                        int selectedIndex = -1;

                        for (int i = 0; i < rdo_Parent.size(); i++) {
                            RadioData rdo = rdo_Parent.get(i);
                            if (rdo == null || rdo != null && !rdo.isSelected()) {
                                continue;
                            }

                            selectedIndex = i;
                            break;
                        }

                        nativeUpdateSelectedPrevNextComp(selectedIndex);
                        OZButtonGroupView btnGroupPrev = (OZButtonGroupView) mPopupDlg
                                .findViewById(ID_PREV_BTN_GROUP);
                        OZButtonGroupView btnGroupNext = (OZButtonGroupView) mPopupDlg
                                .findViewById(ID_NEXT_BTN_GROUP);

                        updatePrevNextEnable(btnGroupPrev, btnGroupNext);
                    }

                    // 반영된 선택 결과를 표시하기 위해, notifyDataSetChanged()를 호출한다.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Scrolls the list to the index that getFirstSelectedIndex(true) returns, so an existing
        // choice is visible when the popup opens.
        listView.setSelection(adapter.getItems().getFirstSelectedIndex(true));

        return listView;
    }

    public native void nativeOnCheck();

    /**
     * <pre>
     * 해당 컴포넌트가 포커스가 되었음을 알리기 위해 해당 함수를 호출한다.
     * </pre>
     *
     * @param hasFocus
     */
    @Override
    public native void nativeOnFocus(boolean hasFocus);

    /**
     * Radio Contorl용 OnClick 이벤트
     */
    public void onClick() {

        // A disabled component ignores the click and leaves the highlight flags untouched.
        if (!getComponentEnabled()) {
            return;
        }

        OZInputComponent dlgComponent = getOpenDialogComponent();

        // Another component's open dialog of type 52 or 53 is closed first, so this component does
        // not share the screen with it.
        if (dlgComponent != null && dlgComponent != this) {
            if (dlgComponent.getComponentType() == 53
                    || dlgComponent.getComponentType() == 52) {
                dlgComponent.closeInputComponentDialog();
            }
        }

        // 직접 타입이면서 선택 기능인 경우 라디오 버튼의 전체 영역(i.e. 네모 영역, 버튼 및 텍스트 이미지 영역)을 클릭해야
        // 라디오 버튼에 선택이 가능.
        if (m_isHighlight && !this.isStatus(1) && mDialogType != TYPE_DIALOG
                && !(isStatus(2) && mDialogType == TYPE_DIALOG_AT_PREV_NEXT)) {
            // In-place highlight path: realDraw draws the red outline, and the early return skips
            // the flag reset at the end, so the outline stays until closeInputComponentDialog
            // sends focus false.
            m_isDrawRect = true;

            nativeOnFocus(true);
            openInputComponentDialog(this);

            this.repaint();
            return;
        }
        // 팝업형태 일때
        else if (isEform()
                && (mDialogType == TYPE_DIALOG || mDialogType == TYPE_DIALOG_AT_PREV_NEXT
                        && isStatus(2))) {
            // 1. 라디오 버튼의 선택창(다이얼로그)이 이미 생성되었거나,
            // 2. 선택창을 열 수 없는 상태라면
            //
            // 이후 처리를 하지 않고 바로 리턴한다.
            if (mPopupDlg != null || !ableOpenInputComponentDialog()) {
                // If this component is rendered as input but cannot open its dialog because
                // another component holds it, its input is closed without committing.
                if (isInputRender() && !ableOpenInputComponentDialog() && this != getOpenDialogComponent()) {
                    onCloseInputComponent(false);
                }
                return;
            }

            // 라디오 버튼의 선택창을 연다.
            openInputComponentDialog(this);
            // Registers as the open dialog and gains focus before the status check, so the
            // status-64/32 case below undoes both.
            nativeOnFocus(true);

            // 해당 상태인 경우 현재 다이얼로그를 닫고 리턴한다.
            if (isStatus(new int[] { 64, 32 })) {
                nativeOnFocus(false);
                closeInputComponentDialog();
                return;
            }

            // 다이얼로그를 생성하기 위한 사전 데이터(RadioData 목록)를 가져온다.
            nativeGetRadioGroupData();

            // 팝업 형태의 라디오 버튼용 다이얼로그를 생성한다.
            mPopupDlg = createDialog();

            // Attached after creation and before show, so every dismissal, including the one in
            // OnConfirmClick, reaches the listener.
            mPopupDlg.setOnDismissListener(new PopupDismissListener(this));

            mPopupDlg.show();
            // Sizes the shown popup for the current orientation; onConfigurationChanged repeats
            // this on rotation.
            onDialogChangeOrientation(mPopupDlg);
        }
        // 그 외의 경우는 클릭이 되면 체크를 표시
        else {
            // Direct check path: the native side toggles the check, then any open radio-type
            // dialog is closed and the input is committed.
            nativeOnCheck();

            if (dlgComponent != null) {
                if (dlgComponent.getComponentType() == 53
                        || dlgComponent.getComponentType() == 52) {
                    dlgComponent.closeInputComponentDialog();
                }
            }

            onCloseInputComponent(true);
            repaint();
        }

        // Reached only by the popup and check paths, so the next click starts without the outline.
        m_isHighlight = false;
        m_isDrawRect = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a showing popup is resized, and only for landscape or portrait changes.
        if (mPopupDlg != null && mPopupDlg.isShowing()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                onDialogChangeOrientation(mPopupDlg);
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void realDraw(Canvas canvas, float abs_x, float abs_y, float abs_cx, float abs_cy, float abs_ex_stroke,
                            int page_scale, Typeface type) {
        // Runs only in the outline state set by onClick and never after disposal.
        if (( m_isHighlight && m_isDrawRect ) && !_isDispose) {
            canvas.save ();

            canvas.clipRect ( abs_x, abs_y, abs_cx, abs_cy );

            realDraw_paint.reset ();
            realDraw_paint.setAntiAlias (false); // 안티얼라이싱 안하기

            realDraw_paint.setStyle ( Paint.Style.STROKE );// 선으로 그리기
            // The stroke is centred on the clipped rectangle's edge, so only its inner half shows;
            // abs_ex_stroke 1 gives width 3, about 1.5 px visible.
            realDraw_paint.setStrokeWidth ( abs_ex_stroke * 3 );// 선의 굵기
            realDraw_paint.setColor(Color.RED);

            canvas.clipRect ( new RectF ( abs_x, abs_y, abs_cx, abs_cy ) );
            canvas.drawRect ( new RectF ( abs_x, abs_y, abs_cx, abs_cy ), realDraw_paint );

            canvas.restore ();
        }
    }

    /**
     * Compared in onClick with TYPE_DIALOG and TYPE_DIALOG_AT_PREV_NEXT; any other value uses the
     * in-place paths.
     */
    public void setRadioButtonType(int i) {
        mDialogType = i;
    }

    public void setRadioGroupTextData(String[] textData, boolean[] enableData, boolean[] visibleData,
            boolean[] selectData, boolean canUnSelect, boolean canMultiSelect) {

        mRadioGroupDatas = new RadioGroup(this);
        mRadioGroupDatas.setCanUnSelect(canUnSelect);
        mRadioGroupDatas.setCanMultiSelect(canMultiSelect);
        // The other arrays must be at least as long as textData. Each item keeps its position i,
        // and the entries replace any previously held.
        for (int i = 0; i < textData.length; i++) {
            RadioData item = new RadioData(this, textData[i], visibleData[i], enableData[i], i, selectData[i]);
            mRadioGroupDatas.add(item);
        }
    }

    /**
     * Enables the in-place highlight path of onClick; the flag is reset again after the popup or
     * check paths.
     */
    protected void setUseHighlight(boolean isUse) {
        m_isHighlight = isUse;
    }
}
