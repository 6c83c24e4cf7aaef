package com.selvetra.qrrelay;

/**
 * QR인증 연계와 관련된 인증서/키 다운로드 등의 예외처리 클래스이다.
 */
public class QRRelayException extends Exception {

	/**
	 * 생성자
	 */
	public QRRelayException() {
		super();
	}

	/**
     * 생성자
     * 
     * @param error_code 에러 코드
     */
    public QRRelayException(int error_code) {
        super(Integer.toString(error_code));
    }
	
	/**
	 * 생성자
	 * 
	 * @param message 발생 예외 메세지
	 */
	public QRRelayException(String message) {
		super(message);
	}
}
