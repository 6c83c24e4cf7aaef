package m.client.push.library.mqtt;

import android.app.Application;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import m.client.push.library.common.PushLog;
import m.client.push.library.service.UPNSService;
import m.client.push.library.utils.PushUtils;

/**
 * Receives the UPNS MQTT events. A pushed message is broadcast to this app as
 * {@code <pkg>.UPNS_MESSAGE_ARRIVED} with the same extras as the GCM route, plus MSGKEY, the MQTT
 * message id that upnsMessageReceiveConfirm acknowledges when receipts are manual. A lost
 * connection asks UPNSService to reconnect.
 */
public class UPNSCallback implements MqttCallback {

	private static final String TAG = "UPNSCallback";

	/** When the link last showed life: set on connect and on each arrived message. */
	private static volatile long sLastActivity = System.currentTimeMillis();

	private final Application mApplication;

	public UPNSCallback(Application application) {
		mApplication = application;
		sLastActivity = System.currentTimeMillis();
	}

	/**
	 * @return true once the link has been idle for longer than maxIdleMs
	 */
	public static boolean checkPingTime(long maxIdleMs) {
		return System.currentTimeMillis() - sLastActivity > maxIdleMs;
	}

	@Override
	public void connectionLost(Throwable cause) {
		PushLog.d(TAG, "connectionLost: " + cause);
		UPNSService.actionReconnect(mApplication);
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		sLastActivity = System.currentTimeMillis();
		String payload = new String(message.getPayload(), "UTF-8");
		PushLog.d(TAG, "messageArrived topic: " + topic + " id: " + message.getId());

		String packageName = mApplication.getPackageName();
		Intent intent = new Intent(packageName + ".UPNS_MESSAGE_ARRIVED");
		intent.setPackage(packageName);
		intent.putExtra("JSON", payload);
		intent.putExtra("PSID", PushUtils.getStringFromStorage("UPNS_PSID", mApplication));
		intent.putExtra("MSGKEY", String.valueOf(message.getId()));
		intent.putExtra("ORIGINAL_PAYLOAD_STRING", payload);
		intent.putExtra("ORIGINAL_PAYLOAD_BYTES", message.getPayload());
		mApplication.sendBroadcast(intent);
	}
}
