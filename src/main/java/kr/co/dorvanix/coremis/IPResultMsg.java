package kr.co.dorvanix.coremis;

/**
 * Field names mirror IPResultCode one to one. Each holds the user-facing text for the code of that
 * name.
 */
public class IPResultMsg 
{
	public static final String 	IA01T00 = "[앱 인증] 앱 인증에 성공하였습니다.";		// MIS 앱 인증 성공
	public static final String 	IA01F00 = "[앱 인증] 앱 인증에 실패하였습니다.";		// MIS 앱 인증 실패
	public static final String 	IA01F01 = "[앱 인증] 요청 정보가 유효하지 않습니다.";		// 요청 정보가 유효하지 않음
	public static final String 	IA01F02 = "[앱 인증] 등록되지 않은 앱 정보입니다.";		// 등록되지 않은 앱 정보임
	public static final String 	IC01F00 = "[정책 검증 오류] 정책 검증 오류에 실패하였습니다.";		// 정책 검증 오류 실패
	public static final String 	IC01F01 = "[정책 검증 오류] 요청 정보가 유효하지 않습니다.";		// 요청 정보가 유효하지 않음
	public static final String 	IC01F02 = "[정책 검증 오류] 등록되지 않은 검증 정보입니다.";		// 등록되지 않은 검증 정보임
	public static final String 	IC01F03 = "[정책 검증 오류] 정책 정보가 유효하지 않습니다.";		// 정책 정보가 유효하지 않음
	public static final String 	IC01T01 = "[정책 검증 오류] 루팅 또는 탈옥 단말에서의 실행을 제한합니다."; // 루팅 또는 탈옥 단말
	public static final String 	IC01T02 = "[정책 검증 오류] 가상 단말 환경에서의 실행을 제한합니다."; // 가상 단말
	public static final String 	IC01T03 = "[정책 검증 오류] 블랙리스트에 등록된 앱이 설치되어 있으므로 실행을 제한합니다."; // 블랙리스트에 등록된 앱이 설치됨
	public static final String 	IC01T04 = "[정책 검증 오류] 블랙리스트에 등록된 단말에서의 실행을 제한합니다."; // 블랙리스트에 등록된 단말
	public static final String 	IC02T00 = "[키패턴 발급] 신규 키 패턴 발급에 성공하였습니다.";		// 신규 키 패턴 발급 성공
	public static final String 	IC02F01 = "[키패턴 발급] 신규 키 패턴 발급에 실패하였습니다.";		// 신규 키 패턴 발급 실패
	public static final String 	IC02F02 = "[키패턴 발급] 등록되지 않은 앱 정보입니다.";		// 등록되지 않은 앱 정보임
	/**
	 * These two have no bracketed category prefix, unlike every other message.
	 */
	public static final String 	IC02N01 = "정책 수신 중";		// 정책 수신 중
	public static final String 	IC02N02 = "더이상 입력이 불가능 합니다.";		// 더이상 입력이 불가능 합니다.
	public static final String 	IS01T00 = "[값 검증] 값 검증에 성공하였습니다.";		// 값 검증 성공
	public static final String 	IS01F00 = "[값 검증] 값 검증에 실패하였습니다."; 		// 값 검증 실패
	public static final String 	IS01F01 = "[값 검증] 요청 정보가 유효하지 않습니다.";		// 요청 정보가 유효하지 않음
	public static final String 	IS01F02 = "[값 검증] 등록되지 않은 검증 정보입니다.";		// 등록되지 않은 검증 정보임
	public static final String 	IS01F03 = "[값 검증] 값 정보가 유효하지 않습니다.";		// 값 정보가 유효하지 않음
	public static final String ID01F01 = "[네트워크] 네크워크 사용이 불가합니다. 네트워크 상태를 확인하여 주시기 바랍니다.";		// 인터넷 연결 없음
	public static final String ID01F02 = "[에러] 서버 응답이 유효하지 않습니다.";		// 서버 응답이 유효하지 않음
	public static final String ID01F03 = "[에러] 서버 통신이 불가합니다.";		// 서버 통신이 불가함
	public static final String ID01F04 = "[에러] 단말 내부 에러입니다.";				// 단말 내부 에러입니다.
	public static final String ID01F05 = "[에러] 키보드 호출 실패";					// 키보드 호출 실패
	
