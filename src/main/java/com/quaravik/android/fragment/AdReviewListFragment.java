/*
 * Loads and shows the reviews of one ad, which arrives in the fragment arguments under
 * "SELECTEDAD". initViews finds the views, and initParams shows the loading indicator, reads the
 * ad and requests its reviews. The callback hides the indicator and then shows one of three
 * things: the list with a title and review count, a no-reviews label, or an error alert. A
 * session-expired response sends the app to re-login instead.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.AdReviewsListAdapter;
import com.quaravik.android.pojos.Ads;
import com.quaravik.android.responsemodels.AdReviewsResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for showing list of the ads reviews
 */

public class AdReviewListFragment extends BaseFragment {
    //Debugging
    private static final String TAG = AdReviewListFragment.class.getSimpleName();

    //View..
    private Ads mSelectedAd;
    /**
     * mLayoutReviews and mTvNoReviews are shown one at a time, depending on whether any reviews
     * came back.
     */
    private TextView mTvReviewListTitle, mTvNoReviews;
    private RecyclerView mRvAdReviews;
    private RelativeLayout mLayoutReviews;

    //View Override Methods..
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate(R.layout.fragment_ad_reviews_list, inflater, container);
    }

    //Init all the views..
    @Override
    protected void initViews(View view) {
        mRvAdReviews = view.findViewById(R.id.rv_ad_reviews);
        mTvReviewListTitle = view.findViewById(R.id.tv_reviews_title);
        mTvNoReviews = view.findViewById(R.id.tv_no_reviews);
        mLayoutReviews = view.findViewById(R.id.layout_reviews);
    }

    //Initialize params like arguments, webservice call here..
    @Override
    protected void initParams() {
        ((BaseActivity) getActivity()).showLoading();
        Bundle bundle = getArguments();
        // Without the ad argument no request is made.
        if (null != bundle && bundle.containsKey("SELECTEDAD")) {
            mSelectedAd = (Ads) bundle.getSerializable("SELECTEDAD");
            // The ad is kept so that the callback can put its title in the heading.
            getAdReviewsList(mSelectedAd.getId());
        }
    }

    /**
     * Method for getting all reviews for this ad
     *
     * @param addId id of the ad whose reviews are loaded
     */
    private void getAdReviewsList(int addId) {
        // Example: ad id 42 gives "/api/v1/ads/42/rates?locale=" followed by the localized locale
        // string.
        ApiClient.getInstance(getActivity()).getAdReviewsList("/api/v1/ads/" + addId + "/rates?locale=" +
                getResources().getString(R.string.locale)).enqueue(new Callback<AdReviewsResponse>() {

            @Override
            public void onResponse(Call<AdReviewsResponse> call, Response<AdReviewsResponse> response) {
                // The callback may run after the fragment has left its activity, when the activity
                // and resources are no longer usable.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();

                AdReviewsResponse adReviewsResponse = response.body();

                // Session expiry is handled first; any other code than 200, or an empty body,
                // falls through to the error alert.
                if (response.code() == Constants.SESSION_CODE_EXPIRE)
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));

                else if (response.code() == 200 && response.body() != null) {
                    ArrayList<AdReviewsResponse.Review> reviewsList = adReviewsResponse.getReviews();
                    // A null or empty review list shows the no-reviews label instead of the list.
                    if (null != reviewsList && reviewsList.size() > 0) {
                        mLayoutReviews.setVisibility(View.VISIBLE);
                        mTvNoReviews.setVisibility(View.GONE);
                        // Example heading: the "reviews on" text, "  >>  ", the ad title, then "(3
                        // Reviews)" for three reviews.
                        mTvReviewListTitle.setText(getResources().getString(R.string.reviewson) + "  >>  " +
                                mSelectedAd.getAdTitle() + " (" + adReviewsResponse.getReviews().size() +
                                " Reviews)");
                        // Each successful response builds a fresh adapter over the returned list.
                        setReviewsList(adReviewsResponse.getReviews());
                    } else {
                        mLayoutReviews.setVisibility(View.GONE);
                        mTvNoReviews.setVisibility(View.VISIBLE);
                    }

                } else
                    showAlert(getResources().getString(R.string.
                                    error), getResources().
                            getString(R.string.somethingwent));
            }

            @Override
            public void onFailure(Call<AdReviewsResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // A failed request only hides the loading indicator; nothing else is shown to the
                // user.
                Log.d(TAG, "");
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });
    }

    //Setting up the recycler view with the list of reviews coming for the ads
    private void setReviewsList(ArrayList<AdReviewsResponse.Review> reviews) {
        // A single-column grid, so reviews appear one per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvAdReviews.setLayoutManager(mLayoutManager);
        mRvAdReviews.setHasFixedSize(true);
        AdReviewsListAdapter adReviewsListAdapter = new AdReviewsListAdapter(getActivity(), reviews);
        mRvAdReviews.setAdapter(adReviewsListAdapter);
    }

    //method for showing alerts with any title and message passed to it
    private void showAlert(String title, String message) {
        // The dialog belongs to the hosting activity, and its only button, OK, just closes it.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
