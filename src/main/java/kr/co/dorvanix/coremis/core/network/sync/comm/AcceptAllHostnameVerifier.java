/*
 * Provides a hostname verifier whose verify method returns true for every hostname and session, so
 * a connection using it accepts any host name.
 */
package kr.co.dorvanix.coremis.core.network.sync.comm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * HTTPS 통신 인증서 All 신뢰 시 HostName Verifier  */
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
final class AcceptAllHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}

}
