/*
 * Returns 1 when the context is null or the id or name is null or empty. Otherwise it starts
 * CoreService with the action "<package name>" plus SERVICE_START_BY_CERTIFY, carrying user_id and
 * user_name, and returns 0 once the start is requested.
 */
package kr.co.dorvanix.lab.coremdm.lib;

import android.content.Context;
import android.content.Intent;

public class CoreAuth
{
	/**
	 * 서버에 인증을 요청한다.
	 * 
	 * @param context
	 *            호출 Context
	 * @param userId
	 *            개별 Id값
	 * @param userName
	 *            사용자이름
	 * @return int
	 *         요청 결과
	 */
	public int certify(Context context, String userId, String userName)
	{
		int ret = 1;

		if (context == null)
		{
			ret = 1;
		}
		else
		{
			if (userId == null || userId.length() <= 0)
			{
				ret = 1;
			}
			else
			{
				if (userName == null || userName.length() <= 0)
				{
					ret = 1;
				}
				else
				{
					String action = String.format("%s%s", context.getPackageName(), CoreActions.SERVICE_START_BY_CERTIFY);
					Intent intent = new Intent();
					intent.setAction(action);
					intent.setClass(context, CoreService.class);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);

					context.startService(intent);

					ret = 0;
				}
			}
		}

		return ret;
	}
}
