package kr.co.dorvanix.coremas.core.network.site;

/**
 * MAS 서버 접속 정보
 */
public interface Site {
	/** 요청 프로토콜 ("http://" 또는 "https://") */
	String getReqProtocol();

	/** 접속할 호스트 */
	String getReqHost();

	/** 접속할 포트 */
	String getReqPort();

	/** EldeLor 보안채널 사용 여부 */
	boolean isUseEldeLor();

	/** 보안채널 주소 */
	String getSecureChannel();

	/** 암호화 알고리즘 (CryptManager 구현 클래스 이름) */
	String getCryptoComm();

	/** 키 */
	byte[] getCryptKey();

	/** IV */
	byte[] getCryptIV();
}
