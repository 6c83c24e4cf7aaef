/*
 * Turns each GCM downstream message into a broadcast inside this app. onMessageReceived passes the
 * bundle's message string to generateNotification, and onDeletedMessages passes the literal
 * gcm_deleted. generateNotification posts to the main looper, parses the text as JSON, and
 * broadcasts <package>.GCM_MESSAGE_ARRIVED with the payload and stored PSID. A screen-dim wake
 * lock is held around the sendBroadcast call. Upstream send results are only logged.
 */
package m.client.push.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import m.client.push.library.common.PushLog;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GcmListenerService {
	
	public static final String TAG = "GCMIntentService";

	/**
	 * Shared by both setScreenLock calls. It is created lazily and set back to null after each
	 * release, so every acquire/release pair works on a new lock.
	 */
	PowerManager.WakeLock wakeLock = null;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Bundle.getString returns null for a missing key, and generateNotification then returns
		// early at its isEmpty check.
		String message = data.getString("message");
		Log.i(TAG,"Gcm Received message:"+ message);
		generateNotification(message);
	}

	@Override
	public void onDeletedMessages() {
		String message = "gcm_deleted";
		PushLog.i(TAG, "Gcm Received deleted messages notification");
		generateNotification(message);
	}

	@Override
	public void onMessageSent(String msgId) {
		PushLog.i(TAG, "Upstream message sent. Id=" + msgId);
	}

	@Override
	public void onSendError(String msgId, String error) {
		PushLog.i(TAG, "Upstream message send error. Id=" + msgId + ", error" + error);
	}

	private void generateNotification(final String JsonString) {		
		// Parsing and broadcasting run later on the main thread, not on the thread that delivered
		// the message.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				GCMReceiverService gcmReceiverService = new GCMReceiverService() {
					public void taskCompleted(String taskNo, String resultMsg) {
						PushLog.d("generateNotification", "#### task Completed! taskNo : " + taskNo);
					}
				};
				JSONObject jObject;
				String sendAction;

				try {
					// A null or empty string is logged and dropped before any JSON parsing.
					if(TextUtils.isEmpty(JsonString)) {
						PushLog.d(TAG, "JsonString::: " + JsonString); 
						return;
					}
					// The text must be a JSON object with aps and mps objects, and mps must carry
					// a string appid. Otherwise JSONException is caught below and nothing is
					// broadcast; for example, gcm_deleted is not a JSON object, so it ends there.
					jObject = new JSONObject(JsonString);
					@SuppressWarnings("unused")
					JSONObject aps = jObject.getJSONObject("aps");
					JSONObject mps = jObject.getJSONObject("mps");
					@SuppressWarnings("unused")
					String APP_ID = mps.getString("appid");
					
					sendAction = getApplicationContext().getPackageName() + ".GCM_MESSAGE_ARRIVED";
					
					PushLog.d("generateNotification", "sendAction:: " + sendAction + "Body:: " + JsonString);
					Intent intent = new Intent(sendAction);
					intent.setPackage(getApplicationContext().getPackageName());
					intent.putExtra("JSON", JsonString);
					// The PSID comes from the GCM_PSID storage key. The payload goes out three
					// ways: as JSON, as ORIGINAL_PAYLOAD_STRING, and as its bytes in the platform
					// default charset.
					intent.putExtra("PSID", PushUtils.getStringFromStorage("GCM_PSID", getApplicationContext()));
					intent.putExtra("ORIGINAL_PAYLOAD_STRING", JsonString);
					intent.putExtra("ORIGINAL_PAYLOAD_BYTES", JsonString.getBytes());

					if (PushUtils.higherVersion3dot1()) {
						// Let receivers in stopped packages get the broadcast too.
						intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					}
					// The wake lock covers only the sendBroadcast call itself, and both calls pass
					// the same application context.
					setScreenLock(true, getApplicationContext());
                    getApplicationContext().sendBroadcast(intent);
                    setScreenLock(false, getApplicationContext());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * true acquires the lock. false releases it only if it is held, then drops the reference so
	 * the next true builds a new one.
	 */
	private void setScreenLock(boolean arg, Context context){
		if(wakeLock == null) wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "POWER");
		if (arg){
			wakeLock.acquire();
		} else {
			if(wakeLock.isHeld()) wakeLock.release();
			wakeLock = null;
		}
	}
}
