/*
 * Builds a TLS socket factory and its trust manager in one call. prepareTrustManager picks the
 * trusted roots, prepareKeyManager optionally loads a client key, and chooseTrustManager takes the
 * first X.509 manager. getSslSocketFactory then initialises a TLS context with them. Any failure
 * along the way becomes an AssertionError, so callers get either a complete SSLParams or an
 * unchecked throw.
 */
package com.netease.mint.platform.network.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 构造 https 用的 SSLSocketFactory：
 * 给出证书时只信任这些证书，否则使用系统默认的信任证书；给出 bks 文件时带上客户端证书
 */
public class HttpsUtils {

    /**
     * Pairs the factory with the exact trust manager the context was initialised with, for APIs
     * that need both.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            X509TrustManager trustManager = chooseTrustManager(trustManagers);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key-manager array, which is what happens without a bks file, lets SSLContext
            // fall back to its default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (certificates == null || certificates.length <= 0) {
            // 系统默认的信任证书
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty keystore, which the loop then fills.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            // Each alias is just the position, "0", "1" and so on, which keeps the entries
            // distinct.
            String certificateAlias = Integer.toString(index++);
            Certificate cert = certificateFactory.generateCertificate(certificate);
            keyStore.setCertificateEntry(certificateAlias, cert);
            try {
                // Each stream is closed once its certificate is read, so callers must not reuse
                // it. A close failure is ignored because the certificate is already loaded.
                if (certificate != null) {
                    certificate.close();
                }
            } catch (IOException ignored) {
            }
        }
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        // Both the file and the password are required; if either is missing, no client certificate
        // is used.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password unlocks the store and the keys inside it.
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
