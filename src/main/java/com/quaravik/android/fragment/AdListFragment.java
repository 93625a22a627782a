/*
 * Shows the customer's ads in a single-column list that loads page by page from the server as the
 * user scrolls down, and that switches to one-shot search results when InboxFragment calls
 * searchAds. callGetAdsListApi builds the request URL from the saved customer id, page and locale.
 * Its callback adds each page to adsList, the paged set, and to adsUIList, which the adapter
 * shows. It also builds the adapter on page one and refreshes the counter labels and
 * InboxFragment's tab counts. The scroll listener, pageNo and loading work together so that a new
 * page is asked for only after the previous request has ended, and removeSearchAds restores the
 * paged list from adsList without a network call.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.AdsListAdapter;
import com.quaravik.android.pojos.Ads;
import com.quaravik.android.responsemodels.AdsListResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for showing list of ads
 **/

public class AdListFragment extends Fragment implements InboxFragment.AdsInterface, AdsListAdapter.AdsItemClick
{
    /**
     * Filled by adsCounters from each response that carries at least one ad.
     */
    private TextView tvExpireCount, tvUnseenCount, tvSeenCount;

    private RecyclerView rvAds;
    private View fragmentView;
    /**
     * adsList keeps every paged ad received, in order, and search results never enter it;
     * adsUIList is the list the adapter is built over, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Ads> adsList, adsUIList, allAds;
    /**
     * pageNo is the last page requested for the paged list and starts at 1; pageNoTemp is the page
     * actually sent, which is forced to 1 for a search.
     */
    private int customerId, pageNo = 1, pageNoTemp;

    //Load more functionality..
    private GridLayoutManager mLayoutManager;
    /**
     * Gate for load-more: true lets the scroll listener request the next page. It is cleared when
     * a request starts or the server returns no ads, and set again when a page of ads arrives, when
     * a next page fails (so that the next scroll asks for it again) and by removeSearchAds.
     */
    private boolean loading = true;
    /**
     * Scratch values that the scroll listener refreshes on each downward scroll.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount, firstVisibleItem;

    //Adapter..
    private AdsListAdapter adsListAdapter;

    //Shared Prefrences....
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * While true, requests carry the query and ask for one large page, and scroll paging is off.
     */
    private Boolean isSeachViewEnable = false;
    private String queryString = "";

    @Override
    public void searchAds(String queryString) {
        // Set before the call, because callGetAdsListApi picks the URL and page size from this
        // flag.
        isSeachViewEnable = true;
        this.queryString = queryString;
        callGetAdsListApi(this.queryString);
    }

