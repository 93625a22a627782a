package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): a logger that keeps its level.
 */
public class DefaultLogger implements Logger {

    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }
}
