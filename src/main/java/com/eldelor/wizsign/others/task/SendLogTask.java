package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import com.eldelor.wizsign.others.Connection;

/** Posts one error-log line (a form body) to the server's log URL and returns its reply. */
public class SendLogTask extends AsyncTask<String, Void, String> {
	private final String url;
	private final String body;

	public SendLogTask(String url, String body) {
		this.url = url;
		this.body = body;
	}

	@Override
	protected String doInBackground(String... unused) {
		try {
			return new Connection().communicateGeneralHttpPost(url, body);
		} catch (Exception e) {
			return null;
		}
	}
}
