package com.dalleria.kswireless2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalleria.kswireless2.Exception.KSW_Exception;
import com.dalleria.kswireless2.encdec.KSW_Dec;
import com.dalleria.kswireless2.util.KSW_Json;
import com.dalleria.kswireless2.util.KSW_Value;

import java.net.URLEncoder;

/** Decrypts the bundle's ENC_DATA from the server (KSW_Dec) and returns it as "RESULT". */
public class KSW_Activity_Dec extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		if (bundle == null) bundle = new Bundle();
		String json;
		try {
			String dec = new KSW_Dec(this).decFnc(bundle.getString("ENC_DATA", ""));
			json = KSW_Json.makeJsonResult(URLEncoder.encode(dec, KSW_Value.getEncoding()).replace("+", "%20"), "", "1", "");
		} catch (KSW_Exception e) {
			json = KSW_Json.makeJsonResult("", "", e.getMessage(), "");
		} catch (Exception e) {
			json = KSW_Json.makeJsonResult("", "", Integer.toString(-4223), "");
		}
		Intent data = new Intent();
		data.putExtra("RESULT", json);
		data.putExtra("CALLBACK_NAME", bundle.getString("CALLBACK_NAME"));
		data.putExtra("OPTIONS", bundle.getString("OPTIONS"));
		setResult(RESULT_OK, data);
		finish();
	}
}
