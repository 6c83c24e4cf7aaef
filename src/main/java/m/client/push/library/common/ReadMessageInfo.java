package m.client.push.library.common;

/**
 * A delivery ("2"), read ("3") or manual MQTT ("1") receipt for one pushed message (extras
 * "receive_msg_info" / "read_msg_info"). The device fields come from PushServiceInfo.
 */
public class ReadMessageInfo extends PushServiceInfo {

	private static final long serialVersionUID = 1L;

	private String status;
	private String msgUniqueKey;
	private String seqNo;
	private String senderCode;
	private String sendDate;
	private String dbIn;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsgUniqueKey() {
		return msgUniqueKey;
	}

	public void setMsgUniqueKey(String msgUniqueKey) {
		this.msgUniqueKey = msgUniqueKey;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getDbIn() {
		return dbIn;
	}

	public void setDbIn(String dbIn) {
		this.dbIn = dbIn;
	}
}
