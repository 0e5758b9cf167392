/*
 * Builds and caches TLS SSLContexts whose trust comes from a bundled BKS keystore asset, a BKS
 * file saved in the app's files directory, and the platform default trust manager.
 * getSSLContext(Context) loads the keystores through getKeyStoreList, turns each into an
 * X509TrustManager, and joins them with the default in a CompositeX509TrustManager. It caches both
 * the context and the trust manager in static fields. setsCertificateByte overwrites the saved
 * file and clears every cache, so the next call rebuilds from the new certificates. The
 * two-argument getSSLContext keeps its own cached context from a single asset keystore but writes
 * the same shared TRUSTMANAGER. AES helpers encrypt and decrypt byte arrays.
 */
package com.evrerel.universalapp.base.http2;

import android.content.Context;
import android.util.Log;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSLContext 配置
 */
public class SSLProvider {
    private static final MyLogger LOGGER = MyLogger.getLogger(SSLProvider.class.getSimpleName());

    /**
     * Cached result of getSSLContext(Context); null until the first successful build and again
     * after clearCachedSSL.
     */
    private static volatile SSLContext SSLCONTEXT = null;


    /**
     * Cached result of getSSLContext(Context, String), separate from SSLCONTEXT but cleared
     * together with it.
     */
    private static SSLContext SM_SSLCONTEXT = null;
    /**
     * Holds whichever trust manager either getSSLContext overload set last;
     * getTrustManager(Context) hands this out.
     */
    private static X509TrustManager TRUSTMANAGER = null;
    private static final String KEY_STORE_TYPE_BKS = "bks";

    /**
     * Hostname checks are passed to HttpsURLConnection's default verifier at call time, so the
     * result is the platform's standard check.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static final String CERTIFICATE_TAG = "cer_tag SSLProvider";

    public static final String CERTIFICATE_KEY = "REPLACE_ME_16CHR";
    public static final String CERTIFICATE_FILE_NAME = "/certificate.bks";

    /**
     * Last bytes given to setsCertificateByte, kept in memory only for getsCertificateByte; trust
     * is built from the file copy instead.
     */
    private static byte[] sCertificateByte;

    /**
     * Returns the cached context when present; otherwise it builds one. It returns null when no
     * keystore loads or any step throws, including the IllegalStateException from getTrustManager,
     * so callers must handle null.
     */
    public static synchronized SSLContext getSSLContext(Context context) {
        if (SSLCONTEXT != null) {
            LOGGER.i(CERTIFICATE_TAG + "use cached ssl context");
            return SSLCONTEXT;
        }
        try {

            List<KeyStore> ksList = getKeyStoreList(context);
            // Returning here caches nothing, so the next call tries to load the keystores again.
            if (ksList == null || ksList.size() == 0) {
                LOGGER.e(CERTIFICATE_TAG + "got zero keystore");
                return null;
            } else {

                LOGGER.e(CERTIFICATE_TAG + "trustmanager init success!");
            }
            TRUSTMANAGER = getCompositeTrustManager(ksList);
            SSLCONTEXT = SSLContext.getInstance("TLS");
            SSLCONTEXT.init(null, new TrustManager[]{TRUSTMANAGER}, null);
            LOGGER.e(CERTIFICATE_TAG + "ssl init success!");
            return SSLCONTEXT;
        } catch (Exception e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        }
        return null;
    }

    /**
     * 获取本地和服务端证书库<br/>
     *
     * @return List
     */
    private static List<KeyStore> getKeyStoreList(Context context) {
        // The asset keystore is loaded first and the saved file second, each in its own try, so a
        // failure in one source does not drop the other; the list may be empty but is never null.
        List<KeyStore> list = new ArrayList<>();
        try {
            KeyStore ks = null;
            try {
                InputStream is = context.getResources().getAssets()
                        .open(HttpConstant.CERTIFICATE);
                ks = getKeyStore(is);
            } catch (IOException e) {
                LOGGER.e(CERTIFICATE_TAG + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            }
            if (ks != null) {
                LOGGER.e(CERTIFICATE_TAG + "local ks add!");
                list.add(ks);
            }
            // Reset so that a failed file load cannot add the asset keystore a second time.
            ks = null;
            // This is the file written by setsCertificateByte; if it is absent, only the asset
            // keystore is used.
            File file = new File(getCertificateFilePath());
            if (file.exists()) {
                try {
                    ks = getKeyStore(new FileInputStream(file));
                } catch (IOException e) {
                    LOGGER.e(CERTIFICATE_TAG + e.getMessage());
                    e.printStackTrace();
                }
                if (ks != null) {
                    LOGGER.e(CERTIFICATE_TAG + "remote ks add!");
                    list.add(ks);

                }
            }
        } catch (Exception ex) {
            LOGGER.e(CERTIFICATE_TAG + ex.getMessage());
        }
        return list;
    }

    /**
     * Keystores whose trust manager comes back null are skipped. The default manager is appended
     * last, so the list holds at least one entry and the composite is what gets returned.
     */
    private static X509TrustManager getCompositeTrustManager(List<KeyStore> list) {
        List<X509TrustManager> trustManagers = new ArrayList<>();
        for (KeyStore keyStore : list) {
            X509TrustManager trustManager = getTrustManager(keyStore);
            if (trustManager != null) {
                trustManagers.add(trustManager);
            }
        }
        trustManagers.add(CompositeX509TrustManager.getDefaultTrustManager());
        if (trustManagers != null && trustManagers.size() > 0) {
            return new CompositeX509TrustManager(trustManagers);
        } else {
            return CompositeX509TrustManager.getDefaultTrustManager();
        }
    }

    /**
     * Returns null when the algorithm is missing or init throws KeyStoreException. If the first
     * manager is not X509, it throws IllegalStateException, which is left to the caller.
     */
    private static X509TrustManager getTrustManager(KeyStore trustStore) {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 0 || !(trustManagers[0] instanceof X509TrustManager)) {
                LOGGER.e(CERTIFICATE_TAG + "Unexpected default trust managers:");
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (NoSuchAlgorithmException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            e.printStackTrace();
        } catch (KeyStoreException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
            e.printStackTrace();
        }
        return trustManager;
    }

    /**
     * 获取证书库
     *
     * @param tsIn
     * @return KeyStore
     */
    private static KeyStore getKeyStore(InputStream tsIn) {
        KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            trustStore.load(tsIn, HttpConstant.CERTIFICATE_KEY
                    .toCharArray());
        } catch (Exception e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        } finally {
            try {
                tsIn.close();
            } catch (Exception e2) {
            }
        }
        return trustStore;
    }

