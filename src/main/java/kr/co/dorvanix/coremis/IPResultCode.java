package kr.co.dorvanix.coremis;

/**
 * Each value equals its constant name. A code reads as area (IA, IC, IS, ID), two digits, then T,
 * F or N and two digits. IPResultMsg holds the text under the same names.
 */
public class IPResultCode 
{
	public static final String IA01T00 = "IA01T00";		// MIS 앱 인증 성공
	public static final String IA01F00 = "IA01F00";		// MIS 앱 인증 실패
	public static final String IA01F01 = "IA01F01";		// 요청 정보가 유효하지 않음
	public static final String IA01F02 = "IA01F02";		// 등록되지 않은 앱 정보임
	public static final String IC01F00 = "IC01F00";		// 정책 검증 오류 실패
	public static final String IC01F01 = "IC01F01";		// 요청 정보가 유효하지 않음
	public static final String IC01F02 = "IC01F02";		// 등록되지 않은 검증 정보임
	public static final String IC01F03 = "IC01F03";		// 정책 정보가 유효하지 않음
	/**
	 * T here does not mean the app may run: IC01T01 to IC01T04 report a policy hit, and their
	 * messages restrict execution.
	 */
	public static final String IC01T01 = "IC01T01"; 	// 루팅한 단말
	public static final String IC01T02 = "IC01T02"; 	// 가상 단말
	public static final String IC01T03 = "IC01T03"; 	// 블랙리스트에 등록된 앱이 설치되어 있음
	public static final String IC01T04 = "IC01T04"; 	// 블랙리스트에 등록된 단말
	public static final String IC02T00 = "IC02T00";		// 신규 키 패턴 발급 성공
	public static final String IC02F01 = "IC02F01";		// 신규 키 패턴 발급 실패
	public static final String IC02F02 = "IC02F02";		// 등록되지 않은 앱 정보임	
	public static final String IC02N01 = "IC02N01";		// 정책 수신 중
	public static final String IC02N02 = "IC02N02";		// 더이상 입력이 불가능 합니다.
	public static final String IS01T00 = "IS01T00";		// 값 검증 성공
	public static final String IS01F00 = "IS01F00";		// 값 검증 실패
	public static final String IS01F01 = "IS01F01";		// 요청 정보가 유효하지 않음
	public static final String IS01F02 = "IS01F02";		// 등록되지 않은 검증 정보임
	public static final String IS01F03 = "IS01F03";		// 값 정보가 유효하지 않음
	public static final String ID01F01 = "ID01F01";		// 인터넷 연결 없음
	public static final String ID01F02 = "ID01F02";		// 서버 응답이 유효하지 않음
	public static final String ID01F03 = "ID01F03";		// 서버 통신이 불가함
	public static final String ID01F04 = "ID01F04";		// 단말 내부 에러
	public static final String ID01F05 = "ID01F05";		// 키보드 호출 실패
	
}
