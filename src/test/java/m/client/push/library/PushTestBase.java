package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import m.client.push.library.common.PushLog;
import m.client.push.library.service.ReceiverService;
import m.client.push.library.service.UPNSService;
import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import upns.server.UpnsServer;

/**
 * Runs the push library against the UPNS server stand-in on 127.0.0.1. Started services are run
 * through a UPNSService controller, as the system would, and the app's result broadcasts are
 * recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public abstract class PushTestBase {

	protected Application app;
	protected UpnsServer server;
	protected final List<Intent> received = new CopyOnWriteArrayList<Intent>();
	private ServiceController<UPNSService> upns;
	private int startId;

	private final BroadcastReceiver recorder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			received.add(intent);
		}
	};

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		resetStatics();
		server = new UpnsServer();
		server.start();
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] {"REG_PUSHSERVICE_COMPLETELED", "UNREG_PUSHSERVICE_COMPLETELED",
				"REG_SERVICE_AND_USER_COMPLETELED", "REG_USER_COMPLETELED", "UNREG_USER_COMPLETELED",
				"REG_GROUP_COMPLETELED", "UNREG_GROUP_COMPLETELED", "SEND_MESSAGE_COMPLETELED",
				"RECEIVE_CONFIRM_COMPLETELED", "READ_CONFIRM_COMPLETELED", "UPNS_MESSAGE_ARRIVED",
				"GCM_MESSAGE_ARRIVED"}) {
			filter.addAction(app.getPackageName() + "." + action);
		}
		app.registerReceiver(recorder, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@After
	public void stopServer() throws Exception {
		if (UPNSService.mConnection != null && UPNSService.mConnection.isConnected()) {
			UPNSService.mConnection.disconnect(0);
		}
		server.stop();
	}

	/** The app's start: the push settings, pointed at the stand-in. */
	protected void initPush() throws Exception {
		JSONObject extra = new JSONObject();
		extra.put("CUSTOM_RECEIVER_SERVER_URL", server.receiverUrl());
		extra.put("CUSTOM_UPNS_SERVER_URL", server.mqttUrl());
		PushManager.getInstance().initPushServer(app, extra);
	}

	/** Registers the device and connects the in-app receiver service. */
	protected String registerAndConnect() throws Exception {
		String psid = registerDevice();
		connect(psid);
		return psid;
	}

	protected String registerDevice() throws Exception {
		initPush();
		PushManager.getInstance().registerPushService(app);
		Intent done = awaitBroadcast("REG_PUSHSERVICE_COMPLETELED");
		assertEquals("200", done.getStringExtra("RESULT"));
		return PushManager.getInstance().getPushPsid(app);
	}

	/** The service came up before the PSID existed and armed its reconnect alarm: fire it. */
	protected void connect(final String psid) throws Exception {
		fireAlarm("ACTION_UPNS_RECONNECT");
		waitFor("subscription", () -> server.isSubscribed(psid));
	}

	protected Intent awaitBroadcast(final String action) throws Exception {
		final String full = app.getPackageName() + "." + action;
		waitFor(action, () -> find(full) != null);
		Intent intent = find(full);
		received.remove(intent);
		return intent;
	}

	private Intent find(String action) {
		for (Intent i : received) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	/** Lets the main looper, background tasks and started services run until cond holds. */
	protected void waitFor(String what, Condition cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (cond.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	protected void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() == null
					|| !UPNSService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			if (upns != null && shadowOf(upns.get()).isStoppedBySelf()) {
				upns.destroy();
				upns = null;
			}
			if (upns == null) {
				upns = Robolectric.buildService(UPNSService.class).create();
			}
			upns.withIntent(intent).startCommand(0, ++startId);
		}
	}

	protected void fireAlarm(String action) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
				return;
			}
		}
		fail("no alarm " + action);
	}

	private static void resetStatics() throws Exception {
		// A dropped PushManager's finalize would clear the settings: keep the instance.
		Field initialised = PushManager.class.getDeclaredField("mIsInitialised");
		initialised.setAccessible(true);
		initialised.set(PushManager.getInstance(), false);
		setStatic(PushHandler.class, "mPushConfigInfo", null);
		PushHandler.sGcmRegType = PushHandler.REG_SERVICE_ONLY;
		PushUtils.mHashMap.clear();
		UPNSService.mConnection = null;
		UPNSService.mConnectTask = null;
		setStatic(UPNSService.class, "mPushConfigInfo", null);
		setStatic(UPNSService.class, "mServiceStarted", false);
		setStatic(UPNSService.class, "isConnecting", false);
		setStatic(ReceiverService.class, "retrycount", 0);
		PushLog.setUseFileLogging("N", null);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
