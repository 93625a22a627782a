/*
 * Drives the profile section of HomeScreenActivity through the backend inherited from AppTest. It
 * covers balances, the tabbed pages, editing general info and both addresses, surveys,
 * deactivation and validation of empty fields. profile() opens the section and stores the activity
 * in home. Each lookup then goes through page(), the fragment at the profile ViewPager's current
 * position, so after an edit or save the helpers read whichever page replaced it. Switching tabs
 * is expected to send no requests; saving is expected to reload the profile through
 * profileRequest().
 */
package com.quaravik.android;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.activity.RegistrationActivity;
import com.quaravik.android.fragment.GeneralInfoEditFragment;
import com.quaravik.android.fragment.GeneralInfoFragment;
import com.quaravik.android.fragment.MainAddressInfoEditFragment;
import com.quaravik.android.fragment.MainAddressInfoFragment;
import com.quaravik.android.fragment.SecondAddressEditFragment;
import com.quaravik.android.fragment.SecondAddressInfoFragment;
import com.quaravik.android.fragment.SecurityInfoFragment;
import com.quaravik.android.fragment.SurveyDetailsFragment;
import com.quaravik.android.fragment.SurveyEditFragment;
import com.quaravik.android.fragment.SurveysFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    /**
     * Set by profile(), or by home() directly in the survey test; page() and the helpers built on
     * it use it.
     */
    private HomeScreenActivity home;

    private void profile() {
        home = home();
        click(home, R.id.profile_view);
        answered(profileRequest());
    }

    /** The profile page on show. */
    private Fragment page() {
        AppRunner.idle(0);
        ViewPager pager = home.findViewById(R.id.profileViewPager);
        // The adapter is asked for the item at the current position rather than a child view,
        // because edit and info pages swap inside the same pager slot.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    private String text(int id) {
        return text(view(id));
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Tab buttons only switch the pager page, so answered is given no requests.
     */
    private void tab(int button) {
        click(home, button);
        answered();
    }

    /**
     * Returns 0 when no customer id is stored, which the deactivation test relies on after signing
     * in fails.
     */
    private int customerId() {
        return prefs().getInt("customerId", 0);
    }

    @Test
    public void theProfileShowsBalancesAndEachTabItsPage() {
        profile();
        assertEquals("50.0", text(home, R.id.tv_kidus_value));
        // The buttons and pages arrays are paired by index; reordering one without the other makes
        // the loop compare the wrong page class.
        int[] buttons = {R.id.btn_mainaddress, R.id.btn_secondaddress, R.id.btn_surveys, R.id.btn_securitys,
                R.id.btn_generealinfo};
        Class<?>[] pages = {MainAddressInfoFragment.class, SecondAddressInfoFragment.class, SurveysFragment.class,
                SecurityInfoFragment.class, GeneralInfoFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            tab(buttons[i]);
            assertEquals(pages[i], page().getClass());
        }
        turnBeforeAnswer(home, () -> click(home, R.id.profile_view), profileRequest());
    }

    @Test
    public void editTheGeneralInfo() {
        profile();
        assertEquals("Sara", text(R.id.tv_name));
        assertEquals("Hassan", text(R.id.tv_family_name));
        // The referral code is "QV" followed by 1000 plus the customer id; for id 7 that is
        // "QV1007".
        assertEquals("QV" + (1000 + customerId()), text(R.id.tv_refer_code));
        click(view(R.id.iv_edit));
        assertTrue(page() instanceof GeneralInfoEditFragment);
        type(R.id.edt_name, "Noor");
        type(R.id.edt_email_address, "noor@example.com");
        click(view(R.id.btn_male));
        click(view(R.id.btn_update_info));
        // Saving general info is expected to load provinces, send the update and reload the
        // profile, in that order.
        answered("GET /provinces", "PUT /customer_infos", profileRequest());

        assertEquals(home.getString(R.string.info_update_message), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof GeneralInfoFragment);
        assertEquals("Noor", text(R.id.tv_name));
        assertEquals("Male", text(R.id.tv_gender));
        assertEquals("noor@example.com", text(R.id.tv_email));

        // Back from the saved page reloads the profile and must leave the info view visible again.
        home.onBackPressed();
        answered(profileRequest());
        assertTrue(view(R.id.tv_family_name).isShown());
        click(view(R.id.iv_edit));
        turnBeforeAnswer(home, () -> click(view(R.id.btn_update_info)), "PUT /customer_infos");
    }

    @Test
    public void editTheMainAddress() {
        profile();
        tab(R.id.btn_mainaddress);
        assertEquals("Mansour", text(R.id.tv_locality));
        click(view(R.id.iv_edit));
        // Opening the address editor is expected to request provinces twice.
        answered("GET /provinces", "GET /provinces");
        assertTrue(page() instanceof MainAddressInfoEditFragment);
        Spinner provinces = (Spinner) view(R.id.spinner_province);
        // The code waits between the province choice and the city choice; position 2 of provinces
        // and 1 of cities become "Erbil" and "Shaqlawa" below.
        provinces.setSelection(2);
        AppRunner.idle(0);
        ((Spinner) view(R.id.spinner_city)).setSelection(1);
        AppRunner.idle(0);
        type(R.id.edt_locality, "Ainkawa");
        click(view(R.id.btn_update_info));
        answered("PUT /addresses", profileRequest());

        assertEquals(home.getString(R.string.addressupdate), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof MainAddressInfoFragment);
        assertEquals("Ainkawa", text(R.id.tv_locality));
        assertEquals("Erbil", text(R.id.tv_province));
        assertEquals("Shaqlawa", text(R.id.tv_city));

        // The second edit changes only the alley; the city must stay "Shaqlawa", so the editor has
        // to reopen with the saved selections.
        click(view(R.id.iv_edit));
        answered("GET /provinces", "GET /provinces");
        type(R.id.edt_alley, "31");
        click(view(R.id.btn_update_info));
        answered("PUT /addresses", profileRequest());
        assertEquals("31", text(R.id.tv_alley));
        assertEquals("Shaqlawa", text(R.id.tv_city));
        turnBeforeAnswer(home, () -> click(view(R.id.iv_edit)), "GET /provinces", "GET /provinces");
    }

    @Test
    public void addThenEditASecondAddress() {
        profile();
        tab(R.id.btn_secondaddress);
        assertEquals(View.VISIBLE, view(R.id.tv_no_second_address).getVisibility());
        click(view(R.id.btn_add_second_address));
        assertTrue(page() instanceof SecondAddressEditFragment);
        fillAddress("Zubair centre");
        click(view(R.id.btn_update_info));
        // The add page loads provinces twice before the new address is posted, and all four
        // requests are expected in this order.
        answered("GET /provinces", "GET /provinces", "POST /addresses", profileRequest());
        assertEquals(home.getString(R.string.addressadd), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof SecondAddressInfoFragment);
        assertEquals("Zubair centre", text(R.id.tv_locality));

        click(view(R.id.iv_edit));
        answered("GET /provinces", "GET /provinces");
        type(R.id.edt_locality, "Zubair north");
        click(view(R.id.btn_update_info));
        answered("PUT /addresses", profileRequest());
        assertEquals(home.getString(R.string.addressupdate), ShadowToast.getTextOfLatestToast());
        assertEquals("Zubair north", text(R.id.tv_locality));
        // After editing only the locality the city shown is "Zubair"; the main address tab still
        // shows its own "Mansour", so the two addresses stay separate.
        assertEquals("Zubair", text(R.id.tv_city));
        tab(R.id.btn_mainaddress);
        assertEquals("Mansour", text(R.id.tv_locality));
    }

    private void fillAddress(String locality) {
        Spinner provinces = (Spinner) view(R.id.spinner_province);
        // The province spinner fills from the backend, so the code waits until it has entries
        // before choosing position 1.
        until(() -> provinces.getCount() > 0);
        provinces.setSelection(1);
        AppRunner.idle(0);
        ((Spinner) view(R.id.spinner_city)).setSelection(1);
        AppRunner.idle(0);
        type(R.id.edt_locality, locality);
        type(R.id.edt_neighbourhood, "Old town");
        type(R.id.edt_alley, "5");
        type(R.id.edt_house_number, "17");
    }

    @Test
    public void mySurveysTheirDetailsAndChangingAnAnswer() {
        home = home();
        // One survey is answered for this customer before the profile opens, so the surveys list
        // has exactly one card.
        backend.answerSurvey(customerId(), 1);
        click(home, R.id.profile_view);
        answered(profileRequest());
        tab(R.id.btn_surveys);
        RecyclerView surveys = (RecyclerView) view(R.id.rview_survey);
        AppRunner.idle(0);
        assertEquals(1, surveys.getAdapter().getItemCount());
        click(surveys.getChildAt(0).findViewById(R.id.card_view));
        answered("GET /provinces");
        assertTrue(page() instanceof SurveyDetailsFragment);
        // The details page must not leave a loader up: either no dialog was ever shown or the
        // latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView questions = (RecyclerView) view(R.id.rview_question);
        assertEquals("Every week", text(questions.getChildAt(0).findViewById(R.id.tv_answer)));

        click(view(R.id.iv_edit));
        assertTrue(page() instanceof SurveyEditFragment);
        RecyclerView edit = (RecyclerView) view(R.id.rview_question_edit);
        ((Spinner) edit.getChildAt(0).findViewById(R.id.spinner_answer)).setSelection(2);
        AppRunner.idle(0);
        click(view(R.id.btn_save));
        answered("POST /update_answer", profileRequest());
        assertEquals(home.getString(R.string.survey_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof SurveysFragment);
        click(((RecyclerView) view(R.id.rview_survey)).getChildAt(0).findViewById(R.id.card_view));
        answered("GET /provinces");
        assertEquals("Rarely", text(((RecyclerView) view(R.id.rview_question)).getChildAt(0)
                .findViewById(R.id.tv_answer)));
        click(view(R.id.iv_edit));
        turnBeforeAnswer(home, () -> click(view(R.id.btn_save)), "POST /update_answer");
    }

    @Test
    public void deactivateTheAccount() {
        profile();
        tab(R.id.btn_securitys);
        assertEquals("07700000001", text(R.id.tv_cell_phone_value));
        click(view(R.id.btn_deactive_account));
        // Deactivation must open RegistrationActivity within 10000 and clear the stored access
        // token.
        Activity signIn = AppRunner.next(home, 10000);
        assertTrue(signIn instanceof RegistrationActivity);
        assertNull(prefs().getString("accessToken", null));

        type(signIn, R.id.et_contactno_login, "07700000001");
        type(signIn, R.id.et_password_login, "secret1");
        click(signIn, R.id.bt_signin);
        // Signing in again with the same number and password is expected to show the error dialog
        // and leave no customer id stored.
        dialogWith(R.id.rv_error);
        assertEquals(0, prefs().getInt("customerId", 0));
    }

    @Test
    public void emptyRequiredFieldsAreMarkedAndNothingIsSent() {
        profile();
        click(view(R.id.iv_edit));
        type(R.id.edt_name, "");
        // sendsNothing wraps the click: with the name empty, no request may go out, the field gets
        // an error and the edit page stays shown.
        sendsNothing(() -> click(view(R.id.btn_update_info)));
        assertTrue(((EditText) view(R.id.edt_name)).getError() != null);
        assertTrue(page() instanceof GeneralInfoEditFragment);

        // The check is repeated on the main address editor with an empty locality.
        tab(R.id.btn_mainaddress);
        click(view(R.id.iv_edit));
        type(R.id.edt_locality, "");
        sendsNothing(() -> click(view(R.id.btn_update_info)));
        assertTrue(((EditText) view(R.id.edt_locality)).getError() != null);
    }
}
