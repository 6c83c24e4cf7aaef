/*
 * Shows a dialog of handout print options and then starts an Android print job through
 * OZPrintDocumentAdapter. printDocument stores the job parameters, init creates the option
 * controls and sets their checked and enabled state, and showDialog lays them out in a scrolling
 * dialog sized to the screen. While the dialog is open, the spinner, checkbox and radio-group
 * listeners keep the slide count, page order and orientation fields in step with the controls. The
 * confirm button passes those fields to the page view and, unless the page view reports invalid
 * images or scripts, hands a new adapter to PrintManager. Dismissing the dialog nulls the spinner,
 * checkbox and radio controls, so init must run again before the next showDialog.
 */
package oz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZCheckBox;
import oz.viewer.ui.dlg.OZLinearLayout;
import oz.viewer.ui.dlg.OZOnCheckedChangeListener;
import oz.viewer.ui.dlg.OZRadioButton;
import oz.viewer.ui.dlg.OZTextView;
import oz.viewer.ui.dlg.OZUtilView;

@SuppressWarnings("deprecation")
public class OZPrintHelper extends ScrollView implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/***
	 * 현재 열려있는 파일의 실제 출력 페이지 개수
	 */
	int m_totalPages;
	/***
	 * 현재 유인물 출력 사용 시 하나로 출력되는 슬라이드의 개수 (2,3,4중 1개의 값을 가짐)
	 */
	int m_pagesInOne;
	/***
	 * 출력 Job Name
	 */
	String m_jobName;
	/**
	 * Target of the native calls (print parameters, cancel), and the page view handed to the print
	 * adapter.
	 */
	OZPageView m_pageView;
	/***
	 * 현재 유인물 출력 사용 시만 유효함
	 */
	OZCheckBox m_printType;
	/***
	 * 유인물 출력 옵션창의 Comobox 컨트롤
	 */
	Spinner m_spinner;
	/***
	 * 유인물 출력 시 문서의 진행 방향(종방향/횡방향)
	 */
	RadioGroup m_printPageOrder;
	/***
	 * 유인물 출력 시 문서의 진행 방향(종방향/횡방향)
	 */
	int m_pageOrder;
	/***
	 * 유인물 출력 시 페이지 방향(세로형/가로형)
	 */
	RadioGroup m_printPageOrient;
	/**
	 * The IDs of these two buttons, 0 and 1, become m_pageOrder through the group's listener.
	 */
	OZRadioButton m_printPageOrder_horizontal;
	OZRadioButton m_printPageOrder_vertival;
	/***
	 * 유인물 출력 시 페이지 방향(세로형/가로형)
	 */
	int m_pageOrient;
	/**
	 * The IDs of these two buttons, 1 for portrait and 2 for landscape, become m_pageOrient
	 * through the group's listener.
	 */
	OZRadioButton m_printPageOrient_portrait;
	OZRadioButton m_printPageOrient_landscape;
	/**
	 * When true, init disables every option control and onItemSelected never re-enables the order
	 * buttons.
	 */
	boolean m_lockopt;
	/**
	 * Checked in showDialog, so a second call while the dialog is showing does nothing.
	 */
	Dialog m_dialog;
	Context m_context;
	/**
	 * Found by ID in the hosting Activity; it stays null if absent, and the dismiss listener then
	 * skips the ETC menu reset.
	 */
	private MainFrameView m_mfView;
	/**
	 * Set by the cancel button and cleared on every dismiss.
	 */
	boolean m_isCanceled;

	/**
	 * The context must be an Activity, since it is cast to look up the main frame view.
	 */
	public OZPrintHelper(Context context) {
		super(context);
		m_context = context;
		View frameView = ((Activity) m_context).findViewById(MainFrameView.ID_MAINFRAME);
		if (frameView != null) {
			if (frameView instanceof MainFrameView) {
				m_mfView = (MainFrameView) frameView;
			}
		}
	}

	/**
	 * Creates new controls on every call, because the dismiss listener nulls them. In handout mode
	 * the spinner and its label are drawn at full opacity; otherwise they are dimmed to 0.3 and
	 * disabled.
	 */
	private void init(boolean isHandOut, int pagesInOne, int pageOrder, int pageOrient, boolean lockopt) {

		m_printType = new OZCheckBox(m_context);
		m_tv = new OZTextView(m_context);
		m_spinner = new Spinner(m_context);

		m_printPageOrder = new RadioGroup(m_context);
		m_printPageOrder_horizontal = new OZRadioButton(m_context);
		m_printPageOrder_horizontal.setTextColor(Color.BLACK);
		m_printPageOrder_horizontal.setId(0);
		m_printPageOrder_horizontal.setText(OZAndroidResource.getResource("IDC_RADIO_HORIZONTAL"));
		m_printPageOrder_vertival = new OZRadioButton(m_context);
		m_printPageOrder_vertival.setTextColor(Color.BLACK);
		m_printPageOrder_vertival.setId(1);
		m_printPageOrder_vertival.setText(OZAndroidResource.getResource("IDC_RADIO_VERTICAL"));

		m_printPageOrient = new RadioGroup(m_context);
		m_printPageOrient_portrait = new OZRadioButton(m_context);
		m_printPageOrient_portrait.setTextColor(Color.BLACK);
		m_printPageOrient_portrait.setId(1);
		m_printPageOrient_portrait.setText(OZAndroidResource.getResource("IDC_RADIO_PAPER_PORTRAIT"));
		m_printPageOrient_landscape = new OZRadioButton(m_context);
		m_printPageOrient_landscape.setTextColor(Color.BLACK);
		m_printPageOrient_landscape.setId(2);
		m_printPageOrient_landscape.setText(OZAndroidResource.getResource("IDC_RADIO_PAPER_LANDSCAPE"));

		if(isHandOut)
		{
			m_printType.setChecked(true);
			m_spinner.setEnabled(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				m_spinner.setAlpha(1f);
				m_tv.setAlpha(1f);
			}
			// Four slides per sheet enables the order buttons, as position 2 does in
			// onItemSelected.
			if(pagesInOne >= 4) {
				m_printPageOrder_horizontal.setEnabled(true); 
				m_printPageOrder_vertival.setEnabled(true);
			}
			else
			{
				m_printPageOrient_landscape.setEnabled(false);
				m_printPageOrient_portrait.setEnabled(false);
			}
			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);

		}
		else {
			m_printType.setChecked(false);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				m_spinner.setAlpha(0.3f);
				m_tv.setAlpha(0.3f);
			}
			m_spinner.setEnabled(false);
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);

			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
		// These values match the radio IDs set above, so m_pageOrder and m_pageOrient keep their
		// meaning when the listeners overwrite them: 1 checks vertical or portrait, and any other
		// value checks horizontal or landscape.
		if(pageOrder == 1)
		{
			m_printPageOrder_horizontal.setChecked(false);
			m_printPageOrder_vertival.setChecked(true);
		}
		else
		{
			m_printPageOrder_horizontal.setChecked(true);
			m_printPageOrder_vertival.setChecked(false);
		}
		if(pageOrient == 1)
		{
			m_printPageOrient_landscape.setChecked(false);
			m_printPageOrient_portrait.setChecked(true);
		}
		else
		{
			m_printPageOrient_landscape.setChecked(true);
			m_printPageOrient_portrait.setChecked(false);
		}

		// Applied last, so a locked dialog disables every option whatever the state set above.
		if(lockopt)
		{
			m_printType.setEnabled(false);
			m_spinner.setEnabled(false);
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
	}
	
	/**
	 * Drops the option controls on dismiss; the next printDocument recreates them through init.
	 */
	private void initNull() {
		m_spinner = null;
		m_printType = null;
		m_printPageOrder = null;
		m_printPageOrder_horizontal = null;
		m_printPageOrder_vertival = null;
		m_printPageOrient = null;
		m_printPageOrient_landscape = null; 
		m_printPageOrient_portrait = null;
	}

	/***
	 * @param pageView Native Code 호출을 위한 ojbect
	 * @param total 출력 페이지수
	 * @param isHandOut 유인물 사용 여부, false 인 경우 일반 출력
	 * @param pagesInOne 하나로 묶을 슬라이드 개수 (2,3,4 중 1개)
	 * @param pageOrder 페이지 순서(수평형/수직형)
	 * @param pageOrient 용지 방향(세로형/가로형)
	 * @param lockOpt false 버튼 Enable, true 버튼 Disable (유인물 옵션)
	 */
	public void printDocument(OZPageView pageView, String jobName, int total, boolean isHandOut, int pagesInOne, int pageOrder, int pageOrient, boolean lockOpt, boolean isRotation) {
		// The arguments are kept in fields because the dialog listeners and showPlugin read them
		// later, after this call returns.
		m_pageView = pageView;
		m_jobName = jobName;
		m_totalPages = total;
		m_pagesInOne = pagesInOne;
		m_pageOrder = pageOrder;
		m_pageOrient = pageOrient;
		m_lockopt = lockOpt;
		// init must come before showDialog, which wires up and lays out the controls init creates.
		init(isHandOut, pagesInOne, pageOrder, pageOrient, lockOpt);

		showDialog(pagesInOne);
	}

	/**
	 * No print attributes are preset. The adapter takes the checkbox state as its handout flag, so
	 * its page count follows the option chosen in the dialog.
	 */
	private void showPlugin() {
		PrintAttributes.Builder atb= new PrintAttributes.Builder();

		PrintManager printManager = (PrintManager) m_pageView.getContext().getSystemService(Context.PRINT_SERVICE);
		PrintDocumentAdapter pda = new OZPrintDocumentAdapter(m_pageView.getContext(),m_pageView, m_jobName,m_totalPages,m_pagesInOne,m_printType.isChecked());
		printManager.print(m_jobName, pda, atb.build());
	}

	private void showDialog(final int pagesInOne) {
		if (m_dialog != null && m_dialog.isShowing()) {
			return;
		}
		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				initNull();
				if (m_mfView != null) {
					// The ETC menu is reset only when the dialog was opened from it and then
					// closed with the cancel button. The ETC flag is then cleared, and the cancel
					// flag is cleared on every dismiss, so the next opening starts clean.
					if (m_mfView.m_isFromETCMenu
							&& m_isCanceled) {
						m_mfView.m_selectedMenuIndex = 0;
						m_mfView.nativeOnEtcEvent(50);
						m_mfView.m_isFromETCMenu = false;
					}
				}
				m_isCanceled = false;

			}
		});

		List<String> list = new ArrayList<String>();
		// The spinner lists these strings and onItemSelected parses the chosen one back into
		// m_pagesInOne, so each entry must stay a plain number.
		m_selectData = new String[3];
		m_selectData[0] = "2";
		m_selectData[1] = "3";
		m_selectData[2] = "4";
		for(int i=0; i < m_selectData.length;i++)
		{
			list.add(m_selectData[i]);
		}

		ArrayAdapter<String> spinnerArrayAdapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, list);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinner.setAdapter(spinnerArrayAdapter);
		// Selects the entry equal to the current count; if none matches, the spinner keeps its
		// first entry, 2.
		for(int i=0; i < m_selectData.length;i++)
		{
			int data = Integer.parseInt(m_selectData[i].trim());
			if(data == m_pagesInOne)
				m_spinner.setSelection(i);
		}
		LinearLayout mainLayout = new LinearLayout(m_context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.rgb(222, 222, 222));

		// The title bar carries the cancel and confirm buttons; see addTitleView.
		addTitleView(mainLayout, OZAndroidResource.getResource("print.text"));

		OZLinearLayout blank = new OZLinearLayout(m_context, false);
		OZTextView blankTV = new OZTextView(m_context);
		LinearLayout.LayoutParams blankTVParams = new LinearLayout.LayoutParams(1, OZStorage.DpToPx(m_context, 15, true));
		blankTV.setLayoutParams(blankTVParams);
		blank.addView(blankTV);
		OZTextView handoutTV = new OZTextView(m_context);
		handoutTV.setText(OZAndroidResource.getResource("IDC_PRINT_HAND_OUT"));
		blank.addView(handoutTV);
		handoutTV.setPadding(0,0,0,0);
		mainLayout.addView(blank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, blank);
		OZLinearLayout dummyView = new OZLinearLayout(m_context, true);
		mainLayout.addView(dummyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_printType.setText(OZAndroidResource.getResource("print.handout.text"));
		ViewGroup printCheckBox = OZUtilView.getCheckBox(m_context, m_printType);
		m_printType.setId(OZOnCheckedChangeListener.PRINT_CHECK);
		m_printType.setOnCheckedChangeListener(this);

		dummyView.addView(printCheckBox,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Measures the checkbox row with unspecified specs so its height can size the spinner row
		// below, which gives both rows the same height.
		dummyView.measure(0, 0);
		int height = dummyView.getMeasuredHeight();

		OZLinearLayout blank2 = new OZLinearLayout(m_context, false);
		mainLayout.addView(blank2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, blank2);

		OZLinearLayout page = new OZLinearLayout(m_context, false);
		mainLayout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout dummyView2 = new OZLinearLayout(m_context, true, true);
		dummyView2.setGravity(Gravity.CENTER_VERTICAL);
		m_tv.setText(OZAndroidResource.getResource("one.page.print.number.text"));
		ViewGroup spinnerView = OZUtilView.getSpinner(m_context, m_tv, m_spinner);
					
		dummyView2.addView(spinnerView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		page.addView(dummyView2,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		m_spinner.setOnItemSelectedListener(this);


		OZLinearLayout blank3 = new OZLinearLayout(m_context, false);
		mainLayout.addView(blank3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, blank3);

		OZTextView tv_pageSequence = new OZTextView(m_context);
		tv_pageSequence.setText(OZAndroidResource.getResource("print.sequence.text"));
		mainLayout.addView(tv_pageSequence, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout pageSequence = new OZLinearLayout(m_context, true);
		mainLayout.addView(pageSequence, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The checked button's ID becomes m_pageOrder directly: 0 for horizontal, 1 for vertical.
		m_printPageOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{  
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{  
				m_pageOrder = checkedId;
			}
		}
				);

		m_printPageOrder.addView(m_printPageOrder_horizontal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, m_printPageOrder);
		m_printPageOrder.addView(m_printPageOrder_vertival, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pageSequence.addView(m_printPageOrder,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


		OZLinearLayout blank4 = new OZLinearLayout(m_context, false);
		mainLayout.addView(blank4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, blank4);		

		OZTextView tv_pageDirection = new OZTextView(m_context);
		tv_pageDirection.setText(OZAndroidResource.getResource("print.direction.text"));
		mainLayout.addView(tv_pageDirection, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


		OZLinearLayout pageDirection = new OZLinearLayout(m_context, true);

		mainLayout.addView(pageDirection, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// In the same way, m_pageOrient becomes 1 for portrait or 2 for landscape.
		m_printPageOrient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{  
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{  
				m_pageOrient = checkedId;
			}
		}
				);
		m_printPageOrient.addView(m_printPageOrient_portrait, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, m_printPageOrient);
		m_printPageOrient.addView(m_printPageOrient_landscape, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pageDirection.addView(m_printPageOrient, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// An empty 30-pixel view adds space below the last option.
		View v = new TextView(m_context);
		mainLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));


		ScrollView scrollView = new ScrollView(m_context);
		scrollView.setBackgroundColor(Color.rgb(222, 222, 222));
		scrollView.addView(mainLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Wrapping the content in a ScrollView lets it scroll when the dialog is shorter than the
		// options.
		m_dialog.setContentView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Sized before the first show and again on rotation through onConfigurationChanged.
		dialogSizeSetting(m_dialog);

		m_dialog.show();
	}

	/***
	 * Screen 회전 시 호출
	 */
	public void onConfigurationChanged() {
		// Only a showing dialog is resized; a closed one is sized the next time showDialog runs.
		if (m_dialog != null && m_dialog.isShowing()) {
			dialogSizeSetting(m_dialog);		
		}
	}

	private void dialogSizeSetting(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		{
			Point size = OZStorage.getScreenSize(this.getContext());

			WindowManager.LayoutParams lp  = dialog.getWindow().getAttributes();
			// The width uses the shorter screen side, so it stays the same in both orientations. A
			// 1080 by 1920 screen gives a dialog 1050 wide and 1820 high; turned to 1920 by 1080,
			// it gives 1050 by 980.
			lp.width = Math.min(size.x, size.y) - 30;
			lp.height = size.y - 100;
			dialog.getWindow().setAttributes(lp);
		}
	}
	/**
	 * Label of the spinner; it is dimmed and undimmed with the spinner but not nulled on dismiss.
	 */
	OZTextView m_tv;
	/***
	 * 하나로 묶을 슬라이드의 개수(2,3,4 중 1개)
	 */
	private String[] m_selectData;

	private void addTitleView(ViewGroup mainLayout, String title) {
		// The first listener cancels: it flags m_isCanceled for the dismiss listener and tells the
		// page view. The second confirms: it sends the slide count, order, orientation and handout
		// flag to the page view, then starts the print job only if no invalid image or script is
		// reported.
		OZUtilView.addTitleView(mainLayout, title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_isCanceled = true;
				m_pageView.nativeOnCancel();
				if (m_dialog != null) {
					m_dialog.dismiss();
				}
			}
		},
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (m_dialog != null) {
							m_dialog.dismiss();
						}
						m_pageView.nativeSetPrintParam(m_pagesInOne,m_pageOrder,m_pageOrient,m_printType.isChecked());
						boolean isInvalidImgOrScript = m_pageView.nativeHasInvalidImgOrScript();
						if(!isInvalidImgOrScript)
							showPlugin();
					}
				});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions map to m_selectData, so position 1 gives 3 slides per sheet.
		m_pagesInOne = Integer.parseInt(m_selectData[position].trim());
		// Position 2, four slides, enables the order buttons, and only while handout is on and the
		// options are unlocked; any other count disables them.
		if(position == 2)
		{
			if (this.m_printType.isChecked() && !m_lockopt)
			{
				m_printPageOrder_horizontal.setEnabled(true); 
				m_printPageOrder_vertival.setEnabled(true);
			}
		}
		else
		{
			m_printPageOrder_horizontal.setEnabled(false); 
			m_printPageOrder_vertival.setEnabled(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Follows init's handout logic, with the selected spinner position in place of pagesInOne.
		if(isChecked == true)
		{
			m_printType.setChecked(true);
			m_spinner.getSelectedView().setEnabled(true);
			m_spinner.setEnabled(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				m_spinner.setAlpha(1f);
				m_tv.setAlpha(1f);
			}
			if(m_spinner.getSelectedItemPosition() == 2)
			{
				m_printPageOrder_horizontal.setEnabled(true); 
				m_printPageOrder_vertival.setEnabled(true);
			}
			else
			{
				m_printPageOrient_landscape.setEnabled(false);
				m_printPageOrient_portrait.setEnabled(false);
			}
			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);
		}
		else
		{
			// Turning handout off dims the spinner and its label to 0.3 and disables every option
			// under them.
			m_printType.setChecked(false);
			m_spinner.getSelectedView().setEnabled(false);
			m_spinner.setEnabled(false);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				m_spinner.setAlpha(0.3f);
				m_tv.setAlpha(0.3f);
			}
			m_printPageOrder_horizontal.setEnabled(false); 
			m_printPageOrder_vertival.setEnabled(false);

			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
	}
}
