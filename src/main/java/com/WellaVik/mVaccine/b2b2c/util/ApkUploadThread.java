/*
 * Sends data to a server URL on its own thread, and the path depends on the constructor used.
 * Without a package manager, it posts the payload string as the whole request body. With one, it
 * writes decoded header strings carrying the payload and the package name, then streams that
 * package's installed APK file. Both paths use 7-second connect and read timeouts. Both read the
 * body only on HTTP 200, parse it as JSON and keep one nested object as responseJson. Callers
 * should read isSent, getResponseCode and getResponseJson only after the thread has finished, for
 * example after join. Errors are printed, not thrown.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solrelia.smartmedic.VLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 스마트폰에 설치된 APK파일을 서버로 전송하는 쓰레드.
 */
public final class ApkUploadThread extends Thread {

	private static String TAG = "";

	/**
	 * Set by sendPayload from the server status. It is 0 when no status could be read.
	 */
	private int responseCode;
	private String url;
	private String payload;
	/**
	 * Stays null unless an HTTP 200 body parses as JSON and holds the chosen nested object.
	 */
	private JSONObject responseJson;
	/**
	 * When null, run takes sendPayload; when non-null, run takes uploadApk.
	 */
	private PackageManager packageManager = null;
	private String packageName;
	/**
	 * Becomes true as soon as the payload bytes are written and flushed, before the status is
	 * known. So it does not mean the server accepted them.
	 */
	private boolean sent = false;

