package app.network;

import com.melverio.data.TLSSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The socket factory of the current API client: as its name says, its one trust manager accepts
 * every server certificate.
 */
public final class TrustAllManager extends TLSSocketFactory {

    public TrustAllManager() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        super(new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }});
    }
}
