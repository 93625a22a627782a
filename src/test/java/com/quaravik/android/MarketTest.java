/*
 * Drives the marketplace screens of HomeScreenActivity through the backend inherited from AppTest.
 * It covers browsing and filtering the product grid, paging, search, product details and reviews,
 * the cart, and placing and tracking orders. Each test starts with market(), which opens the
 * marketplace and stores the activity in home. screen() and shown() then read whatever fragment
 * fills R.id.fragment_place, so each lookup follows the navigation done so far. After each action
 * the test lists the requests it expects through answered.
 */
package com.quaravik.android;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.fragment.CartFragment;
import com.quaravik.android.fragment.MarketplaceFragment;
import com.quaravik.android.fragment.OrderDetailsFragment;
import com.quaravik.android.fragment.OrdersFragment;
import com.quaravik.android.fragment.ProductDetailsFragment;
import com.quaravik.android.fragment.ProductReviewListFragment;
import com.quaravik.android.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MarketTest extends AppTest {

    /**
     * Set only by market(); screen(), shown() and the helpers built on them dereference it, so
     * each test must call market() first.
     */
    private HomeScreenActivity home;

    /**
     * Opening the marketplace is expected to load the category tabs before the product list, in
     * that order.
     */
    private HomeScreenActivity market() {
        home = home();
        click(home, R.id.marketplace_view);
        answered("GET /product_categories", "GET /products.json");
        return home;
    }

    /**
     * AppRunner.idle(0) runs before the lookup so a fragment swap started by the last click is
     * seen rather than the previous screen.
     */
    private View screen() {
        AppRunner.idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getView();
    }

    private Fragment shown() {
        AppRunner.idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * Reads one text view from every adapter row, in adapter order; row(...) is asked for each
     * index up to getItemCount().
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i).findViewById(id)));
        }
        return texts;
    }

    /**
     * A hidden grid counts as no products, which is how an empty category tab such as "Books"
     * yields an empty list instead of stale rows.
     */
    private List<String> products() {
        RecyclerView grid = screen().findViewById(R.id.rv_marketplace);
        return grid.getVisibility() == View.VISIBLE ? texts(grid, R.id.product_name) : new ArrayList<>();
    }

    /**
     * The name must be in the current grid: indexOf returns -1 for a product that is not shown,
     * and that index is passed to row as is.
     */
    private View product(String name) {
        RecyclerView grid = screen().findViewById(R.id.rv_marketplace);
        return row(grid, products().indexOf(name));
    }

    /**
     * contentEquals is used because getText returns a CharSequence; every tab whose text matches
     * is selected, and an unknown name selects nothing.
     */
    private void selectTab(String name) {
        TabLayout tabs = screen().findViewById(R.id.category_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        AppRunner.idle(0);
    }

    /**
     * Each product is added by its own grid button, one POST per name, so a repeated name such as
     * "Tea set" twice adds it twice before the cart is opened.
     */
    private void openCart(String... productNames) {
        for (String name : productNames) {
            click(product(name).findViewById(R.id.add_item));
            answered("POST /order_items");
        }
        click(home, R.id.cart_view);
        answered("GET /cart");
    }

    @Test
    public void browseProductsByCategoryTabs() {
        // The five tabs are "All" plus the categories; the seven products are the whole catalogue
        // shown under "All".
        market();
        TabLayout tabs = screen().findViewById(R.id.category_tabs);
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals(5, tabs.getTabCount());
        assertEquals(7, products().size());
        View earbuds = product("Wireless earbuds");
        assertEquals("30.0 ", text(earbuds.findViewById(R.id.product_cost)));
        assertEquals(4.5f, ((RatingBar) earbuds.findViewById(R.id.rating_count)).getRating(), 0);
        assertEquals(View.VISIBLE, earbuds.findViewById(R.id.iv_new_arrival).getVisibility());
        assertEquals(View.GONE, product("Power bank").findViewById(R.id.iv_new_arrival).getVisibility());
        // Reopening the marketplace should send the category request; turnBeforeAnswer runs that
        // click with "GET /product_categories" as the expected request.
        turnBeforeAnswer(home, () -> click(home, R.id.marketplace_view), "GET /product_categories");
    }

    @Test
    public void aTabShowsOnlyItsCategoryOrNoProducts() {
        market();
        selectTab("Home");
        // "Home" holds two of the seven products, and "Desk lamp" is one of them.
        assertEquals(2, products().size());
        assertTrue(products().contains("Desk lamp"));
        selectTab("Books");
        assertEquals(View.VISIBLE, screen().findViewById(R.id.tv_no_products).getVisibility());
        assertTrue(products().isEmpty());
        selectTab("All");
        assertEquals(7, products().size());
    }

    @Test
    public void scrollingPastTheLastPageKeepsTheGrid() {
        market();
        // scrollToEnd is given the grid and 2; the backend log must then contain a page=2 query,
        // while the grid keeps all seven products.
        scrollToEnd(screen().findViewById(R.id.rv_marketplace), 2);
        assertTrue(backend.log().stream().anyMatch(line -> line.contains("&page=2")));
        assertEquals(7, products().size());
    }

    @Test
    public void productsLoadPageByPageAroundASearchATabAndDetails() {
        // Constants.perPage is a static field; setting it to 4 before market() makes the first
        // page hold 4 of the 7 products.
        Constants.perPage = 4;
        market();
        RecyclerView grid = screen().findViewById(R.id.rv_marketplace);
        search(home, "e");
        // Scrolling the search results is given no expected requests, so no page should be fetched
        // while a search is open.
        grid.scrollBy(0, 10000);
        answered();
        closeSearch(home);
        selectTab("Home");
        // With perPage 4, the "Home" tab scrolled to its end still lists just its two products, in
        // backend order: "Tea set", then "Desk lamp".
        scrollToEnd(grid, 2);
        assertEquals(Arrays.asList("Tea set", "Desk lamp"), products());

        openDetails("Desk lamp");
        home.onBackPressed();
        // Leaving details reloads categories and only the first page, so the grid holds perPage =
        // 4 products, not 7.
        answered("GET /product_categories", "GET &page=1");
        assertEquals(4, products().size());
    }

    @Test
    public void searchProductsThenCloseTheSearch() {
        market();
        search(home, "lamp");
        assertEquals(1, products().size());
        assertEquals("Desk lamp", products().get(0));
        // The category tabs are hidden while a search is open and come back when it closes.
        assertEquals(View.GONE, screen().findViewById(R.id.category_tabs).getVisibility());

        closeSearch(home);
        assertEquals(7, products().size());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.category_tabs).getVisibility());
    }

    @Test
    public void addToCartFromTheGrid() {
        market();
        click(product("Tea set").findViewById(R.id.add_item));
        answered("POST /order_items");
        assertEquals(home.getString(R.string.productadded), ShadowToast.getTextOfLatestToast());
        // The cart badge counts cart lines; one add from an empty cart shows "1" and makes the
        // badge visible.
        assertEquals("1", text(home, R.id.tv_cart_badge));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cart_badge).getVisibility());
    }

    /**
     * Tapping a card is expected to fetch the product's rates before the product itself; the
     * fragment check confirms the details page replaced the grid.
     */
    private void openDetails(String name) {
        click(product(name).findViewById(R.id.card_view));
        answered("GET /rates", "GET /products/");
        assertTrue(shown() instanceof ProductDetailsFragment);
    }

    @Test
    public void productDetailsShowTheProduct() {
        market();
        openDetails("Wireless earbuds");
        View details = screen();
        assertEquals("Wireless earbuds", text(details, R.id.tv_name));
        assertEquals("Electronics", text(details, R.id.tv_category));
        // The details page shows the cost as "30.0", while the grid row for the same product reads
        // "30.0 " with a trailing space.
        assertEquals("30.0", text(details, R.id.tv_cost));
        assertTrue(text(details, R.id.tv_description).contains("20 hours"));
        assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.rb_rating)).getRating(), 0);
        RecyclerView images = details.findViewById(R.id.rvProductImages);
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping the second of the two images must leave the page in place; the review link still
        // reads "(2 reviews)".
        click(row(images, 1).findViewById(R.id.product_image));
        assertEquals("(2 " + home.getString(R.string.review) + ")", text(details, R.id.tv_reviews_link));
        home.onBackPressed();
        answered("GET /product_categories", "GET /products.json");
        // The card click goes through turnBeforeAnswer with "GET /products/", the request the
        // details page sends.
        turnBeforeAnswer(home, () -> click(product("Desk lamp").findViewById(R.id.card_view)), "GET /products/");
    }

    @Test
    public void anExpiredSessionOnProductDetailsLeavesNoLoader() {
        market();
        // A stored access token of "expired" makes the details request fail with a relogin toast;
        // the latest dialog, the loader, must not still be showing.
        prefs().edit().putString("accessToken", "expired").commit();
        click(product("Desk lamp").findViewById(R.id.card_view));
        answered("GET /products/");
        assertEquals(home.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addToCartFromDetailsOpensTheCart() {
        market();
        openDetails("Desk lamp");
        click(screen().findViewById(R.id.bt_addtocart));
        // Adding from details is expected to post the item and then load the cart, leaving
        // CartFragment on screen with the lamp as its first row.
        answered("POST /order_items", "GET /cart");
        assertTrue(shown() instanceof CartFragment);
        assertEquals("Desk lamp", texts(screen().findViewById(R.id.rv_cart), R.id.product_name).get(0));
    }

    /**
     * Works on the dialog that holds R.id.edt_review; setting the stars and text then submitting
     * is expected to post the rating and reload the product's rates.
     */
    private void rate(float stars, String review) {
        Dialog dialog = dialogWith(R.id.edt_review);
        ((RatingBar) dialog.findViewById(R.id.rb_rating)).setRating(stars);
        type(dialog, R.id.edt_review, review);
        click(dialog.findViewById(R.id.btn_submit));
        answered("POST /rates", "GET /rates");
    }

    private static void type(Dialog dialog, int id, String text) {
        ((android.widget.TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void rateAProductFromItsDetails() {
        market();
        openDetails("Desk lamp");
        click(screen().findViewById(R.id.bt_rate_product));
        rate(4, "Bright enough to read");
        // The single new review makes the link read "(1 review)" with the localized word.
        assertEquals("(1 " + home.getString(R.string.review) + ")", text(screen(), R.id.tv_reviews_link));

        click(screen().findViewById(R.id.tv_reviews_link));
        assertTrue(shown() instanceof ProductReviewListFragment);
        RecyclerView reviews = screen().findViewById(R.id.rv_reviews);
        assertEquals("Bright enough to read", text(row(reviews, 0), R.id.tv_reviews));
        assertEquals("Sara Hassan", text(row(reviews, 0), R.id.tv_customer_name));
        // After this customer has reviewed the product, the rate button on the review list is
        // hidden.
        assertEquals(View.GONE, screen().findViewById(R.id.fab_rateproduct).getVisibility());
    }

    @Test
    public void rateAProductFromItsReviews() {
        market();
        openDetails("Phone charger");
        click(screen().findViewById(R.id.tv_reviews_link));
        // "Phone charger" starts with no reviews, so the empty-reviews text is shown until one is
        // submitted from the list.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.tv_no_reviews).getVisibility());
        click(screen().findViewById(R.id.fab_rateproduct));
        rate(5, "Charges fast");
        assertEquals(home.getString(R.string.reviewsubmited), ShadowToast.getTextOfLatestToast());
        RecyclerView reviews = screen().findViewById(R.id.rv_reviews);
        assertEquals("Charges fast", text(row(reviews, 0), R.id.tv_reviews));
        assertEquals(5f, ((RatingBar) row(reviews, 0).findViewById(R.id.rb_rating)).getRating(), 0);
        assertEquals(View.GONE, screen().findViewById(R.id.fab_rateproduct).getVisibility());
    }

    @Test
    public void readAProductsReviews() {
        market();
        openDetails("Wireless earbuds");
        click(screen().findViewById(R.id.tv_reviews_link));
        RecyclerView reviews = screen().findViewById(R.id.rv_reviews);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Huda Salim", text(row(reviews, 0), R.id.tv_customer_name));
        // The creation date ends with the localized "days ago" suffix, so it is shown as an age
        // rather than a date.
        assertTrue(text(row(reviews, 0), R.id.tv_created_at).endsWith(home.getString(R.string.daysago)));
    }

    @Test
    public void theCartShowsItsTotals() {
        market();
        // Tea set is added twice and Cotton scarf once, giving two cart rows; the first row's
        // spinner at position 1 means quantity 2.
        openCart("Tea set", "Tea set", "Cotton scarf");
        View cart = screen();
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.rv_cart)).getAdapter().getItemCount());
        assertEquals(2, ((Spinner) row(cart.findViewById(R.id.rv_cart), 0).findViewById(R.id.sp_number_picker))
                .getSelectedItemPosition() + 1);
        String kidus = " " + home.getString(R.string.kidus);
        // Worked numbers: items total 30.0 plus shipping 5.0 gives the order total 35.0, and
        // balance 50.0 minus 35.0 leaves 15.0, which is enough, so Place order is visible.
        assertEquals("50.0" + kidus, text(cart, R.id.tv_balance));
        assertEquals("30.0" + kidus, text(cart, R.id.tv_items_total));
        assertEquals("5.0" + kidus, text(cart, R.id.tv_shipping_fee));
        assertEquals("35.0" + kidus, text(cart, R.id.tv_order_total));
        assertEquals("15.0" + kidus, text(cart, R.id.tv_remaining_balance));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_placeorder).getVisibility());
        turnBeforeAnswer(home, () -> click(home, R.id.cart_view), "GET /cart");
    }

    @Test
    public void changeAQuantityThenRemoveTheItem() {
        market();
        openCart("Tea set");
        Spinner quantity = row(screen().findViewById(R.id.rv_cart), 0).findViewById(R.id.sp_number_picker);
        // Selection position 2 is quantity 3; with two tea sets costing 30.0 minus the scarf, and
        // 36.0 for three tea sets alone, each tea set costs 12.0.
        quantity.setSelection(2);
        // The single selection is expected to produce two update-then-reload rounds, in this
        // order.
        answered("PUT /order_items", "GET /cart", "PUT /order_items", "GET /cart");
        assertEquals(home.getString(R.string.quantityupdate), ShadowToast.getTextOfLatestToast());
        assertEquals("36.0 " + home.getString(R.string.kidus), text(screen(), R.id.tv_items_total));

        click(row(screen().findViewById(R.id.rv_cart), 0).findViewById(R.id.btn_delete_product));
        answered("DELETE /order_items", "GET /cart");
        // Deleting the only item shows the blank cart and hides the badge, and its add-product
        // button leads back to the marketplace.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.blankcart).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_cart_badge).getVisibility());
        click(screen().findViewById(R.id.btn_addproduct));
        answered("GET /product_categories", "GET /products.json");
        assertTrue(shown() instanceof MarketplaceFragment);
    }

    @Test
    public void aShortBalanceHidesPlaceOrder() {
        market();
        // These two products cost more than the balance, so the shortage text replaces the Place
        // order button.
        openCart("Leather wallet", "Wireless earbuds");
        assertEquals(View.VISIBLE, screen().findViewById(R.id.tv_not_enough_kidus).getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.btn_placeorder).getVisibility());
    }

    /**
     * Placing is expected to post the order and then load the orders list, which becomes the shown
     * screen.
     */
    private void placeOrder(String... productNames) {
        openCart(productNames);
        click(screen().findViewById(R.id.btn_placeorder));
        answered("POST /orders", "GET /orders");
    }

    @Test
    public void placeTheOrder() {
        market();
        placeOrder("Power bank", "Cotton scarf");
        assertTrue(shown() instanceof OrdersFragment);
        // The balance falls from 50.0 to 24.0, so this order totalled 26.0; the backend account
        // for the stored customerId must agree.
        assertEquals("24.0", text(home, R.id.tv_kidus));
        assertEquals(View.GONE, home.findViewById(R.id.tv_cart_badge).getVisibility());
        assertEquals(24f, backend.state().account(prefs().getInt("customerId", 0)).kidus(), 0);
    }

    @Test
    public void myOrdersAndTheirSearch() {
        market();
        placeOrder("Cotton scarf");
        click(home, R.id.marketplace_view);
        answered("GET /product_categories", "GET /products.json");
        placeOrder("Phone charger");
        RecyclerView orders = screen().findViewById(R.id.rv_orders);
        assertEquals(2, orders.getAdapter().getItemCount());
        // Rows run newest first, so row 0 is the later "Phone charger" order at 13.0; order
        // numbers carry the "QV-" prefix.
        assertEquals("13.0 " + home.getString(R.string.kidus), text(row(orders, 0), R.id.tv_kidus));
        assertTrue(text(row(orders, 0), R.id.tv_order_number).startsWith("QV-"));

        search(home, "scarf");
        assertEquals(1, orders.getAdapter().getItemCount());
        // Searching "scarf" keeps only the earlier order, 11.0; closing the search restores both,
        // and the result count reads "2, results".
        assertEquals("11.0 " + home.getString(R.string.kidus), text(row(orders, 0), R.id.tv_kidus));
        closeSearch(home);
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("2, " + home.getString(R.string.results), text(home, R.id.tv_result_count));
        turnBeforeAnswer(home, () -> pick(home, R.id.orders), "GET /orders");
    }

    @Test
    public void ordersLoadPageByPageAroundASearchAndDetails() {
        market();
        placeOrder("Cotton scarf");
        click(home, R.id.marketplace_view);
        answered("GET /product_categories", "GET /products.json");
        placeOrder("Phone charger");
        click(home, R.id.marketplace_view);
        answered("GET /product_categories", "GET /products.json");
        placeOrder("Tea set");
        // perPage is set to 2 only after the three orders exist, so the reloaded orders list
        // starts with one page of 2.
        Constants.perPage = 2;
        pick(home, R.id.orders);
        answered("GET /orders");
        RecyclerView orders = screen().findViewById(R.id.rv_orders);
        search(home, "QV");
        // A scroll during the search is given no expected requests; only after closing it do the
        // scrolls ask for page 2 and then page 3.
        orders.scrollBy(0, 10000);
        answered();
        closeSearch(home);
        orders.scrollBy(0, 10000);
        answered("GET ?page=2");
        orders.scrollBy(0, 10000);
        answered("GET ?page=3");
        // The last loaded row is the oldest order, the Cotton scarf one at 11.0, showing that all
        // three orders arrived across the pages.
        assertEquals("11.0 " + home.getString(R.string.kidus),
                text(orders.getChildAt(orders.getChildCount() - 1), R.id.tv_kidus));

        click(orders.getChildAt(0).findViewById(R.id.card_view));
        answered("GET /orders/");
        // Coming back from order details reloads only page 1, so the list drops back to perPage =
        // 2 rows.
        home.onBackPressed();
        answered("GET ?page=1");
        assertEquals(2, ((RecyclerView) screen().findViewById(R.id.rv_orders)).getAdapter().getItemCount());
    }

    @Test
    public void anOrdersDetailsTrackItsStages() {
        market();
        placeOrder("Power bank", "Phone charger");
        // Moving the backend clock 150 minutes ahead lets the order advance, so some stages carry
        // times and it shows as processed.
        backend.state().passMinutes(150);
        click(row(screen().findViewById(R.id.rv_orders), 0).findViewById(R.id.card_view));
        answered("GET /orders/");
        assertTrue(shown() instanceof OrderDetailsFragment);
        View details = screen();
        RecyclerView processed = details.findViewById(R.id.rv_order_processed);
        // The two products form two processed entries, each with four tracking stages; the third
        // stage has a time and the fourth, not yet reached, has empty text.
        assertEquals(2, processed.getAdapter().getItemCount());
        RecyclerView stages = row(processed, 0).findViewById(R.id.rv_tracking);
        assertEquals(4, stages.getAdapter().getItemCount());
        assertEquals("Placed", text(row(stages, 0), R.id.tv_stage));
        assertTrue(text(row(stages, 2), R.id.tv_created_at).length() > 0);
        assertEquals("", text(row(stages, 3), R.id.tv_created_at));
        assertEquals("Power bank", text(row(row(processed, 0).findViewById(R.id.rv_products), 0), R.id.product_name));
    }

    @Test
    public void aNewOrderIsNotProcessedYet() {
        market();
        placeOrder("Tea set");
        click(row(screen().findViewById(R.id.rv_orders), 0).findViewById(R.id.card_view));
        answered("GET /orders/");
        // A fresh order is listed as not processed, with two stages: the first dated and the
        // second still empty.
        RecyclerView notProcessed = screen().findViewById(R.id.rv_order_not_proceed);
        assertEquals(1, notProcessed.getAdapter().getItemCount());
        RecyclerView stages = row(notProcessed, 0).findViewById(R.id.rv_tracking);
        assertEquals(2, stages.getAdapter().getItemCount());
        assertTrue(text(row(stages, 0), R.id.tv_created_at).length() > 0);
        assertEquals("", text(row(stages, 1), R.id.tv_created_at));
        home.onBackPressed();
        answered("GET /orders");
        turnBeforeAnswer(home, () -> click(row(screen().findViewById(R.id.rv_orders), 0).findViewById(R.id.card_view)),
                "GET /orders/");
    }
}
