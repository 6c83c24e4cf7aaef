/*
 * Implements a single-choice input component that draws itself as a button on the page and, when
 * tapped in the right status, opens a dialog listing the choices from m_selectData with one radio
 * button per row. Two indices drive the flow: m_newSelectedIndex tracks the pending choice while
 * the dialog is open, and m_selectedIndex holds the committed one. Confirm, Enter, Tab and
 * Next/Prev copy the pending index into the committed one and report it through nativeOnSelchange,
 * while Cancel and Esc revert the pending index. An index of -1 means nothing is selected and is
 * reachable only when m_isAllowedEmpty is set. The choice text arrives through addComponentText
 * calls and is frozen into an array by addComponentTextFlush.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;
import oz.util.OZDialogBuilder;

public class ICToggleButtonWnd extends OZInputComponent {
    /**
     * Each row is a horizontal layout holding a label and a radio button that share the row
     * position as their view id; toggle, actionUp and checkRadioButton rely on that shared id to
     * map a touch to an index.
     */
    class ItemsAdapter extends BaseAdapter {
        /**
         * Taken from the label of the most recently built row; it is restored on a row after
         * release or cancel to undo the selector highlight.
         */
        Drawable defaultBackground;

        public ItemsAdapter(Context context, String[] itemArray) {
            items = itemArray;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh row on every call; the radio is checked only when position equals
         * m_newSelectedIndex, so rows that are rebuilt while scrolling reflect the pending choice
         * and not the committed one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(items[position]);
            ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tv.setTextColor(0xFF000000);
            tv.setId(position);
            tv.setSingleLine(false);
            tv.setGravity(Gravity.CENTER_VERTICAL | getComponentGravity());

            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(position);
            radioButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            ll.addView(radioButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
            defaultBackground = tv.getBackground();

            // Both listeners consume the touch by returning true, so the radio's own click
            // handling never runs and toggle sets the checked state explicitly.
            tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setTouch(v, event);
                    return true;
                }
            });

            radioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setTouch(v, event);
                    return true;
                }
            });

            if (position == m_newSelectedIndex)
                radioButton.setChecked(true);
            else
                radioButton.setChecked(false);

            return ll;
        }

        /**
         * set touch screen event
         * @param v child view
         * @param event MotionEvent
         */
        final void setTouch(final View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                m_moveX = event.getX();
                m_moveY = event.getY();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) v.getParent()).setBackgroundResource(android.R.drawable.list_selector_background);
                    }
                }, 150);
                m_isMoved = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionUp(v);
                    }
                }, 150);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(event.getX() - m_moveX) > 5 ||
                        Math.abs(event.getY() - m_moveY) > 5) {
                    m_isMoved = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) v.getParent()).setBackgroundDrawable(defaultBackground);
                    }
                }, 150);
            }
        }

        /**
         * afterwards action after up touch
         * @param v child view
         */
        final void actionUp(final View v) {
            toggle(v);
            ((ViewGroup) v.getParent()).setBackgroundDrawable(defaultBackground);
            int pos = ((TextView) v).getId();
            OnSelectListItem(pos);
        }

        String[] items;
    }

    /**
     * The auto-confirm condition is the exact negation of the condition that adds a Confirm button
     * in onTouch, so a tap commits at once exactly when the dialog has no Confirm button. toggle
     * queues its disable step with post, so that step runs after this method and leaves the empty
     * button disabled when the tap deselected the item.
     */
    final void OnSelectListItem(final int pos) {
        if (isAutoCloseAtItemClick() || (!isEnablePrevNext() && !m_isAllowedEmpty && !hasTooltip())) {
            chooseConfirmAction(new Object());
        }

        if (m_isAllowedEmpty) {
            initBtn.setClickable(true);
            changeDrawable(initBtn, "resource/default_btn_empty@2x.png", m_isIconType);
        }
    }

    /**
     * data starts null so that the first addComponentText call creates the list.
     */
    public ICToggleButtonWnd(Context context) {
        super(context, 87);
        setBackgroundColor(Color.TRANSPARENT);
        realDraw_paint = createPaintGraphicType();
        data = null;
    }


    /**
     * Drops any choice text that was gathered but not yet flushed.
     */
    @Override
    public void removeFromParent() {
        super.removeFromParent();
        data = null;
    }

    /**
     * Commit sequence shared by the confirm paths: the pending index becomes the committed one,
     * the native side is told, the value is redrawn, scroll suppression ends and the dialog
     * closes.
     */
    private void confirm() {
        m_selectedIndex = m_newSelectedIndex;

        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();
        endIgnoreScrollEvent();
        closeInputComponentDialog();
    }

    @Override
    protected boolean OnConfirmClick(Object obj) {
        confirm();
        return true;
    }

    /**
     * Commits like Confirm, then moves to the previous component when Shift is held and to the
     * next one otherwise.
     */
    @Override
    protected boolean OnTabKeyPress(KeyEvent ev) {
        boolean isShift = ev.isShiftPressed();
        m_selectedIndex = m_newSelectedIndex;

        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();
        showPrevNextComp(isShift ? getPrevCompId() : getNextCompId(), isShift);
        closeInputComponentDialog();

        return true;
    }

    @Override
    protected boolean OnEnterKeyPress(KeyEvent ev) {
        m_selectedIndex = m_newSelectedIndex;

        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();
        endIgnoreScrollEvent();
        closeInputComponentDialog();
        return true;
    }

    /**
     * Only handled when an empty choice is allowed. It unchecks the radio, sets the pending index
     * to -1 and disables the empty button; otherwise it returns false so the key is not consumed.
     */
    @Override
    protected boolean OnDelKeyPress(KeyEvent ev) {
        if (m_isAllowedEmpty) {
            RadioButton btn = getCheckedRadioBtn(lv);
            if (btn != null) {
                btn.setChecked(false);
            }
            m_newSelectedIndex = -1;

            View initBtn = mPopupDlg.findViewById(ID_BTN_EMPTY);
            if (initBtn != null) {
                initBtn.setClickable(false);
                changeDrawable((OZButton) initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
            }

            return true;
        }

        return false;
    }

    /**
     * Discards the pending choice without calling nativeOnSelchange, so the native side never sees
     * the abandoned selection.
     */
    @Override
    protected boolean OnESCKeyPress(KeyEvent ev) {
        m_newSelectedIndex = m_selectedIndex;
        UpdateValue();
        endIgnoreScrollEvent();
        closeInputComponentDialog();

        return true;
    }

    @Override
    protected boolean OnNextClick(Object obj) {
        m_selectedIndex = m_newSelectedIndex;

        nativeOnSelchange(m_newSelectedIndex);
        UpdateValue();
        showPrevNextComp(getNextCompId(), false);
        closeInputComponentDialog();

        return true;
    }

    /**
     * When the soft keyboard is open, it is removed and scroll events are ignored first, and the
     * dialog logic waits 200 ms. The closing paths call endIgnoreScrollEvent to pair with
     * beginIgnoreScrollEvent.
     */
    @Override
    protected void Open() {
        super.Open();

        if (isOpenKeyboard()) {
            removeKeyboardByDummy();
            beginIgnoreScrollEvent();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTouch(getPageView());
                }
            }, 200);
        } else {
            onTouch(getPageView());
        }
    }

    /**
     * mPopupDlg is set to null before the parent's close runs. When dismiss triggers the dismiss
     * listener, which calls this method again, the second call finds null and skips dismiss
     * instead of looping.
     */
    @Override
    protected void closeInputComponentDialog() {
        if (mPopupDlg != null) {
            mPopupDlg.dismiss();
            mPopupDlg = null;
        }

        super.closeInputComponentDialog();

        // When the component is not in input-render mode, the click state is reset and the button
        // is redrawn 50 ms later.
        if (!isInputRender()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickState = 0;
                    ICToggleButtonWnd.this.postInvalidate();
                }
            }, 50);
        }
    }

    private native void nativeOnClickToNext();

    public native void nativeOnSelchange(int selectIndex);

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The dialog layout is adjusted only for a real portrait or landscape change while a
        // dialog is open, and only when the component has a tooltip.
        if (mPopupDlg != null && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if (hasTooltip())
                onDialogChangeOrientation(mPopupDlg);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Takes one of three paths. When status 8 is not set and either status 1 is set or this is not
     * a prev/next dialog, the tap acts as a plain click handed to nativeOnClickToNext. When status
     * 2 is set and no dialog is open, it builds the selection dialog. Otherwise, in render mode
     * when no dialog may open, it closes the input component. In every case, status returns to 0
     * when no dialog ends up shown.
     */
    public void onTouch(OZPageView ozpagev) {
        if (getComponentEnabled()) {
            // Clears the pressed flag so realDraw stops drawing the pressed look.
            if (isDown) isDown = false;

            final boolean clickStatus = isStatus(1);

            if (!isStatus(8) && (clickStatus || !m_isPrevNextDialog)) {
                // Only one input dialog may be open at a time, so another component's dialog is
                // closed first.
                if (getOpenDialogComponent() != null) {
                    getOpenDialogComponent().closeInputComponentDialog();
                }

                if (isInputRender()) {
                    try {
                        OZButtonView shpf = new OZButtonView(getContext());
                        shpf.setRect(m_left, m_top, m_right, m_bottom);
                        addView(shpf);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                nativeOnClickToNext();
                closeInputComponentDialog();
            } else if (isStatus(2) && mPopupDlg == null && ableOpenInputComponentDialog() && ozpagev != null) {
                if (getOpenDialogComponent() != null) {
                    getOpenDialogComponent().closeInputComponentDialog();
                }

                nativeOnFocus(true);

                // When isStatus reports the 64/32 statuses, focus is taken back and no dialog
                // opens.
                if (isStatus(new int[]{64, 32})) {
                    nativeOnFocus(false);
                    closeInputComponentDialog();
                    setStatus(0);
                    return;
                }

                openInputComponentDialog(this);

                lv = new ListView(getContext());

                // The adapter reads m_selectData, which addComponentTextFlush must have filled;
                // before any flush it is null and getCount would fail.
                ItemsAdapter adapter = new ItemsAdapter(getContext(), m_selectData);
                lv.setAdapter(adapter);
                lv.setBackgroundColor(0xFFFFFFFF);
                lv.setScrollingCacheEnabled(false);
                ColorDrawable divider = new ColorDrawable(0xFF888888);
                lv.setDivider(divider);
                lv.setDividerHeight(1);
                lv.setSelection(m_newSelectedIndex);

                OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
                builder.setUseCustomView(true);
                builder.setTitle(getTooltip_2());
                builder.setMinWidth(OZStorage.DpToPx(getContext(), 550f, true, true, true));
                builder.addView(lv, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

                // The empty button starts disabled when nothing is committed, because there is
                // then nothing to clear.
                if (m_isAllowedEmpty) {
                    if (m_selectedIndex != -1)
                        setEnableInitBtn(true);
                    else
                        setEnableInitBtn(false);

                    initBtn = getInitButton(!isEnableInitBtn());
                    initBtn.setId(ID_BTN_EMPTY);
                    // Clears only the pending choice; the cleared state is committed only through
                    // Confirm or another commit path.
                    builder.addButton(initBtn, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RadioButton btn = getCheckedRadioBtn(lv);
                            if (btn != null) {
                                btn.setChecked(false);
                            }
                            m_newSelectedIndex = -1;
                        }
                    });
                }

                nativeFindPrevNextComponent();

                // Cancel reverts the pending index to the committed one, just as Esc does.
                builder.addButton(getCancelButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_newSelectedIndex = m_selectedIndex;
                        UpdateValue();
                        endIgnoreScrollEvent();
                        closeInputComponentDialog();
                    }
                });

                // The Confirm button is added exactly when OnSelectListItem would not
                // auto-confirm.
                if (!isAutoCloseAtItemClick() && (isEnablePrevNext() || m_isAllowedEmpty || hasTooltip()))
                    builder.addButton(getConfirmButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_selectedIndex = m_newSelectedIndex;

                            nativeOnSelchange(m_newSelectedIndex);
                            UpdateValue();
                            endIgnoreScrollEvent();
                            closeInputComponentDialog();
                        }
                    });

                if (isEnablePrevNext() && isShowPrevNextBtn())
                    builder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_selectedIndex = m_newSelectedIndex;

                            nativeOnSelchange(m_newSelectedIndex);
                            UpdateValue();
                            showPrevNextComp(getPrevCompId(), true);
                            closeInputComponentDialog();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_selectedIndex = m_newSelectedIndex;

                            nativeOnSelchange(m_newSelectedIndex);
                            UpdateValue();
                            showPrevNextComp(getNextCompId(), false);
                            closeInputComponentDialog();
                        }
                    });

                mPopupDlg = builder.create();

                // Any dismissal, including the back key, runs the close path and resets the status
                // to 0.
                mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeInputComponentDialog();
                        setStatus(0);
                    }
                });

                mPopupDlg.show();

                onDialogChangeOrientation(mPopupDlg);
            } else if (isInputRender() && !ableOpenInputComponentDialog() && getOpenDialogComponent() != this) {
                onCloseInputComponent(false);
            }
        }

        if (mPopupDlg == null) {
            setStatus(0);
        }
    }

    /**
     * The pressed look lasts only within 50 ms of isDownLastTime. With isDownLastTime 1000, a
     * frame at 1030 draws pressed, while a frame at 1060 clears isDown and draws normally.
     */
    @Override
    protected void realDraw(Canvas canvas, final float x_shift, final float y_shift, final float scale_x, final float scale_y, final float scale, int clientWidth, Typeface typeface) {
        long now = System.currentTimeMillis();
        boolean isdown = false;
        if (isDown) {
            if (now > isDownLastTime && (now - isDownLastTime) < 50)
                isdown = true;
            else
                isDown = false;
        }

        drawButton(this, canvas, x_shift, y_shift, scale_x, scale_y, scale, clientWidth, typeface, realDraw_paint, isComponentTransparent(), isdown, m_text_tokens, getComponentTextColor(), isTextBold(), getComponentGravity());
    }

    /**
     * Raw list that gathers choice text between addComponentText calls; addComponentTextFlush
     * turns it into m_selectData and then resets it to null.
     */
    ArrayList data = null;

    protected void addComponentText(String text) {
        if (data == null)
            data = new ArrayList();

        data.add(text);
    }

    /**
     * With no text added, the choices become a single empty string, so the dialog shows one blank
     * row and not an empty list.
     */
    protected void addComponentTextFlush() {
        try {
            m_selectData = (data != null) ? (String[]) data.toArray(new String[0]) : new String[]{""};
            data = null;
        } catch (Exception e) {
        }
    }

    protected void setAllowedEmpty(boolean isEmpty) {
        m_isAllowedEmpty = isEmpty;
    }

    /**
     * The text is re-tokenized only when the new gravity changes whether tokens are reversed, so a
     * gravity change that keeps the same direction costs nothing.
     */
    protected void setComponentGravity(int gravity) {
        boolean rev0 = isReverseTextToken(getComponentGravity());
        setComponentTextGravity(gravity);

        boolean rev1 = isReverseTextToken(getComponentGravity());
        if (rev0 != rev1)
            m_text_tokens = getTextToken(m_text, rev1);
    }

    /**
     * Sets both indices, so a dialog opened afterwards starts with no pending change.
     */
    protected void setComponentSelectIndex(int posIndex) {
        m_newSelectedIndex = m_selectedIndex = posIndex;
    }

    /**
     * Tokens are rebuilt only when the text actually changes or when no earlier text existed; the
     * bold flag is applied either way.
     */
    protected void setComponentText(String text, boolean isBold) {
        final String prev = m_text;
        m_text = text;

        setTextBold(isBold);

        if (prev == null || !prev.equals(m_text))
            m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
    }

    protected void setPrevNextDialog(boolean isPrevNextDialog) {
        this.m_isPrevNextDialog = isPrevNextDialog;
    }

    /**
     * Example with an empty choice allowed and a pending index of 2: tapping row 2 again sets the
     * index to -1, unchecks that radio and posts a step that disables the empty button. Tapping
     * row 3 instead sets the index to 3. The walk of two parents up reaches the ListView from the
     * touched view through its row, and all rows are then resynced.
     */
    public void toggle(final View v) {
        RadioButton btn = null;

        if (v instanceof RadioButton) {
            btn = (RadioButton) v;
            btn.setChecked(true);
        }

        if (m_isAllowedEmpty && v.getId() == m_newSelectedIndex) {
            m_newSelectedIndex = -1;

            if (btn != null)
                btn.setChecked(false);
        } else {
            m_newSelectedIndex = v.getId();
        }

        ViewParent parent = v.getParent();
        parent = parent.getParent();
        if (parent instanceof ListView)
            checkRadioButton((ListView) parent);

        if (m_newSelectedIndex == -1 && initBtn != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    initBtn.setClickable(false);
                    changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
                }
            });
        }
    }

    /**
     * Returns the first checked RadioButton among the direct children of v, or null; v is cast to
     * ViewGroup.
     */
    private RadioButton findRadioBtn(View v) {
        ViewGroup v2 = (ViewGroup) v;

        final int cnt = v2.getChildCount();
        for (int i = 0; i < cnt; i++) {
            final View c = v2.getChildAt(i);
            if (c instanceof RadioButton) {
                final RadioButton btn = (RadioButton) c;
                if (btn.isChecked())
                    return btn;
            } else {
                findRadioBtn(c);
            }
        }

        return null;
    }

    /**
     * Example with a pending index of 3: every checked radio whose id is not 3 is unchecked, and
     * the radio whose id matches a label id of 3 is checked. Children that are neither radios nor
     * labels are treated as ViewGroups and walked recursively, which is how the ListView's rows
     * are reached.
     */
    public void checkRadioButton(ViewGroup parent) {
        final int cnt = parent.getChildCount();
        RadioButton btn = null;

        for (int i = 0; i < cnt; i++) {
            final View c = parent.getChildAt(i);

            if (c instanceof RadioButton) {
                btn = (RadioButton) c;
                if (btn.isChecked()) {
                    if (m_newSelectedIndex != btn.getId())
                        btn.setChecked(false);
                }
            } else if (c instanceof TextView) {
                TextView tv = (TextView) c;
                for (int j = 0; j < cnt; j++) {
                    final View child = parent.getChildAt(j);
                    if (child instanceof RadioButton) {
                        btn = (RadioButton) child;
                        if (tv.getId() == btn.getId()) {
                            if (m_newSelectedIndex != btn.getId()) {
                                if (btn.isChecked())
                                    btn.setChecked(false);
                            } else {
                                btn.setChecked(true);
                            }
                        }
                    }
                }
            } else {
                checkRadioButton((ViewGroup) c);
            }
        }
    }

    /**
     * Id given to the empty button so OnDelKeyPress can find it in the dialog.
     */
    private final static int ID_BTN_EMPTY = 3000001;

    /**
     * Non-null only while the selection dialog is open: onTouch sets it and
     * closeInputComponentDialog clears it.
     */
    Dialog mPopupDlg;

    /**
     * The selected indices are row positions in m_selectData, and -1 means no selection.
     */
    int m_width, m_height, m_selectedIndex, m_newSelectedIndex;
    boolean m_isLeft;
    /**
     * Touch-down coordinates that setTouch uses to detect a move of more than 5 px.
     */
    float m_moveX, m_moveY;
    boolean m_isMoved, m_isAllowedEmpty;

    /**
     * When set, a tap that lacks status 1 skips the plain-click branch of onTouch.
     */
    private boolean m_isPrevNextDialog;

    String[] m_selectData;
    private String[] m_text_tokens;
    private String m_text = "";

    ListView lv;

    /**
     * Pressed flag checked against isDownLastTime in realDraw; onTouch clears it.
     */
    boolean isDown = false;
    long isDownLastTime;
}
