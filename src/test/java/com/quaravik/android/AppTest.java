package com.quaravik.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.util.Constants;
import com.quaravik.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts each test on a fresh backend replacement, which the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    private int perPage, perPageTemp;

    @Before
    public void startBackend() {
        AppRunner.idle(0);
        backend = Backend.start();
        perPage = Constants.perPage;
        perPageTemp = Constants.perPageTemp;
    }

    /** A test may shorten the pages that lists ask for; the next starts with the app's own. */
    @After
    public void restorePageSizes() {
        Constants.perPage = perPage;
        Constants.perPageTemp = perPageTemp;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
    }

    /** Stores a session as sign-in does, for a customer the backend has. */
    protected void signIn(int customerId) {
        prefs().edit().putString("accessToken", backend.token(customerId)).putInt("customerId", customerId)
                .putBoolean("profileCompleted", true).commit();
    }

    /** A signed-in customer with a completed profile, on the home screen. */
    protected HomeScreenActivity home() {
        signIn(backend.customer("07700000001", "secret1", true));
        HomeScreenActivity home = (HomeScreenActivity) AppRunner.start(HomeScreenActivity.class);
        until(() -> text(home, R.id.tv_kidus).length() > 0);
        return home;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        AppRunner.idle(0);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The row at position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void until(BooleanSupplier condition) {
        AppRunner.until(condition, 10000, "timed out");
    }

    /** Scrolls the list down to its end, as a finger does, and lets the app answer. */
    protected void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 10000);
        settle();
    }

    /** Opens the screen's search, submits the query and waits for the answer. */
    protected void search(Activity activity, String query) {
        SearchView search = activity.findViewById(R.id.tv_search);
        click(search.findViewById(R.id.search_button));
        search.setQuery(query, true);
        settle();
    }

    /** Clears the search and closes it with its close button. */
    protected static void closeSearch(Activity activity) {
        SearchView search = activity.findViewById(R.id.tv_search);
        search.setQuery("", false);
        click(search.findViewById(R.id.search_close_btn));
    }

    /** Opens an ad from the inbox's ads list, as a tap on its card does. */
    protected void openAd(Activity home, String title) {
        RecyclerView ads = home.findViewById(R.id.rv_ads);
        for (int i = 0; i < ads.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(ads, i), R.id.tv_ad_title))) {
                click(row(ads, i).findViewById(R.id.card_view));
                settle();
                return;
            }
        }
        throw new AssertionError("no ad " + title);
    }

    /** Waits until the app has sent no request for a while and has handled the answers. */
    protected void settle() {
        int[] seen = {-1, 0};
        until(() -> {
            int now = backend.log().size();
            seen[1] = now == seen[0] ? seen[1] + 1 : 0;
            seen[0] = now;
            return seen[1] >= 5;
        });
    }

    /** Waits until a dialog with this layout id in it is showing, and returns it. */
    protected static Dialog dialogWith(int id) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
