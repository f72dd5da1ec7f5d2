/*
 * A holder that HttpsHelper.createSslConfig fills with a socket factory and the trust manager
 * installed in it. Its fields are visible within the package and are also exposed through getters
 * and setters.
 */
package com.pelrorex.tryfits.common.network.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;

    public SslConfig() {
    }
    public SslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
