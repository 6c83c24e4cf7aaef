package kr.co.dorvanix.lab.coremdm.lib.core.network.sync;

/**
 * This is an interface providing method for HTTPS communication
 * (you just use connect/send/recv/close method)
 */
public interface ISyncManager
{
    /**
     * Each step returns an int status. Calls run in the order connect, send, recv, close, and the
     * response is read after recv.
     */
    public int connect(String serverUrl);       //server connection
    public int send(String reqPayload);         //send a message to server
    public int recv();                          //recv a message from server
    public int close();                         //disconnect server connection
    public int getRespCode();                   //get a response code from server
    public String getRespPayload();             //get a response payload from server
}
