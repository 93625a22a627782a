package com.google.android.gms.common.api;

/**
 * Stand-in for Play services (not the real library): a failed or cancelled sign-in.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
