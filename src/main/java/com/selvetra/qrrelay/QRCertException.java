package com.selvetra.qrrelay;

/**
 * QR인증 연계와 관련된 서버 인증서 읽기 예외처리 클래스이다.
 */
public class QRCertException extends Exception {

	/**
	 * 생성자
	 */
	public QRCertException() {
		super();
	}

	/**
     * 생성자
     * 
     * @param error_code 에러 코드
     */
    public QRCertException(int error_code) {
        super(Integer.toString(error_code));
    }
	
	/**
	 * 생성자
	 * 
	 * @param message 발생 예외 메세지
	 */
	public QRCertException(String message) {
		super(message);
	}
}
