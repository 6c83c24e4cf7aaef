package kr.co.dorvanix.coremis;

/**
 * CoreMIS 인터페이스 클래스
 */
public interface ICoreMisListener 
{
	
	/**
     * CoreMIS 결과 콜백 함수 
     * <pre>
     *   앱에 CoreMIS 결과를 알려준다.
     *   
     *   <출력 파라미터>
     *    String resultCode : 결과 코드
     *    String resultMsg : 결과 메시지
     *                   
     *   <결과코드 및 메시지> 
     *    MIS 앱 인증 실패 : IA01F00 / 메시지 : [앱 인증] 앱 인증에 실패하였습니다.
     *    MIS 앱 인증 성공 : IA01T00 / 메시지 : [앱 인증] 앱 인증에 성공하였습니다.
     *    정책 검증 오류 실패 : IC01F00 / 메시지 : [정책 검증 오류] 정책 검증 오류에 실패하였습니다.
     *    정책 검증 오류 성공 : IC01T01 등 무결성 정책(루팅 여부, 탈옥 여부, 가상단말 여부, 블랙리스트 앱 여부, 블랙리스트 단말 여부) 별 결과 코드화
     *    KeyPattern 발급 실패 : IC02F01 / 메시지 : [키패턴 발급] 신규 키 패턴 발급에 실패하였습니다.
     *    KeyPattern 발급 성공 : IC02T00 / 메시지 : [키패턴 발급] 신규 키 패턴 발급에 성공하였습니다.
     *    KeyPattern 발급 중 에러 : IC02N01 / 메시지 : 정책 수신 중
     *    KeyPattern 발급 중 에러 : IC02N02 / 메시지 : 더이상 입력이 불가능 합니다.
     *    KeyValue 검증 실패 : IS01F00 / 메시지 : [값 검증] 값 검증에 실패하였습니다.
     *   	 KeyValue 검증 성공 : IS01T00 / 메시지 : [값 검증] 값 검증에 성공하였습니다.
     *        
     * </pre>
     */	
	
	public void onCoreMisResult(String resultCode, String resultMsg ); // 결과 콜백 함수
}
