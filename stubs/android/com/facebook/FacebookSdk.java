package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (not the real library): initialising only keeps the context;
 * nothing is contacted.
 */
public final class FacebookSdk {

    private static Context context;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }
}
