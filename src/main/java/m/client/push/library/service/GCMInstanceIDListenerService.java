/*
 * Responds to a GCM token refresh by fetching a new token off the main thread and packing it, with
 * stored user and device fields, into a PushServiceInfo. It then hands that info to an anonymous
 * GCMReceiverService subclass. The static PushHandler.sGcmRegType decides which registration call
 * is made. In both branches, taskCompleted broadcasts a package-scoped intent carrying RESULT and
 * RESULT_MSG extras.
 */
package m.client.push.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

import m.client.push.library.PushHandler;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushUtils;

public class GCMInstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		// getToken is a blocking call, so it runs in doInBackground. The task returns null and has
		// no onPostExecute, so results reach the app only through the broadcasts below.
		new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
    				Context context = getApplicationContext();
					String token = InstanceID.getInstance(getApplicationContext()).getToken(PushConstants.GCM_SENDER_ID, "GCM", null);
					String LOG_TAG = "GCMInstanceIDListenerService";
					PushServiceInfo serviceInfo = null;
					
					serviceInfo = new PushServiceInfo();
					// CUID and CNAME fall back to GUEST when storage holds no value.
					serviceInfo.setCuid(PushUtils.getStringFromStorage("CUID", context, "GUEST"));
					serviceInfo.setCname(PushUtils.getStringFromStorage("CNAME", context, "GUEST"));
					serviceInfo.setAppId(PushUtils.getAppId(context));
					serviceInfo.setDeviceId(PushUtils.getDeviceId(context));
					serviceInfo.setPhoneNum(PushUtils.getPhoneNumber(context));
					serviceInfo.setPnsid("GCM");
					// The fresh token becomes the PSID, which GCMReceiverService.registService
					// compares with the stored GCM_PSID to choose task 1, 2 or the date check.
					serviceInfo.setPsid(token);
					
					// REG_SERVICE_ONLY routes to registService. Any other type registers service
					// and user together through registServiceAndUser, which sends task 13.
					if(PushHandler.sGcmRegType == PushHandler.REG_SERVICE_ONLY) {
						new GCMReceiverService() {
							@Override
							public void taskCompleted(String taskNo, String resultMsg) {
								PushLog.d("GCMInstanceIDListenerService", "#### task Completed! taskNo : " + taskNo);
				
								Intent intent = new Intent(context.getPackageName() + ".REG_PUSHSERVICE_COMPLETELED");
								// setPackage limits delivery to receivers inside this app.
								intent.setPackage(context.getPackageName());
								intent.putExtra("RESULT", taskNo);
								intent.putExtra("RESULT_MSG", resultMsg);
								context.sendBroadcast(intent);
							}
							
						}.registService(context, serviceInfo);
					} else {
						new GCMReceiverService() {
							@Override
							public void taskCompleted(String taskNo, String resultMsg) {
								Log.d(LOG_TAG, "#### task Completed! taskNo : " + taskNo);
				
								Intent intent = new Intent(context.getPackageName() + ".REG_SERVICE_AND_USER_COMPLETELED");
								intent.setPackage(context.getPackageName());
								intent.putExtra("RESULT", taskNo);
								intent.putExtra("RESULT_MSG", resultMsg);
								context.sendBroadcast(intent);
							}
						}.registServiceAndUser(context, serviceInfo);
					}
                } catch (IOException e) {
                    // If getToken throws IOException, no PushServiceInfo is built, no task is sent
                    // and no broadcast follows.
                    e.printStackTrace();
                }
                return null;
            }

        }.execute(null, null, null);
    }
}
