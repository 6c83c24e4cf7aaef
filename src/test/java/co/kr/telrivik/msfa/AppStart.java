package co.kr.telrivik.msfa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import co.kr.telrivik.msfa.implementation.BaseActivity;
import co.kr.telrivik.msfa.implementation.StartActivity;
import m.client.android.library.core.managers.ActivityHistoryManager;

/** Starts the app as Android does: the launcher, then the page activity that it opens. */
public final class AppStart {
	private AppStart() {
	}

	public static BaseActivity start() {
		ActivityHistoryManager h = ActivityHistoryManager.getInstance();
		while (h.getActivityHistoryCount() > 0) h.removeActivityHistory(h.getTopActivity());
		StartActivity launcher = Robolectric.buildActivity(StartActivity.class).create().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		BaseActivity page = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		return page;
	}

	/** Opens the next activity that the given one started (null when none). */
	public static Intent nextStarted(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		int code = conn.getResponseCode();
		InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
			is.close();
		}
		String location = conn.getHeaderField("Location");
		conn.disconnect();
		return new String[] { String.valueOf(code), bos.toString("UTF-8"), location };
	}
}
