package com.facebook;

/**
 * Stand-in for the Facebook SDK (not the real library): a failed login.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
