package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): initialising only keeps the config.
 */
public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
