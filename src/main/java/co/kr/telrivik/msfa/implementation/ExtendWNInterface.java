package co.kr.telrivik.msfa.implementation;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import co.kr.garnotra.DocMainActivity;
import m.client.android.library.core.control.PluginInterface;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.MainActivity;

/**
 * The app's own page functions, named by the settings' "extension_interface":
 * InterfaceJavascript.wnExtendWNInterface(function, {"parameters": [...]}) calls getInstance(),
 * setNecessaryObjects(page activity, web view), then the function with the String parameters.
 */
public class ExtendWNInterface extends PluginInterface {
	private static final int REQUEST_DOCUMENT = 1;
	private static ExtendWNInterface instance = null;
	private String documentCallback = null;

	private ExtendWNInterface() {
		super(null, null);
	}

	public static synchronized ExtendWNInterface getInstance() {
		if (instance == null) {
			instance = new ExtendWNInterface();
		}
		return instance;
	}

	public void setNecessaryObjects(MainActivity activity, WebView webView) {
		setActivity(activity);
		setWebview(webView);
	}

	/**
	 * Opens the e-form screen (DocMainActivity) with the job XML (tpcd, proposal, forms). The page's
	 * callback gets {"resultCode": the screen's result, "ResultCode", "ResultXML"}: result 0 with
	 * ResultCode/ResultXML once sent or signed, 2 with both empty on exit.
	 */
	public String openDocument(String jobXml, String callback) {
		documentCallback = callback;
		Intent intent = new Intent(callerObject, DocMainActivity.class);
		intent.putExtra("XML", jobXml);
		callerObject.startActivityForResultFromPluginInterface(this, intent, REQUEST_DOCUMENT);
		return setResultString("SUCCESS");
	}

	@Override
	public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", resultCode);
			if (data != null) {
				result.put("ResultCode", data.getStringExtra("ResultCode"));
				result.put("ResultXML", data.getStringExtra("ResultXML"));
			}
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		onResultToWeb(documentCallback, result.toString());
	}

	@Override
	public void onPluginCreate(Activity activity) {
	}

	@Override
	public void onPluginActivityResult(int requestCode, int resultCode, String data) {
	}
}
