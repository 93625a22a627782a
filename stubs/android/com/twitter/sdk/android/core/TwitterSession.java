package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): a signed-in session, known by its token.
 */
public class TwitterSession {

    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
