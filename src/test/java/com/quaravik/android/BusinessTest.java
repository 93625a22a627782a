/*
 * Exercises the home screen's businesses list and map, redeem codes, transactions, referral and
 * feedback screens against the test backend. It checks both what each screen shows and which
 * requests each step sends. Each test opens the home screen first, and nearly every click is
 * followed by answered naming the requests expected from it, so moving a step can shift which call
 * meets which request. Paging tests lower Constants.perPage or Constants.perPageTemp before
 * opening the screen so that a few rows span several pages. The failing helper makes requests fail
 * by swapping the JVM-wide proxy selector, and its finally block puts the previous one back.
 */
package com.quaravik.android;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.DepositAdapter;
import com.quaravik.android.adapter.WithdrawalAdapter;
import com.quaravik.android.fragment.AllCodeDetailsFragment;
import com.quaravik.android.fragment.AllCodesFragment;
import com.quaravik.android.responsemodels.TransactionResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusinessTest extends AppTest {

    /**
     * The activity under test. A test that turns the screen and keeps working on it must store the
     * activity returned by turnBeforeAnswer here, as theBusinessesListWithDistancesAndSearch does,
     * so that find and shown read the rebuilt screen.
     */
    private HomeScreenActivity home;

    /**
     * Idles before reading fragment_place so that work queued by the last click, such as a
     * fragment change, has run first.
     */
    private Fragment shown() {
        AppRunner.idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * Idles for the same reason as shown before looking the view up in the current activity.
     */
    private View find(int id) {
        AppRunner.idle(0);
        return home.findViewById(id);
    }

    /**
     * Picks a drawer item and expects the listed requests; screens that load nothing, such as the
     * referral form, pass none.
     */
    private void drawer(int item, String... requests) {
        pick(home, item);
        answered(requests);
    }

    /** Runs the step while the network is down, so that the requests it sends fail. */
    private void failing(Runnable step) {
        // Kept so the finally block can restore it, since the default selector is shared by the
        // whole JVM.
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent through an HTTP proxy at port 1 of the loopback address
                // instead of to the backend, so each request fails to connect.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Connection failures are the point here, so there is nothing to record.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
            // Waits up to 10000 ms until OkHttp's dispatcher has no running call. Restoring the
            // selector before that could let a call that has not yet picked its route reach the
            // backend and succeed.
            AppRunner.until(() -> ApiClient.mOkHttpClient.dispatcher().runningCallsCount() == 0, 10000,
                    "the failing request did not end");
            answered();
        } finally {
            // Runs even when the step or the wait throws, so a failed test does not leave later
            // tests offline.
            ProxySelector.setDefault(online);
        }
    }

    /** Scrolls the list to its end while the network is down, then back and to the end again, and waits for that page. */
    private void failThenRetry(RecyclerView list, int page) {
        // The scroll reaches the end of the loaded rows, which asks for the next page while
        // requests fail.
        failing(() -> list.scrollBy(0, 10000));
        // Scrolling back first means scrollToEnd starts away from the end, so the retry comes from
        // a new scroll to the bottom.
        list.scrollBy(0, -10000);
        scrollToEnd(list, page);
    }

    /** Orders a product through the marketplace and the cart, as the customer does. */
    private void order(String product) {
        click(home, R.id.marketplace_view);
        answered("GET /product_categories", "GET /products.json");
        RecyclerView grid = (RecyclerView) find(R.id.rv_marketplace);
        // Adds every row whose name equals product. A name listed twice is added twice, and a name
        // not among the adapter's rows adds nothing.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (product.equals(text(row(grid, i), R.id.product_name))) {
                click(row(grid, i).findViewById(R.id.add_item));
            }
        }
        answered("POST /order_items");
        click(home, R.id.cart_view);
        answered("GET /cart");
        // Placing the order expects the order to be posted and the orders list to be fetched
        // afterwards.
        click(find(R.id.btn_placeorder));
        answered("POST /orders", "GET /orders");
    }

    /**
     * Opens the home screen on the bottom bar's businesses tab and waits for its list.
     */
    private void businesses() {
        home = home();
        click(home, R.id.business_view);
        answered("GET /businesses");
    }

    /** Reads an ad and buys it through the inbox, as the customer does. */
    private void buyAd(String title) {
        // Opening the ad here is a reading too, so it adds its own deposit, as the deposit badge
        // in transactionsByWithdrawalAndDeposit shows. The purchase is then confirmed in one
        // dialog, and the redeem message is closed in a second.
        click(home, R.id.inbox_view);
        answered("GET /customer_ads", "GET /survey_forms");
        openAd(home, title);
        click(find(R.id.bt_purchase));
        click(dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm));
        answered("POST /redeem_numbers");
        click(dialogWith(R.id.tv_message).findViewById(R.id.btn_ok));
    }

    @Test
    public void theBusinessesListWithDistancesAndSearch() {
        businesses();
        RecyclerView list = (RecyclerView) find(R.id.rv_business);
        // The backend holds three businesses.
        assertEquals(3, list.getAdapter().getItemCount());
        View mall = row(list, 0);
        assertEquals("Baghdad Mall", text(mall, R.id.tv_business_title));
        // The expected strings keep the spaces the row puts around the ad count and after the
        // distance, so they must match character for character.
        assertEquals(" 1 ", text(mall, R.id.tv_ad_count));
        assertEquals("Retail", text(mall, R.id.tv_industry));
        assertEquals("Karim Nouri", text(mall, R.id.tv_name));
        assertEquals("2.7 ", text(mall, R.id.tv_distance));
        // The count line joins the number and the localized results word with a comma and a space.
        assertEquals("3, " + home.getString(R.string.results), text(home, R.id.tv_result_count));

        search(home, "coffee");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Basra Coffee House", text(row(list, 0), R.id.tv_business_title));
        closeSearch(home);
        // Closing the search restores all three rows and the full count.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3, " + home.getString(R.string.results), text(home, R.id.tv_result_count));

        // The whole query is one search term, and a search that matches nothing shows nothing.
        click(find(R.id.tv_search).findViewById(R.id.search_button));
        ((SearchView) find(R.id.tv_search)).setQuery("coffee & tea", true);
        answered("GET search=coffee");
        // Zero rows shows that the & stayed inside the search value. Had the query been cut to
        // coffee alone, it would have matched Basra Coffee House, as the search above did, and
        // shown one row.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0, " + home.getString(R.string.results), text(home, R.id.tv_result_count));
        closeSearch(home);

        // Turned while the screen loads; the search then reaches the list that is shown.
        home = turnBeforeAnswer(home, () -> click(home, R.id.business_view), "GET /businesses", "GET /businesses");
        search(home, "coffee");
        assertEquals(1, ((RecyclerView) find(R.id.rv_business)).getAdapter().getItemCount());
    }

    @Test
    public void businessesLoadPageByPage() {
        // With one business per page, the three businesses need pages 1, 2 and 3.
        Constants.perPage = 1;
        home = home();
        // A first page that never comes leaves the search harmless to open and close.
        failing(() -> click(home, R.id.business_view));
        click(find(R.id.tv_search).findViewById(R.id.search_button));
        closeSearch(home);
        // Reopened with the network back, so page 1 arrives.
        click(home, R.id.business_view);
        answered("GET /businesses");
        RecyclerView list = (RecyclerView) find(R.id.rv_business);
        // A scroll during a search skips no browsed page, and a page that fails is asked again.
        search(home, "coffee");
        list.scrollBy(0, 10000);
        // The scroll made while searching is followed only by the search request. scrollToEnd
        // below still gets page 2, and then the failed page 3 is asked for again.
        answered("GET search=coffee");
        closeSearch(home);
        scrollToEnd(list, 2);
        failThenRetry(list, 3);
        // One business from each of the three pages.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aMarkerOnTheMapOpensItsBusiness() {
        businesses();
        TabLayout tabs = (TabLayout) find(R.id.business_tabs);
        // Tab 1 holds the map.
        tabs.getTabAt(1).select();
        answered();
        // Markers are the children of the map's first child, one per business, so there are three
        // before any search.
        ViewGroup markers = (ViewGroup) ((ViewGroup) find(R.id.map)).getChildAt(0);
        assertEquals(3, markers.getChildCount());
        clickMarker(markers, "Basra Coffee House");
        assertEquals("Basra Coffee House", mapPanelTitle());

        tabs.getTabAt(0).select();
        search(home, "coffee");
        // The search made in the list tab also leaves the map with only the matching business;
        // closing it brings all three markers back.
        assertEquals(1, markers.getChildCount());
        closeSearch(home);
        tabs.getTabAt(1).select();
        assertEquals(3, markers.getChildCount());
        clickMarker(markers, "Erbil Electronics");
        assertEquals("Erbil Electronics", mapPanelTitle());
    }

    /**
     * Clicks each marker whose text equals the title; a title with no marker clicks nothing.
     */
    private static void clickMarker(ViewGroup markers, String title) {
        for (int i = 0; i < markers.getChildCount(); i++) {
            if (text(markers.getChildAt(i)).equals(title)) {
                click(markers.getChildAt(i));
            }
        }
    }

    /** The business title in the map page's panel. */
    private String mapPanelTitle() {
        // Climbs from the map's parent through its ancestors until one holds a tv_business_title
        // view and reads that view, so the panel is found whatever layout sits between it and the
        // map.
        View mapPage = (View) find(R.id.map).getParent();
        while (mapPage.findViewById(R.id.tv_business_title) == null) {
            mapPage = (View) mapPage.getParent();
        }
        return text(mapPage, R.id.tv_business_title);
    }

    @Test
    public void myCodesWithTheirCountsAndDetails() {
        home = home();
        // Buying one ad gives the customer one pending code.
        buyAd("Winter sale");
        drawer(R.id.allnumbers, "GET /redeem_numbers");
        RecyclerView codes = (RecyclerView) find(R.id.rv_all_numbers);
        assertEquals(1, codes.getAdapter().getItemCount());
        assertEquals("Pending", text(row(codes, 0), R.id.tv_status));
        assertEquals("1 " + home.getString(R.string.pending), text(home, R.id.tv_pending_count));
        String number = text(row(codes, 0), R.id.tv_number);
        // The backend marks the code redeemed for the customer id stored in prefs; 0 is read if
        // none is stored.
        backend.redeem(prefs().getInt("customerId", 0), number);
        drawer(R.id.allnumbers, "GET /redeem_numbers");
        // Looked up again because the reopened screen may hold a different RecyclerView.
        codes = (RecyclerView) find(R.id.rv_all_numbers);
        assertEquals("Baghdad Mall", text(row(codes, 0), R.id.tv_title));
        assertEquals("Redeemed", text(row(codes, 0), R.id.tv_status));
        assertEquals("1 " + home.getString(R.string.redeemed), text(home, R.id.tv_redeemed_count));
        // The one code moved from pending to redeemed, so pending now reads 0.
        assertEquals("0 " + home.getString(R.string.pending), text(home, R.id.tv_pending_count));

        // Opening a code's details is expected to send no request.
        click(row(codes, 0).findViewById(R.id.card_view));
        answered();
        assertTrue(shown() instanceof AllCodeDetailsFragment);
        assertEquals("Winter sale: 30% off coats", text(home, R.id.tv_ad_description));
        assertEquals(home.getString(R.string.yes), text(home, R.id.tv_redeemed));
        assertEquals(home.getString(R.string.no), text(home, R.id.tv_expired));
        // Back from the details returns to the codes list, which fetches the codes again.
        home.onBackPressed();
        answered("GET /redeem_numbers");
        assertTrue(shown() instanceof AllCodesFragment);
    }

    @Test
    public void aFailedPageOfCodesIsAskedForAgain() {
        // One code per page: the single bought code fills page 1, and reaching its end asks for
        // page 2, which fails once and is then asked for again.
        Constants.perPageTemp = 1;
        home = home();
        buyAd("Winter sale");
        drawer(R.id.allnumbers, "GET /redeem_numbers");
        RecyclerView codes = (RecyclerView) find(R.id.rv_all_numbers);
        failThenRetry(codes, 2);
        // The drawer's request is expected twice around the turn; the returned activity is not
        // needed afterwards.
        turnBeforeAnswer(home, () -> pick(home, R.id.allnumbers), "GET /redeem_numbers", "GET /redeem_numbers");
    }

    @Test
    public void transactionsByWithdrawalAndDeposit() {
        home = home();
        // Opening transactions expects two transaction requests.
        drawer(R.id.transactions, "GET /customer_transactions", "GET /customer_transactions");
        // No transactions exist yet, so the no-data text shows.
        assertEquals(View.VISIBLE, find(R.id.tv_no_data).getVisibility());
        click(home, R.id.inbox_view);
        answered("GET /customer_ads", "GET /survey_forms");
        // Reading an ad adds a deposit but no withdrawal, so after a further page request the
        // withdrawals page still shows its no-data text.
        openAd(home, "Coffee of the month");
        drawer(R.id.transactions, "GET /customer_transactions", "GET /customer_transactions");
        answered("GET page=2");
        // noData picks the withdrawals page's own text.
        assertEquals(View.VISIBLE, noData(R.id.rview_withdrawal).getVisibility());

        // Buying spends 10.0 Kidus, which is the one withdrawal, and opening the ad adds a second
        // deposit.
        buyAd("Winter sale");
        drawer(R.id.transactions, "GET /customer_transactions", "GET /customer_transactions");
        RecyclerView withdrawals = (RecyclerView) find(R.id.rview_withdrawal);
        assertEquals(1, withdrawals.getAdapter().getItemCount());
        assertEquals("10.0 Kidus", text(row(withdrawals, 0), R.id.tv_amount));
        assertEquals("Bought ad Winter sale", text(row(withdrawals, 0), R.id.tv_category));
        TabLayout tabs = (TabLayout) find(R.id.transaction_tabs);
        // The deposit tab's badge counts the two deposits, from reading Coffee of the month and
        // Winter sale.
        assertEquals("2 ", text(tabs.getTabAt(1).getCustomView(), R.id.tab_badge));
        tabs.getTabAt(1).select();
        answered();
        RecyclerView deposits = (RecyclerView) find(R.id.rview_deposit);
        assertEquals(2, deposits.getAdapter().getItemCount());
        assertEquals("2.0 Kidus", text(row(deposits, 0), R.id.tv_amount));

        // A transaction whose created_at holds only a date, with no time, built through the
        // response model the app reads.
        ArrayList<TransactionResponse.TokenTransaction> noTime = new Gson().fromJson("{token_transactions:[{amount:2,"
                + " tran_unit:'Kidus', created_at:'2026-12-16'}]}", TransactionResponse.class).getTokenTransactions();
        // Both adapters are bound to it, and each must show the date as given.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new DepositAdapter(home, noTime),
                new WithdrawalAdapter(home, noTime)}) {
            // The deposits list serves only as the parent for inflating the row, with view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(deposits, 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("2026-12-16", text(holder.itemView, R.id.tv_date));
        }

        // Four transaction requests are expected around the turn, twice the two sent on opening.
        turnBeforeAnswer(home, () -> pick(home, R.id.transactions), "GET /customer_transactions",
                "GET /customer_transactions", "GET /customer_transactions", "GET /customer_transactions");
    }

    @Test
    public void transactionsLoadPageByPage() {
        // Pages of two transactions.
        Constants.perPageTemp = 2;
        home = home();
        for (int i = 0; i < 3; i++) {
            // Three orders give three withdrawals and no deposit.
            order("Cotton scarf");
        }
        drawer(R.id.transactions, "GET /customer_transactions", "GET /customer_transactions");
        // Pages 2 and 3 are also asked for while the screen opens. The deposits page shows no data
        // because only orders exist.
        answered("GET page=2");
        answered("GET page=3");
        assertEquals(View.VISIBLE, noData(R.id.rview_deposit).getVisibility());
        RecyclerView withdrawals = (RecyclerView) find(R.id.rview_withdrawal);
        // The first page holds two of the three withdrawals; the retried page 2 brings the third.
        assertEquals(2, withdrawals.getAdapter().getItemCount());
        failThenRetry(withdrawals, 2);
        assertEquals(3, withdrawals.getAdapter().getItemCount());

        // Reading three ads adds three deposits that are newer than the orders.
        for (String ad : new String[]{"Winter sale", "Coffee of the month", "Phone week"}) {
            click(home, R.id.inbox_view);
            answered("GET /customer_ads", "GET /survey_forms");
            openAd(home, ad);
        }
        // Pages of two, newest first: the three ads read, then the three orders.
        drawer(R.id.transactions, "GET /customer_transactions", "GET /customer_transactions");
        answered("GET page=2");
        // By the order in the comment above, page 1 holds two ads and page 2 holds the third ad
        // and the newest order, so after two pages the withdrawals list shows one row.
        assertEquals(1, ((RecyclerView) find(R.id.rview_withdrawal)).getAdapter().getItemCount());
        ((TabLayout) find(R.id.transaction_tabs)).getTabAt(1).select();
        answered();
        RecyclerView deposits = (RecyclerView) find(R.id.rview_deposit);
        // The deposits list starts from page 1's two ads. The retried page 2 adds the third ad,
        // page 3 holds only orders and page 4 is empty, which leaves three rows.
        assertEquals(2, deposits.getAdapter().getItemCount());
        failThenRetry(deposits, 2);
        scrollToEnd(deposits, 3);
        answered("GET page=4");
        assertEquals(3, deposits.getAdapter().getItemCount());
        // The last row is the oldest reading, worth 2.0 Kidus like the others.
        assertEquals("2.0 Kidus", text(row(deposits, 2), R.id.tv_amount));

        // Leaves the transactions screen before the activity is recreated.
        drawer(R.id.feedback, "GET /topics_feedback");
        long sent = transactionRequests();
        home.recreate();
        answered("GET /topics_feedback");
        // After the rebuild only the feedback topics are fetched again; an unchanged count shows
        // that no transactions request came from the screen that was left.
        assertEquals(sent, transactionRequests());
    }

    /** The no-data text of the transactions page that holds this list. */
    private View noData(int list) {
        // Goes up two levels from the list to its tab page. Each page has its own tv_no_data, and
        // a lookup from the activity would find only the first one.
        return ((View) find(list).getParent().getParent()).findViewById(R.id.tv_no_data);
    }

    private long transactionRequests() {
        // Counts every backend log line that mentions the transactions path, whatever the page.
        return backend.log().stream().filter(line -> line.contains("/customer_transactions")).count();
    }

    @Test
    public void referAFriend() {
        home = home();
        drawer(R.id.refer);
        // An eleven-digit number is accepted here; the ten-digit number in
        // badReferralsAndFeedbackAreMarkedAndNotSent is refused.
        type(home, R.id.ed_phoneno, "07711122233");
        click(home, R.id.btn_refer);
        answered("POST /refer_friend");
        assertEquals(home.getString(R.string.thanksforrefer), ShadowToast.getTextOfLatestToast());
        // The field is cleared after a referral is sent.
        assertEquals("", text(home, R.id.ed_phoneno));
        // The backend records the text message sent to the referred number.
        assertTrue(backend.log().stream().anyMatch(line -> line.startsWith("SMS to 07711122233")));
        type(home, R.id.ed_phoneno, "07711122233");
        turnBeforeAnswer(home, () -> click(home, R.id.btn_refer), "POST /refer_friend");
    }

    @Test
    public void sendFeedback() {
        home = home();
        drawer(R.id.feedback, "GET /topics_feedback");
        Spinner topics = (Spinner) find(R.id.spinner_feedback_type);
        // The spinner holds four entries.
        assertEquals(4, topics.getCount());
        topics.setSelection(1);
        // Idling lets the selection reach the form before the fields are filled.
        AppRunner.idle(0);
        type(home, R.id.edt_name, "Sara");
        type(home, R.id.edt_email_address, "sara@example.com");
        type(home, R.id.edt_description, "Faster delivery, please");
        click(home, R.id.btn_submit);
        answered("POST /custom_feedback");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(home, R.id.edt_description));
        // The backend stores the feedback under the topic at index 1.
        assertTrue(backend.log().stream().anyMatch(line -> line.contains("on My orders: Faster delivery")));
        turnBeforeAnswer(home, () -> pick(home, R.id.feedback), "GET /topics_feedback");
    }

    @Test
    public void badReferralsAndFeedbackAreMarkedAndNotSent() {
        home = home();
        drawer(R.id.refer);
        // Ten digits, one short of the accepted number in referAFriend, so the field gets an error
        // and no request goes out.
        type(home, R.id.ed_phoneno, "0771112223");
        sendsNothing(() -> click(home, R.id.btn_refer));
        assertTrue(((EditText) find(R.id.ed_phoneno)).getError() != null);

        drawer(R.id.feedback, "GET /topics_feedback");
        // The name is left empty and the email is malformed, so both fields get errors even though
        // the description is filled.
        type(home, R.id.edt_email_address, "not an email");
        type(home, R.id.edt_description, "Hello");
        sendsNothing(() -> click(home, R.id.btn_submit));
        assertTrue(((EditText) find(R.id.edt_name)).getError() != null);
        assertTrue(((EditText) find(R.id.edt_email_address)).getError() != null);
    }
}
