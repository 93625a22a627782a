package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In (not the real library). The client's sign-in intent has action
 * {@link #ACTION_SIGN_IN}; the answer (given by a test) carries the account name in extra
 * {@link #EXTRA_ACCOUNT_NAME}. Without one, the task's getResult throws ApiException. The last
 * account signed in this way is kept for {@link #getLastSignedInAccount}.
 */
public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.standin.action.SIGN_IN";
    public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.standin.extra.ACCOUNT_NAME";

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (TextUtils.isEmpty(name)) {
            return new Task<>(null, new ApiException("The sign-in result has no account"));
        }
        lastAccount = new GoogleSignInAccount(name);
        return new Task<>(lastAccount, null);
    }
}
