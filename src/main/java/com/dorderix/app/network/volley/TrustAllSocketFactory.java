/*
 * Supplies the SSL socket factory that ApiClient hands to Volley's HurlStack. The static method
 * returns the platform SSLCertificateSocketFactory from getDefault, with a ten-second handshake
 * timeout and an app-wide session cache, or null if setup throws. The class itself is an
 * SSLCertificateSocketFactory subclass whose socket methods delegate to the default SSLContext
 * captured at construction.
 */
package com.dorderix.app.network.volley;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.helpers.ClassNameUtils;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllSocketFactory extends SSLCertificateSocketFactory {

    /**
     * Log tag for the two error paths below.
     */
    private static final String TAG = ClassNameUtils.simpleNameOf(TrustAllSocketFactory.class);

    /**
     * Set by the constructor and read by both createSocket overrides; it stays null if
     * SSLContext.getDefault throws.
     */
    SSLContext sslContext;

    public static SSLSocketFactory createTrustAllFactory() {
        SSLSocketFactory factory = null;
        try {
            X509TrustManager trustManager = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // 10000 is the handshake timeout in milliseconds, and the SSLSessionCache built on the
            // app context lets TLS sessions be resumed across connections.
            factory = getDefault(10000, new SSLSessionCache(DordeRix.getAppContext()));
        } catch (Exception e) {
            Logger.error(TAG, "Error during the getSocketFactory");
            e.printStackTrace();
        }
        return factory;
    }

    protected TrustAllSocketFactory() {
        // Passes a handshake timeout of 0 to the parent constructor.
        super(0);
        try {
            sslContext = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "Error creating the SSL context");
            e.printStackTrace();
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean close) throws IOException {
        // Layers TLS over an already connected socket; close is passed through so that closing the
        // TLS socket can also close the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, close);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
