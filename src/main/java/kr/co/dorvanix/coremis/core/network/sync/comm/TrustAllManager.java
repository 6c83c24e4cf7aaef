package kr.co.dorvanix.coremis.core.network.sync.comm;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager SyncHttps installs: it accepts every certificate chain.
 */
class TrustAllManager implements X509TrustManager {
	final SyncHttps owner;

	TrustAllManager(SyncHttps owner) {
		this.owner = owner;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
