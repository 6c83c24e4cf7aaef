package co.kr.telrivik.msfa.implementation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.Controller;
import m.client.android.library.core.lws.webserver.WebServer;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.MainActivity;
import m.client.push.library.PushManager;

import org.json.JSONObject;

import co.kr.telrivik.msfa.R;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.dalleria.wellavik_mguard_4_0.MDMAPI;
import kr.co.dorvanix.coremas.ICoreMasListener;
import kr.co.dorvanix.coremas.MasAuth;

/**
 * The launcher: reads the app's settings (CommonLibHandler), starts the local web server that
 * serves the pages, sets the app's parts going (push, the mGuard client, the app-integrity check,
 * the rooting check) and opens the start page in the page activity (BaseActivity).
 */
public class StartActivity extends Activity {
	private static WebServer webServer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonLibHandler handler = CommonLibHandler.getInstance();
		handler.processAppInit(this);
		if (webServer == null || !webServer.isRunning()) {
			webServer = new WebServer(this);
			webServer.startThread();
		} else {
			handler.g_nWebServerPort = webServer.getPort();
		}
		startParts();
		Parameters params = new Parameters();
		params.putParam("TARGET_URL", handler.getStartPageUrl());
		params.putParam("IS_START_PAGE", "true");
		Controller.getInstance().actionMoveActivity(MainActivity.ACTIVITY_TYPE_WEB, 0, this, "NONE", params);
		finish();
	}

	/** The parts that the start sets going (CallDispatch's push, MDM, MasAuth and rooting-check calls). */
	private void startParts() {
		Context app = getApplicationContext();
		PushManager.getInstance().initPushServer(app);
		MDMAPI.getInstance().RS_MDM_Init(app, getString(R.string.mguard_server_url), new MDMAPI.MGuardConnectionListener() {
			@Override
			public void onComplete(int code) {
				PLog.i("StartActivity", "mGuard init: " + code);
			}
		}, null);
		new MasAuth().start(app, new ICoreMasListener() {
			@Override
			public void onCoreMasResult(JSONObject result) {
				PLog.i("StartActivity", "MasAuth: " + result);
			}
		});
		try {
			PLog.i("StartActivity", "rooting check: " + CommonUtil.checkRooting(app, false, new String[2]));
		} catch (RuntimeException e) {
			// the engine's bundled files are named by hidden strings: the check stops there (README)
			PLog.e("StartActivity", "rooting check stopped: " + e);
		}
	}
}
