/*
 * Holds one page's render width, height, resolution and page number, plus form items keyed by
 * string and annotation entries kept in list order.
 */
package com.rennedor.pdfform.engine;

import java.util.ArrayList;
import java.util.HashMap;

public class MAPPager{
	public int mPdfRenderWid;
	public int mPdfRenderHgt;
	protected int mPageNum=0;
	public int mPdfResoultion;

	protected HashMap<String, FormItem> marrFormItem=null;
	protected ArrayList<MAPAnnotInfo> marrAnnotItem=null;
	public boolean mbFormAddEnd=false;
	
	public MAPPager() {
		marrAnnotItem=new ArrayList<MAPAnnotInfo>();
		marrFormItem= new HashMap<String, FormItem>();
	}

	/**
	 * Returns the live map, so changes made by callers change this pager's state.
	 */
	public HashMap<String, FormItem> getFormItemMap(){
		return marrFormItem;
	}

	public ArrayList<MAPAnnotInfo> getAnnotItemList(){
		return marrAnnotItem;
	}

}
