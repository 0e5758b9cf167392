/*
 * Combines several X509 trust managers into one. For a client or server chain, the managers are
 * tried in list order, and the first one that accepts the chain ends the check. When none accepts
 * it, the exception of the last one that rejected it is thrown. getAcceptedIssuers joins every
 * manager's issuers into one array, in list order.
 */
package com.evrerel.universalapp.base.http2;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that trusts a chain when any one of its trust managers does.
 */
public class CompositeX509TrustManager implements X509TrustManager {

	private final List<X509TrustManager> mTrustManagers;

	public CompositeX509TrustManager(List<X509TrustManager> trustManagers) {
		// Copies into a list of its own and skips null entries, so a null from
		// getDefaultTrustManager can be put into the caller's list as is.
		mTrustManagers = new ArrayList<>();
		for (X509TrustManager manager : trustManagers) {
			if (manager != null) {
				mTrustManagers.add(manager);
			}
		}
	}

	/**
	 * @return the system's default X509 trust manager, or null when there is none
	 */
	public static X509TrustManager getDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			// Any failure here gives null instead of an exception, the same result as finding no
			// X509 manager.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		CertificateException last = null;
		for (X509TrustManager manager : mTrustManagers) {
			try {
				manager.checkClientTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				last = e;
			}
		}
		// With no managers, nothing was caught and last is still null, so an empty composite
		// rejects every chain.
		throw last != null ? last : new CertificateException("no trust manager");
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		CertificateException last = null;
		for (X509TrustManager manager : mTrustManagers) {
			try {
				manager.checkServerTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				last = e;
			}
		}
		throw last != null ? last : new CertificateException("no trust manager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		List<X509Certificate> issuers = new ArrayList<>();
		for (X509TrustManager manager : mTrustManagers) {
			X509Certificate[] accepted = manager.getAcceptedIssuers();
			// A manager that returns null for its issuers adds nothing.
			if (accepted != null) {
				for (X509Certificate certificate : accepted) {
					issuers.add(certificate);
				}
			}
		}
		return issuers.toArray(new X509Certificate[0]);
	}
}
