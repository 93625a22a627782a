package com.facebook.login;

/**
 * Stand-in for the Facebook SDK (not the real library): the stand-in keeps no session between
 * logins, so logging out has nothing to clear.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
