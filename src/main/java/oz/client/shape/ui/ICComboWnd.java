/*
 * Android combo input that opens a dialog holding a ListView, fed by ItemsAdapter from this
 * component's ComboDatas, with optional empty, cancel, confirm and prev/next buttons. Item taps
 * pass through setDataSelected, which applies the single/multi and allow-empty rules, then refresh
 * the rows and the empty button. Confirm, Enter, Tab and prev/next each report the selection
 * through nativeOnSelchange and UpdateValue, then close the dialog. ESC restores the saved
 * selection instead. Item texts are buffered by addComponentText and replace the list on
 * addComponentTextFlush. mPopupDlg is non-null only while the dialog is open.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import oz.main.OZStorage;
import oz.util.OZButton;
import oz.util.OZDialogBuilder;

public class ICComboWnd extends OZInputComponent
								implements AdapterView.OnItemClickListener{

	/**
	 * These ids let findDialogView locate the empty button and the list inside the open dialog
	 * later.
	 */
	private static final int ID_BTN_EMPTY = 3000001;
	private static final int ID_LISTVIEW  = 3000002;
	
	Dialog mPopupDlg;

	private ComboDatas mData = new ComboDatas(this);
	private boolean mIsAllowedEmpty ;
	private boolean mIsMultiSelectable = true;

	/**
	 * Buffers texts between addComponentText calls until addComponentTextFlush. It is null when
	 * nothing is pending.
	 */
	private ArrayList mTmpData;
	
	public ICComboWnd(Context context) {
		super(context, 55);		
	}

	/**
	 * The selection is reported before the dialog closes, and closing runs last because it drops
	 * mPopupDlg.
	 */
	private void confirm(){
		onSelectedChange();
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
	}
	
	private void emptyBtnOnClick()
	{
		emptyBtnOnClick(findEmptyBtn());
	}

	/**
	 * v is null when no dialog is open. The selection is still cleared, and the list refresh then
	 * finds no ListView and does nothing.
	 */
	final void emptyBtnOnClick( View v )	{
		setEmpty();
		if(v!=null)
			emptyBtnUpdate(v);
		updateListView();
	}

	private void emptyBtnUpdate()
	{
		View v = findEmptyBtn(); 
		emptyBtnUpdate(v);
	}

	/**
	 * Only acts when empty values are allowed. The button is clickable exactly when the
	 * init-button flag is on, and its icon switches to the disabled image otherwise.
	 */
	private void emptyBtnUpdate(View v)
	{
		if(isAllowEmpty() && v!=null){
			boolean isClickable = isEnableInitBtn();
			v.setClickable(isClickable);
			changeDrawable( (OZButton)v,
					isClickable 
						? "resource/default_btn_empty@2x.png" 
						: "resource/default_btn_empty_d@2x.png" , m_isIconType);
		}
	}

	private View findDialogView(int id)
	{
		return (mPopupDlg != null) ? mPopupDlg.findViewById(id) : null;
	}
	private View findEmptyBtn()
	{
		return findDialogView(ID_BTN_EMPTY);
	}
	private ListView findListView()
	{
		return (ListView)findDialogView(ID_LISTVIEW);
	}
	
	private native void nativeOnSelchange(String selected);
	
	final void onClick() 
	{

		if(getComponentEnabled()){
			
	        // A new dialog is built only when none is showing for this component.
	        if (mPopupDlg == null && ableOpenInputComponentDialog()) {

				// Closes another component's open dialog first so that just one input dialog is
				// up.
				if(getOpenDialogComponent()!=null)
					getOpenDialogComponent().closeInputComponentDialog();
	        	
	        	onFocus();
	        	// If the status matches either of these values, focus is dropped and no dialog
	        	// opens.
	        	if(isStatus(new int[]{64, 32}) ) {
	        		onKillFocus();
					closeInputComponentDialog();
					setStatus(0);
	        		return;
	        	}
	        	
				openInputComponentDialog(this);	        	
				ListView v = new ListView(getContext());
				v.setId(ID_LISTVIEW);
				v.setAdapter(new ItemsAdapter(this));
				v.setBackgroundColor(Color.WHITE);
				v.setScrollingCacheEnabled(false);
				v.setDivider(new ColorDrawable(Color.GRAY));
				v.setDividerHeight(1);
	            v.setOnItemClickListener(this);
	            
	            OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
	            builder.setUseCustomView(true);
	            builder.setTitle(getTooltip_2());
	            builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
				builder.addView(v, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
	            
	            if(isAllowEmpty()) {
	            	
	            	// The empty button starts enabled only when at least one entry is selected.
	            	setEnableInitBtn(!getDatas().isNotSelected());
					OZButton btn = getInitButton(!isEnableInitBtn());
					btn.setId(ID_BTN_EMPTY);					
	            	builder.addButton(btn, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							emptyBtnOnClick();
							tryAutoConfirm();								
						}
					});
	            }
				
				nativeFindPrevNextComponent();
				
				builder.addButton(getCancelButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chooseCancelAction(null);
					}
				});
				
				// The confirm button is added only when taps don't close the dialog and something
				// needs an explicit confirm: multi-select, prev/next, allow-empty or a tooltip.
				// tryAutoConfirm_NoIcon covers exactly the opposite case.
				if(!isAutoCloseAtItemClick() && (isMultiSelectable() || isEnablePrevNext() || isAllowEmpty() || hasTooltip()) )
		            builder.addButton(getConfirmButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							chooseConfirmAction(null);
						}
					});
				
				if(isEnablePrevNext() && isShowPrevNextBtn()) {
					builder.addPrevNextButton(getPrevButton(), getNextButton(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, 
						new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onSelectedChange();
								UpdateValue();
								closeInputComponentDialog();			
							}
						},
						new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onSelectedChange();
								UpdateValue();
								closeInputComponentDialog();			
							}
						}
					);
				}
				
				// Any dismissal, such as back or an outside tap, goes through
				// closeInputComponentDialog, so mPopupDlg is reset and the next onClick can open
				// again.
				mPopupDlg = builder.create();
				mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {				
					@Override
					public void onDismiss(DialogInterface dialog) {
						closeInputComponentDialog();				
					}
				});
				mPopupDlg.show();
				
				onDialogChangeOrientation(mPopupDlg);
				
	        } else if(isInputRender() && !ableOpenInputComponentDialog() && getOpenDialogComponent()!=this){
	        	onCloseInputComponent(false);
	        }
		}
        
		//selection_down를 취소한다.
        if(mPopupDlg == null)
            setStatus(0);
	}

	/**
	 * A list marked empty by setEmpty reports nothing.
	 */
	final void onSelectedChange()
	{
		if(!getDatas().isEmpty())
			nativeOnSelchange(getDatas().toSelectedString());
	}

	/**
	 * Applies a tap at pos by the current selected count. With no selection, it selects pos. With
	 * single-select and no empty allowed, tapping the selected row keeps it, and any other row
	 * replaces it. With single-select and empty allowed, tapping the selected row clears
	 * everything, for example row 2 selected and row 2 tapped gives no selection, while another
	 * row replaces it. With multi-select, a tap toggles the row, except that without empty allowed
	 * the last selected row can't be cleared.
	 */
	private void setDataSelected(final int pos)
	{
		boolean isMulti = isMultiSelectable();
		boolean isAllowEmpty = isAllowEmpty();
		final int count = getDatas().getSelectedCount();

		if(count==1) {
			
			if( !isAllowEmpty )
			{	// 빈값을 허용하지 않을때 
				if( getDatas().isSelected(pos) )
					return;
				else if( !isMulti )
					getDatas().setNotSelected();
			}
			else {
				// 빈값을 허용 할때 
				if( isMulti ) {
					getDatas().toggleSelected(pos);
					return;
				}
				
				final boolean b = getDatas().isSelected(pos);
				getDatas().setNotSelected();
				if( b )
					return;
			}
		}
		else if( count > 1 )
		{
			if( isMulti )
			{
				getDatas().toggleSelected(pos);
				return;
			}
			
			getDatas().setNotSelected();
		}
		
		getDatas().setSelected(pos, true);
	}

	private void setEmpty()
	{
		getDatas().setNotSelected();
		setEnableInitBtn(false);
	}

	/**
	 * Confirms with a non-null argument only when taps auto-close, which never holds for
	 * multi-select.
	 */
	final void tryAutoConfirm()
	{
		if(isAutoCloseAtItemClick())
			chooseConfirmAction(new Object());
	}
	
	/**
	 * Fires exactly when the dialog was built without a confirm button, or when taps auto-close,
	 * so a tap is never left without a way to commit it.
	 */
	private void tryAutoConfirm_NoIcon()
	{
		if(isAutoCloseAtItemClick() || (!isMultiSelectable() && !isEnablePrevNext() && !isAllowEmpty() && !hasTooltip()))
			chooseConfirmAction(new Object());
	}

	private void updateListView()
	{
		ListView v = findListView();
		
		if( v != null )
			((ItemsAdapter)v.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected boolean OnConfirmClick(Object v) {
		confirm();	
		return true;
	}

	@Override
	protected boolean OnDelKeyPress(KeyEvent e) {
		if(isAllowEmpty()){
			emptyBtnOnClick();
			tryAutoConfirm();
			return true;
		}
		return false;
	}

	@Override
	protected boolean OnESCKeyPress(KeyEvent e) {
		// 메뉴창을 닫아라.
		getDatas().restoreSelected();
		UpdateValue();
		
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		
		return true;
	}

	@Override
	protected boolean OnEnterKeyPress(KeyEvent e) {
		// 컴포넌트 컨펌 시킨다.
		onSelectedChange();
		UpdateValue();
		
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		
		return true;
	}
	
	@Override
	protected boolean OnNextClick(Object v) {
		onSelectedChange();
		UpdateValue();
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}
	
	@Override
	protected boolean OnTabKeyPress(KeyEvent e) {
		// Shift+Tab moves to the previous component, and plain Tab moves to the next.
		final boolean shift = e.isShiftPressed();
		onSelectedChange();
		UpdateValue();
		showPrevNextComp(shift?getPrevCompId():getNextCompId(), shift);
		closeInputComponentDialog();
		return true;
	}

	@Override
	protected void Open() {
		// With the soft keyboard up, it is removed first and the dialog opens 200 ms later, while
		// scroll events are ignored. Confirm, Enter and ESC call endIgnoreScrollEvent.
		super.Open();

		if( isOpenKeyboard() )
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			
			postDelayed(new Runnable(){
				@Override
				public void run() {
					onClick();				
				}
			}, 200);
		}
		else
			onClick();
	}
	protected void addComponentText( String text )
	{
		if( mTmpData == null )
			mTmpData = new ArrayList();
		
		mTmpData.add(text);
	}
	/**
	 * Replaces the whole list. If no text was added since the last flush, the list becomes a
	 * single blank row with the empty flag set.
	 */
	protected void addComponentTextFlush()
	{
        mData.clear();
		
		if( mTmpData == null )
			mData.setEmpty();
		else
			mData.addData(mTmpData);
		
		mTmpData = null;
	}
	@Override
	protected void closeInputComponentDialog() {
		// Nulling the field marks the dialog closed for onClick and findDialogView. The superclass
		// close runs whether or not a dialog was open.
		if(mPopupDlg != null){
			mPopupDlg.dismiss();
			mPopupDlg = null;
		}
				
		super.closeInputComponentDialog();
	}

	public ComboDatas getDatas() { return mData; }

	public boolean isAllowEmpty(){ return mIsAllowedEmpty; }
	
	@Override
	public boolean isAutoCloseAtItemClick() {
		// Multi-select never closes on a tap, whatever the superclass setting is.
		return super.isAutoCloseAtItemClick() && !isMultiSelectable();
	}

	public boolean isMultiSelectable(){ return mIsMultiSelectable; }
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		// The dialog is re-laid out on rotation only when a tooltip is shown.
		if(mPopupDlg != null && 
				(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE 
				 || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )  && hasTooltip())
			onDialogChangeOrientation(mPopupDlg);
		
		super.onConfigurationChanged(newConfig);		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		
		setDataSelected(pos);
		updateListView();
		final boolean isNotSelected = getDatas().isNotSelected();
		
		// The flags match only when the button state is stale, for example the button enabled
		// while nothing is selected, so the update runs just on a change.
		if(isEnableInitBtn()==isNotSelected){
			setEnableInitBtn(!isNotSelected);
			emptyBtnUpdate();
		}
		
	    tryAutoConfirm_NoIcon();
	}
	
	protected void setAllowedEmpty(boolean isAllowedEmpty)
	{
		mIsAllowedEmpty=isAllowedEmpty;
	}
	
	protected void setComponentGravity(int gravity)
	{
		setComponentTextGravity(gravity);
	}
	
	/**
	 * Sets both selected and oldSelected, so an ESC later returns to this index.
	 */
	protected void setComponentSelectIndex(int index)
	{
		getDatas().setSelected(index, true, true);
	}

	public void setMultiSelectable(boolean isMultiSelectable){ mIsMultiSelectable = isMultiSelectable; }
}
