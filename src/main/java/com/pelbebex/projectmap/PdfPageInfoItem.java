/*
 * Holds the paths and page data for one PDF job: a source path, a save path, an XML path, an array
 * of page numbers and a pdfPageGbn code. Each field is read and written through a matching getter
 * and setter, with no checks.
 */
package com.pelbebex.projectmap;

public class PdfPageInfoItem {
	
	private String filePath;
	private String saveFilePath;
	private int[] checkPageNum;
	private int pdfPageGbn;
	private String xmlFilePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public int[] getCheckPageNum() {
		return checkPageNum;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getCheckPageNum.
	 */
	public void setCheckPageNum(int[] checkPageNum) {
		this.checkPageNum = checkPageNum;
	}

	public int getPdfPageGbn() {
		return pdfPageGbn;
	}

	public void setPdfPageGbn(int pdfPageGbn) {
		this.pdfPageGbn = pdfPageGbn;
	}

	public String getXmlFilePath() {
		return xmlFilePath;
	}

	public void setXmlFilePath(String xmlFilePath) {
		this.xmlFilePath = xmlFilePath;
	}
}
