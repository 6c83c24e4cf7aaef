package kr.co.dorvanix.coremis.encode;

import android.content.Context;

import kr.co.dorvanix.coremis.task.RequestTask;
import kr.co.dorvanix.coremis.request.TaskConfig;
import kr.co.dorvanix.coremis.system.HttpConnector;

/**
 * Description : 전송하고자 하는 전문의 암호화 처리를 관장하는 모듈
 */
public abstract class RequestBuilder {



	private Context context = null;

	/**
	 * Constructor
	 * @param context
	 */
	public RequestBuilder(Context context) {
		this.context = context;
	}

	/**
	 * 요청 전문 객체를 생성한다.
	 * @param config 연동 설정 정보를 담고 있는 객체
	 * @param task 요청 전문 생성에 필요한 정보를 담고 있는 객체
	 */
	public abstract String build(TaskConfig config, RequestTask task);

	/**
	 * Context 객체를 반환한다.
	 * @return Context
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * 네트워크 가용성을 체크한다.
	 */
	public boolean isNetworkAvailable() {
		HttpConnector connector = new HttpConnector(this.context);
		return connector.isNetworkAvailable();
	}
}
