package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (not the real library): a kit that only keeps the user name it is
 * given, so a test can read it back with {@link #getUserName()}. Nothing is reported.
 */
public class Crashlytics extends Kit {

    private static String userName;

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserName() {
        return userName;
    }
}
