package m.client.push.library.common;

import java.io.Serializable;

/**
 * What a registration request carries from PushHandler to the receiver tasks (extra
 * "regist_push_info"). The server policy defaults to "user", as PushConfigInfo does when the
 * policy tag is missing.
 */
public class PushServiceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String deviceId;
	private String deviceType;
	private String cuid;
	private String cname;
	private String phoneNum;
	private String psid;
	private String oldPsid;
	private String pnsid;
	private String receiverServerUrl;
	private String upnsServerUrl;
	private String upnsRestartInterval;
	private String serverPolicy = "user";
	private String version;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPsid() {
		return psid;
	}

	public void setPsid(String psid) {
		this.psid = psid;
	}

	public String getOldPsid() {
		return oldPsid;
	}

	public void setOldPsid(String oldPsid) {
		this.oldPsid = oldPsid;
	}

	public String getPnsid() {
		return pnsid;
	}

	public void setPnsid(String pnsid) {
		this.pnsid = pnsid;
	}

	public String getReceivertServerUrl() {
		return receiverServerUrl;
	}

	public void setReceivertServerUrl(String receiverServerUrl) {
		this.receiverServerUrl = receiverServerUrl;
	}

	public String getUpnsServerUrl() {
		return upnsServerUrl;
	}

	public void setUpnsServerUrl(String upnsServerUrl) {
		this.upnsServerUrl = upnsServerUrl;
	}

	public String getUpnsRestartInterval() {
		return upnsRestartInterval;
	}

	public void setUpnsRestartInterval(String upnsRestartInterval) {
		this.upnsRestartInterval = upnsRestartInterval;
	}

	public String getServerPolicy() {
		return serverPolicy;
	}

	public void setServerPolicy(String serverPolicy) {
		this.serverPolicy = serverPolicy;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
