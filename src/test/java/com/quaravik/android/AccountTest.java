/*
 * Drives the sign-up, sign-in, password reset, profile, splash and log-out flows through their
 * screens under Robolectric, against the backend replacement that AppTest starts for each test.
 * Each test types and clicks as a user would, lets AppRunner start whichever activity the app asks
 * for, then checks the stored "quaraVik" preferences and the backend's state. Provider sign-ins
 * never leave the app: answer hands the screen the result a provider screen would return. Reset
 * codes are read back from the backend's log, and tests that need a session write it into the
 * preferences before the screen starts.
 */
package com.quaravik.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quaravik.android.activity.AddProfileInformationActivity;
import com.quaravik.android.activity.ForgotPassword;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.activity.RegistrationActivity;
import com.quaravik.android.customviews.CustomViewPager;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gets from AppTest a fresh backend per test, the typing and clicking helpers, and the preferences
 * the app keeps its session in.
 */
public class AccountTest extends AppTest {

    /**
     * The sign-in form shows first: signInWithPhone types into it straight away, while signUp must
     * first click the link to the sign-up form.
     */
    private Activity registration() {
        return AppRunner.start(RegistrationActivity.class);
    }

    /**
     * Each click idles the looper briefly, so field errors are showing when this returns, but a
     * server answer may still be on its way.
     */
    private void signUp(Activity screen, String phone, String password, String confirmation) {
        click(screen, R.id.tv_signupLink);
        type(screen, R.id.et_contactno, phone);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confirmpassword, confirmation);
        click(screen, R.id.bt_signup);
    }

    private void signInWithPhone(Activity screen, String phone, String password) {
        type(screen, R.id.et_contactno_login, phone);
        type(screen, R.id.et_password_login, password);
        click(screen, R.id.bt_signin);
    }

    /** Answers the provider screen that the click started, as the provider would. */
    private void answer(Activity screen, int resultCode, Intent data) {
        // Reads the intent the provider click started for a result and returns the result with
        // that same intent, so the screen gets it under its own request code; if the click started
        // nothing, this throws a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void signUpStoresTheSessionAndAsksToCompleteTheProfile() {
        Activity screen = registration();
        signUp(screen, "07712345678", "pass1", "pass1");

        // The preferences are read only after the note shows, so the session checked is the one
        // stored in answer to sign-up.
        Dialog note = dialogWith(R.id.tv_message);
        assertEquals(screen.getString(R.string.note1), text(note.findViewById(R.id.tv_message)));
        int id = prefs().getInt("customerId", 0);
        assertTrue(backend.state().account(id) != null);
        assertTrue(backend.state().signedIn("Bearer " + prefs().getString("accessToken", "")) != null);
        note.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.next(screen, 1000) instanceof AddProfileInformationActivity);
    }

    @Test
    public void signInWithPhoneOpensHomeForACompletedProfile() {
        // The last argument marks the profile completed, which is what sends sign-in to home
        // instead of the profile screen.
        backend.customer("07712345678", "pass1", true);
        Activity screen = registration();
        signInWithPhone(screen, "07712345678", "pass1");
        assertTrue(AppRunner.next(screen, 10000) instanceof HomeScreenActivity);
    }

    @Test
    public void signInWithFacebookCreatesTheAccountOnFirstUse() {
        Activity screen = registration();
        click(screen, R.id.iv_fb);
        // No customer was made for this token beforehand, so the account the backend then holds
        // under the stored id was created by this sign-in.
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(LoginButton.EXTRA_ACCESS_TOKEN, "fb-1"));

        dialogWith(R.id.tv_message);
        assertTrue(backend.state().account(prefs().getInt("customerId", 0)) != null);
    }

    @Test
    public void signInWithGoogleOpensHomeForACompletedProfile() {
        // The first round creates the account and completes its profile; only then must the same
        // account name lead straight to home.
        Activity first = registration();
        click(first, R.id.sign_in_button);
        answer(first, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "sara@example.com"));
        dialogWith(R.id.tv_message).findViewById(R.id.btn_ok).performClick();
        Activity profile = AppRunner.next(first, 1000);
        completeProfile(profile);
        // Waiting for the screen after the profile lets its requests be answered before the second
        // round starts.
        AppRunner.next(profile, 10000);

        Activity again = registration();
        click(again, R.id.sign_in_button);
        answer(again, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "sara@example.com"));
        assertTrue(AppRunner.next(again, 10000) instanceof HomeScreenActivity);
    }

    @Test
    public void signInWithTwitterIconOpensHomeForACompletedProfile() {
        Activity first = registration();
        click(first, R.id.iv_twitter);
        answer(first, Activity.RESULT_OK, new Intent().putExtra(TwitterLoginButton.EXTRA_TOKEN, "tw-1")
                .putExtra(TwitterLoginButton.EXTRA_SECRET, "s"));
        dialogWith(R.id.tv_message).findViewById(R.id.btn_ok).performClick();
        Activity profile = AppRunner.next(first, 1000);
        completeProfile(profile);
        AppRunner.next(profile, 10000);

        Activity again = registration();
        // The second round uses the default Twitter button rather than the icon, so both must
        // reach the same account for the same token and secret.
        click(again, R.id.default_twitter_login_button);
        answer(again, Activity.RESULT_OK, new Intent().putExtra(TwitterLoginButton.EXTRA_TOKEN, "tw-1")
                .putExtra(TwitterLoginButton.EXTRA_SECRET, "s"));
        assertTrue(AppRunner.next(again, 10000) instanceof HomeScreenActivity);
    }

    @Test
    public void eachPasswordCanBeShownAndHiddenAgain() {
        Activity screen = registration();
        // Each pair is an eye icon and the password field it toggles; a field starts masked, one
        // click unmasks it and a second masks it again.
        int[][] pairs = {{R.id.iv_showhidepassword, R.id.et_password_login},
                {R.id.iv_showhidepassword_registration, R.id.et_password},
                {R.id.iv_showhideconfirmpassword_registration, R.id.et_confirmpassword}};
        for (int[] pair : pairs) {
            EditText field = screen.findViewById(pair[1]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            click(screen, pair[0]);
            assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            click(screen, pair[0]);
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void resetPasswordWithTheTextedCode() {
        backend.customer("07712345678", "old1", true);
        Activity registration = registration();
        click(registration, R.id.tv_forgot_password);
        Activity screen = AppRunner.next(registration, 1000);
        type(screen, R.id.et_mobileno, "07712345678");
        click(screen, R.id.btn_get_otp);
        // The reset fields stay hidden until the code request is answered, so the test waits for
        // them rather than for a fixed time.
        until(() -> screen.findViewById(R.id.set_password).getVisibility() == View.VISIBLE);

        type(screen, R.id.et_code, lastCode());
        type(screen, R.id.et_password, "new1");
        type(screen, R.id.et_confirmpassword, "new1");
        click(screen, R.id.bt_reset);
        Activity signIn = AppRunner.next(screen, 10000);
        assertEquals(screen.getString(R.string.passwordchanged), ShadowToast.getTextOfLatestToast());

        // The old password must now bring up the error list and the new one must reach home, which
        // shows the server changed the password.
        signInWithPhone(signIn, "07712345678", "old1");
        dialogWith(R.id.rv_error);
        signInWithPhone(signIn, "07712345678", "new1");
        assertTrue(AppRunner.next(signIn, 10000) instanceof HomeScreenActivity);
    }

    /**
     * Scans the log newest first, so a later code wins over an earlier one, and returns what
     * follows the last space of the line: "reset code is 123456" gives "123456". Fails when no
     * line holds a code.
     */
    private String lastCode() {
        List<String> log = backend.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains("reset code is ")) {
                return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code was sent");
    }

    private void completeProfile(Activity screen) {
        type(screen, R.id.edt_name, "Sara");
        type(screen, R.id.edt_family_name, "Hassan");
        type(screen, R.id.edt_father_name, "Ali");
        type(screen, R.id.edt_grandfather_name, "Omar");
        // The d-M-yyyy form, one of the formats CommonUtils.getAge accepts for a date of birth.
        type(screen, R.id.edt_dob, "7-3-1990");
        Spinner provinces = screen.findViewById(R.id.spinner_province);
        // The spinner fills only after the province list arrives, so the test waits for it before
        // selecting; idle then lets what the selection starts run before the address fields are
        // typed.
        until(() -> provinces.getCount() > 0);
        provinces.setSelection(1);
        AppRunner.idle(0);
        type(screen, R.id.edt_locality, "Ashar");
        type(screen, R.id.edt_neighbourhood, "Old town");
        type(screen, R.id.edt_alley, "3");
        type(screen, R.id.edt_house_number, "9");
        click(screen, R.id.btn_add_user_info);
    }

    @Test
    public void completingTheProfileSavesInfoAndAddressThenOpensHome() {
        int id = backend.customer("07712345678", "pass1", false);
        prefs().edit().putString("accessToken", backend.token(id)).putInt("customerId", id).commit();
        // While the backend holds its answers the screen is turned, so one province answer reaches
        // a screen that is gone; the two waited requests are the old and the new screen's.
        backend.hold();
        Activity turned = AppRunner.start(AddProfileInformationActivity.class);
        turned.recreate();
        AppRunner.idle(0);
        backend.release();
        answered("GET /provinces", "GET /provinces");

        Activity screen = AppRunner.start(AddProfileInformationActivity.class);
        completeProfile(screen);

        assertTrue(AppRunner.next(screen, 10000) instanceof HomeScreenActivity);
        // Both the local flag and the server's record must show the completed profile.
        assertTrue(prefs().getBoolean("profileCompleted", false));
        assertTrue(backend.state().account(id).profileCompleted());
    }

    @Test
    public void anEmptyRequiredFieldShowsWhichPageToCheck() {
        Activity screen = AppRunner.start(AddProfileInformationActivity.class);
        CustomViewPager pages = screen.findViewById(R.id.profileViewPager);
        // With one field empty no request may be built; the toast names the page to check and the
        // pager moves there: 0 for the personal fields, 1 for the address fields.
        sendsNothing(() -> completeProfileExcept(screen, R.id.edt_name));
        assertEquals(screen.getString(R.string.check_ur_information), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getCurrentItem());

        sendsNothing(() -> completeProfileExcept(screen, R.id.edt_locality));
        assertEquals(screen.getString(R.string.check_ur_address), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Fields of both pages are filled, so only the one left empty decides which page the screen
     * reports.
     */
    private void completeProfileExcept(Activity screen, int emptyField) {
        int[] fields = {R.id.edt_name, R.id.edt_family_name, R.id.edt_father_name, R.id.edt_grandfather_name,
                R.id.edt_dob, R.id.edt_locality, R.id.edt_neighbourhood, R.id.edt_alley, R.id.edt_house_number};
        for (int field : fields) {
            type(screen, field, field == emptyField ? "" : "1");
        }
        click(screen, R.id.btn_add_user_info);
    }

    @Test
    public void splashOpensHomeForAStoredCompletedSession() {
        signIn(backend.customer("07712345678", "pass1", true));
        assertTrue(AppRunner.next(AppRunner.launch(), 10000) instanceof HomeScreenActivity);
    }

    @Test
    public void splashForgetsASessionWhoseProfileIsNotCompleted() {
        int id = backend.customer("07712345678", "pass1", false);
        // Unlike AppTest.signIn, no profileCompleted flag is stored, and the backend's record is
        // not completed either.
        prefs().edit().putString("accessToken", backend.token(id)).putInt("customerId", id).commit();
        Activity splash = AppRunner.launch();
        // The token is already cleared right after launch, before the next screen is started.
        assertNull(prefs().getString("accessToken", null));
        assertTrue(AppRunner.next(splash, 10000) instanceof RegistrationActivity);
    }

    @Test
    public void logOutEndsTheSessionHereAndAtTheServer() {
        HomeScreenActivity home = home();
        String token = prefs().getString("accessToken", null);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);

        assertTrue(AppRunner.next(home, 10000) instanceof RegistrationActivity);
        assertNull(prefs().getString("accessToken", null));
        // The token kept from before log-out must no longer open a session at the backend, so
        // log-out reached the server too.
        assertNull(backend.state().signedIn("Bearer " + token));
    }

    @Test
    public void anUnknownTokenClearsTheSessionAndAsksToSignInAgain() {
        // The flag marks the profile completed, so only the token, which this fresh backend never
        // issued, is wrong.
        prefs().edit().putString("accessToken", "unknown").putInt("customerId", 1)
                .putBoolean("profileCompleted", true).commit();
        Activity home = AppRunner.start(HomeScreenActivity.class);

        assertTrue(AppRunner.next(home, 10000) instanceof RegistrationActivity);
        assertEquals(home.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("accessToken", null));
    }

    @Test
    public void signUpMistakesShowUnderTheirFieldsAndSendNothing() {
        Activity screen = registration();
        sendsNothing(() -> signUp(screen, "", "", ""));
        assertEquals(screen.getString(R.string.enter_contact_number), text(screen, R.id.tv_error_msg_contact));
        assertEquals(screen.getString(R.string.enter_password), text(screen, R.id.tv_error_msg_password));
        assertEquals(screen.getString(R.string.enter_confirm_password), text(screen, R.id.tv_error_msg_confirm_password));
        // 07812345678 has the right length but starts 078; 0771234567 starts 077 but is one digit
        // short; each breaks the number rule, and "a" against "b" breaks the match rule.
        sendsNothing(() -> signUp(screen, "07812345678", "a", "b"));
        assertEquals(screen.getString(R.string.contact_number_11), text(screen, R.id.tv_error_msg_contact));
        assertEquals(screen.getString(R.string.passwords_not_match), text(screen, R.id.tv_error_msg_confirm_password));
        sendsNothing(() -> signUp(screen, "0771234567", "a", "a"));
        assertEquals(screen.getString(R.string.contact_number_11), text(screen, R.id.tv_error_msg_contact));
    }

    @Test
    public void theServerRefusesATakenNumberAndAWrongPassword() {
        backend.customer("07712345678", "pass1", true);
        Activity screen = registration();
        signUp(screen, "07712345678", "pass2", "pass2");
        dialogWith(R.id.rv_error).findViewById(R.id.btn_ok).performClick();
        click(screen, R.id.tv_signin_Link);
        signInWithPhone(screen, "07712345678", "wrong");
        dialogWith(R.id.rv_error);
        // 0 is getInt's default, so neither refused attempt stored a customer.
        assertEquals(0, prefs().getInt("customerId", 0));
    }

    @Test
    public void resetMistakes() {
        backend.customer("07712345678", "old1", true);
        Activity screen = AppRunner.start(ForgotPassword.class);
        type(screen, R.id.et_mobileno, "0771234567");
        click(screen, R.id.btn_get_otp);
        // This number is refused on the device with an error on the field itself, while the
        // unknown number below reaches the server and is refused with a dialog.
        assertEquals(screen.getString(R.string.contact_number_11),
                ((EditText) screen.findViewById(R.id.et_mobileno)).getError().toString());
        type(screen, R.id.et_mobileno, "07799999999");
        click(screen, R.id.btn_get_otp);
        dialogWith(R.id.rv_error).findViewById(R.id.btn_ok).performClick();

        type(screen, R.id.et_mobileno, "07712345678");
        click(screen, R.id.btn_get_otp);
        until(() -> screen.findViewById(R.id.set_password).getVisibility() == View.VISIBLE);
        type(screen, R.id.et_password, "new1");
        type(screen, R.id.et_confirmpassword, "new2");
        click(screen, R.id.bt_reset);
        assertTrue(((EditText) screen.findViewById(R.id.et_confirmpassword)).getError() != null);
        assertTrue(((EditText) screen.findViewById(R.id.et_code)).getError() != null);

        type(screen, R.id.et_confirmpassword, "new1");
        // Picks a code that surely differs from the one sent: 000000, or 111111 when 000000 was
        // sent.
        type(screen, R.id.et_code, "000000".equals(lastCode()) ? "111111" : "000000");
        click(screen, R.id.bt_reset);
        dialogWith(R.id.rv_error);
        // No screen was started, so the refused code leaves the user on the reset screen.
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }
}
