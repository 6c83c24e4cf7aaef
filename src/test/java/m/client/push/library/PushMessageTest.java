package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;
import org.junit.Test;

public class PushMessageTest extends PushTestBase {

	private Intent sendToSelf(String text) throws Exception {
		PushManager.getInstance().registerPushUser(app, "user01", "Kim");
		assertEquals("200", awaitBroadcast("REG_USER_COMPLETELED").getStringExtra("RESULT"));
		PushManager.getInstance().sendPushMessage(app, text, "{\"k\":1}", "user01");
		assertEquals("200", awaitBroadcast("SEND_MESSAGE_COMPLETELED").getStringExtra("RESULT"));
		return awaitBroadcast("UPNS_MESSAGE_ARRIVED");
	}

	@Test
	public void sentPushArrivesOnTheSubscribedDevice() throws Exception {
		String psid = registerAndConnect();
		Intent arrived = sendToSelf("안녕 hello & bye");
		JSONObject push = new JSONObject(arrived.getStringExtra("JSON"));
		assertEquals("안녕 hello & bye", push.getString("MESSAGE"));
		assertEquals(psid, arrived.getStringExtra("PSID"));
		assertEquals("user01", push.getString("CUID"));
	}

	@Test
	public void deliveryAndReadReceiptsReachTheServer() throws Exception {
		registerAndConnect();
		final String json = sendToSelf("receipt").getStringExtra("JSON");
		String seq = new JSONObject(json).getString("SEQNO");
		// Automatic confirmation: the MQTT client acknowledged the delivery itself.
		waitFor("auto ack", () -> server.acked.contains(seq));

		PushManager.getInstance().pushMessageReceiveConfirm(app, json);
		assertEquals("200", awaitBroadcast("RECEIVE_CONFIRM_COMPLETELED").getStringExtra("RESULT"));
		PushManager.getInstance().pushMessageReadConfirm(app, json);
		assertEquals("200", awaitBroadcast("READ_CONFIRM_COMPLETELED").getStringExtra("RESULT"));
		assertEquals("[2:" + seq + ", 3:" + seq + "]", server.receipts.toString());
	}

	@Test
	public void manualConfirmationAcknowledgesOnRequest() throws Exception {
		// As if push_agent.xml said <agent-receive-confirm>manual</agent-receive-confirm>.
		String psid = registerDevice();
		PushUtils.setStringToStorage("KEY_RECEIVE_CONFIRM_TYPE", "manual", app);
		connect(psid);
		Intent arrived = sendToSelf("manual");
		final String seq = new JSONObject(arrived.getStringExtra("JSON")).getString("SEQNO");
		Thread.sleep(300);
		assertTrue(server.acked.isEmpty());

		PushManager.getInstance().getPushConfigInfo(app).setReceiveConfirmType("manual");
		PushManager.getInstance().upnsMessageReceiveConfirm(app, arrived.getStringExtra("MSGKEY"));
		waitFor("manual ack", () -> server.acked.contains(seq));
	}
}
