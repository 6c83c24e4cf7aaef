/*
 * Serializes an InsurenceDocInfo plus per-form pager data back into one XML string with no
 * whitespace between elements. generateDocToXML writes the subscription header via writeHeader,
 * one FORM_INFORMATION per document via writeDocInfo, and then a CUSTOMER_INPUT_DATA section built
 * from the MAPPager lists, passing every element's text through writeTag. Both inputs are handed
 * to the constructor and read only when generateDocToXML runs, so changes made to them before that
 * call appear in the output.
 */
package com.pelbebex.projectmap.documentsinfo;

import android.util.Log;

import com.rennedor.pdfform.engine.FormItem;
import com.rennedor.pdfform.engine.MAPPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DocToXml {
	private InsurenceDocInfo docInfo;
	/**
	 * Each key is split on '-' to find the form name; each value lists the pagers whose form items
	 * are reported under that form.
	 */
	Hashtable<String, ArrayList<MAPPager>> mMapInfo; 

	public DocToXml(InsurenceDocInfo docInfo, Hashtable<String, ArrayList<MAPPager>> mapInfo) {
		super();
		this.docInfo = docInfo;
		this.mMapInfo = mapInfo;
	}
	
	public String generateDocToXML(){
		//1.헤더 쓰기
		//2.문서정보쓰기
		
		Log.d("DocToXml", "START generate final XML result...");
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version='1.0' encoding='utf-8'?><ROOT>");

		writeHeader(sb);	//1.
		
		//2.문서정보 쓰기
		PdfDocInfo pdfData;
		sb.append("<DOCUMENTS_INFORMATION>");
		Iterator iterator = docInfo.getDocumentsInfo().iterator();
		
		while( iterator.hasNext()  ){
			pdfData = (PdfDocInfo) iterator.next();
			writeDocInfo(sb, pdfData);
		}
		sb.append("</DOCUMENTS_INFORMATION>");
		
		//get Checked arraylist and generate xml data
		Iterator<String> keyIterator= mMapInfo.keySet().iterator();
		sb.append("<CUSTOMER_INPUT_DATA>");
		// Hashtable key order is unspecified, so the order of forms in this section is not fixed.
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			
			String formName = "";
			// The third dash-separated part names the form: "a-b-c" and "a-b-c-d" both give "c",
			// while "a-b" has too few parts and is used whole.
			String[] formTmp = key.split("-");
			if(formTmp.length > 2){
				formName = formTmp[2];
			}
			else{
				formName = key;
			}
			
			ArrayList<MAPPager> pagerBoxList = mMapInfo.get(key);
			for(MAPPager pager : pagerBoxList){
				HashMap<String, FormItem> itemMap = pager.getFormItemMap();
				if(itemMap == null || itemMap.size() == 0){
					continue;
				}

				Iterator<Map.Entry<String, FormItem>> iterator2 = itemMap.entrySet().iterator();			
				while(iterator2.hasNext()){
					Map.Entry<String, FormItem> item = iterator2.next();
					FormItem fItem = item.getValue();

					if( fItem.formtype != 1){
						continue;
					}
					
					// The tag name is the item's szformidtxt, an underscore and the form name, and
					// the value is the string form of isFilling. For example, item chk1 on form c
					// gives <chk1_c>true</chk1_c>. The id text is used as the tag name unchanged.
					String writeKey = fItem.szformidtxt +"_" + formName;
					
					String itemIsFill = String.valueOf(fItem.isFilling());
					sb.append(writeTag(writeKey, itemIsFill));
				}
			}
		}
		sb.append("</CUSTOMER_INPUT_DATA>");
		
		sb.append("</ROOT>");
		
		Log.d("DocToXml", "END generate final XML result, length=" + sb.length());
		return sb.toString();
	}
	
	private void writeDocInfo(StringBuffer sb, PdfDocInfo docInfo){
		sb.append("<FORM_INFORMATION>");		
		sb.append( writeTag("FORM_ID", docInfo.getFormId()) );
		sb.append( writeTag("FORM_NUMBER", docInfo.getFormNumber()) );
		sb.append( writeTag("FORM_NAME", docInfo.getFormName()) );
		sb.append( writeTag("FORM_TOTAL_PAGE_COUNT", docInfo.getFormTotalPageCount()) );
		sb.append( writeTag("FORM_PATH",  docInfo.getFormPath()) );
		sb.append( writeTag("FORM_INPUT_YES_NO",  docInfo.getFormInputYesNo()) );
		sb.append("</FORM_INFORMATION>");
	}
	
	private void writeHeader(StringBuffer sb){
		sb.append("<SUBSCRIPTION_INFORMATION>");
		
		Header header = docInfo.getHeader();
		sb.append( writeTag("DOCUMENT_ID", header.getDocumentId()) );
		sb.append( writeTag("SUBSCRIPTION_NUMBER", header.getSubscriptionNo()) );
		sb.append( writeTag("PLANNER_ID",  header.getPlannerId()) );
		sb.append( writeTag("PLANNER_NAME",  header.getPlannerName()) );
		sb.append( writeTag("PLANNER_TELEPHONE",  header.getPlannerTelephone()) );
		sb.append( writeTag("CUSTOMER_NAME",  header.getCustomerName()) );
		sb.append( writeTag("CUSTOMER_RESIDENT_NUMBER",  header.getCustomerResidentNumber()) );
		sb.append( writeTag("CUSTOMER_EMAIL",  header.getCustomerEmail()) );
		sb.append( writeTag("CONTRACT_ACTUAL_DAMAGE",  header.getContractActualDamage()) );
		sb.append( writeTag("CONTRACT_RENEWAL",  header.getContractRenuwal()) );
		sb.append( writeTag("PRODUCT_CODE",  header.getProductCode()) );
		sb.append( writeTag("PRODUCT_NAME",  header.getProductName()) );
		sb.append( writeTag("BRANCH_CODE",  header.getBranchCode()) );
		sb.append( writeTag("OFFICE_CODE",  header.getOfficeCode()) );
		sb.append( writeTag("SUBSCRIPTION_TYPE",  header.getSubscriptionType()) );
		sb.append( writeTag("MINOR_YES_NO",  header.getMinorYesNo()) );
		sb.append( writeTag("CI_INSURANCE",  header.getCiInsurance()) );
		sb.append( writeTag("LTC_INSURANCE",  header.getLtcInsurance()) );
		sb.append("</SUBSCRIPTION_INFORMATION>");
	}
	
	/**
	 * Emits <tag>value</tag> with the value trimmed and &, < and > escaped. The ampersand is
	 * replaced first so the entities added afterwards are not escaped again. A null or blank value
	 * gives an empty element, e.g. (X, " a<b ") gives <X>a&lt;b</X>.
	 */
	private String writeTag(String tag, String value){
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(tag).append(">");
		if (value != null && value.trim().length() > 0) {
			sb.append(value.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(tag).append(">");
		return sb.toString();		
	}
}
