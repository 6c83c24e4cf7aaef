/*
 * Contract for a request/response channel: connect, send a string, recv, read the reply with
 * getRespPayload, then close; methods report int status codes.
 */
package kr.co.dorvanix.coremds2.core.network.sync;

public interface SyncTransport
{
    public int connect(String addr, String secureAddr);
    public int connect(String protocol, String domainAddr, String port, String context, String secureAddr);
    public int send(String data);
    public int recv();
    public int close();
    public String getRespPayload();
}
