/*
 * Hostname verifier that defers to the platform default HttpsURLConnection verifier, captured once
 * at class load, and rejects every host when that default is missing or is itself an instance of
 * this class.
 */
package kr.co.dorvanix.coremds2.core.network.sync.comm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier
{
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        if (PLATFORM_VERIFIER == null || PLATFORM_VERIFIER instanceof AllowAllHostnameVerifier)
        {
            return false;
        }
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
