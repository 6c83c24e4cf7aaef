package com.selvetra.qrrelay;

/**
 * QR정보 중 URL과 URL Query관련 정보를 저장하는 클래스이다.
 */
public class UrlQuery {
	/** 서버 URL 주소를 가져오거나 설정할 때 사용 */
	private String url;
	/** QR로부터 받은 url query에 대한 파라미터 명을 설정한다. */
	private String paramName;
	/** QR로부터 받은 url query에 대한 파라미터 값을 설정한다.  */
	private String paramValue;
	
	/**
	 * QR로부터 받은 url query에 서버 URL 주소를 리턴한다.
	 * @return QR로부터 받은 url query에 대한 URL 주소
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * QR로부터 받은 url query에 대한 서버 URL 주소를 설정한다.
     *
     * @param url QR로부터 받은 url query에 대한 URL 주소
     */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * QR로부터 발급받은 url query에 대한 파라미터명을 리턴한다.
     *
	 * 파라미터가 없는 경우 null을 리턴한다.
	 * @return QR로부터 발급받은 url query에 대한 파라미터명
	 */
	public String getParamName() {
		return paramName;
	}
	
	/**
	 * QR로부터 발급받은 url query에 대한 파라미터명을 설정한다.
     *
	 * @param paramName QR로부터 받은 url query에 대한 파라미터명
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	/**
	 * QR로부터 발급받은 url query에 대한 파라미터값을 리턴한다.
     *
	 * 파라미터가 없는 경우 null을 리턴한다.
	 * @return QR로부터 발급받은 url query에 대한 파라미터값
	 */
	public String getParamValue() {
		return paramValue;
	}
	
	/**
	 * QR로부터 받은 url query에 대한 파라미터값을 설정한다.
     *
	 * @param paramValue QR로부터 발급받은 url query에 대한 파라미터값
	 */
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
