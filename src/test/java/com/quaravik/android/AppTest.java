package com.quaravik.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;
import com.quaravik.backend.Backend;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertSame;

/** Starts each test on a fresh backend replacement, which the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    private int perPage, perPageTemp, mark;

    @Before
    public void startBackend() {
        AppRunner.idle(0);
        backend = Backend.start();
        perPage = Constants.perPage;
        perPageTemp = Constants.perPageTemp;
    }

    /**
     * Lets the calls that a test leaves under way end in it, not in the next test's log, and gives
     * the next test the app's own page sizes (a test may shorten them).
     */
    @After
    public void endTest() {
        answered();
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

    /** Scrolls the list down to its end, as a finger does, and waits for the page it asks for. */
    protected void scrollToEnd(RecyclerView list, int page) {
        list.scrollBy(0, 10000);
        answered("GET page=" + page);
    }

    /** Opens the screen's search, submits the query and waits for the answer. */
    protected void search(Activity activity, String query) {
        SearchView search = activity.findViewById(R.id.tv_search);
        click(search.findViewById(R.id.search_button));
        search.setQuery(query, true);
        answered("GET search=" + query);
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
                answered("GET /ads/");
                return;
            }
        }
        throw new AssertionError("no ad " + title);
    }

    /** The request that loads the signed-in customer's profile page. */
    protected static String profileRequest() {
        return "GET /customers/" + prefs().getInt("customerId", 0) + "?";
    }

    /**
     * Waits until the app has had the answers to the named requests, each written as a method and a
     * part of its URI ("GET /customer_ads", "GET search=lamp"), and to any other call it made. Each
     * named one takes a line of its own in the backend's log after those that the last wait took
     * (name first a part that another's line would also match); later lines that match none, as
     * chained requests' may, stay for the next wait. A call is under way from the start of its
     * thread (a new "OkHttp Dispatcher", as ApiClient makes a new client for each request) until
     * OkHttp gives back the name it lent that thread for the call; Retrofit has posted the answer to
     * the main thread by then, and idling hands it to the app.
     */
    protected void answered(String... requests) {
        TreeSet<Integer> taken = new TreeSet<>();
        AppRunner.until(() -> {
            List<String> log = backend.log();
            taken.clear();
            for (String request : requests) {
                String[] part = request.split(" ", 2);
                IntStream.range(mark, log.size()).filter(i -> !taken.contains(i) && log.get(i).startsWith(part[0] + " ")
                        && log.get(i).split(" ")[1].contains(part[1])).findFirst().ifPresent(taken::add);
            }
            return taken.size() == requests.length && Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                    t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher")
                            && t.getState() == Thread.State.RUNNABLE);
        }, 10000, "no answer to " + Arrays.toString(requests));
        AppRunner.idle(0);
        mark = taken.isEmpty() ? mark : taken.last() + 1;
    }

    /**
     * Runs the step and checks that the app built no request in it: each request builds a new
     * OkHttp client (ApiClient.getInstance), so an unchanged client shows that none was sent.
     */
    protected static void sendsNothing(Runnable step) {
        OkHttpClient before = ApiClient.mOkHttpClient;
        step.run();
        assertSame(before, ApiClient.mOkHttpClient);
    }

    /**
     * Runs the step while the backend holds its answers, turns the device (the activity and its
     * screens are made anew, the old ones are gone), then lets the answers reach the old screens.
     * Returns the activity made anew.
     */
    protected <T extends Activity> T turnBeforeAnswer(T activity, Runnable step, String... requests) {
        backend.hold();
        step.run();
        activity.recreate();
        AppRunner.idle(0);
        backend.release();
        answered(requests);
        @SuppressWarnings("unchecked")
        T turned = (T) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        return turned;
    }

    /** Picks the drawer item, as a tap on it does, and lets the screen it opens send its requests. */
    protected static void pick(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppRunner.idle(0);
    }

    /** Waits until a dialog with this layout id in it is showing, and returns it. */
    protected static Dialog dialogWith(int id) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