	/**
	 * 결과 코드에 해당하는 메시지를 반환한다. 알 수 없는 코드는 빈 문자열을 반환한다.
	 */
	public static String lookupMessage(String resultCode)
	{
	  // The texts below are literals rather than the fields above, so rewording a message means
	  // editing both places.
	  String msg = "";
	  
	  // resultCode must be non-null: equals is called on it, so null throws NullPointerException.
	  // The compared values are all distinct, so at most one branch matches and the order of the
	  // tests has no effect.
	  if(resultCode.equals(IPResultCode.IA01T00))
	    msg = "[앱 인증] 앱 인증에 성공하였습니다.";
	  else if(resultCode.equals(IPResultCode.IA01F00))
	    msg = "[앱 인증] 앱 인증에 실패하였습니다.";
	  else if(resultCode.equals(IPResultCode.IA01F01))
	    msg = "[앱 인증] 요청 정보가 유효하지 않습니다.";
	  else if(resultCode.equals(IPResultCode.IA01F02))
	    msg = "[앱 인증] 등록되지 않은 앱 정보입니다.";
	  else if(resultCode.equals(IPResultCode.IC01T01))
	    msg = "[정책 검증 오류] 루팅 또는 탈옥 단말에서의 실행을 제한합니다.";
	  else if(resultCode.equals(IPResultCode.IC01T02))
	    msg = "[정책 검증 오류] 가상 단말 환경에서의 실행을 제한합니다.";
	  else if(resultCode.equals(IPResultCode.IC01T03))
	    msg = "[정책 검증 오류] 블랙리스트에 등록된 앱이 설치되어 있으므로 실행을 제한합니다.";
	  else if(resultCode.equals(IPResultCode.IC01T04))
	    msg = "[정책 검증 오류] 블랙리스트에 등록된 단말에서의 실행을 제한합니다.";
	  else if(resultCode.equals(IPResultCode.IC01F00))
	    msg = "[정책 검증 오류] 정책 검증 오류에 실패하였습니다.";
	  else if(resultCode.equals(IPResultCode.IC01F01))
	    msg = "[정책 검증 오류] 요청 정보가 유효하지 않습니다.";
	  else if(resultCode.equals(IPResultCode.IC01F02))
	    msg = "[정책 검증 오류] 등록되지 않은 검증 정보입니다.";
	  else if(resultCode.equals(IPResultCode.IC01F03))
	    msg = "[정책 검증 오류] 정책 정보가 유효하지 않습니다.";
	  else if(resultCode.equals(IPResultCode.IC02T00))
	    msg = "[키패턴 발급] 신규 키 패턴 발급에 성공하였습니다.";
	  else if(resultCode.equals(IPResultCode.IC02F01))
	    msg = "[키패턴 발급] 신규 키 패턴 발급에 실패하였습니다.";
	  else if(resultCode.equals(IPResultCode.IC02F02))
	    msg = "[키패턴 발급] 등록되지 않은 앱 정보입니다.";
	  else if(resultCode.equals(IPResultCode.IC02N01))
	    msg = "정책 수신 중";
	  else if(resultCode.equals(IPResultCode.IC02N02))
	    msg = "더이상 입력이 불가능 합니다.";	  
	  else if(resultCode.equals(IPResultCode.ID01F01))
	    msg = "[네트워크] 네크워크 사용이 불가합니다. 네트워크 상태를 확인하여 주시기 바랍니다.";		// 인터넷 연결 없음
	  else if(resultCode.equals(IPResultCode.ID01F02))
	    msg = "[에러] 서버 응답이 유효하지 않습니다.";		// 서버 응답이 유효하지 않음
	  else if(resultCode.equals(IPResultCode.ID01F03))
	    msg = "[에러] 서버 통신이 불가합니다.";		// 서버 통신이 불가함 
	  else if(resultCode.equals(IPResultCode.ID01F04))
	    msg = "[에러] 단말 내부 에러입니다.";				// 단말 내부 에러입니다.
	  else if(resultCode.equals(IPResultCode.ID01F05))
	    msg = "[에러] 키보드 호출 실패";					// 키보드 호출 실패
	  else if(resultCode.equals(IPResultCode.IS01T00))
		    msg = "[값 검증] 값 검증에 성공하였습니다.";
		  else if(resultCode.equals(IPResultCode.IS01F00))
		    msg = "[값 검증] 값 검증에 실패하였습니다.";
		  else if(resultCode.equals(IPResultCode.IS01F01))
		    msg = "[값 검증] 요청 정보가 유효하지 않습니다.";
		  else if(resultCode.equals(IPResultCode.IS01F02))
		    msg = "[값 검증] 등록되지 않은 검증 정보입니다.";
		  else if(resultCode.equals(IPResultCode.IS01F03))
		    msg = "[값 검증] 값 정보가 유효하지 않습니다.";
	  
	  return msg;
	}
}
