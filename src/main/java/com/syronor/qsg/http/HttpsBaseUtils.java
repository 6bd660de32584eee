/*
 * Builds a TLS socket factory together with the X509 trust manager it uses, both based on the
 * platform's default trust store. The two are returned as a pair in SSLParams.
 */
package com.syronor.qsg.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsBaseUtils {

    /**
     * Carries the factory and its trust manager together, so a caller can hand both to a client
     * that needs them as a pair.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * A TLS socket factory and the trust manager it was built with, which trusts the system's
     * certificate authorities.
     */
    public static SSLParams getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificate
            // authorities.
            factory.init((KeyStore) null);
            SSLParams params = new SSLParams();
            // The first manager is cast to X509TrustManager, and that same object is passed to the
            // SSLContext.
            params.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (GeneralSecurityException e) {
            // Checked security errors are rethrown unchecked, so callers get either a complete
            // pair or an exception.
            throw new IllegalStateException(e);
        }
    }
}
