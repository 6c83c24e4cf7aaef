package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import m.client.push.library.service.UPNSService;
import m.client.push.library.utils.PushUtils;

import org.junit.Test;

public class PushServiceTest extends PushTestBase {

	@Test
	public void startsSubscribesReconnectsAndStops() throws Exception {
		final String psid = registerAndConnect();

		// The broker drops the link: the callback asks the service to reconnect.
		int subscribed = server.subscribes.size();
		server.kick(psid);
		waitFor("resubscription", () -> server.subscribes.size() > subscribed && server.isSubscribed(psid));

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, UPNSService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		PushManager.getInstance().stopPushAgent(app);
		waitFor("disconnect", () -> !server.isSubscribed(psid));
		assertFalse(PushUtils.getBoolFromStorage("isStarted", app, true));
	}

	@Test
	public void resubscribesAndAppliesServerConfiguration() throws Exception {
		final String psid = registerAndConnect();
		final int subscribed = server.subscribes.size();
		PushManager.getInstance().upnsSubscribe(app);
		waitFor("resubscribe", () -> server.subscribes.size() > subscribed);

		// The periods are in minutes: MQTT keep-alive in seconds, reconnect interval in ms.
		server.keepAlivePeriod = 2;
		server.reconnectPeriod = 3;
		PushManager.getInstance().startPushService(app);
		waitFor("configuration", () -> !PushUtils.getBoolFromStorage("UPNS_STOP", app, true));
		assertEquals(120, PushUtils.getMqttKeepAliveTime(app));
		assertEquals(180000, PushUtils.getLongFromStorage("CBS_LASTCONNECTION_INTERVAL", app));

		server.serviceStop = "Y";
		PushManager.getInstance().startPushService(app);
		waitFor("service stop", () -> PushUtils.getBoolFromStorage("UPNS_STOP", app, false)
				&& !server.isSubscribed(psid));
	}
}
