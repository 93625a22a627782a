package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play services auth (not the real library). No network: the token is
 * {@link #TOKEN_PREFIX} + account name (e.g. "gp-token:ann@example.com"), whatever the scope, so
 * the backend replacement maps a token back to its account by removing the prefix. A blank
 * account name throws GoogleAuthException.
 */
public final class GoogleAuthUtil {

    public static final String TOKEN_PREFIX = "gp-token:";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (accountName == null || accountName.trim().isEmpty()) {
            throw new GoogleAuthException("No account name");
        }
        return TOKEN_PREFIX + accountName;
    }
}