	private void uploadApk(){
		URL obj = null;
		try {
			VLog.log(TAG, StringDecoder.decrypt("") + url);
			obj = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}


		HttpURLConnection con = null;
		try {
			// decoded values are not used
			ObjectStringDecoder.decrypt((Object) "");
			StringDecoder.decrypt("");
			ObjectStringDecoder.decrypt((Object) "");
			con = (HttpURLConnection) obj.openConnection();
			con.setConnectTimeout(7000);
			con.setReadTimeout(7000);

			con.setRequestMethod(StringDecoder.decrypt(""));

			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""), StringDecoder.decrypt(""));
			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""), StringDecoder.decrypt(""));
			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""), StringDecoder.decrypt(""));

			con.setDoOutput(true);
			con.setDoInput(true);

			// publicSourceDir below is the path of the installed APK. An unknown package throws
			// NameNotFoundException, which lands in the catch below, so no body is written.
			ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);

			String applicationName = app.publicSourceDir;
			String appName = (String) packageManager.getApplicationLabel(app);

			MvcScanUtil.fileDigest(applicationName);

			InputStream is = new FileInputStream(applicationName);
			DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());

			outputStream.writeBytes(ObjectStringDecoder.decrypt((Object) ""));
			outputStream.writeBytes(StringDecoder.decrypt("") + payload + ObjectStringDecoder.decrypt((Object) ""));
			outputStream.writeBytes(StringDecoder.decrypt(""));
			outputStream.writeBytes(ObjectStringDecoder.decrypt((Object) "") + packageName + StringDecoder.decrypt("") + ObjectStringDecoder.decrypt((Object) ""));

			outputStream.writeBytes(StringDecoder.decrypt(""));
			VLog.log(TAG, ObjectStringDecoder.decrypt((Object) "") + payload);
			VLog.log(TAG, StringDecoder.decrypt("") + packageName);
			FileInputStream ifStream = new FileInputStream(applicationName);
			int len = 0;
			byte[] buff = new byte[1024];
			// read returns -1 at end of file. Each chunk writes only the len bytes actually read,
			// so the last partial buffer adds no stale bytes.
			while((len = ifStream.read(buff)) != -1){
				outputStream.write(buff, 0, len);
			}

			outputStream.writeBytes(ObjectStringDecoder.decrypt((Object) ""));
			outputStream.writeBytes(StringDecoder.decrypt(""));

			ifStream.close();
			is.close();

			outputStream.flush();
			outputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// getResponseCode completes the request and reads the status. If it throws, resCode stays
		// 0 and the body is skipped.
		int resCode = 0;
		try {
			resCode = con.getResponseCode();
			VLog.log(TAG, ObjectStringDecoder.decrypt((Object) "") + resCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(resCode == 200){
			try {

				InputStream is = con.getInputStream();
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				while (true) {
					int ch = is.read(buff, 0, buff.length);
					if (ch == -1) {
						break;
					}
					bao.write(buff, 0, ch);
				}
				byte[] result = bao.toByteArray();
				// new String(byte[]) decodes with the platform default charset, which is UTF-8 on
				// Android.
				String bufferd_result = new String(result);
				JSONObject jObject = new JSONObject(bufferd_result);

				// If the first key is missing or JSON null, one of the other nested objects is
				// read instead. A missing key makes getJSONObject throw, which leaves responseJson
				// unchanged.
				if(jObject.isNull(StringDecoder.decrypt("")))
					responseJson = jObject.getJSONObject(ObjectStringDecoder.decrypt((Object) ""));
				else
					responseJson = jObject.getJSONObject(StringDecoder.decrypt(""));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// disconnect releases the connection once the response has been read or skipped.
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendPayload(){
		URL obj = null;
		try {
			VLog.log(TAG, ObjectStringDecoder.decrypt((Object) "") + url);
			obj = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}


		HttpURLConnection con = null;
		try {

			con = (HttpURLConnection) obj.openConnection();
			con.setConnectTimeout(7000);
			con.setReadTimeout(7000);

			con.setRequestMethod(StringDecoder.decrypt(""));

			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""), StringDecoder.decrypt(""));
			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""), StringDecoder.decrypt(""));
			con.setRequestProperty(ObjectStringDecoder.decrypt((Object) ""),StringDecoder.decrypt(""));
			con.setDoOutput(true);
			con.setDoInput(true);

			OutputStream outputStream = con.getOutputStream();
			// getBytes uses the platform default charset, so the body is the UTF-8 bytes of
			// payload on Android.
			outputStream.write(payload.getBytes());
			outputStream.flush();
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		int resCode = 0;
		try {
			resCode = con.getResponseCode();
			VLog.log(TAG, ObjectStringDecoder.decrypt((Object) "") + resCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The status is stored even when it is 0, so getResponseCode reports a failed request as
		// 0.
		this.responseCode = resCode;

		if(resCode == 200){
			try {

				InputStream is = con.getInputStream();
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				while (true) {
					int ch = is.read(buff, 0, buff.length);
					if (ch == -1) {
						break;
					}
					bao.write(buff, 0, ch);
				}
				byte[] result = bao.toByteArray();
				String bufferd_result = new String(result);

				VLog.log(TAG, StringDecoder.decrypt("") + bufferd_result);

				JSONObject jObject = new JSONObject(bufferd_result);

				// Same key fallback as in uploadApk: when the checked key is missing or null, the
				// other nested object is taken.
				if(jObject.isNull(ObjectStringDecoder.decrypt((Object) "")))
					responseJson = jObject.getJSONObject(StringDecoder.decrypt(""));
				else
					responseJson = jObject.getJSONObject(ObjectStringDecoder.decrypt((Object) ""));

				VLog.log(TAG, StringDecoder.decrypt("") + responseJson);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ApkUploadThread(String url, String payload){
		this.url = url;
		this.payload = payload;
	}

	public ApkUploadThread(String url, String payload, String packageName, PackageManager pm){
		this.url = url;
		this.payload = payload;
		this.packageName = packageName;
		this.packageManager = pm;
	}

	public boolean isSent() {
		return sent;
	}

	@Override
	public void run() {
		// The constructor used decides the path: the two-argument form leaves packageManager null.
		if(packageManager == null)
			sendPayload();
		else
			uploadApk();
	}

	public JSONObject getResponseJson() {
		return responseJson;
	}

	public int getResponseCode() {
		return responseCode;
	}



}
