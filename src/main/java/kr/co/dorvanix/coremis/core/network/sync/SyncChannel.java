package kr.co.dorvanix.coremis.core.network.sync;

/**
 * Calls run in order: connect, send, recv, then getRespPayload. close releases the channel.
 * Implementations return 0 on success and a negative code on failure.
 */
public interface SyncChannel {
	public int connect(String addr, String secureAddr);
	public int connect(String protocol, String host, String port, String contentUrl, String secureAddr);
	public int send(String post);
	public int recv();
	public int close();
	public String getRespPayload();
}
