/*
 * Hostname verifier that accepts a host only when the platform's default HttpsURLConnection
 * verifier accepts it, deferring every decision to that verifier.
 */
package kr.co.dorvanix.coremas.core.network.sync.comm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {  
    @Override
    public boolean verify(String hostname, SSLSession session) {  
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }  
}
