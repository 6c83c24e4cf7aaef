package m.client.push.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.service.GCMReceiverService;

/**
 * The GCM counterpart of UpnsActionReceiver: turns the {@code <pkg>.GCM_*} requests that
 * PushHandler broadcasts into GCMReceiverService tasks, and answers each with the same
 * {@code *_COMPLETELED} broadcast as the UPNS route.
 */
public class GCMActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String prefix = context.getPackageName();
		if ((prefix + ".GCM_REG_PUSHSERVICE").equals(action)) {
			task(context, ".REG_PUSHSERVICE_COMPLETELED").registService(context,
					(PushServiceInfo) intent.getSerializableExtra("regist_push_info"));
		} else if ((prefix + ".GCM_REG_SERVICE_AND_USER").equals(action)) {
			task(context, ".REG_SERVICE_AND_USER_COMPLETELED").registServiceAndUser(context,
					(PushServiceInfo) intent.getSerializableExtra("regist_push_info"));
		} else if ((prefix + ".GCM_REG_USER").equals(action)) {
			task(context, ".REG_USER_COMPLETELED").registPushUser(context,
					(PushServiceInfo) intent.getSerializableExtra("regist_push_info"));
		} else if ((prefix + ".GCM_UNREG_USER").equals(action)) {
			task(context, ".UNREG_USER_COMPLETELED").unregistPushUser(context,
					(PushServiceInfo) intent.getSerializableExtra("regist_push_info"));
		} else if ((prefix + ".GCM_SEND_MESSAGE").equals(action)) {
			task(context, ".SEND_MESSAGE_COMPLETELED").sendMessage(context,
					(SendMessageInfo) intent.getSerializableExtra("send_msg_info"));
		} else if ((prefix + ".GCM_RECEIVE_CONFIRM").equals(action)) {
			task(context, ".RECEIVE_CONFIRM_COMPLETELED").sendSentAck(context,
					(ReadMessageInfo) intent.getSerializableExtra("receive_msg_info"));
		} else if ((prefix + ".GCM_READ_CONFIRM").equals(action)) {
			task(context, ".READ_CONFIRM_COMPLETELED").sendReadAck(context,
					(ReadMessageInfo) intent.getSerializableExtra("read_msg_info"));
		}
	}

	private GCMReceiverService task(final Context context, final String completion) {
		return new GCMReceiverService() {
			@Override
			public void taskCompleted(String resultCode, String resultMsg) {
				Intent done = new Intent(context.getPackageName() + completion);
				done.setPackage(context.getPackageName());
				done.putExtra("RESULT", resultCode);
				done.putExtra("RESULT_MSG", resultMsg);
				context.sendBroadcast(done);
			}
		};
	}
}
