package kr.co.dorvanix.lab.coremdm.lib.core.receiver;

import android.content.Intent;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * 수신기(확장버전)
 */
public class CoreReceiverExtends extends CoreReceiver
{
	/**
	 * 생성자
	 *
	 * @param coreManager : 모듈 관리자
	 */
	public CoreReceiverExtends(CoreManager coreManager)
	{
		super(coreManager);
	}

	/**
	 * 앱 상태 수신
	 *
	 * @param intent : intent
	 */
	@Override
	protected void onAppState(Intent intent)
	{
		if(mCoreManager == null) return;

		if(intent == null) return;

		String action = intent.getAction();
		if(action == null || action.length() <= 0) return;
	}
}
