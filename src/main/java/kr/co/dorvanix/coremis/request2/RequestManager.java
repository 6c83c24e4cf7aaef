/*
 * Extends TaskRunner with three pieces. It maps the TYPE_ constants to RequestTask subclasses,
 * supplies the MisSettings service as the config, and turns a status code plus reply body into the
 * final result string.
 */
package kr.co.dorvanix.coremis.request2;

import android.content.Context;

import kr.co.dorvanix.coremis.IPResultMsg;
import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.task.RequestTask;
import kr.co.dorvanix.coremis.task.TaskRunner;
import kr.co.dorvanix.coremis.request.TaskConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 요청 전문 객체 생성 및 결과 전문 처리 모듈
 */
public class RequestManager extends TaskRunner {

	/* ----------
	 * 전문 타입 상수
	 */
	public static final int TYPE_DEVICE_INFO			= 1;	// 디바이스 정보 전송
	public static final int TYPE_VALIDATION_INFO		= 2;	// 검증 정보 요청
	public static final int TYPE_APP_INFO				= 3;	// 앱 정보
	public static final int TYPE_STRING_VALUE			= 4;	// 문자열 값 보냄/받음
	/* ---------- */



	/**
	 * Constructor
	 * @param context
	 * @param config
	 */
	public RequestManager(Context context, TaskConfig config) {
		super(context, config);
	}

	@Override
	protected RequestTask createTask(int requestType) {
		Context ctx = super.getContext();
		RequestTask task = null;

		switch (requestType) {
			case TYPE_DEVICE_INFO:
				task = new DeviceInfoRequest(ctx);
				break;
			case TYPE_VALIDATION_INFO:
				task = new ValidationInfoRequest(ctx);
				break;
			case TYPE_APP_INFO:
				task = new AppInfoRequest(ctx);
				break;
			case TYPE_STRING_VALUE:
				task = new StringValueRequest(ctx);
				break;
		}

		return task;
	}

	@Override
	protected TaskConfig getConfig() {
		// Looked up again on every call rather than cached, so it returns whatever service
		// MisSettings holds at that time.
		return MisSettings.getInstance(super.getContext()).getService();
	}

	@Override
	protected String buildResult(int resultCode, String resultBody) {		
		String result = null;

		// On success the reply body is passed through unchanged, whether or not it was decrypted.
		if(resultCode == STATUS_SUCCESS)
			return resultBody;

		JSONObject myJsonObject = null;

		try {
			myJsonObject = new JSONObject();			
			// Each of the four other known statuses becomes {"result_code","result_msg"}, with the
			// message from IPResultMsg.lookupMessage. For example, STATUS_PENDING gives
			// result_code "ID01F02". A status not listed here yields "{}".
			if(resultCode == STATUS_DISABLED) {
				myJsonObject.put("result_code", "ID01F01");
				myJsonObject.put("result_msg", IPResultMsg.lookupMessage("ID01F01"));
			} else if(resultCode == STATUS_PENDING) {
				myJsonObject.put("result_code", "ID01F02");
				myJsonObject.put("result_msg", IPResultMsg.lookupMessage("ID01F02"));
			} else if(resultCode == STATUS_ERROR) {
				myJsonObject.put("result_code", "ID01F03");
				myJsonObject.put("result_msg", IPResultMsg.lookupMessage("ID01F03"));
			} else if(resultCode == STATUS_UNAVAILABLE) {
				myJsonObject.put("result_code", "ID01F04");
				myJsonObject.put("result_msg", IPResultMsg.lookupMessage("ID01F04"));
			}
			result = myJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null if building the object threw, since the handlers only print the stack trace.
		return result;
	}
}
