/*
 * Holds the user-facing Korean message for each result code under the same constant name as in
 * MdsResultCode. A code and its text are paired by name, as MdsRelease does when it reports
 * DP02T01 with MdsResultMsg.DP02T01.
 */
package kr.co.dorvanix.coremds2;

public class MdsResultMsg {
	//################################################
			// MDS 결과 메시지
			// 1) 앱 인증
			public static final String DA01T00 = "[앱 인증] 앱 인증에 성공하였습니다.";
			public static final String DA01F00 = "[앱 인증] 앱 인증에 실패하였습니다.";
			public static final String DA01F01 = "[앱 인증] 요청 정보가 유효하지 않습니다.";
			public static final String DA01F02 = "[앱 인증] 등록되지 않은 앱 정보입니다. ";
			// 2) 데이터 네트워크
			public static final String DD01F01 = "[네트워크] 데이터 네크워크 사용이 불가합니다. 데이터 네트워크 상태를 확인하여 주시기 바랍니다.";
			public static final String DD01F02 = "[에러] 서버 응답이 유효하지 않습니다.";
			public static final String DD01F03 = "[에러] 서버 통신이 불가합니다.";
			// 3) 보안 정책
			public static final String DD03F01 = "[보안 정책] 보안 정책이 적용되어 화면캡처 사용이 제한되었습니다.";
			public static final String DD03F02 = "[보안 정책] 보안 정책이 적용되어 와이파이 사용이 제한되었습니다.";
			public static final String DD03F03 = "[보안 정책] 보안 정책이 적용되어 블루투스 사용이 제한되었습니다.";
			public static final String DD03F04 = "[보안 정책] 보안 정책이 적용되어 USB 사용이 제한되었습니다.";
			public static final String DD03F05 = "[보안 정책] 보안 정책이 적용되어 HDMI 사용이 제한되었습니다.";
			public static final String DD03F06 = "[보안 정책] 보안 정책이 적용되어 루팅 또는 탈옥 단말에서는 서비스를 이용하실 수 없습니다.";
			public static final String DD03F07 = "[보안 정책] 보안 정책이 적용되어 가상 단말 환경에서는 서비스를 이용하실 수 없습니다.";
			public static final String DD03F08 = "[보안 정책] 보안 정책이 적용되어 제한된 App이 설치된 경우, 서비스를 이용하실 수 없습니다.";
			public static final String DD03F09 = "[보안 정책] 보안 정책이 적용되어 제한된 단말에서는 서비스를 이용하실 수 없습니다.";
			// 4) 보안 정책 해제 
			public static final String DP02T01 = "[보안 정책] 보안 정책이 해제 되었습니다.";
			/**
			 * MdsRelease sends this message both when the context is null and when no service of
			 * the app is running, so the message does not tell the two cases apart.
			 */
			public static final String DP02T02 = "[보안 정책] 보안 정책 해제에 실패하였습니다.";
			
			//################################################
}
