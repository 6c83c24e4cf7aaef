package kr.co.dorvanix.coremds2;

/**
 * Result codes are compared as strings; success checks compare against DA01T00 only.
 */
public class MdsResultCode {
	
	//################################################
			// MDS 결과 코드
			// 1) 앱 인증
			public static final String DA01T00 = "DA01T00"; // 앱 인증 성공
			public static final String DA01F00 = "DA01F00"; // 앱 인증에 실패
			public static final String DA01F01 = "DA01F01"; // 인자 정보가 유효하지 않음.
			public static final String DA01F02 = "DA01F02"; // 등록되지 않은 앱 정보
			// 2) 데이터 네트워크
			public static final String DD01F01 = "DD01F01"; // 데이터 네트워크 사용 불가
			public static final String DD01F02 = "DD01F02"; // 서버 응답이 유효하지 않음
			public static final String DD01F03 = "DD01F03"; // 서버 통신이 불가
			// 3) 보안 정책
			public static final String DD03F01 = "DD03F01"; // 화면캡쳐 제한됨
			public static final String DD03F02 = "DD03F02"; // 와이파이 제한됨
			public static final String DD03F03 = "DD03F03"; // 블루투스 제한됨
			public static final String DD03F04 = "DD03F04"; // USB 사용 제한됨
			public static final String DD03F05 = "DD03F05"; // HDMI 사용 제한됨
			public static final String DD03F06 = "DD03F06"; // 루팅 단말 제한됨
			public static final String DD03F07 = "DD03F07"; // 가상 단말 제한됨
			public static final String DD03F08 = "DD03F08"; // 블랙리스트 App 설치됨
			public static final String DD03F09 = "DD03F09"; // 제한된 단말
			// 4) 보안 정책 해제 
			public static final String DP02T01 = "DP02T01"; // 보안 정책 해제
			public static final String DP02T02 = "DP02T02"; // 보안 정책 해제에 실패하였습니다.
			//################################################
}
