package kr.co.dorvanix.lab.coremdm.lib.core.network;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;

/**
 * 
 * <pre>
 * 
 * 서버와 통신을 요청하기 위한 인터페이스 클래스
 * </pre>
 */
public interface INetworkManager {

	// 단말 등록
	int certify(Context context, CmdInfo cmdInfo);
	
	// 비밀번호 변경
	int changePassword(Context context, CmdInfo cmdInfo);
	
	// 비밀번호 초기화
	int resetPassword(Context context, CmdInfo cmdInfo);

	// 정책정보 처리 요청
	int policy(Context context, CmdInfo cmdInfo);
	
	// 설치앱 리스트 결과 전송
	int installedList(Context context, CmdInfo cmdInfo);

	// 실행중인앱 리스트 결과 전송
	int runningList(Context context, CmdInfo cmdInfo);
	
	// 단말 잠금 요청
	int lock(Context context, CmdInfo cmdInfo);
	
	// 단말 상태정보 요청
	int deviceInfo(Context context, CmdInfo cmdInfo);
	
	// 단말 전체정보 요청
	int deviceAllInfo(Context context, CmdInfo cmdInfo);
	
	// 현재위치이력 결과 전송
	int location(Context context, CmdInfo cmdInfo);
	
	// 초기화
	int factoryReset(Context context, CmdInfo cmdInfo);
	
	// 공지 통보
	int notice(Context context, CmdInfo cmdInfo);
}
