/*
 * Tests the inbox: its ads and surveys tabs with their counts, badges, search and paging; the ad
 * details screen with purchase, media, rating and reviews; and taking a survey from the list or
 * from an ad. Most tests start from inbox(), which opens the inbox through the bottom bar and
 * expects its ads and surveys requests. find and shown idle first so that clicks have taken
 * effect. Balances follow the backend: opening Winter sale brings kidus to 52.0, and buying it
 * brings them to 42.0.
 */
package com.quaravik.android;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaravik.android.activity.AdsVideoPlayer;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.fragment.AdDetailsFragment;
import com.quaravik.android.fragment.AdReviewListFragment;
import com.quaravik.android.fragment.InboxFragment;
import com.quaravik.android.fragment.TakeSurveyFragment;
import com.quaravik.android.util.Constants;
import com.universalvideoview.UniversalVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InboxTest extends AppTest {

    /**
     * The activity under test, set by inbox() or home(). A turn's returned activity is stored here
     * when the test goes on with the new screen.
     */
    private HomeScreenActivity home;

    private void inbox() {
        home = home();
        click(home, R.id.inbox_view);
        answered("GET /customer_ads", "GET /survey_forms");
    }

    private Fragment shown() {
        AppRunner.idle(0);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    private View find(int id) {
        AppRunner.idle(0);
        return home.findViewById(id);
    }

    /**
     * Tab 0 holds the ads and tab 1 the surveys.
     */
    private TabLayout.Tab tab(int index) {
        return ((TabLayout) find(R.id.inbox_tabs)).getTabAt(index);
    }

    private void surveysTab() {
        // Switching tab is expected to send no request.
        tab(1).select();
        answered();
    }

    private void openAd(String title) {
        openAd(home, title);
        // Also checks that the ad's details replaced the inbox.
        assertTrue(shown() instanceof AdDetailsFragment);
    }

    @Test
    public void theInboxTabsShowUnseenAndUnansweredCounts() {
        inbox();
        assertEquals(home.getString(R.string.ads), text(tab(0).getCustomView(), R.id.tab_name));
        // Both tab badges read 2.
        assertEquals("2", text(tab(0).getCustomView(), R.id.tab_badge));
        assertEquals("2", text(tab(1).getCustomView(), R.id.tab_badge));
    }

    @Test
    public void theAdsListWithItsCountsAndSearch() {
        inbox();
        RecyclerView ads = (RecyclerView) find(R.id.rv_ads);
        assertEquals(3, ads.getAdapter().getItemCount());
        View first = row(ads, 0);
        assertEquals("Phone week", text(first, R.id.tv_ad_title));
        assertEquals("Erbil Electronics", text(first, R.id.tv_createdby));
        assertEquals("2026-10-01", text(first, R.id.tv_createdat));
        // Of the three ads, one has expired and all three are unseen.
        assertEquals("1 " + home.getString(R.string.expired), text(home, R.id.tv_expire_count));
        assertEquals("3 " + home.getString(R.string.unseen), text(home, R.id.tv_unseen_count));

        search(home, "coffee");
        assertEquals(1, ads.getAdapter().getItemCount());
        assertEquals("Coffee of the month", text(row(ads, 0), R.id.tv_ad_title));
        closeSearch(home);
        // Closing the search restores all three ads.
        assertEquals(3, ads.getAdapter().getItemCount());
        search(home, "bicycle");
        assertEquals(0, ads.getAdapter().getItemCount());
        // A search with no match empties the list and shows a toast.
        assertEquals(home.getString(R.string.noads_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInboxSearchesItsShownListsAfterATurn() {
        home = home();
        // The turn comes before the inbox answers. The returned activity is kept so that the
        // search reaches the lists now shown.
        home = turnBeforeAnswer(home, () -> click(home, R.id.inbox_view), "GET /customer_ads", "GET /survey_forms");
        search(home, "coffee");
        assertEquals(1, ((RecyclerView) find(R.id.rv_ads)).getAdapter().getItemCount());
    }

    @Test
    public void closingASearchWhenTheListsFailedToLoad() {
        home = home();
        // The server refuses the lists for an id that is not the session's customer.
        prefs().edit().putInt("customerId", 0).commit();
        click(home, R.id.inbox_view);
        answered("GET /customer_ads", "GET /survey_forms");
        // Nothing is asserted; the test passes if searching and closing on both tabs throws
        // nothing while the lists failed to load.
        search(home, "coffee");
        closeSearch(home);
        surveysTab();
        search(home, "shop");
        closeSearch(home);
    }

    @Test
    public void adsLoadPageByPage() {
        // One ad per page, so the three ads need three pages.
        Constants.perPage = 1;
        inbox();
        RecyclerView ads = (RecyclerView) find(R.id.rv_ads);
        search(home, "a");
        // While the search is open, reaching the end sends no page request; pages 2 and 3 come
        // only after it is closed.
        sendsNothing(() -> ads.scrollBy(0, 10000));
        closeSearch(home);
        scrollToEnd(ads, 2);
        scrollToEnd(ads, 3);
        // One ad from each page.
        assertEquals(3, ads.getAdapter().getItemCount());
    }

    @Test
    public void adDetailsShowTheAdAndPayItsReading() {
        inbox();
        openAd("Winter sale");
        assertEquals("Winter sale: 30% off coats", text(home, R.id.tv_ad_name));
        assertEquals("2027-01-31", text(home, R.id.tv_end));
        // The ad's price in kidus.
        assertEquals("10.0 " + home.getString(R.string.kidus), text(home, R.id.tv_purchase));
        assertEquals(home.getString(R.string.adby) + " >> Baghdad Mall", text(home, R.id.tv_adby));
        assertEquals(4f, ((RatingBar) find(R.id.rb_rating)).getRating(), 0);
        assertEquals("(1 " + home.getString(R.string.review) + ")", text(home, R.id.tv_reviews_link));
        // Three images and videos.
        assertEquals(3, ((RecyclerView) find(R.id.rv_ad_image_videos)).getAdapter().getItemCount());
        // Opening the ad paid for reading it: 50.0 plus 2.0 gives 52.0.
        assertEquals("52.0", text(home, R.id.tv_kidus));
        for (int button : new int[]{R.id.bt_purchase, R.id.bt_take_a_survey, R.id.bt_rate_ad}) {
            assertEquals(View.VISIBLE, find(button).getVisibility());
        }
        // Row 1 is an image. Clicking it sends nothing, and the test goes on to the reviews across
        // a turn.
        click(row((RecyclerView) find(R.id.rv_ad_image_videos), 1).findViewById(R.id.product_image));
        turnBeforeAnswer(home, () -> click(find(R.id.tv_reviews_link)), "GET /rates");
    }

    @Test
    public void aVideoThumbnailPlaysTheVideo() {
        inbox();
        openAd("Winter sale");
        // Row 2 is the video, which opens the player on the ad's video address.
        click(row((RecyclerView) find(R.id.rv_ad_image_videos), 2).findViewById(R.id.product_image));
        Activity player = AppRunner.next(home, 1000);
        assertTrue(player instanceof AdsVideoPlayer);
        assertEquals("https://www.app-backend.example/videos/winter-sale.mp4",
                ((UniversalVideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void purchaseAnAdGivesARedeemNumber() {
        inbox();
        openAd("Winter sale");
        // Cancelling the confirmation sends no purchase.
        sendsNothing(() -> {
            click(find(R.id.bt_purchase));
            click(dialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel));
        });

        click(find(R.id.bt_purchase));
        click(dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm));
        answered("POST /redeem_numbers");
        Dialog redeem = dialogWith(R.id.tv_message);
        assertTrue(text(redeem.findViewById(R.id.tv_message)).startsWith("Your redeem number for Winter sale"));
        // After buying, the purchase button is hidden.
        assertEquals(View.GONE, find(R.id.bt_purchase).getVisibility());
        // The 52.0 left after reading, minus the 10.0 price, gives 42.0.
        assertEquals("42.0", text(home, R.id.tv_kidus));
    }

    @Test
    public void aBalanceBelowTheCostIsRefused() {
        inbox();
        // This ad costs more than the balance, so the purchase ends in the error list dialog and
        // the button stays.
        openAd("Coffee of the month");
        click(find(R.id.bt_purchase));
        click(dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm));
        answered("POST /redeem_numbers");
        dialogWith(R.id.rv_error);
        assertEquals(View.VISIBLE, find(R.id.bt_purchase).getVisibility());
    }

    @Test
    public void rateAnAdThenReadItsReviews() {
        inbox();
        openAd("Coffee of the month");
        click(find(R.id.tv_reviews_link));
        answered("GET /rates");
        assertTrue(shown() instanceof AdReviewListFragment);
        // The ad has no reviews yet.
        assertEquals(View.VISIBLE, find(R.id.tv_no_reviews).getVisibility());
        home.onBackPressed();
        // Going back to the ad's details fetches the ad again.
        answered("GET /ads/");

        click(find(R.id.bt_rate_ad));
        Dialog rate = dialogWith(R.id.edt_review);
        ((RatingBar) rate.findViewById(R.id.rb_rating)).setRating(3);
        ((TextView) rate.findViewById(R.id.edt_review)).setText("Nice pastry");
        // Submits a rating of 3 with a review text.
        click(rate.findViewById(R.id.btn_submit));
        answered("POST /rates");
        // Once the ad is rated, the rate button is hidden.
        assertEquals(View.GONE, find(R.id.bt_rate_ad).getVisibility());

        click(find(R.id.tv_reviews_link));
        answered("GET /rates");
        RecyclerView reviews = (RecyclerView) find(R.id.rv_ad_reviews);
        assertEquals("Nice pastry", text(row(reviews, 0), R.id.tv_reviews));
        // The new review shows the customer's name.
        assertEquals("Sara Hassan", text(row(reviews, 0), R.id.tv_customer_name));
        // Back across a turn fetches the ad again.
        turnBeforeAnswer(home, home::onBackPressed, "GET /ads/");
    }

    @Test
    public void theSurveysListWithItsCountsAndSearch() {
        inbox();
        surveysTab();
        RecyclerView surveys = (RecyclerView) find(R.id.rv_survey);
        assertEquals(2, surveys.getAdapter().getItemCount());
        assertEquals("Mobile use", text(row(surveys, 0), R.id.tv_survey_title));
        assertEquals("2026-12-05", text(row(surveys, 0), R.id.tv_createdat));
        // The unvoted count line ends with a comma.
        assertEquals("2 " + home.getString(R.string.unvoted) + ",", text(home, R.id.tv_unvoted));

        search(home, "shop");
        assertEquals(1, surveys.getAdapter().getItemCount());
        assertEquals("Shopping habits", text(row(surveys, 0), R.id.tv_survey_title));
        closeSearch(home);
        assertEquals(2, surveys.getAdapter().getItemCount());
        search(home, "bicycle");
        assertEquals(0, surveys.getAdapter().getItemCount());
        closeSearch(home);
        // Opens a survey across a turn.
        turnBeforeAnswer(home, () -> click(row(surveys, 0).findViewById(R.id.card_view)), "GET /survey_forms/");
    }

    @Test
    public void takeASurveyWithItsAdminQuestions() {
        inbox();
        surveysTab();
        RecyclerView surveys = (RecyclerView) find(R.id.rv_survey);
        // Row 1 is a survey with admin questions, which shows the admin layout.
        click(row(surveys, 1).findViewById(R.id.card_view));
        answered("GET /survey_forms/");
        assertTrue(shown() instanceof TakeSurveyFragment);
        assertEquals(View.VISIBLE, find(R.id.layout_admin_survey).getVisibility());
        RecyclerView questions = (RecyclerView) find(R.id.rview_questions);
        assertEquals(2, questions.getAdapter().getItemCount());
        ((Spinner) row(questions, 1).findViewById(R.id.spinner_answer)).setSelection(1);
        AppRunner.idle(0);
        click(find(R.id.btn_submit));
        // After the attempt is posted, the inbox is shown again and reloads both lists.
        answered("POST /attempts", "GET /customer_ads", "GET /survey_forms");

        assertTrue(shown() instanceof InboxFragment);
        // The survey paid 10 points to the customer stored in prefs.
        assertEquals(10f, backend.state().account(prefs().getInt("customerId", 0)).points(), 0);
        surveysTab();
        assertEquals("1 " + home.getString(R.string.voted), text(home, R.id.tv_voted));
        click(home, R.id.profile_view);
        answered(profileRequest());
        click(home, R.id.btn_surveys);
        answered();
        // The profile's survey list shows two rows.
        assertEquals(2, ((RecyclerView) find(R.id.rview_survey)).getAdapter().getItemCount());
    }

    @Test
    public void takeTheSurveyOfAnAd() {
        inbox();
        openAd("Winter sale");
        click(find(R.id.bt_take_a_survey));
        answered("GET /survey_forms/");
        assertTrue(shown() instanceof TakeSurveyFragment);
        click(find(R.id.btn_submit));
        answered("POST /attempts", "GET /customer_ads", "GET /survey_forms");
        assertTrue(shown() instanceof InboxFragment);
        openAd("Winter sale");
        // Back on the ad, the survey button is hidden, so an ad's survey is offered only until it
        // is taken.
        assertEquals(View.GONE, find(R.id.bt_take_a_survey).getVisibility());
    }

    @Test
    public void backFromTheSurveyOfAnAdGoesToTheInboxThenLeaves() {
        inbox();
        openAd("Winter sale");
        click(find(R.id.bt_take_a_survey));
        answered("GET /survey_forms/");
        home.onBackPressed();
        // Back from an ad's survey skips the ad details and lands on the inbox; one more back
        // finishes the activity.
        assertTrue(shown() instanceof InboxFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
