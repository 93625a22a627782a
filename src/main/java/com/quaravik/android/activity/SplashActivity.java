/*
 * Shows the splash layout for three seconds on a background thread, then opens the home screen
 * when a stored access token exists and the profile is marked complete, and registration
 * otherwise. Before that, an incomplete profile resets the stored login flag and token. It also
 * starts crash reporting and finishes itself once paused.
 */
package com.quaravik.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.quaravik.android.R;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    //  Splash screen timer
    public static final int SPLASH_INTERVAL = 3000;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        mSharedPreferences = getSharedPreferences("quaraVik", MODE_PRIVATE);
        final String accessToken = mSharedPreferences.getString("accessToken", "");
        final Boolean isProfileCompleted =
                mSharedPreferences.getBoolean("profileCompleted", false);

        // An unfinished profile wipes the token and login flag, so a half-registered user goes
        // through registration again; commit writes synchronously before the timer starts.
        if (!isProfileCompleted) {
            mSharedPreferences.edit().putBoolean("profileCompleted", false)
                    .putBoolean("isLoggedIn", false)
                    .putString("accessToken", null)
                    .commit();
        }

        // Anonymous thread that delays for SPLASH_INTERVAL ms before moving on
        Thread timerThread = new Thread() {

            @Override
            public void run() {

                try {
                    //Delay of 3000ms
                    sleep(SPLASH_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    Intent intent;
                    // Both values were captured before the thread started, so the reset above does
                    // not change the route: an incomplete profile already leads to registration.
                    if (!TextUtils.isEmpty(accessToken) && !accessToken.equals(null) && isProfileCompleted)
                        intent = new Intent(SplashActivity.this, HomeScreenActivity.class);
                    else
                        intent = new Intent(SplashActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start(); //Start thread
    }

    @Override
    protected void onPause() {

        // Pausing happens when the next activity comes to the front, so the splash is finished
        // here and back does not return to it.
        super.onPause();
        // Finish the Splash Activity
        finish();
    }
}
