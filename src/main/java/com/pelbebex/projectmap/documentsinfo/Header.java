package com.pelbebex.projectmap.documentsinfo;

/**
 * The SUBSCRIPTION_INFORMATION section of a documents-info XML (DocInfoParser, DocToXml).
 */
public class Header {
	private String documentId;
	private String subscriptionNo;
	private String plannerId;
	private String plannerName;
	private String plannerTelephone;
	private String customerName;
	private String customerResidentNumber;
	private String customerEmail;
	private String contractActualDamage;
	private String contractRenuwal;
	private String productCode;
	private String productName;
	private String branchCode;
	private String officeCode;
	private String subscriptionType;
	private String minorYesNo;
	private String ciInsurance;
	private String ltcInsurance;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getSubscriptionNo() {
		return subscriptionNo;
	}

	public void setSubscriptionNo(String subscriptionNo) {
		this.subscriptionNo = subscriptionNo;
	}

	public String getPlannerId() {
		return plannerId;
	}

	public void setPlannerId(String plannerId) {
		this.plannerId = plannerId;
	}

	public String getPlannerName() {
		return plannerName;
	}

	public void setPlannerName(String plannerName) {
		this.plannerName = plannerName;
	}

	public String getPlannerTelephone() {
		return plannerTelephone;
	}

	public void setPlannerTelephone(String plannerTelephone) {
		this.plannerTelephone = plannerTelephone;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerResidentNumber() {
		return customerResidentNumber;
	}

	public void setCustomerResidentNumber(String customerResidentNumber) {
		this.customerResidentNumber = customerResidentNumber;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getContractActualDamage() {
		return contractActualDamage;
	}

	public void setContractActualDamage(String contractActualDamage) {
		this.contractActualDamage = contractActualDamage;
	}

	public String getContractRenuwal() {
		return contractRenuwal;
	}

	public void setContractRenuwal(String contractRenuwal) {
		this.contractRenuwal = contractRenuwal;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getOfficeCode() {
		return officeCode;
	}

	public void setOfficeCode(String officeCode) {
		this.officeCode = officeCode;
	}

	public String getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(String subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getMinorYesNo() {
		return minorYesNo;
	}

	public void setMinorYesNo(String minorYesNo) {
		this.minorYesNo = minorYesNo;
	}

	public String getCiInsurance() {
		return ciInsurance;
	}

	public void setCiInsurance(String ciInsurance) {
		this.ciInsurance = ciInsurance;
	}

	public String getLtcInsurance() {
		return ltcInsurance;
	}

	public void setLtcInsurance(String ltcInsurance) {
		this.ltcInsurance = ltcInsurance;
	}
}
