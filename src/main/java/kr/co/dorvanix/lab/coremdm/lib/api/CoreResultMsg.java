/*
 * Holds Korean user-facing message strings as public static constants, grouped by topic: network,
 * server and device errors, authentication, security-policy restrictions, and results for
 * registration, device and location updates, remote commands, policy requests, app lists and full
 * device info. In the texts, F in a code marks failure and T marks success, with 00 as the general
 * outcome. Constants containing %s must go through String.format with an app name before display.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public class CoreResultMsg {

	/**
	 * The two literals are joined at compile time, so this is still a single constant; the text
	 * asks the user to check the data network.
	 */
	public static final String MACLF01 = "[네트워크] 데이터 네크워크 사용이 불가합니다. " +
			"데이터 네트워크 상태를 확인하여 주시기 바랍니다.";
	public static final String MACLF02 = "[에러] 서버 응답이 유효하지 않습니다.";
	public static final String MACLF03 = "[에러] 서버 통신이 불가합니다.";
	public static final String MACLF04 = "[에러] 단말 내부 에러입니다.";

	/**
	 * The embedded \n puts the retry request on its own line wherever the display honours line
	 * breaks.
	 */
	public static final String MACLF05 = "[인증 오류] 업무 환경의 원활한 사용을 위하여 기기 관리자를 활성화 하셔야 합니다." +
			"\n다시 실행하여 주시기 바랍니다.";
	public static final String MACLF06 = "[인증 오류] 구글 계정이 로그인이 안 되어  있습니다. 계정 로그인을 해주십시요.";

	public static final String MACLF07 = "[인증 오류] 해당 단말은 GCM이 미지원 단말입니다. 관리자에게 문의 하십시요.";
	/**
	 * This has the same text as MACLF07, so the displayed message alone does not show which code
	 * was raised.
	 */
	public static final String MACLF08 = "[인증 오류] 해당 단말은 GCM이 미지원 단말입니다. 관리자에게 문의 하십시요.";
	public static final String MACLF09 = "[인증 오류] GCM 서버와 통신이 불가능 합니다. 해당 단말의 인터넷 상태를 확인 해주십시요.";


	// 보안 정책
	public static final String MACLF10 = "[보안 정책] 보안 정책이 적용되어 루팅 또는 탈옥 단말에서는 서비스를 이용하실 수 없습니다.";
	public static final String MACLF11 = "[보안 정책] 보안 정책이 적용되어 가상 단말 환경에서는 서비스를 이용하실 수 없습니다.";
	public static final String MACLF12 = "[보안 정책] 보안 정책이 적용되어 제한된 단말에서는 서비스를 이용하실 수 없습니다.";
	public static final String MACLF13 = "[보안 정책] 보안 정책이 적용되어 와이파이 사용이 제한되었습니다.";
	public static final String MACLF14 = "[보안 정책] 보안 정책이 적용되어 블루투스 사용이 제한되었습니다.";
	public static final String MACLF15 = "[보안 정책] 보안 정책이 적용되어 화면캡처 사용이 제한되었습니다.";
	/**
	 * MACLF16 to MACLF20 each hold one %s for the restricted app's name; for example,
	 * String.format(MACLF16, "Camera") fills it, while showing the raw constant prints a literal
	 * %s.
	 */
	public static final String MACLF16 = "[보안 정책] 카메라 보안 정책이 적용되어 %s앱은 사용이 제한되었습니다.";
	public static final String MACLF17 = "[보안 정책] 브라우저 보안 정책이 적용되어 %s앱은 사용이 제한되었습니다.";
	public static final String MACLF18 = "[보안 정책] AppStore 보안 정책이 적용되어 %s앱은 사용이 제한되었습니다.";
	public static final String MACLF19 = "[보안 정책] 인가앱 보안 정책이 적용되어 %s앱은 사용이 제한되었습니다.";
	public static final String MACLF20 = "[보안 정책] 비인가 앱 보안 정책이 적용되어 %s앱은 사용이 제한되었습니다.";

	// 서버 통신 에러
	public static final String MACLF21 = "[에러] 서버에 접속할 수 없습니다.";
	public static final String MACLF22 = "[에러] 서버에 데이터를 전송할 수 없습니다.";
	public static final String MACLF23 = "[에러] 서버로부터 데이터를 수신할 수 없습니다.";

	//	에러 메시지
	public static final String MA00F01 = "[에러] 기기관리자를 등록하여 주시기 바랍니다.";

	//	인증 및 업데이트
	public static final String MA01F00 = "[인증 및 업데이트] 인증 및 업데이트에 실패하였습니다.";
	/**
	 * 01 is an invalid request and 02 an unregistered device; 03, used only in this group, is a
	 * device registered to a different user.
	 */
	public static final String MA01F01 = "[인증 및 업데이트] 요청 정보가 유효하지 않습니다.";
	public static final String MA01F02 = "[인증 및 업데이트] 등록되지 않은 단말 정보입니다.";
	public static final String MA01F03 = "[인증 및 업데이트] 등록된 단말과 사용자가 불일치합니다.";
	public static final String MA01T00 = "[인증 및 업데이트] 인증 및 업데이트에 성공하였습니다.";
	/**
	 * Unlike the rest of the group, these two success texts have no bracketed category prefix.
	 */
	public static final String MA01T01 = "단말기 등록에 성공하였습니다.";
	public static final String MA01T02 = "기기관리자 등록 완료";

	//	모바일 디바이스 관리
	public static final String MA02F00 = "[단말 정보 업데이트] 단말 정보 업데이트에 실패하였습니다.";
	public static final String MA02F01 = "[단말 정보 업데이트] 요청 정보가 유효하지 않습니다.";
	public static final String MA02F02 = "[단말 정보 업데이트] 등록되지 않은 단말 정보입니다.";
	public static final String MA02T00 = "[단말 정보 업데이트] 단말 정보 업데이트에 성공하였습니다.";

	/**
	 * The MA03 prefix names device-info updates, but its F00 and T00 texts report location-update
	 * failure and success.
	 */
	public static final String MA03F00 = "[기기정보 업데이트] 위치정보 업데이트에 실패하였습니다.";
	public static final String MA03F01 = "[기기정보 업데이트] 요청 정보가 유효하지 않습니다.";
	public static final String MA03F02 = "[기기정보 업데이트] 등록되지 않은 단말 정보입니다.";
	public static final String MA03T00 = "[기기정보 업데이트] 위치정보 업데이트에 성공하였습니다.";

	//	제어 명령
	public static final String MA04F00 = "[원격 명령] 접속 이력 실패를 성공하였습니다.";
	/**
	 * From here on, each group repeats the F00/F01/F02/T00 layout under its own bracketed
	 * category.
	 */
	public static final String MA04F01 = "[원격 명령] 요청 정보가 유효하지 않습니다.";
	public static final String MA04F02 = "[원격 명령] 등록되지 않은 단말 정보입니다.";
	public static final String MA04T00 = "[원격 명령] 접속 이력 저장을 성공하였습니다.";

	// 	앱 설치 및 앱 실행 목록
	public static final String MA05F00 = "[정책 요청] 정책 요청 전달을 실패하였습니다.";
	public static final String MA05F01 = "[정책 요청] 요청 정보가 유효하지 않습니다.";
	public static final String MA05F02 = "[정책 요청] 등록되지 않은 단말 정보입니다.";
	public static final String MA05T00 = "[정책 요청] 정책 요청 전달을 성공하였습니다.";

	public static final String MA06F00 = "[앱 설치 목록] 앱 설치 목록 업데이트에 실패하였습니다.";
	public static final String MA06F01 = "[앱 설치 목록] 요청 정보가 유효하지 않습니다.";
	public static final String MA06F02 = "[앱 설치 목록] 등록되지 않은 단말 정보입니다.";
	public static final String MA06T00 = "[앱 설치 목록] 앱 설치 목록 업데이트에 성공하였습니다.";

	public static final String MA07F00 = "[앱 실행 목록] 앱 실행 목록 업데이트에 실패하였습니다.";
	public static final String MA07F01 = "[앱 실행 목록] 요청 정보가 유효하지 않습니다.";
	public static final String MA07F02 = "[앱 실행 목록] 등록되지 않은 단말 정보입니다.";
	public static final String MA07T00 = "[앱 실행 목록] 앱 실행 목록 업데이트에 성공하였습니다.";

	// 	모니터링
	public static final String MA08F00 = "[단말기 전체 정보] 단말기 전체 정보 업데이트에 실패하였습니다.";
	public static final String MA08F01 = "[단말기 전체 정보] 요청 정보가 유효하지 않습니다.";
	public static final String MA08F02 = "[단말기 전체 정보] 등록되지 않은 단말 정보입니다.";
	public static final String MA08T00 = "[단말기 전체 정보] 단말기 전체 정보 업데이트에 성공하였습니다.";
}
