/*
 * Requests app information through the TaskRunner. When the reply's code is IC02T00, it stores
 * key_seq with setServerUrl and the key_value array, converted to strings, with fillItems. The
 * resulting code and its MisResultMsg text are kept on the base class, and makeResult() returns
 * them as result_code and result_msg.
 */
package kr.co.dorvanix.coremis.p;

import android.content.Context;

import kr.co.dorvanix.corelib.exposure.PListener;
import kr.co.dorvanix.coremis.MisResultMsg;
import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.async.AsyncRequest;
import kr.co.dorvanix.coremis.request2.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IP02 extends AsyncRequest {
	
	/**
	 * 생성자
	 * @param context - android.content.Context
	 */
	public IP02(Context context) {
		
		super(context);
		
	}
	
	@Override
	public void run() {
		
		super.start();
		
	}
	
	@Override
	public void setPListener(PListener pListener) {
		
		super.setPListener(pListener);
		
	}
	
	@Override
	public void perform() {
		
		String resultCode = "ID01F02";
		String resultMsg = MisResultMsg.getMessage("ID01F02");
		
		try {
			
			MisSettings settings = MisSettings.getInstance(super.getContext());
			
			String jsonString = settings.getService().getRunner().execute(RequestManager.TYPE_APP_INFO);
			JSONObject jsonObj = new JSONObject(jsonString);
			
			resultCode = jsonObj.getString("result_code");
			resultMsg = MisResultMsg.getMessage(resultCode);
			
			if (resultCode.equals("IC02T00") == true) {
				
				String key_seq = jsonObj.getString("key_seq");
				// If key_value or key_seq is missing, this throws before either setter runs, so
				// settings are unchanged while the reported code is still IC02T00.
				String[] key_values = this.toStringArray(jsonObj.getJSONArray("key_value"));
				
				settings.setServerUrl(key_seq);
				settings.fillItems(key_values);
				
			}
			
		} catch (Exception e) {}
		
		super.setResultCode(resultCode);
		super.setResultMsg(resultMsg);
		
	}
	
	@Override
	public JSONObject makeResult() {
		
		JSONObject jsonObject = new JSONObject();
		
		try {
			
			jsonObject.put("result_code", super.getResultCode());
			jsonObject.put("result_msg", super.getResultMsg());
			
		} catch (JSONException e) {}
		
		return jsonObject;
		
	}
	
	
	/**
	 * Returns null for a null or empty array. Otherwise it returns an array of the same length,
	 * where an element that getString rejects stays null, so callers may receive null entries.
	 */
	private String[] toStringArray(JSONArray json) {
		
		if (json != null && json.length() > 0) {
			
			final int length = json.length();
			String[] stringArray = new String[length];
			
			for (int i = 0; i < length; i++) {
				
				try {
					
					stringArray[i] = json.getString(i);
					
				} catch (JSONException e) {}
				
			}
			
			return stringArray;
			
		}
		
		return null;
		
	}
	
}
