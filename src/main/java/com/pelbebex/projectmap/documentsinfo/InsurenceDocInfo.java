/*
 * Holds everything parsed from one XML document: a path string, the subscription Header, the list
 * of PdfDocInfo form entries, a Data block, a list named mesInfo and a map from item tags to their
 * text. DocInfoParser fills it, and DocToXml reads the header and form list back out.
 */
package com.pelbebex.projectmap.documentsinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsurenceDocInfo {
	private String filePath;
	private Header header;
	private List<PdfDocInfo> documentsInfo;
	private List<Object> mesInfo;
	private Data data;
	private HashMap<String, String> item;
	
	public InsurenceDocInfo(String filePath) {
		super();
		this.filePath = filePath;
		this.header = new Header();
		this.documentsInfo = new ArrayList<PdfDocInfo>();
		this.mesInfo = new ArrayList<Object>();
		this.data = new Data();
		this.item = new HashMap<String, String>();
	}
	
	/**
	 * Unlike the other constructor, this leaves item null, so getItem returns null until addItem
	 * is first called.
	 */
	public InsurenceDocInfo() {
		super();
		this.filePath = "";
		this.header = new Header();
		this.documentsInfo = new ArrayList<PdfDocInfo>();
		this.mesInfo = new ArrayList<Object>();
		this.data = new Data();
	}
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public Header getHeader() {
		return header;
	}
	public void setHeader(Header header) {
		this.header = header;
	}
	public List<PdfDocInfo> getDocumentsInfo() {
		return documentsInfo;
	}
	public void setDocumentsInfo(List<PdfDocInfo> documentsInfo) {
		this.documentsInfo = documentsInfo;
	}
	public List<Object> getMesInfo() {
		return mesInfo;
	}
	public void setMesInfo(List<Object> mesInfo) {
		this.mesInfo = mesInfo;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setItem(HashMap<String, String> item) {
		this.item = item;
	}

	public HashMap<String, String> getItem() {
		return item;
	}

	/**
	 * Creates the map on first use; a key already present has its value replaced.
	 */
	public void addItem(String key, String value) {
		if(item == null){
			item = new HashMap<String, String>();
		}
		item.put(key, value);
	}	
}
