/*
 * Sends the string given to setData as a TYPE_STRING_VALUE request, under the parameter "string".
 * The reply and any exception are ignored, no result code is set, and makeResult() returns null.
 * If setData is not called before run, null is sent as the value.
 */
package kr.co.dorvanix.coremis.p;

import android.content.Context;

import java.util.HashMap;

import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.async.AsyncRequest;
import kr.co.dorvanix.coremis.request2.RequestManager;
import kr.co.dorvanix.coremis.task.TaskRunner;

import org.json.JSONObject;

public class IP03 extends AsyncRequest {
	
	private String data = null;
	
	
	/**
	 * 생성자
	 * @param context - android.content.Context
	 */
	public IP03(Context context) {
		
		super(context);
		
	}
	
	@Override
	public void run() {
		
		super.start();
		
	}
	
	
	/**
	 * 요청할 원본데이터를 설정한다.
	 * 
	 * @param data - java.lang.String
	 */
	public void setData(String data) {
		
		this.data = data;
		
	}
	
	
	@Override
	public void perform() {
		
		try {
			
			MisSettings settings = MisSettings.getInstance(super.getContext());
			TaskRunner taskRunner = settings.getService().getRunner();
			
			HashMap<String, Object> hmapParam = new HashMap<String, Object>();
			hmapParam.put("string", this.data);
			
			taskRunner.execute(RequestManager.TYPE_STRING_VALUE, hmapParam);
			
		} catch (Exception e) {}
		
	}
	
	@Override
	public JSONObject makeResult() {
		
		return null;
		
	}
	
}
