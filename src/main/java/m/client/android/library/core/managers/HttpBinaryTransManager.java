package m.client.android.library.core.managers;

import android.app.ProgressDialog;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.view.AbstractActivity;

/**
 * A multipart HTTP upload (HttpRequestor.sendMultipartPost) of a page's form: headers and
 * parameters are JSON objects, files a JSON array of {"name": field, "content": path} (or an
 * object field: path; app://, doc:// and ext:// paths). Runs on a thread when async, and reports
 * through the callback.
 */
public class HttpBinaryTransManager {

	public interface HttpBinaryTransCallBack {
		void onFail(String resultString);

		void onSuccess(String responseHeader, String responseBody);

		void onProgress(int received, int total, int totalM, int speed);
	}

	public HttpBinaryTransManager(final String url, final String headers, final String parameters, final String files, boolean isAsync,
			final boolean useIndicator, final HttpBinaryTransCallBack callBack, final AbstractActivity activity, final String encoding, final String timeout) {
		Runnable job = new Runnable() {
			@Override
			public void run() {
				send(url, headers, parameters, files, useIndicator, callBack, activity, timeout);
			}
		};
		if (isAsync) new Thread(job).start();
		else job.run();
	}

	private static HashMap<String, String> toMap(String json) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		if (json == null || json.trim().length() == 0) return map;
		JSONObject obj = new JSONObject(json);
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String key = it.next();
			map.put(key, obj.getString(key));
		}
		return map;
	}

	private void send(String url, String headers, String parameters, String files, boolean useIndicator, HttpBinaryTransCallBack callBack,
			final AbstractActivity activity, String timeout) {
		final ProgressDialog[] dialog = new ProgressDialog[1];
		if (useIndicator) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog[0] = ProgressDialog.show(activity, null, "Uploading...", true, false);
				}
			});
		}
		try {
			HttpRequestor requestor = new HttpRequestor(new URL(url), toMap(headers));
			requestor.setContext(activity);
			for (java.util.Map.Entry<String, String> e : toMap(parameters).entrySet()) {
				requestor.addParameter(e.getKey(), e.getValue());
			}
			long size = 0;
			if (files != null && files.trim().startsWith("[")) {
				JSONArray arr = new JSONArray(files);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject f = arr.getJSONObject(i);
					File file = new File(IOUtils.getRealPath(activity, f.getString("content")));
					size += file.length();
					requestor.addFile(f.getString("name"), file);
				}
			} else {
				for (java.util.Map.Entry<String, String> e : toMap(files).entrySet()) {
					File file = new File(IOUtils.getRealPath(activity, e.getValue()));
					size += file.length();
					requestor.addFile(e.getKey(), file);
				}
			}
			int nTimeout = 30000;
			try {
				nTimeout = Integer.parseInt(timeout);
			} catch (Exception e) {
				// the default stays
			}
			JSONObject result = requestor.sendMultipartPost(activity, size, callBack, false, null, nTimeout);
			JSONObject header = result.optJSONObject("HEADER");
			Object body = result.opt("BODY");
			callBack.onSuccess(header == null ? "{}" : header.toString(), body == null ? "" : body.toString());
		} catch (Exception e) {
			PLog.printTrace(e);
			callBack.onFail(e.getMessage() == null ? e.toString() : e.getMessage());
		} finally {
			if (useIndicator) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialog[0] != null) dialog[0].dismiss();
					}
				});
			}
		}
	}
}
