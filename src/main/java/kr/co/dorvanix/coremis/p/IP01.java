/*
 * Requests device information through the shared TaskRunner and, when the reply carries the
 * success code IA01T00, checks the device against four server-controlled policies: root patterns,
 * emulators, listed apps and listed models. The first policy that matches stores its own name as
 * the auth token in MisSettings. A stored token triggers a follow-up validation request, whose
 * result code replaces the first one. perform() saves the final code and message on the base
 * class, and makeResult() reads them back into a JSON object with result_code and result_msg.
 */
package kr.co.dorvanix.coremis.p;

import android.content.Context;

import kr.co.dorvanix.coremis.IPResultMsg;
import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.async.AsyncRequest;
import kr.co.dorvanix.coremis.request2.RequestManager;
import kr.co.dorvanix.coremis.task.TaskRunner;
import kr.co.dorvanix.coremis.util.device.DeviceChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class IP01 extends AsyncRequest {

	/**
	 * 생성자
	 * @param context - android.content.Context
	 */
	public IP01(Context context) {
		
		super(context);
		
	}
	
	@Override
	public void run() {
		
		super.start();
		
	}
	
	@Override
	public void perform() {
		
		String resultCode = "ID01F02";
		// 첫 응답을 받기 전에 실패하면 이 메시지가 결과로 남는다.
		String resultMsg = "[\uc5d0\ub7ec] \uc11c\ubc84 \uc751\ub2f5\uc774 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
		
		try {
			
			MisSettings settings = MisSettings.getInstance(super.getContext());
			TaskRunner taskRunner = settings.getService().getRunner();
			
			// Any exception from here to the end, such as a missing "result_code" field, is
			// swallowed by the outer catch, leaving the default code and message.
			String jsonString = taskRunner.execute(RequestManager.TYPE_DEVICE_INFO);
			JSONObject jsonObj = new JSONObject(jsonString);
			
			resultCode = jsonObj.getString("result_code");
			resultMsg = IPResultMsg.lookupMessage(resultCode);
			
			// If a policy field or valid_seq is missing, getString/getInt throws and the method
			// ends early, but resultCode stays IA01T00 and no checks run.
			if (resultCode.equals("IA01T00") == true) {
				
				String policy_valid_device = jsonObj.getString("policy_valid_device");           // y
				String policy_virtual_device = jsonObj.getString("policy_virtual_device");       // y
				String policy_blacklist_app = jsonObj.getString("policy_blacklist_app");         // y
				String policy_blacklist_device = jsonObj.getString("policy_blacklist_device");   // y
				
				int valid_seq = jsonObj.getInt("valid_seq");
				
				String pattern_root = null;
				String blacklist_app = null;
				String blacklist_device = null;
				
				// Each list is optional: a missing object or array is swallowed, so the variable
				// stays null and DeviceChecker receives null.
				try {
					pattern_root = jsonObj.getJSONObject("pattern_root").getJSONArray("pattern").toString();
				} catch (JSONException e) {}
				
				try {
					blacklist_app = jsonObj.getJSONObject("blacklist_app").getJSONArray("app_id").toString();
				} catch (JSONException e) {}
				
				try {
					blacklist_device = jsonObj.getJSONObject("blacklist_device").getJSONArray("device_model").toString();
				} catch (JSONException e) {}
				
				
				DeviceChecker deviceChecker = new DeviceChecker(super.getContext());
				
				settings.setRetryCount(valid_seq);
				// Clearing the token first means each policy block below runs only while
				// getAuthToken() still reports null. For example, with policy_valid_device "n",
				// policy_virtual_device "y" and an emulator detected, the token becomes
				// "policy_virtual_device" and both blacklist checks are skipped.
				settings.setAuthToken(null);
				
				if ("y".equals(policy_valid_device) == true) {
					
					if (deviceChecker.matchesBlockedId(pattern_root) == true)
						settings.setAuthToken("policy_valid_device");
					
				}
				
				if ((settings.getAuthToken() == null || settings.getAuthToken().length() < 0) && "y".equals(policy_virtual_device) == true) {
					
					if (deviceChecker.isEmulator() == true)
						settings.setAuthToken("policy_virtual_device");
					
				}
				
				if ((settings.getAuthToken() == null || settings.getAuthToken().length() < 0) && "y".equals(policy_blacklist_app) == true) {
					
					String matchedApp = deviceChecker.describeListed(blacklist_app);
					
					if (matchedApp != null && matchedApp.length() > 0)
						settings.setAuthToken("policy_blacklist_app");
					
				}
				
				if ((settings.getAuthToken() == null || settings.getAuthToken().length() < 0) && "y".equals(policy_blacklist_device) == true) {
					
					if (deviceChecker.hasListedModel(blacklist_device) == true)
						settings.setAuthToken("policy_blacklist_device");
					
				}
				
				
				// The second request is sent only when one of the policies set a token. If its
				// reply cannot be parsed, the JSONException is caught here and the first
				// response's code and message remain.
				if (settings.getAuthToken() != null && settings.getAuthToken().length() > 0) {
					
					try {
						
						jsonString = taskRunner.execute(RequestManager.TYPE_VALIDATION_INFO);
						jsonObj = new JSONObject(jsonString);
						
						if (settings.getAuthToken() != null && settings.getAuthToken().length() > 0) {
							
							resultCode = jsonObj.getString("result_code");
							resultMsg = IPResultMsg.lookupMessage(resultCode);
							
						}
						
					} catch (JSONException e) {}
					
				}
				
			}
			
		} catch (Exception e) {}
		
		// These values are what makeResult() later reports, whether or not the requests succeeded.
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
	
}
