package m.client.push.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.utils.PushUtils;

import org.json.JSONObject;
import org.junit.Test;

import upns.server.UpnsServer;

public class PushRegistrationTest extends PushTestBase {

	@Test
	public void loadsSettingsFromAssetAndCustomUrls() throws Exception {
		PushManager.getInstance().initPushServer(app);
		PushConfigInfo info = PushManager.getInstance().getPushConfigInfo(app);
		assertEquals("UPNS", info.getPushType());
		assertEquals("http://127.0.0.1:8090/", info.getReceiverServerUrl());
		assertEquals("inapp", info.getUpnsServiceType());

		PushHandler.getInstance().removePushConfigInfo();
		JSONObject extra = new JSONObject();
		extra.put("CUSTOM_RECEIVER_SERVER_URL", server.receiverUrl().replaceAll("/$", ""));
		extra.put("CUSTOM_UPNS_SERVER_URL", server.mqttUrl());
		PushHandler.getInstance().initPushConfigInfo(app, extra);
		assertEquals(server.receiverUrl(), PushUtils.getStringFromStorage("RECEIVER_SERVER_URL", app));
		assertEquals(server.mqttUrl(), PushManager.getInstance().getPushConfigInfo(app).getUpnsServerUrl());
	}

	@Test
	public void registersDeviceThenUnregisters() throws Exception {
		initPush();
		PushManager.getInstance().registerPushService(app);
		assertEquals("200", awaitBroadcast("REG_PUSHSERVICE_COMPLETELED").getStringExtra("RESULT"));
		String psid = PushManager.getInstance().getPushPsid(app);
		UpnsServer.Registration reg = server.registrations.get(psid);
		assertEquals(app.getPackageName(), reg.appId);
		assertEquals("GUEST", PushManager.getInstance().getPushCuid(app));

		PushManager.getInstance().unregisterPushService(app);
		assertEquals("200", awaitBroadcast("UNREG_PUSHSERVICE_COMPLETELED").getStringExtra("RESULT"));
		assertFalse(server.registrations.containsKey(psid));
		assertEquals("", PushUtils.getStringFromStorage("UPNS_PSID", app));
	}

	@Test
	public void registersUserAndGroupsAndLeavesThem() throws Exception {
		initPush();
		PushManager.getInstance().registerPushService(app);
		awaitBroadcast("REG_PUSHSERVICE_COMPLETELED");
		String psid = PushManager.getInstance().getPushPsid(app);

		PushManager.getInstance().registerPushUser(app, "user01", "홍길동");
		assertEquals("200", awaitBroadcast("REG_USER_COMPLETELED").getStringExtra("RESULT"));
		assertEquals("user01", server.registrations.get(psid).cuid);
		assertEquals("홍길동", server.registrations.get(psid).cname);

		// an expired auth key: the task fetches a new key and runs once more
		PushUtils.setVariable(app, "UPNS_AUTHKEY", "expired");
		PushManager.getInstance().registerUserGroup(app, "7");
		assertEquals("200", awaitBroadcast("REG_GROUP_COMPLETELED").getStringExtra("RESULT"));
		assertTrue(server.groups.get("7").contains("user01"));
		PushManager.getInstance().unregisterUserGroup(app, "7");
		assertEquals("200", awaitBroadcast("UNREG_GROUP_COMPLETELED").getStringExtra("RESULT"));
		assertFalse(server.groups.get("7").contains("user01"));

		PushManager.getInstance().unregisterPushUser(app, "user01", "홍길동");
		assertEquals("200", awaitBroadcast("UNREG_USER_COMPLETELED").getStringExtra("RESULT"));
		assertEquals("GUEST", server.registrations.get(psid).cuid);
	}

	@Test
	public void registersServiceAndUserTogether() throws Exception {
		initPush();
		PushManager.getInstance().registerServiceAndUser(app, "user02", "Lee");
		assertEquals("200", awaitBroadcast("REG_SERVICE_AND_USER_COMPLETELED").getStringExtra("RESULT"));
		String psid = PushManager.getInstance().getPushPsid(app);
		assertEquals("user02", server.registrations.get(psid).cuid);
		assertEquals("user02", PushManager.getInstance().getPushCuid(app));
	}
}
