package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.iid.InstanceID;

import java.util.concurrent.atomic.AtomicInteger;

import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.service.GCMInstanceIDListenerService;
import m.client.push.library.service.GCMIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushGcmTest extends PushTestBase {

	private void useGcm() throws Exception {
		initPush();
		PushConfigInfo config = PushManager.getInstance().getPushConfigInfo(app);
		config.setPushType("GCM");
		config.setGcmSenderId("123456789");
	}

	@Test
	public void registersTokenAndFollowsTokenRefresh() throws Exception {
		useGcm();
		PushManager.getInstance().registerPushService(app);
		assertEquals("200", awaitBroadcast("REG_PUSHSERVICE_COMPLETELED").getStringExtra("RESULT"));
		String token = PushManager.getInstance().getPushPsid(app);
		assertEquals("GCM", server.registrations.get(token).pnsid);

		final AtomicInteger answer = new AtomicInteger();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer.set(msg.what);
			}
		};
		PushManager.getInstance().isGCMTokenChanged(app, handler);
		waitFor("token check", () -> answer.get() == 2);

		InstanceID.getInstance(app).deleteInstanceID();
		Robolectric.buildService(GCMInstanceIDListenerService.class).create().startCommand(0, 1);
		assertEquals("200", awaitBroadcast("REG_PUSHSERVICE_COMPLETELED").getStringExtra("RESULT"));
		String newToken = PushManager.getInstance().getPushPsid(app);
		assertNotEquals(token, newToken);
		assertEquals("GCM", server.registrations.get(newToken).pnsid);
		assertFalse(server.registrations.containsKey(token));
	}

	@Test
	public void gcmMessageIsBroadcastToTheApp() throws Exception {
		useGcm();
		String json = "{\"aps\":{\"alert\":\"hi\"},\"mps\":{\"appid\":\"" + app.getPackageName() + "\",\"seqno\":\"9\"}}";
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("from", "123456789");
		message.putExtra("message", json);
		Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent arrived = awaitBroadcast("GCM_MESSAGE_ARRIVED");
		assertEquals("9", new JSONObject(arrived.getStringExtra("JSON")).getJSONObject("mps").getString("seqno"));
	}
}
