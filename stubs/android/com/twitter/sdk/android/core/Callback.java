package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (not the real library): the outcome of a login.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
