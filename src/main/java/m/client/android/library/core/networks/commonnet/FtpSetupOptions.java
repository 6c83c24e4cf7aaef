package m.client.android.library.core.networks.commonnet;

/**
 * FTP connection options: isUseTransInfo logs the transfer's replies.
 */
public class FtpSetupOptions {
	public boolean isUseTransInfo = false;
}
