package co.kr.telrivik.msfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import co.kr.garnotra.DocMainActivity;
import co.kr.garnotra.DocMainActivityTest;
import co.kr.telrivik.msfa.implementation.BaseActivity;
import com.dalleria.kswireless2.activity.KSW_Activity_CertList;
import com.dalleria.kswireless2.javascript.KSW_JS_Extention;
import com.eldelor.TestPki;
import com.eldelor.stub.SecureChannelServer;
import com.eldelor.stub.StubCA;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.sdk.JavascriptInterface;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSConstants;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;
import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.customview.MPWebView;
import msfa.server.FormServer;

/** The start page reaches the e-form screen, the certificate bridge and the secure-channel bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageJoinsTest {

	private static String lastCall(MPWebView web) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Runs the started screen to its end and hands its result to the page, as Android does. */
	private static void returnTo(BaseActivity page, ShadowActivity.IntentForResult request, Activity screen) {
		ShadowActivity s = shadowOf(screen);
		shadowOf(page).receiveResult(request.intent, s.getResultCode(), s.getResultIntent());
	}

	@Test
	public void theExtensionOpensTheFormScreenAndHandsItsResultToThePage() throws Exception {
		FormServer server = new FormServer(80);
		try {
			server.putForms("P900", DocMainActivityTest.forms(false));
			BaseActivity page = AppStart.start();
			MPWebView web = page.getCurrentMPWebView();
			InterfaceJavascript bridge = (InterfaceJavascript) shadowOf(web).getJavascriptInterface("Native");
			String args = new JSONObject().put("parameters", new JSONArray().put(DocMainActivityTest.job("1", "P900", "Y", new JSONArray())).put("docDone")).toString();
			assertEquals("{\"status\":\"SUCCESS\"}", bridge.wnExtendWNInterface("openDocument", args));

			ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
			DocMainActivity doc = Robolectric.buildActivity(DocMainActivity.class, request.intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("2", DocMainActivityTest.viewer(doc).GetInformation("REPORT_COUNT"));
			DocMainActivityTest.viewer(doc).input("cust_nm", "홍길동");
			DocMainActivityTest.click(doc, "btn_send");
			assertEquals("문서를 서버로 전송 합니다.", DocMainActivityTest.confirm());
			for (int i = 0; i < 100 && !doc.isFinishing(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			returnTo(page, request, doc);
			String call = lastCall(web);
			assertTrue(call, call.startsWith("javascript:docDone(") && call.endsWith(");"));
			JSONObject result = new JSONObject(call.substring("javascript:docDone(".length(), call.length() - 2));
			assertEquals(0, result.getInt("resultCode"));
			assertEquals("SUCCESS", result.getString("ResultCode"));
			assertEquals("/edoc/P900.pdf", new JSONObject(result.getString("ResultXML")).getString("filePath"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void theCertificateBridgeAnswersAndASignatureReachesThePageCallback() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseActivity page = AppStart.start();
		MPWebView web = page.getCurrentMPWebView();
		KSW_JS_Extention ksw = (KSW_JS_Extention) shadowOf(web).getJavascriptInterface("KSW_JS_Extention");
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		try {
			KSCertificateManager.saveCertAndKey(alice.cert.getEncoded(), alice.keyFile, page);
			ksw.CERT_COUNT("count");
			assertEquals("javascript:count('1')", lastCall(web));
			ksw.SET_CERT(URLEncoder.encode(Base64.encode2(alice.cert.getEncoded()), "UTF-8"), "certDone");
			ksw.SET_SID("ABCDEFGHIJ0123456789", "sidDone");
			assertEquals("1", new JSONObject(ksw.ENC_SOP("hello", "UTF-8", "{}")).getString("resultCode"));

			ksw.SIGN_CMS(URLEncoder.encode("서명할 글", "UTF-8"), "UTF-8", "signed");
			ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
			KSW_Activity_CertList list = Robolectric.buildActivity(KSW_Activity_CertList.class, request.intent).setup().get();
			((EditText) list.findViewById(R.id.ksw_password)).setText("alice-pw");
			list.findViewById(R.id.ksw_ok).performClick();
			for (int i = 0; i < 500 && !list.isFinishing(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			returnTo(page, request, list);
			String call = lastCall(web);
			assertTrue(call, call.startsWith("javascript:signed('"));
			byte[] signed = Base64.decode(call.substring("javascript:signed('".length(), call.length() - 2));
			assertEquals("서명할 글", new String(PKCS7.getSignedMessageForPKCS7(new ByteArrayInputStream(signed)), "UTF-8"));
		} finally {
			delete(new File(KSConstants.EXTERNAL_STORAGE_PATH, "NPKI"));
		}
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	@Test
	public void theSecureChannelBridgeOpensASessionAndEncryptsAndDecrypts() throws Exception {
		String dn = "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com";
		SecureChannelServer server = new SecureChannelServer(new StubCA("CN=Test CA,O=Test,C=KR"), dn, new SecureChannelServer.Handler() {
			public String handle(String request) {
				return "echo:" + request;
			}
		});
		try {
			MPWebView web = AppStart.start().getCurrentMPWebView();
			JavascriptInterface channel = (JavascriptInterface) shadowOf(web).getJavascriptInterface("SecChannelWeb");
			channel.openSession_android(server.url("/sc/handshake.do"), false, dn);
			assertEquals("javascript:openSession_callback(true)", lastCall(web));
			channel.doEncrypt_android("it's");
			String url = lastCall(web);
			String enc = new String(Base64.decode(url.substring("javascript:doEncrypt_callback('".length(), url.length() - 2)));
			byte[] reply = new E2E_Connection().request(server.url("/app/service.do"), "data=" + URLEncoder.encode(enc, "UTF-8"), null);
			channel.doDecrypt_android(Base64.encode2(reply));
			assertEquals("javascript:doDecrypt_callback('echo:it\\'s')", lastCall(web));
		} finally {
			server.stop();
		}
	}
}
