/*
 * Reads a cached Google sign-in account from a SharedPreferences file through one lazily created
 * shared instance. getSignInAccount first reads the stored default account id. It then reads the
 * account JSON stored under a key built from that id and hands it to GoogleSignInAccount.P. Each
 * preference read holds the instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import app.result.n_2;

public class GoogleSignInCache {
	private static final String CACHE_NAME = "com.google.android.gms.signin";

	private static GoogleSignInCache instance;
	private static final Lock staticLock = new ReentrantLock();

	private final Lock lock = new ReentrantLock();
	private final SharedPreferences preferences;

	GoogleSignInCache(Context context) {
		this.preferences = context.getSharedPreferences(CACHE_NAME, 0);
	}

	/**
	 * The instance is created on the first call under staticLock, from that call's application
	 * context; every later call returns the same instance and ignores its context.
	 */
	public static GoogleSignInCache getInstance(Context context) {
		n_2.i(context);
		staticLock.lock();

		GoogleSignInCache result;
		try {
			if (instance == null) {
				instance = new GoogleSignInCache(context.getApplicationContext());
			}
			result = instance;
		} finally {
			staticLock.unlock();
		}

		return result;
	}

	/**
	 * Joins prefix and key with a colon, sizing the builder to the exact length; null parts become
	 * "null". Example: ("googleSignInAccount", "42") gives "googleSignInAccount:42".
	 */
	private static final String buildKey(String prefix, String key) {
		prefix = java.lang.String.valueOf(prefix);
		String separator = java.lang.String.valueOf(":");
		key = java.lang.String.valueOf(key);
		return (new StringBuilder(prefix.length() + separator.length() + key.length())).append
				(prefix).append(separator).append(key).toString();
	}

	/**
	 * Returns null when the default id is missing or empty, when no JSON is stored for that id, or
	 * when P throws JSONException.
	 */
	public GoogleSignInAccount getSignInAccount() {
		String accountId = getString("defaultGoogleSignInAccount");
		if (TextUtils.isEmpty(accountId)) {
			return null;
		} else {
			String accountJson = getString(buildKey("googleSignInAccount", accountId));
			if (accountJson == null) {
				return null;
			} else {
				try {
					return GoogleSignInAccount.P(accountJson);
				} catch (JSONException t) {
					return null;
				}
			}
		}
	}

	/**
	 * A missing key reads as null.
	 */
	protected final String getString(String key) {
		this.lock.lock();

		Object result;
		try {
			result = this.preferences.getString(key, null);
		} finally {
			this.lock.unlock();
		}

		return (String) result;
	}

}
