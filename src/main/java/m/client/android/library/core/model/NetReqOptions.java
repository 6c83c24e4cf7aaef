package m.client.android.library.core.model;

/**
 * Options of a network request that a page starts: method, encoding, timeout, progress indicator.
 */
public class NetReqOptions {
	public String requestMethod = "POST";
	public String encoding = "UTF-8";
	public int timeout = 30000;
	public boolean indicator = true;
	public String indicatorMsg = "";
	public boolean cancelable = false;
}
