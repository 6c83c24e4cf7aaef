package m.client.push.library.common;

/**
 * A push to send to another user (extra "send_msg_info"). The sender's device fields come from
 * PushServiceInfo.
 */
public class SendMessageInfo extends PushServiceInfo {

	private static final long serialVersionUID = 1L;

	private String message;
	private String sound;
	private String sendDate;
	private String type;
	private String sender;
	private String ext;
	private String priority;
	private String isPublicPush;
	private String serviceCode;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getIsPublicPush() {
		return isPublicPush;
	}

	public void setIsPublicPush(String isPublicPush) {
		this.isPublicPush = isPublicPush;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
}
