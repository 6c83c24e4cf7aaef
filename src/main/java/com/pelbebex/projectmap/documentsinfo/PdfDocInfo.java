package com.pelbebex.projectmap.documentsinfo;

/**
 * One document of the DOCUMENTS_INFORMATION section (DocInfoParser, DocToXml, ProcessTabView).
 */
public class PdfDocInfo {
	private String formId;
	private String formName;
	private String formPath;
	private String formNumber;
	private String formInputYesNo;
	private String formTotalPageCount;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormPath() {
		return formPath;
	}

	public void setFormPath(String formPath) {
		this.formPath = formPath;
	}

	public String getFormNumber() {
		return formNumber;
	}

	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
	}

	public String getFormInputYesNo() {
		return formInputYesNo;
	}

	public void setFormInputYesNo(String formInputYesNo) {
		this.formInputYesNo = formInputYesNo;
	}

	public String getFormTotalPageCount() {
		return formTotalPageCount;
	}

	public void setFormTotalPageCount(String formTotalPageCount) {
		this.formTotalPageCount = formTotalPageCount;
	}
}
