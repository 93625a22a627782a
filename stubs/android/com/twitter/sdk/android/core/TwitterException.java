package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): a failed login.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
