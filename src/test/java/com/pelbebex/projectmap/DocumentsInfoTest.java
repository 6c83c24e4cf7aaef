package com.pelbebex.projectmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbebex.projectmap.documentsinfo.DocInfoParser;
import com.pelbebex.projectmap.documentsinfo.DocToXml;
import com.pelbebex.projectmap.documentsinfo.InsurenceDocInfo;
import com.pelbebex.projectmap.util.ProcessTabView;
import com.rennedor.pdfform.engine.FormItem;
import com.rennedor.pdfform.engine.MAPPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Hashtable;

/** Documents info: parse the info XML, write it back with checkbox state, show the step tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentsInfoTest {
	private static final String XML = "<?xml version='1.0' encoding='utf-8'?><ROOT>"
			+ "<FORM_ID>/forms/set1</FORM_ID>"
			+ "<SUBSCRIPTION_INFORMATION><DOCUMENT_ID> D-1 </DOCUMENT_ID><CUSTOMER_NAME>Lee</CUSTOMER_NAME>"
			+ "<CONTRACT_RENEWAL>Y</CONTRACT_RENEWAL></SUBSCRIPTION_INFORMATION>"
			+ "<DOCUMENTS_INFORMATION>"
			+ "<FORM_INFORMATION><FORM_ID>F1</FORM_ID><FORM_NAME>Application</FORM_NAME><FORM_NUMBER>100</FORM_NUMBER>"
			+ "<FORM_TOTAL_PAGE_COUNT>2</FORM_TOTAL_PAGE_COUNT></FORM_INFORMATION>"
			+ "<FORM_INFORMATION><FORM_ID>F2</FORM_ID><FORM_NAME>Consent</FORM_NAME><FORM_NUMBER>3230000001</FORM_NUMBER>"
			+ "</FORM_INFORMATION></DOCUMENTS_INFORMATION>"
			+ "<data><rstGcd>7</rstGcd></data><ITEM_A>a</ITEM_A></ROOT>";

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void parsesInfoAndWritesItBackWithCheckboxState() {
		InsurenceDocInfo info = new DocInfoParser().getDocInfo(XML, ctx);
		assertEquals("/forms/set1", info.getFilePath());
		assertEquals("D-1", info.getHeader().getDocumentId());
		assertEquals("Y", info.getHeader().getContractRenuwal());
		assertEquals(2, info.getDocumentsInfo().size());
		assertEquals("Application", info.getDocumentsInfo().get(0).getFormName());
		assertEquals("2", info.getDocumentsInfo().get(0).getFormTotalPageCount());
		assertEquals("7", info.getData().getRstGcd());
		assertEquals("a", info.getItem().get("ITEM_A"));
		// the pull-parser entry gives the same result
		assertEquals("Lee", new DocInfoParser().getDocInfo(XML, false, ctx).getHeader().getCustomerName());

		MAPPager pager = new MAPPager();
		FormItem agree = new FormItem(ctx);
		agree.szformidtxt = "agree";
		agree.formtype = 1;
		agree.setCheck(true);
		FormItem name = new FormItem(ctx);
		name.szformidtxt = "name";
		name.setText("Lee");
		pager.getFormItemMap().put("agree", agree);
		pager.getFormItemMap().put("name", name);
		ArrayList<MAPPager> pages = new ArrayList<MAPPager>();
		pages.add(pager);
		Hashtable<String, ArrayList<MAPPager>> map = new Hashtable<String, ArrayList<MAPPager>>();
		map.put("S-01-F1-X", pages);

		String out = new DocToXml(info, map).generateDocToXML();
		assertTrue(out, out.contains("<DOCUMENT_ID>D-1</DOCUMENT_ID><SUBSCRIPTION_NUMBER></SUBSCRIPTION_NUMBER>"));
		assertTrue(out, out.contains("<FORM_INFORMATION><FORM_ID>F2</FORM_ID><FORM_NUMBER>3230000001</FORM_NUMBER>"));
		assertTrue(out, out.contains("<CUSTOMER_INPUT_DATA><agree_F1>true</agree_F1></CUSTOMER_INPUT_DATA>"));
		// what it writes parses again
		assertEquals("D-1", new DocInfoParser().getDocInfo(out, ctx).getHeader().getDocumentId());
		// a name with "&" is written escaped, so it reads back whole
		info = new DocInfoParser().getDocInfo(XML.replace(">Lee<", ">Kim &amp; Lee<"), ctx);
		out = new DocToXml(info, map).generateDocToXML();
		assertEquals("Kim & Lee", new DocInfoParser().getDocInfo(out, ctx).getHeader().getCustomerName());
	}

	@Test
	public void processTabsShowEachDocumentAsAStep() {
		InsurenceDocInfo info = new DocInfoParser().getDocInfo(XML, ctx);
		ProcessTabView tabs = new ProcessTabView(ctx, info);
		tabs.initView();
		tabs.genProcessTabs(info, 0);
		LinearLayout row = (LinearLayout) tabs.getChildAt(0);
		assertEquals(2, row.getChildCount());
		FrameLayout second = (FrameLayout) row.getChildAt(1);
		// a later step carries the arrow of the step before it, then its texts
		assertEquals(2, second.getChildCount());
		assertNotNull(second.getChildAt(0).getBackground());
		ViewGroup texts = (ViewGroup) second.getChildAt(1);
		assertEquals("STEP 02", ((TextView) texts.getChildAt(0)).getText().toString());
		// listed form numbers show no title
		assertEquals("", ((TextView) texts.getChildAt(1)).getText().toString());
		ViewGroup first = (ViewGroup) ((FrameLayout) row.getChildAt(0)).getChildAt(0);
		assertEquals("Application", ((TextView) first.getChildAt(1)).getText().toString());
	}
}
