/*
 * Turns broadcasts from the host app into push-server requests and reports each result back by
 * broadcast. Every action is the app's package name plus a UPNS_* suffix, and each branch reads
 * its own extra, then calls one request method on a new UPNSReceiverService subclass. That
 * subclass's taskCompleted override sends a matching *_COMPLETELED broadcast, limited to the same
 * package, carrying RESULT and RESULT_MSG. Receive-confirm with status "1" and subscribe go
 * straight to static UPNSService calls and send no completion broadcast.
 */
package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import m.client.push.library.PushHandler;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.service.UPNSReceiverService;
import m.client.push.library.service.UPNSService;

public class UpnsActionReceiver extends BroadcastReceiver {

	private static final String TAG = UpnsActionReceiver.class.getSimpleName();

	/**
	 * Assigned at the start of every onReceive; the anonymous callbacks read this field rather
	 * than the _context parameter, so it must be set before any branch runs.
	 */
	private Context mContext;
	
	@Override
	public void onReceive(Context _context, Intent intent) {
		mContext = _context;
		
		// Runs before the action is examined, so every request below, including unsupported
		// actions, starts after push configuration has been initialised for this context.
		PushHandler.getInstance().initPushConfigInfo(mContext);
		
		Log.d(TAG, "[UpnsActionReceiver] upns onReceive PACKAGE NAME : " + mContext.getPackageName());

		String action = intent.getAction();

		// Actions are matched as package name plus suffix; for package com.example.app this branch
		// needs exactly com.example.app.UPNS_REG_PUSHSERVICE, and a bare suffix matches nothing.
		if (action.equals(mContext.getPackageName() + ".UPNS_REG_PUSHSERVICE")) {
			// The key "regist_push_info" carries a PushServiceInfo for service registration,
			// service-and-user registration, user registration and user unregistration alike.
			PushServiceInfo info = (PushServiceInfo)intent.getSerializableExtra("regist_push_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_REG_PUSHSERVICE task Completed! taskNo: " + resultCode);
					// The reply action mirrors the request suffix, and setPackage keeps delivery
					// to components of this same app.
					Intent intent = new Intent(mContext.getPackageName() + ".REG_PUSHSERVICE_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.registService(_context, info);

		} else if (action.equals(mContext.getPackageName() + ".UPNS_UNREG_PUSHSERVICE")) {

			// Unregistering the service takes no payload, only the context.
			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_UNREG_PUSHSERVICE task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".UNREG_PUSHSERVICE_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.unRegistService(_context);

		} else if (action.equals(mContext.getPackageName() + ".UPNS_REG_SERVICE_AND_USER")) {
			// Same PushServiceInfo extra as plain service registration, but handed to the combined
			// service-and-user request.
			PushServiceInfo info = (PushServiceInfo)intent.getSerializableExtra("regist_push_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_REG_SERVICE_AND_USER task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".REG_SERVICE_AND_USER_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.registServiceAndUser(_context, info);

		} else if (action.equals(mContext.getPackageName() + ".UPNS_REG_USER")) {
			// Reads the same extra as the service registration branch and passes it to
			// registPushUser.
			PushServiceInfo info = (PushServiceInfo)intent.getSerializableExtra("regist_push_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_REG_USER task Completed! package Name: " + mContext.getPackageName() + ".REG_USER_COMPLETELED");
					Intent intent = new Intent(mContext.getPackageName() + ".REG_USER_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.registPushUser(_context, info);

		} else if (action.equals(mContext.getPackageName() + ".UPNS_UNREG_USER")) {
			// User unregistration also takes the full PushServiceInfo, not just an identifier.
			PushServiceInfo info = (PushServiceInfo)intent.getSerializableExtra("regist_push_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_UNREG_USER task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".UNREG_USER_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.unregistPushUser(_context, info);

		} else if (action.equals(mContext.getPackageName() + ".UPNS_SEND_MESSAGE")) {
			// Outgoing messages use their own key, "send_msg_info", and a SendMessageInfo payload.
			SendMessageInfo info = (SendMessageInfo)intent.getSerializableExtra("send_msg_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_SEND_MESSAGE task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".SEND_MESSAGE_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.sendMessage(_context, info);
		} else if (action.equals(mContext.getPackageName() + ".UPNS_READ_CONFIRM")) {
			// Read acknowledgements arrive as ReadMessageInfo under "read_msg_info", and the
			// result is reported as READ_CONFIRM_COMPLETELED.
			ReadMessageInfo info = (ReadMessageInfo)intent.getSerializableExtra("read_msg_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".READ_CONFIRM_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.sendReadAck(_context, info);

		} else if (intent.getAction().equals(mContext.getPackageName() + ".UPNS_RECEIVE_CONFIRM")) {
			Log.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_RECEIVE_CONFIRM");
			// Uses the same ReadMessageInfo type as read confirmation but a different key,
			// "receive_msg_info".
			ReadMessageInfo info = (ReadMessageInfo)intent.getSerializableExtra("receive_msg_info");

			// Status "1" sends only a pub-ack keyed by the message's unique key, with no result
			// broadcast; any other status, including a null one since the literal is compared
			// first, goes through sendSentAck and yields RECEIVE_CONFIRM_COMPLETELED.
			if ("1".equals(info.getStatus())) {
				UPNSService.actionPubAck(mContext, info.getMsgUniqueKey());
			} else {
				new UPNSReceiverService() {
					@Override
					public void taskCompleted(String resultCode, String resultMsg) {
						Log.d(TAG, "[UpnsActionReceiver] ACTION_UPNS_RECEIVE_CONFIRM task Completed! taskNo: " + resultCode);
						Intent intent = new Intent(mContext.getPackageName() + ".RECEIVE_CONFIRM_COMPLETELED");
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("RESULT", resultCode);
						intent.putExtra("RESULT_MSG", resultMsg);
						mContext.sendBroadcast(intent);
					}
				}.sendSentAck(_context, info);
			}
		} else if (action.equals(mContext.getPackageName() + ".UPNS_REG_GROUP")) {
			// Groups are passed as a plain string under "group_info", the same key the unregister
			// branch reads.
			String group = intent.getStringExtra("group_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".REG_GROUP_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.regGroup(_context, group);
		} else if (action.equals(mContext.getPackageName() + ".UPNS_UNREG_GROUP")) {
			// Mirrors group registration but calls unregGroup and answers with
			// UNREG_GROUP_COMPLETELED.
			String group = intent.getStringExtra("group_info");

			new UPNSReceiverService() {
				@Override
				public void taskCompleted(String resultCode, String resultMsg) {
					Log.d(TAG, "[UpnsActionReceiver] ACTION_READ_CONFIRM task Completed! taskNo: " + resultCode);
					Intent intent = new Intent(mContext.getPackageName() + ".UNREG_GROUP_COMPLETELED");
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("RESULT", resultCode);
					intent.putExtra("RESULT_MSG", resultMsg);
					mContext.sendBroadcast(intent);
				}
			}.unregGroup(_context, group);
		} else if (action.equals(mContext.getPackageName() + ".UPNS_SUBSCRIBE")) {
			// Subscribing needs no extras and reports nothing back to the app.
			UPNSService.actionSubscribe(mContext);
		} else {
			// Any other action, including one for a different package prefix, is only logged.
			Log.d(TAG, "Not supported UPNS action!");
		}

	}

}
