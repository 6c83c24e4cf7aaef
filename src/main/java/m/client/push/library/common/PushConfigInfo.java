/*
 * Holds push settings as plain strings behind getters and setters, with no checks or conversion on
 * any value. Version, device type, customer code and server policy start with defaults; every
 * other field stays null until set. Because it is Serializable, an instance can be put in a Bundle
 * or Intent extra or written to an object stream as is.
 */
package m.client.push.library.common;

import java.io.Serializable;

public class PushConfigInfo implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps reading streams written before compatible field
	 * changes; changing it makes older streams fail to read.
	 */
	private static final long serialVersionUID = 1L;
	
	private String mPushType;
	private String mPushLog;
	/**
	 * Default reported version; callers may overwrite it through setVersion.
	 */
	private String mVersion = "3.6";
	private String mDeviceType = "mobile";
	private String mCustomerCode = "";
	/**
	 * Exposed as getPushPage and setPushPage rather than under the field's own name.
	 */
	private String mPage;
	private String mReceiveConfirmType;
	/**
	 * Kept as text, like the restart interval below; any parsing is left to the code that reads
	 * it.
	 */
	private String mTimeout;
	
	private String mAgentPackageName;
	private String mUpnsClassPath;
	private String mAgentApkName;
	private String mUpnsServiceType;

	private String mReceiverServerUrl;
	private String mUpnsServerUrl;
	
	private String mGcmSenderId;
	
	private String mUpnsRestartInterval;
	
	/**
	 * Stays "user" until setServerPolicy replaces it.
	 */
	private String mServerPolicy = "user";
	
	public String getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(String mDeviceType) {
		this.mDeviceType = mDeviceType;
	}

	public String getPushType() {
		return mPushType;
	}
	
	public void setPushType(String pushType) {
		mPushType = pushType;
	}

	public String getPushLog() {
		return mPushLog;
	}
	
	public void setPushLog(String pushLog) {
		mPushLog = pushLog;
	}
	
	public String getAgentPackageName() {
		return mAgentPackageName;
	}
	
	public void setAgentPackageName(String pushAgentPacakgeName) {
		mAgentPackageName = pushAgentPacakgeName;
	}
	
	public String getUpnsClassPath() {
		return mUpnsClassPath;
	}
	
	public void setUpnsClassPath(String upnsClassPath) {
		mUpnsClassPath = upnsClassPath;
	}
	
	public String getAgentApkName() {
		return mAgentApkName;
	}
	
	public void setAgentApkName(String mAgentApkName) {
		this.mAgentApkName = mAgentApkName;
	}

	public String getUpnsServiceType() {
		return mUpnsServiceType;
	}
	
	public void setUpnsServiceType(String mUpnsServiceType) {
		this.mUpnsServiceType = mUpnsServiceType;
	}
	
	public String getReceiverServerUrl() {
		return mReceiverServerUrl;
	}
	
	public void setReceiverServerUrl(String value) {
		mReceiverServerUrl = value;
	}
	
	public String getUpnsServerUrl() {
		return mUpnsServerUrl;
	}
	
	public void setUpnsServerUrl(String value) {
		mUpnsServerUrl = value;
	}
	
	public String getGcmSenderId() {
		return mGcmSenderId;
	}
	
	public void setGcmSenderId(String gcmSenderId) {
		mGcmSenderId = gcmSenderId;
	}
	
	public String getUpnsRestartInterval() {
		return mUpnsRestartInterval;
	}

	public void setUpnsRestartInterval(String mUpnsRestartInterval) {
		this.mUpnsRestartInterval = mUpnsRestartInterval;
	}
	
	public String getPushPage() {
		return mPage;
	}
	
	public void setPushPage(String page) {
		mPage = page;
	}
	
	public String getReceiveConfirmType() {
		return mReceiveConfirmType;
	}
	
	public void setReceiveConfirmType(String receiveConfirmType) {
		mReceiveConfirmType = receiveConfirmType;
	}
	
	public String getTimeout() {
		return mTimeout;
	}
	
	public void setTimeout(String timeout) {
		mTimeout = timeout;
	}
	
	public String getVersion() {
		return mVersion;
	}
	
	public void setVersion(String version) {
		this.mVersion = version;
	}

	public String getCustomerCode() {
		return mCustomerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.mCustomerCode = customerCode;
	}

	public String getServerPolicy() {
		return mServerPolicy;
	}

	public void setServerPolicy(String mServerPolicy) {
		this.mServerPolicy = mServerPolicy;
	}
}