    @Override
    public void removeSearchAds() {
        isSeachViewEnable = false;
        loading = true;
        adsUIList.clear();
        // adsList holds every page received so far, so the list comes back as it was before the
        // search.
        adsUIList.addAll(adsList);
        // No adapter exists while no page of ads has arrived.
        if (adsListAdapter != null) {
            adsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must come before initViews, which looks up every view inside fragmentView.
        fragmentView = inflater.inflate(R.layout.ad_list_fragmnt, container, false);

        initViews();
        // pageNo is still 1 here, so the response to this request creates the adapter.
        callGetAdsListApi("");
        onLoadMore();

        return fragmentView;
    }

    //Load more data when scrolling down
    private void onLoadMore()
    {
        rvAds.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls count, so layout passes and upward scrolls never trigger a
                // load. Search results arrive whole in one response, so they have no next page.
                if (dy > 0 && !isSeachViewEnable) //check for scroll down
                {
                    // The visible child count, the total number of items and the first visible
                    // position decide whether the last item is on screen.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 10 ads loaded, 4 rows visible and the first visible at
                        // position 6, 4 + 6 = 10 >= 10, so page 2 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so that further scroll events during the
                            // request do not raise pageNo again.
                            loading = false;
                            pageNo++;
                            callGetAdsListApi(queryString);
                        }
                    }
                }
            }
        });
    }

    private void initViews()
    {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Falls back to 0 when no customer id has been stored.
        customerId = mSharedPreferences.getInt("customerId", 0);

        rvAds = fragmentView.findViewById(R.id.rv_ads);
        tvExpireCount = fragmentView.findViewById(R.id.tv_expire_count);
        tvUnseenCount = fragmentView.findViewById(R.id.tv_unseen_count);
        tvSeenCount = fragmentView.findViewById(R.id.tv_seen_count);

        adsList = new ArrayList<>();
        // Both lists start empty; allAds is not created here.
        adsUIList = new ArrayList<>();
    }

    private void callGetAdsListApi(String queryString) {
        // Outside search mode the query is dropped, so paged requests never filter.
        if (!isSeachViewEnable) {
            queryString = "";
        }

        ((BaseActivity) getActivity()).showLoading();

        int perPage = Constants.perPage;
        pageNoTemp = pageNo;
        if (isSeachViewEnable) {
            // Search asks for page 1 with up to 1000 ads so that the results come in one response;
            // pageNo itself is left alone, so paging goes on from the same place after
            // removeSearchAds.
            perPage = 1000;
            pageNoTemp = 1;
        }

        String url = "";

        if (isSeachViewEnable) {
            //Encode the search text so it cannot alter the rest of the query
            String encodedQuery;
            try {
                // Form encoding, for example "a&b c" becomes "a%26b+c".
                encodedQuery = URLEncoder.encode(queryString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so the raw text is used only in this
                // formal fallback.
                encodedQuery = queryString;
            }
            url = "/api/v1/customers/" + customerId + "/customer_ads?page=" + pageNoTemp +
                    "&per_page=" + perPage + "&locale=" +
                    getResources().getString(R.string.locale) + "&search=" + encodedQuery;
        } else {
            url = "/api/v1/customers/" + customerId + "/customer_ads?page=" + pageNoTemp +
                    "&per_page=" + perPage + "&locale=" + getResources().getString(R.string.locale);
        }

        ApiClient.getInstance(getActivity()).getCustomerAds(url).enqueue(new Callback<AdsListResponse>() {
            @Override
            public void onResponse(Call<AdsListResponse> call, Response<AdsListResponse> response)
            {
                // The response can arrive after the fragment has left its activity, when
                // getActivity and getResources are no longer usable.
                if (!isAdded()) {
                    return;
                }
                AdsListResponse adList = response.body();
                // Session expiry is checked before the body is used and sends the app through
                // clearApp with the re-login message.
                if (response.code() == Constants.SESSION_CODE_EXPIRE)
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                else
                {
                    // Tab counts are refreshed even when the page holds no ads.
                    if (adList != null)
                        InboxFragment.getInstance().updateTabCounts(adList.getMainInfo());

                    if (adList == null || adList.getCustomerAds() == null) {
                        // A missing body or ad list stops scroll paging until removeSearchAds sets
                        // loading again.
                        loading = false;
                    } else if (adList.getCustomerAds().size() == 0) {
                        // A search without matches empties the shown list.
                        if (isSeachViewEnable && adsListAdapter != null) {
                            adsUIList.clear();
                            adsListAdapter.notifyDataSetChanged();
                        }
                        // The toast appears only when nothing is on screen, so an empty later page
                        // passes silently.
                        if (adsUIList.size() == 0)
                            Toast.makeText(getActivity(), getResources().getString(R.string.noads_1), Toast.LENGTH_LONG).show();
                        loading = false;
                    } else {
                        // Search results replace what is shown but stay out of adsList, which
                        // remains the paged set.
                        if (isSeachViewEnable) {
                            adsUIList.clear();
                        } else {
                            adsList.addAll(adList.getCustomerAds());
                        }
                        adsUIList.addAll(adList.getCustomerAds());
                        // The adapter is built only for page 1, and setAdapter sets loading
                        // itself; later pages only refresh the existing adapter and reopen the
                        // gate.
                        if (pageNo == 1) {
                            setAdapter();
                        } else {
                            adsListAdapter.notifyDataSetChanged();
                            loading = true;
                        }

                        // The labels are updated only from responses that contain ads.
                        adsCounters(adList);
                    }
                }

                ((BaseActivity) getActivity()).cancelLoading();
            }

            @Override
            public void onFailure(Call<AdsListResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // A failed next page is asked for again by the next scroll.
                if (pageNoTemp > 1) {
                    // Example: page 3 fails, pageNo drops back to 2, and the next scroll raises it
                    // to 3 again; searches send page 1, so they never roll it back.
                    pageNo--;
                    loading = true;
                }
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });
    }

    private void adsCounters(AdsListResponse adList)
    {
        // Each label reads as the count, a space, then the localized word.
        tvExpireCount.setText(adList.getExpireCount() + " " + getResources().getString(R.string.expired));
        tvUnseenCount.setText(adList.getUnseeenCount() + " " + getResources().getString(R.string.unseen));
        tvSeenCount.setText(adList.getSeenCount() + " " + getResources().getString(R.string.seen));
    }

    private void setAdapter()
    {
        // Opens the gate so that the first scroll to the bottom of page 1 requests page 2.
        loading = true;
        // The scroll listener reads positions from this manager, so it must be in place before
        // paging can work.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvAds.setLayoutManager(mLayoutManager);
        rvAds.setHasFixedSize(true);
        // The adapter is built over adsUIList and gets this fragment as its click handler.
        adsListAdapter = new AdsListAdapter(getActivity(), adsUIList, this);
        rvAds.setAdapter(adsListAdapter);
    }

    @Override
    public void adsItemClick(Ads selectedAd)
    {
        Bundle aruguments = new Bundle();
        // AdDetailsFragment reads the ad under this key and hands it on to AdReviewListFragment under
        // the same key.
        aruguments.putSerializable("SELECTEDAD", selectedAd);
        // HomeScreenActivity opens the details screen under the tag "ADDETAILS".
        AdDetailsFragment adDeailsFragmnet = new AdDetailsFragment();
        adDeailsFragmnet.setArguments(aruguments);
        ((HomeScreenActivity) getActivity()).openFragment(adDeailsFragmnet, "ADDETAILS");
    }

}
