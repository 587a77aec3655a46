/*
 * Builds the TLS context and the X509 trust manager for outgoing HTTPS connections. The platform's
 * default trust store is always consulted. When the given key store holds at least one entry, its
 * certificates are trusted too, through an EitherTrustManager that asks the platform first. The
 * constructor does all the work once, and the getters return that same context and manager for
 * callers that need both together.
 */
package com.solriza.sdey.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS setup of the app's HTTP clients (RetrofitHelper). Servers are trusted as the platform
 * trusts them (its default trust store); a key store that holds certificates adds those to it.
 * An unloaded or empty key store (KeyStore.getInstance(...) as it comes) adds nothing.
 */
public class SSLSocketFactoryImp {
    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SSLSocketFactoryImp(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        // Passing null to TrustManagerFactory.init selects the platform's default CA store.
        X509TrustManager platform = trustManagerFor(null);
        // An empty or unloaded store gives no manager of its own, so only platform trust applies.
        // A store holding two certificates, for example, adds a second manager that is consulted
        // when the platform rejects a chain.
        X509TrustManager own = hasCertificates(keyStore) ? trustManagerFor(keyStore) : null;
        trustManager = own == null ? platform : new EitherTrustManager(platform, own);
        sslContext = SSLContext.getInstance("TLS");
        // With null key managers, no client certificate is offered; a null SecureRandom lets the
        // provider choose its own.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    private static boolean hasCertificates(KeyStore keyStore) {
        if (keyStore == null) {
            return false;
        }
        try {
            // size() throws KeyStoreException on a store that was never loaded, and that case is
            // treated as holding nothing.
            return keyStore.size() > 0;
        } catch (KeyStoreException notLoaded) {
            return false;
        }
    }

    /**
     * Returns the first X509 manager that the default-algorithm factory builds for keyStore,
     * skipping managers of other types.
     */
    private static X509TrustManager trustManagerFor(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("no X509TrustManager for " + factory.getAlgorithm());
    }

    /**
     * Trusts a chain that either manager trusts.
     */
    private static final class EitherTrustManager implements X509TrustManager {
        private final X509TrustManager first;
        private final X509TrustManager second;

        EitherTrustManager(X509TrustManager first, X509TrustManager second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                first.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                second.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                first.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // The first manager's rejection is discarded. If the second manager also rejects
                // the chain, its CertificateException is the one the caller sees.
                second.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Joins both issuer lists with the platform's first, keeping any duplicates.
            X509Certificate[] a = first.getAcceptedIssuers();
            X509Certificate[] b = second.getAcceptedIssuers();
            X509Certificate[] all = new X509Certificate[a.length + b.length];
            System.arraycopy(a, 0, all, 0, a.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        }
    }
}
