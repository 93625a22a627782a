/*
 * Launches the app through AppRunner, follows it past the first activity to the one it lands on,
 * and checks that this is RegistrationActivity with its login part showing and its registration
 * part gone.
 */
package com.quaravik.android;

import android.app.Activity;
import android.view.View;

import com.quaravik.android.activity.RegistrationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void freshInstallLandsOnSignInAfterSplash() {
        Activity landed = AppRunner.next(AppRunner.launch(), 10000);

        assertTrue(landed instanceof RegistrationActivity);
        assertEquals(View.VISIBLE, landed.findViewById(R.id.login_content).getVisibility());
        // isShown is used because it is true only when the view and every ancestor are visible, so
        // a field inside a hidden part would fail here.
        assertTrue(landed.findViewById(R.id.et_contactno_login).isShown());
        assertTrue(landed.findViewById(R.id.et_password_login).isShown());
        assertTrue(landed.findViewById(R.id.bt_signin).isShown());
        assertEquals(View.GONE, landed.findViewById(R.id.registration_content).getVisibility());
    }
}
