package com.google.android.gms.auth;

/**
 * Stand-in for Play services auth (not the real library): no token could be made.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
