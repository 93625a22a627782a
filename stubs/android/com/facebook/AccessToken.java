package com.facebook;

/**
 * Stand-in for the Facebook SDK (not the real library): the token string from the login result.
 */
public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
