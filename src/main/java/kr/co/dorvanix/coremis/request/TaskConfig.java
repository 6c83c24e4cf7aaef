/*
 * Abstract settings for one request: whether it is enabled, its timeout, endpoint, label and
 * version strings, the TaskRunner that carries it out and a CipherBase, along with the Android
 * context. TaskRunner reads getTimeout to create its RequestBuilder and then passes the whole
 * config to the builder.
 */
package kr.co.dorvanix.coremis.request;

import android.content.Context;

import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.task.TaskRunner;

public abstract class TaskConfig {

	private Context context;

	public TaskConfig(Context context) {
		setContext(context);
	}

	public abstract boolean isEnabled();// 작업 사용 여부를 반환

	public abstract int getTimeout(); // 작업 타임아웃 시간을 반환

	public abstract TaskRunner getRunner();

	public abstract String getEndpoint();

	public abstract String getLabel();

	public abstract CipherBase getDeviceInfo();

	public abstract String getVersion(); // 보안채널 서버 주소

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
