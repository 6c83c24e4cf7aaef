/*
 * Holds one data block of string fields read from the XML document. DocInfoParser.getData creates
 * it and sets each field from the trimmed text of a child tag whose name matches the field name,
 * ignoring case. Fields whose tag is absent stay null, and InsurenceDocInfo starts with an empty
 * instance until the parser replaces it.
 */
package com.pelbebex.projectmap.documentsinfo;

public class Data {
	private String rstGcd;
	private String rstGcdnm;
	private String diagDtYy;
	private String diagDtMm;
	private String diagDtDd;
	private String diagRssDocno;
	private String hrskYn;
	
	public String getRstGcd() {
		return rstGcd;
	}
	public void setRstGcd(String rstGcd) {
		this.rstGcd = rstGcd;
	}
	public String getRstGcdnm() {
		return rstGcdnm;
	}
	public void setRstGcdnm(String rstGcdnm) {
		this.rstGcdnm = rstGcdnm;
	}
	public String getDiagDtYy() {
		return diagDtYy;
	}
	public void setDiagDtYy(String diagDtYy) {
		this.diagDtYy = diagDtYy;
	}
	public String getDiagDtMm() {
		return diagDtMm;
	}
	public void setDiagDtMm(String diagDtMm) {
		this.diagDtMm = diagDtMm;
	}
	public String getDiagDtDd() {
		return diagDtDd;
	}
	public void setDiagDtDd(String diagDtDd) {
		this.diagDtDd = diagDtDd;
	}
	public String getDiagRssDocno() {
		return diagRssDocno;
	}
	public void setDiagRssDocno(String diagRssDocno) {
		this.diagRssDocno = diagRssDocno;
	}
	public String getHrskYn() {
		return hrskYn;
	}
	public void setHrskYn(String hrskYn) {
		this.hrskYn = hrskYn;
	}
}
