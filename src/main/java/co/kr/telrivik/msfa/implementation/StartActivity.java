package co.kr.telrivik.msfa.implementation;

import android.app.Activity;
import android.os.Bundle;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.Controller;
import m.client.android.library.core.lws.webserver.WebServer;

/**
 * The launcher: reads the app's settings (CommonLibHandler), starts the local web server that
 * serves the pages, and opens the start page in the page activity (BaseActivity).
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
		Parameters params = new Parameters();
		params.putParam("TARGET_URL", handler.getStartPageUrl());
		params.putParam("IS_START_PAGE", "true");
		Controller.getInstance().actionMoveActivity(61442, 0, this, "NONE", params);
		finish();
	}
}
