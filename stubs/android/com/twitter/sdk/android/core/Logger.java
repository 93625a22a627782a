package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): the logger type given to the config; the app
 * only passes one along, so it declares nothing.
 */
public interface Logger {
}