    /**
     * The cache is not keyed by fileName, so the first successful call fixes the context for every
     * later fileName until clearCachedSSL runs.
     */
    public static synchronized SSLContext getSSLContext(Context context, final String fileName) {
        if (SM_SSLCONTEXT != null) {
            return SM_SSLCONTEXT;
        }
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            InputStream tsIn = context.getResources().getAssets().open(fileName);

            // A load failure is only printed; the method carries on with the keystore as it
            // stands.
            try {
                trustStore.load(tsIn, HttpConstant.CERTIFICATE_KEY
                        .toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    tsIn.close();
                } catch (Exception e2) {
                }
            }
            SM_SSLCONTEXT = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(algorithm);
            trustManagerFactory.init(trustStore);
            TrustManager[] trustManagers = trustManagerFactory
                    .getTrustManagers();
            if (trustManagers.length == 0 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        "Unexpected default trust managers:"
                                + Arrays.toString(trustManagers));
            }
            // This overwrites the trust manager that getSSLContext(Context) may have set, so
            // getTrustManager(Context) then returns this one.
            TRUSTMANAGER = (X509TrustManager) trustManagers[0];
            SM_SSLCONTEXT.init(null, trustManagerFactory.getTrustManagers(), null);

            return SM_SSLCONTEXT;

        } catch (Exception e) {
            Log.e("tag", e.getMessage(), e);
            return null;
        }

    }

    /**
     * Builds lazily through getSSLContext(Context) when nothing is cached; returns null if that
     * build fails.
     */
    public static X509TrustManager getTrustManager(Context context) {
        if (TRUSTMANAGER != null) {
            return TRUSTMANAGER;
        } else {
            getSSLContext(context);

            if (TRUSTMANAGER != null) {
                return TRUSTMANAGER;
            }
        }

        return null;
    }

    /**
     * 使用应用证书库及系统默认证书校验
     * */

    public static SSLContext trustAllHosts() {
        // If the custom context cannot be built, this falls back to an "SSL" context whose null
        // trust managers mean the installed providers' defaults. If that fails too, null is
        // returned.
        SSLContext sc = getSSLContext(CommonResource.getInstance().getAppContext());
        if (sc != null) {
            return sc;
        }
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new java.security.SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sc;
    }

    public static byte[] getsCertificateByte() {
        return sCertificateByte;
    }

    /**
     * 证书内容保存本地
     */
    public static void setsCertificateByte(byte[] certificateByte) {
        if (null == certificateByte) {
            return;
        }
        try {
            sCertificateByte = certificateByte;
            String classicFile = getCertificateFilePath();
            SSLProvider.writeBytesToFileClassic(certificateByte, classicFile);
            clearCachedSSL();

        } catch (Exception e) {
            LOGGER.e(e.getMessage());
        }
    }

    /**
     * The file is truncated rather than appended to. Write errors are only logged, so
     * setsCertificateByte clears the caches even when the write failed.
     */
    private static void writeBytesToFileClassic(byte[] bFile,
                                                String fileDest) {
        FileOutputStream fileOuputStream = null;
        try {
            fileOuputStream = new FileOutputStream(fileDest, false);
            fileOuputStream.write(bFile);
        } catch (IOException e) {
            LOGGER.e(CERTIFICATE_TAG + e.getMessage());
        } finally {
            if (fileOuputStream != null) {
                try {
                    fileOuputStream.close();
                } catch (IOException e) {
                    LOGGER.e(CERTIFICATE_TAG + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取证书文件路径
     *
     * @return String
     */
    public static String getCertificateFilePath() {
        // Always resolves to "certificate.bks" directly inside the app's files directory.
        String ks = CommonResource.getInstance().getAppContext()
                .getFilesDir().getAbsolutePath()
                +CERTIFICATE_FILE_NAME;

        return ks;
    }


    /**
     * 加密
     *
     * @param content    需要加密的内容
     * @param passphrase 密码
     * @return
     */
    public static byte[] encrypt(byte[] content, String passphrase) {
        byte[] cleartext = null;
        SecretKeySpec password = new SecretKeySpec(passphrase.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, password);
            cleartext = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            LOGGER.e("AES加密异常："+e.getMessage());
        }
        return cleartext;
    }

    /**
     * 解密
     *
     * @param content    待解密内容
     * @param passphrase 密码
     * @return
     */
    public static byte[] decrypt(byte[] content, String passphrase) {
        SecretKeySpec password = new SecretKeySpec(passphrase.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, password);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops all three caches; callers rebuild lazily on their next getSSLContext or
     * getTrustManager call.
     */
    private static void clearCachedSSL() {
        SSLCONTEXT = null;
        TRUSTMANAGER = null;
        SM_SSLCONTEXT = null;
    }

}
