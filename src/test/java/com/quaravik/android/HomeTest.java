/*
 * Checks the home screen's frame: the drawer header and top bar balances, and navigation from the
 * bottom bar and the drawer, judged by the tag of the fragment shown. It also covers the empty
 * cart guard, the balance info dialogs, the language switch, the terms and privacy pages, the
 * error dialog for a refused request and back navigation from detail screens. The navigation tests
 * are driven by tables of parallel arrays read at the same index, so an entry added to one array
 * needs its partners added to the others.
 */
package com.quaravik.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quaravik.android.activity.AddProfileInformationActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.fragment.AdDetailsFragment;
import com.quaravik.android.fragment.AllCodeDetailsFragment;
import com.quaravik.android.fragment.AllCodesFragment;
import com.quaravik.android.fragment.InboxFragment;
import com.quaravik.android.fragment.TakeSurveyFragment;
import com.quaravik.android.pojos.Ads;
import com.quaravik.android.responsemodels.AllCodeResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Idles so that the fragment change from the last click is committed before fragment_place is
     * read.
     */
    private static Fragment shown(HomeScreenActivity home) {
        AppRunner.idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the ImageView's background drawable
     * was made from, so a highlighted tab can be told from a plain one by resource.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private void drawer(HomeScreenActivity home, int item, String... requests) {
        pick(home, item);
        answered(requests);
    }

    @Test
    public void theHeaderAndTopBarShowTheProfileAndBalances() {
        HomeScreenActivity home = home();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);

        assertEquals("Sara Hassan", text(header.findViewById(R.id.tv_name)));
        // The circle shows the initials of the first and last name.
        assertEquals("SH", text(header.findViewById(R.id.tv_name_circle)));
        // The header and the top bar show the same balances: 50.0 kidus and 0.0 points.
        assertEquals("50.0", text(header.findViewById(R.id.tv_kidus_value)));
        assertEquals("0.0", text(header.findViewById(R.id.tv_points_value)));
        assertEquals("50.0", text(home, R.id.tv_kidus));
        assertEquals("0.0", text(home, R.id.tv_points));
    }

    @Test
    public void theBottomBarOpensEachScreenAndHighlightsItsTab() {
        HomeScreenActivity home = home();
        // Each row gives the bar control to click, its icon view and the icon expected once that
        // tab is selected.
        int[][] tabs = {{R.id.marketplace_view, R.id.iv_marketplace, R.mipmap.ic_home_selected},
                {R.id.inbox_view, R.id.iv_inbox, R.mipmap.ic_inbox_selected},
                {R.id.business_view, R.id.iv_business, R.mipmap.ic_business_selected},
                {R.id.profile_view, R.id.iv_profile, R.mipmap.ic_profile_selected}};
        String[] tags = {"MARKETPLACE", "INBOX", "BUSINESS", "PROFILE"};
        // profileRequest supplies the request the profile screen sends.
        String[][] requests = {{"GET /product_categories", "GET /products.json"},
                {"GET /customer_ads", "GET /survey_forms"}, {"GET /businesses"}, {profileRequest()}};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i][0]);
            answered(requests[i]);
            assertEquals(tags[i], shown(home).getTag());
            assertEquals(tabs[i][2], icon(home, tabs[i][1]));
            // The kidus bar is hidden on the profile screen and shown on the other three.
            assertEquals(tags[i].equals("PROFILE") ? View.GONE : View.VISIBLE,
                    home.findViewById(R.id.ll_kidus).getVisibility());
        }
        // The loop ends on the profile tab, so the marketplace icon is back to its plain form.
        assertEquals(R.mipmap.ic_home, icon(home, R.id.iv_marketplace));
    }

    @Test
    public void theDrawerOpensEachScreen() {
        HomeScreenActivity home = home();
        int[] items = {R.id.product, R.id.inbox, R.id.orders, R.id.businesses, R.id.refer, R.id.transactions,
                R.id.allnumbers, R.id.feedback, R.id.terms, R.id.privacy};
        String[] tags = {"MARKETPLACE", "INBOX", "ORDERS", "BUSINESS", "REFERFRIEND", "TRANSACTION", "ALLCODES",
                "FEEDBACK", "PRIVACY", "TERMS"};
        String[][] requests = {{"GET /product_categories", "GET /products.json"},
                {"GET /customer_ads", "GET /survey_forms"}, {"GET /orders"}, {"GET /businesses"}, {},
                {"GET /customer_transactions", "GET /customer_transactions"}, {"GET /redeem_numbers"},
                {"GET /topics_feedback"}, {}, {}};
        for (int i = 0; i < items.length; i++) {
            drawer(home, items[i], requests[i]);
            assertEquals(tags[i], shown(home).getTag());
        }
    }

    @Test
    public void theCartStaysClosedUntilItHasItems() {
        HomeScreenActivity home = home();
        click(home, R.id.cart_view);
        // With an empty cart, the bottom bar shows a toast instead of opening the cart.
        assertEquals(home.getString(R.string.noproduct), ShadowToast.getTextOfLatestToast());
        drawer(home, R.id.cart);
        // The drawer's cart item shows a second toast, and no fragment is placed.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(shown(home) == null);
    }

    @Test
    public void kidusAndPointsAreExplained() {
        HomeScreenActivity home = home();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        int[][] pairs = {{R.id.tv_kidus_value, R.string.kidus_info}, {R.id.tv_points_value, R.string.points_info}};
        for (int[] pair : pairs) {
            // Each balance in the header opens a dialog explaining it, and OK closes that dialog.
            click(header.findViewById(pair[0]));
            Dialog info = dialogWith(R.id.tv_message);
            assertEquals(home.getString(pair[1]), text(info.findViewById(R.id.tv_message)));
            click(info.findViewById(R.id.btn_ok));
            assertFalse(info.isShowing());
        }
    }

    @Test
    public void theLanguageSwitchesToArabicAndBack() {
        HomeScreenActivity home = home();
        click(home, R.id.iv_language);
        // The click rebuilds the screen; AppRunner.next waits up to 1000 ms for the activity that
        // follows.
        HomeScreenActivity arabic = (HomeScreenActivity) AppRunner.next(home, 1000);
        assertEquals("ar", arabic.getString(R.string.locale));
        // The drawer's menu titles switch with the locale as well.
        assertEquals("السلة", cartMenuTitle(arabic));
        click(arabic, R.id.marketplace_view);
        // Requests from the Arabic screen carry locale=ar.
        until(() -> backend.log().stream().anyMatch(line -> line.contains("locale=ar")));

        click(arabic, R.id.iv_language);
        Activity english = AppRunner.next(arabic, 1000);
        assertEquals("en", english.getString(R.string.locale));
        assertEquals("Cart", cartMenuTitle(english));
    }

    private static String cartMenuTitle(Activity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.cart).getTitle().toString();
    }

    @Test
    public void theLanguageSwitchesOnTheProfileForm() {
        Activity form = AppRunner.start(AddProfileInformationActivity.class);
        click(form, R.id.iv_language);
        Activity arabic = AppRunner.next(form, 1000);
        // On the profile form, the switch keeps the same activity class.
        assertTrue(arabic instanceof AddProfileInformationActivity);
        assertEquals("ar", arabic.getString(R.string.locale));
    }

    @Test
    public void termsAndPrivacyShowTheirText() {
        HomeScreenActivity home = home();
        drawer(home, R.id.terms);
        // The page's text is the first child of the fragment's root view.
        assertEquals(home.getString(R.string.terms_and_conditions),
                text(((ViewGroup) shown(home).getView()).getChildAt(0)));
        drawer(home, R.id.privacy);
        assertEquals(home.getString(R.string.privacy_policy),
                text(((ViewGroup) shown(home).getView()).getChildAt(0)));
    }

    @Test
    public void aRefusedRequestShowsTheErrorList() {
        // Two customers exist. Signing in as the first while prefs name the second makes the
        // backend refuse the home screen's requests.
        int id = backend.customer("07700000001", "secret1", true);
        int other = backend.customer("07700000002", "secret2", true);
        signIn(id);
        prefs().edit().putInt("customerId", other).commit();
        AppRunner.start(HomeScreenActivity.class);

        Dialog errors = dialogWith(R.id.rv_error);
        RecyclerView list = errors.findViewById(R.id.rv_error);
        // Waits until the dialog's list holds its one error.
        until(() -> list.getChildCount() == 1);
        assertEquals("Not your account", text(list.getChildAt(0).findViewById(R.id.tv_error)));
        click(errors.findViewById(R.id.btn_ok));
        assertFalse(errors.isShowing());
    }

    @Test
    public void backFromDetailsOpensTheirList() {
        HomeScreenActivity home = home();
        Gson gson = new Gson();
        Bundle adArgs = new Bundle();
        adArgs.putSerializable("SELECTEDAD", gson.fromJson("{id:1, ad_title:'Ad'}", Ads.class));
        Bundle surveyArgs = new Bundle();
        surveyArgs.putInt("SURVEY_ID", 1);
        Bundle codeArgs = new Bundle();
        // A code is passed as a parcelable, built from the JSON shape that AllCodeResponse reads.
        codeArgs.putParcelable("ALL_CODE_DETAILS", gson.fromJson("{redeem_numbers:[{id:1, number:'1',"
                + " status:'Pending', is_redeemed:false, is_expired:false}]}", AllCodeResponse.class)
                .getRedeemNumbers().get(0));
        String[] inbox = {"GET /customer_ads", "GET /survey_forms"};
        // Each case gives the details fragment, its arguments, its tag, the list class expected
        // after back, the requests sent on opening and those sent after back.
        Object[][] cases = {{new AdDetailsFragment(), adArgs, "ADDETAILS", InboxFragment.class,
                        new String[]{"GET /ads/1"}, inbox},
                {new TakeSurveyFragment(), surveyArgs, "TAKESURVEY", InboxFragment.class,
                        new String[]{"GET /survey_forms/1"}, inbox},
                {new AllCodeDetailsFragment(), codeArgs, "ALLCODEDETAILS", AllCodesFragment.class,
                        new String[0], new String[]{"GET /redeem_numbers"}}};
        for (Object[] c : cases) {
            Fragment details = (Fragment) c[0];
            details.setArguments((Bundle) c[1]);
            // Opens the details directly, without going through their list first.
            home.openFragment(details, (String) c[2]);
            answered((String[]) c[4]);
            home.onBackPressed();
            answered((String[]) c[5]);
            // Back from ad or survey details reloads the inbox, and back from code details reloads
            // the codes list.
            assertEquals(c[3], shown(home).getClass());
        }
    }
}
