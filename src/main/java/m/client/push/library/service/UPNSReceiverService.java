/*
 * Gives the same dispatch onto pushServiceTask as the GCM variant, but keyed on the stored
 * UPNS_PSID and the pnsid UPNS. It differs in three ways. unRegistService also calls
 * UPNSService.actionStop after sending task 3. updatePushServiceDate only logs. getServerConfig
 * sends task 9 with a null argument. Subclasses supply taskCompleted to receive each result.
 */
package m.client.push.library.service;

import android.content.Context;
import android.util.Log;

import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

public abstract class UPNSReceiverService extends ReceiverService {
	private static final String TAG = UPNSReceiverService.class.getSimpleName();

	@Override
	public void registService(final Context context, final PushServiceInfo serviceInfo) {
		// An empty stored UPNS_PSID sends task 1. A differing one is kept as oldPsid and sends
		// task 2. A matching one goes to the date check.
		String upnsPsid = PushUtils.getStringFromStorage("UPNS_PSID", context);
		if (upnsPsid.equals("")) {
			pushServiceTask(context, serviceInfo, 1);
			PushLog.d(TAG, "#### registService: REGISTER_PUSHSERVICE 1");
		} else if( !upnsPsid.equals(serviceInfo.getPsid()) ) {
			serviceInfo.setOldPsid(upnsPsid);
			serviceInfo.setPsid( serviceInfo.getPsid() );
			pushServiceTask(context, serviceInfo, 2);
			PushLog.d(TAG, "#### registService: UPDATE_PUSHSERVICE 2");
		} else  {
			// The interval comes from key "1" (default 1) and is negated for getDate. For example,
			// a stored date of 3 against chkDate 4 counts as stale. A non-numeric stored value
			// makes parseInt throw NumberFormatException.
			int line = PushUtils.getIntFromStorage("1", context, 1);
			String localUpdateDate = PushUtils.getStringFromStorage("0", context,"0");
			DateUtils dateUtils = new DateUtils();
			int chkLocalUpdateDate = Integer.parseInt(localUpdateDate);
			int chkDate = Integer.parseInt(dateUtils.getDate(line * -1, ""));
			PushLog.d(TAG, "### registService localUpdateDate:" + localUpdateDate + ", chkDate:" + chkDate);

			// Under the "user" policy, a stale or "0" date sends task 0 and a fresh one sends task
			// 12. Any other policy always sends task 0. A null policy throws NullPointerException
			// here.
			if(serviceInfo.getServerPolicy().equals("user")) {
				if (localUpdateDate.equals("0") || chkLocalUpdateDate < chkDate) {
					pushServiceTask(context, serviceInfo, 0);
					PushLog.d(TAG, "#### registService: CHECK_ON_PUSHSERVICE 3");
				} else {
					pushServiceTask(context, serviceInfo, 12);
					PushLog.d(TAG, "#### registService: REGISTERED_PUSHSERVICE 4");
				}
			} else {
				pushServiceTask(context, serviceInfo, 0);
				PushLog.d(TAG, "#### registService: CHECK_ON_PUSHSERVICE 5");
			}
		}
	}

	@Override
	public void unRegistService(Context context) {
		PushServiceInfo serviceInfo = null;

		// Every field is read from storage, with CUID defaulting to GUEST, so the caller supplies
		// nothing but the context.
		serviceInfo = new PushServiceInfo();
		serviceInfo.setAppId(PushUtils.getAppId(context));
		serviceInfo.setDeviceId(PushUtils.getStringFromStorage("DEVICE_ID", context));
		serviceInfo.setPnsid("UPNS");
		serviceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
		serviceInfo.setPsid(PushUtils.getStringFromStorage("UPNS_PSID", context));

		pushServiceTask(context, serviceInfo, 3);

		// The stop comes after pushServiceTask has been called with the unregister task.
		UPNSService.actionStop(context);
	}

	@Override
	public void checkOnService(Context context, final PushServiceInfo serviceInfo) {
		// The interval comes from key "2" (default 2) rather than "1". When the date is fresh,
		// nothing is sent.
		int line = PushUtils.getIntFromStorage("2", context, 2);
		String localUpdateDate = PushUtils.getStringFromStorage("0", context, "0");
		DateUtils dateUtils = new DateUtils();
		int chkLocalUpdateDate = Integer.parseInt(localUpdateDate);
		int chkDate = Integer.parseInt(dateUtils.getDate(line * -1, ""));
		if (localUpdateDate.equals("0") || chkLocalUpdateDate < chkDate) {
			pushServiceTask(context, serviceInfo, 0);
			Log.d(TAG, "#### registService ~~! CHECK_ON_PUSHSERVICE 79");
		}
	}

	@Override
	public void registServiceAndUser(Context context, final PushServiceInfo serviceInfo) {
		pushServiceTask(context, serviceInfo, 13);
	}

	@Override
	public void registPushUser(Context context, final PushServiceInfo serviceInfo) {
		pushServiceTask(context, serviceInfo, 4);
	}

	@Override
	public void unregistPushUser(Context context, final PushServiceInfo serviceInfo) {
		pushServiceTask(context, serviceInfo, 5);	
	}

	/**
	 * Not supported yet.
	 */
	@Override
	public void updatePushServiceDate(Context context, PushServiceInfo serviceInfo) {
		PushLog.d(TAG, "Not supported UPNS.");
	}

	@Override
	public void sendSentAck(Context context, ReadMessageInfo readMessageInfo) {
		pushServiceTask(context, readMessageInfo, 6);
	}

	@Override
	public void sendReadAck(Context context, ReadMessageInfo readMessageInfo) {
		pushServiceTask(context, readMessageInfo, 7);		
	}

	@Override
	public void sendMessage(Context context, SendMessageInfo sendMessageInfo) {
		pushServiceTask(context, sendMessageInfo, 8);		
	}

	@Override
	public void getServerConfig(Context context) {
		// No argument accompanies task 9; the request is made with only the context.
		pushServiceTask(context, null, 9); 
	}

	@Override
	public void regGroup(Context context, String groupname) {
		// The group name is passed as-is, with task code 10 here and 11 in unregGroup.
		pushServiceTask(context, groupname, 10); 
	}

	@Override
	public void unregGroup(Context context, String groupname) {
		pushServiceTask(context, groupname, 11);
	}
}
