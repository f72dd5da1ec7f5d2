/*
 * Builds an SslConfig holding an SSLSocketFactory together with the X509TrustManager installed in
 * it. The Context overload opens four certificate files from the app's assets and hands them, with
 * no client key store, to the general overload. That overload turns a BKS key store into
 * KeyManagers and loads the certificates into a fresh in-memory KeyStore. Its trust manager backs
 * a FallbackTrustManager, which tries those certificates first and the platform's default trust
 * store second. With no certificates the default trust manager is used alone. The loaders log
 * failures and return null, while failures building the context become AssertionError.
 */
package com.pelrorex.tryfits.common.network.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Define HTTPS parameters.
 */

public class HttpsHelper {
    private static final String TAG = "HttpsHelper";

    /**
     * 生产SslConfig类，用于构造SslSocketFactory和TrustManager
     */
    public static SslConfig createSslConfig(
            final InputStream bksFile, final String password,
            final InputStream[] certificates) {
        SslConfig sslConfig = new SslConfig();
        try {
            // Both loaders return null on missing input or on any load error. A null KeyManager
            // array lets SSLContext.init choose its own default key managers.
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(certificates);

            X509TrustManager trustManager;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // trustManagers is null both when no certificates were given and when any one of them
            // failed to load, so one unreadable certificate leaves only the platform trust store.
            if (trustManagers != null) {
                // add support for self-signed (local) SSL certificates
                trustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            } else {
                // fall back to the platform's default trust store
                TrustManagerFactory defaultTrustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultTrustManagerFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultTrustManagerFactory.getTrustManagers());
            }
            // The same trustManager is installed in the context and stored in the SslConfig, so
            // the socket factory and the reported trust manager agree.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            sslConfig.setSslSocketFactory(sslContext.getSocketFactory());
            sslConfig.setTrustManager(trustManager);
            return sslConfig;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (Exception e) {
            throw new AssertionError(e);
        }

    }

    public static SslConfig createSslConfig(Context context) {

        // Each name is opened from the app's assets in this order. A file that cannot be opened
        // throws AssertionError from the loop below, so all four must be packaged.
        String contractCertificates[] = new String[]{"try.crt", "shcaiyi.crt",
                "laodao.crt","try_1.crt"};
        // With a null context this stays null, and the general overload then uses the platform's
        // default trust store.
        InputStream[] trustedCertificatesInputStream = null;
        if (context != null) {
            InputStream[] inputStreams = new InputStream[contractCertificates.length];
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < contractCertificates.length; i++) {
                try {
                    inputStreams[i] = assetManager.open(contractCertificates[i]);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            trustedCertificatesInputStream = inputStreams;
        }

        // No key store or password is passed, so loadKeyManagers returns null and no client key
        // managers are configured.
        return createSslConfig(null, null, trustedCertificatesInputStream);
    }

    /**
     * Certificates are stored under the aliases "0", "1" and so on in argument order, so the four
     * assets become "0" to "3". Each stream is closed once it has been parsed.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) return null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty key store, which has to happen before
            // setCertificateEntry can be used.
            keyStore.load(null, null);

            int index = 0;

            for (InputStream certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++),
                        certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        Logger.logException(TAG, e);
                    }
                }
            }

            TrustManagerFactory trustManagerFactory
                    = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust managers from this key store accept only chains that lead to the loaded
            // certificates, not the platform's CAs. FallbackTrustManager adds those back.
            trustManagerFactory.init(keyStore);

            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(TAG, e);
        } catch (CertificateException certificateException) {
            Logger.logException(TAG, certificateException);
        } catch (KeyStoreException keyStoreException) {
            Logger.logException(TAG, keyStoreException);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return null;
    }


    /**
     * The same password unlocks both the BKS store and the keys inside it. A null stream or
     * password, or any load failure, gives null.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {

        if (bksFile == null || password == null) return null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());

            KeyManagerFactory keyManagerFactory
                    = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException keyStoreException) {
            Logger.logException(TAG, keyStoreException);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            Logger.logException(TAG, noSuchAlgorithmException);
        } catch (UnrecoverableKeyException unrecoverableKeyException) {
            Logger.logException(TAG, unrecoverableKeyException);
        } catch (CertificateException certificateException) {
            Logger.logException(TAG, certificateException);
        } catch (IOException ioException) {
            Logger.logException(TAG, ioException);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return null;

    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        return null;
    }

    /**
     * Wraps the trust manager built from the loaded certificates and pairs it with the platform's
     * default one.
     */
    private static class FallbackTrustManager implements X509TrustManager {

        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        public FallbackTrustManager(X509TrustManager localTrustManager)
                throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance((TrustManagerFactory.getDefaultAlgorithm()));
            // A null KeyStore makes the factory use the platform's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            this.defaultTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Client certificates are not verified.
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // The loaded certificates are checked first. Only when they reject the chain is
                // the default store asked, and its CertificateException then reaches the caller.
                localTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ignore) {
                Logger.info(TAG, "user localTrustManager error change default");
                defaultTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array whatever either store holds.
            return new X509Certificate[0];
        }
    }
}
