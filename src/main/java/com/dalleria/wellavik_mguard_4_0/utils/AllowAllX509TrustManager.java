package com.dalleria.wellavik_mguard_4_0.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager used by the agent download: checks server chains against the given key store (the
 * platform's when null), and names the issuers of that key store as the accepted ones.
 */
public class AllowAllX509TrustManager implements X509TrustManager {
    private X509TrustManager standardTrustManager = null;

    public AllowAllX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                standardTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (standardTrustManager == null) {
            throw new CertificateException("No X509 trust manager available");
        }
        standardTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return standardTrustManager != null ? standardTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
