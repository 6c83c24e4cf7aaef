/*
 * Handles two GCM broadcasts. A registration result is forwarded to CoreService as an intent
 * carrying the id, and an incoming message's extras are handed to the CoreCtrl interface obtained
 * from COREMDM. Either branch returns quietly when the extras bundle or a needed object is null.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmReceiver;

import kr.co.dorvanix.lab.coremdm.lib.CoreService;
import kr.co.dorvanix.lab.coremdm.lib.api.COREMDM;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;

/**
 * PUSH 이벤트 수신기(by GCM)
 */
public class PushEventReceiver extends GcmReceiver
{
	/**
	 * 이벤트 수신
	 * 
	 * @param context : context
	 * @param intent : intent
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null intent yields an empty action, which matches neither branch.
		String action = (intent != null ? intent.getAction() : "");

		CoreLog.d("PushEventReceiver::onReceive - action : " + action);

		// 등록 아이디
		if(action.equals("com.google.android.c2dm.intent.REGISTRATION"))
		{
			Bundle extras = intent.getExtras();
			if(extras == null)
			{
				CoreLog.d("gcm regi id bundle is null");
				return;
			}

			String regiId = extras.getString("registration_id");
			CoreLog.d("regi id : " + regiId);

			if(regiId == null || regiId.length() <= 0)
				regiId = "";

			// The action is the app's package name plus a suffix, so package com.example.app gives
			// com.example.app.action_PUSH_REGIED, letting CoreService tell this start apart. A
			// missing id is sent as an empty string.
			String pushRegiAction = String.format("%s%s", context.getPackageName(), ".action_PUSH_REGIED");

			Intent regiIntent = new Intent();
			regiIntent.setClass(context, CoreService.class);
			regiIntent.setAction(pushRegiAction);
			regiIntent.putExtra("push_regi_id", regiId);
			context.startService(regiIntent);
		}
		// 수신
		else if(action.equals("com.google.android.c2dm.intent.RECEIVE"))
		{
			Bundle extras = intent.getExtras();
			if(extras == null)
			{
				CoreLog.d("gcm recv bundle is null");
				return;
			}

			COREMDM coreMdm = COREMDM.getInstance(context);
			if(coreMdm == null)
				return;

			CoreCtrl coreCtrl = (CoreCtrl)coreMdm.getInterface(0);
			if(coreCtrl == null)
				return;

			coreCtrl.pushCmd(extras, 0);
		}
	}
}
