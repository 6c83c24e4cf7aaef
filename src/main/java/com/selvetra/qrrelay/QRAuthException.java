package com.selvetra.qrrelay;

/**
 * QR인증 연계와 관련된 인증서버와의 통신 실패 예외 처리 클래스이다.
 */
public class QRAuthException extends Exception {

	/**
	 * 생성자
	 */
	public QRAuthException() {
		super();
	}

	/**
     * 생성자
     * 
     * @param error_code 에러 코드
     */
    public QRAuthException(int error_code) {
        super(Integer.toString(error_code));
    }
	
	/**
	 * 생성자
	 * 
	 * @param message 발생 예외 메세지
	 */
	public QRAuthException(String message) {
		super(message);
	}
}
