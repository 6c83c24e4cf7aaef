package kr.co.dorvanix.coremis.core.network.site;

public interface SiteInfo 
{
	/**
	 * 요청 프로토콜
	 */
	String getReqProtocol();
	
	/**
	 * 접속할 호스트
	 */
	String getReqHost();

	/**
	 * 접속할 포트
	 */
	String getReqPort();
	
	/**
	 * 동기 방식 통신 
	 */
	String getSyncComm();

	/**
	 * 보안채널 타입
	 */
	String getSecureChannel();
	
	/**
	 * 데이터 End-To-End 암호화 여부
	 */
	boolean isEndToEndCrypt();
	
	/**
	 * 암호화 알고리즘 종류 
	 */
	String getCryptoComm();
	
	/**
	 * 키
	 */
	byte[] getCryptKey();
	
	/**
	 * IV
	 */
	byte[] getCryptIV();
}
