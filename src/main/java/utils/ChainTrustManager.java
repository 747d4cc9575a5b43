/*
 * Wraps the platform's default X509 trust manager: client checks and the accepted-issuer list pass
 * straight through, while a server check first reorders the given chain in place so each
 * certificate is followed by its issuer, then hands that same array to the platform manager. Every
 * method uses the wrapped manager, so the constructor must succeed first.
 */
package utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class ChainTrustManager implements X509TrustManager {

    private X509TrustManager systemTrustManager;

    public ChainTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        systemTrustManager = null;

        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default certificate store; only the
        // first manager returned is used, and the cast assumes it is an X509TrustManager.
        tmf.init((KeyStore) null);
        TrustManager[] tms = tmf.getTrustManagers();
        if (tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        systemTrustManager = (X509TrustManager) tms[0];
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        // Single-certificate chains skip reordering, and swaps rewrite the caller's array.
        // Example: for [leaf, root, intermediate], at i=0 the issuer match is at j=2, so it is
        // swapped to give [leaf, intermediate, root]; at i=1 the match is already at j=2.
        if (chain.length > 1) {
            // Reorder the chain so that each certificate is followed by its issuer
            boolean bSorted = false;
            int i;
            for (i = 0; i < chain.length; i++) {
                bSorted = false;
                for (int j = i + 1; j < chain.length; j++) {
                    if (chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
                        if (j != i + 1) {
                            X509Certificate tmp = chain[j];
                            chain[j] = chain[i + 1];
                            chain[i + 1] = tmp;
                            bSorted = true;
                            break;
                        }
                        bSorted = true;
                        break;
                    }
                }
                if (!bSorted) {
                    break;
                }
            }
            // The loop breaks at the last index at the latest, because the inner loop has no j
            // there, so i stays in range and names the first certificate whose issuer was not
            // found later in the chain.
            X509Certificate root = chain[i];
            Date now = new Date();
            if (root.getSubjectDN().equals(root.getIssuerDN())) {
                now.after(root.getNotAfter());
            }
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
