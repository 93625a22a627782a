package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackRegistry;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK (not the real library). A click starts, from the button's
 * Activity, an Intent with action {@link #ACTION_LOGIN} for result with {@link #REQUEST_CODE}.
 * The answer goes through the registered CallbackManager: RESULT_OK with a token in extra
 * {@link #EXTRA_ACCESS_TOKEN} calls onSuccess, RESULT_CANCELED calls onCancel, anything else
 * calls onError.
 */
public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.standin.action.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.standin.extra.ACCESS_TOKEN";
    public static final int REQUEST_CODE = 251;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                while (!(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                ((Activity) c).startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
            }
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackRegistry) callbackManager).register(REQUEST_CODE, new CallbackRegistry.Handler() {
            @Override
            public void handle(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    callback.onError(new FacebookException("The login result has no access token"));
                }
            }
        });
    }
}
