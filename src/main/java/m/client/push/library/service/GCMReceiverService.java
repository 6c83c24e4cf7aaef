/*
 * Maps each GCM push operation onto pushServiceTask with a fixed numeric task code. Subclasses
 * supply taskCompleted to receive results, as the anonymous subclasses in the two GCM services do.
 * registService, checkOnService and updatePushServiceDate choose whether and what to send from
 * stored state. That state is the saved GCM_PSID and a numeric date under key "0", compared with a
 * value from DateUtils.getDate. The remaining operations pass their argument straight through, and
 * getServerConfig does nothing.
 */
package m.client.push.library.service;

import android.content.Context;

import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.utils.DateUtils;
import m.client.push.library.utils.PushUtils;

public abstract class GCMReceiverService extends ReceiverService {
	private static final String TAG = GCMReceiverService.class.getSimpleName();

	@Override
	public void registService(final Context context, final PushServiceInfo serviceInfo) {
		// Three cases on the stored PSID. An empty value sends task 1. A value that differs from
		// the incoming token is saved as oldPsid and sends task 2. An equal value falls through to
		// the date check.
		String gcmPsId = PushUtils.getStringFromStorage("GCM_PSID", context);
		
		if (gcmPsId.equals("")) {
			pushServiceTask(context, serviceInfo, 1);
			PushLog.d(TAG, "#### registService: REGISTER_PUSHSERVICE 1");
		} else if( !gcmPsId.equals( serviceInfo.getPsid() ) ) {
			serviceInfo.setOldPsid(gcmPsId);
			serviceInfo.setPsid( serviceInfo.getPsid() );
			pushServiceTask(context, serviceInfo, 2);
			PushLog.d(TAG, "#### registService: UPDATE_PUSHSERVICE 2");
		} else  {
			DateUtils dateUtils = new DateUtils();
			// The interval comes from key "1" (default 1) and is negated before calling getDate.
			// Both strings must parse as integers, or parseInt throws NumberFormatException out of
			// this method.
			int line = PushUtils.getIntFromStorage("1", context, 1);
			String localUpdateDate = PushUtils.getStringFromStorage("0", context,"0");
			int chkLocalUpdateDate = Integer.parseInt(localUpdateDate);
			int chkDate = Integer.parseInt(dateUtils.getDate(line * -1, ""));
			PushLog.d(TAG, "### registService localUpdateDate:" + localUpdateDate + ", chkDate:" + chkDate);
			// getServerPolicy must be non-null here. Any policy other than "user" sends task 0 no
			// matter what the dates say.
			if(serviceInfo.getServerPolicy().equals("user")) {
				// A stored "0" always counts as stale. Otherwise, if the stored date parses to 5
				// and chkDate is 7, then 5 < 7 and task 0 is sent. A stored 8 instead gives task
				// 12.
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
		// Unregistration takes nothing from the caller. It uses the app id, stored DEVICE_ID, CUID
		// (default GUEST) and stored GCM_PSID to identify the registration for task 3.
		serviceInfo = new PushServiceInfo();
		serviceInfo.setAppId(PushUtils.getAppId(context));
		serviceInfo.setDeviceId(PushUtils.getStringFromStorage("DEVICE_ID", context));
		serviceInfo.setPnsid("GCM");
		serviceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
		serviceInfo.setPsid(PushUtils.getStringFromStorage("GCM_PSID", context));

		pushServiceTask(context, serviceInfo, 3);
	}

	@Override
	public void checkOnService(Context context, final PushServiceInfo serviceInfo) {
		// Uses the same staleness test as registService, but the interval comes from key "2"
		// (default 2), and a fresh date sends nothing at all.
		int line = PushUtils.getIntFromStorage("2", context, 2);
		String localUpdateDate = PushUtils.getStringFromStorage("0", context,"0");
		DateUtils dateUtils = new DateUtils();
		int chkLocalUpdateDate = Integer.parseInt(localUpdateDate);
		int chkDate = Integer.parseInt(dateUtils.getDate(line * -1, ""));
		if (localUpdateDate.equals("0") || chkLocalUpdateDate < chkDate) {
			pushServiceTask(context, serviceInfo, 0);
			PushLog.d(TAG, "#### registService ~~! CHECK_ON_PUSHSERVICE");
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

	@Override
	public void updatePushServiceDate(Context context, PushServiceInfo serviceInfo){
		PushLog.d(TAG, "##### upPushServiceDate call");

		DateUtils dateUtils = new DateUtils();

		int line = PushUtils.getIntFromStorage("1", context, 1);
		String localUpdateDate = PushUtils.getStringFromStorage("0", context,"0");
		int chkLocalUpdateDate = Integer.parseInt(localUpdateDate);
		int chkDate = Integer.parseInt(dateUtils.getDate(line * -1, ""));
		PushLog.d(TAG, "######### checkLocalUpdateDate:" + localUpdateDate + " ::: checkDate:" + chkDate);
		// Unlike checkOnService, a fresh date here still sends a task, code 1 instead of 0.
		if(localUpdateDate.equals("0") || chkLocalUpdateDate < chkDate) {
			pushServiceTask(context, serviceInfo, 0);
		} else {
			pushServiceTask(context, serviceInfo, 1);
		}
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

	/**
	 * Method is not supported yet in GCM.
	 */
	@Override
	public void getServerConfig(Context context) {
	}

	@Override
	public void regGroup(Context context, String groupname) {
		// The group name itself is the task argument; unregGroup sends the same kind of argument
		// with code 11.
		pushServiceTask(context, groupname, 10); 
	}

	@Override
	public void unregGroup(Context context, String groupName) {
		pushServiceTask(context, groupName, 11); 
	}
}
