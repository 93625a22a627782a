/*
 * Shows the details of one ad fetched from the server and lets the user buy it, rate it, take its
 * survey, read its reviews and browse its images and videos. onCreateView reads the ad from the
 * "SELECTEDAD" argument, initViews binds the views and builds the reusable rate and purchase
 * dialogs, and callGetAdDetailsAPI loads the details, which setViews writes into the labels and
 * buttons. Taps go through onClick and the dialog listeners to callSetAdRatingApi or
 * callPurchaseAdAPI. Each request callback stops early if the fragment is no longer added, ends
 * the loading indicator, then handles session expiry, success or an error. selectedAd, customerId
 * and adDetailResponse are shared by these methods.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.activity.AdsVideoPlayer;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.AdsImagesAdapter;
import com.quaravik.android.pojos.Ads;
import com.quaravik.android.pojos.Urls;
import com.quaravik.android.requestmodels.Rate;
import com.quaravik.android.requestmodels.RateProductRequest;
import com.quaravik.android.responsemodels.AdDetailsResponse;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.PurchaseAdResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description This class show Ad Detail to user and also give functionality to rate the ad,
 *             take a survey, purchase ad
 */
public class AdDetailsFragment extends Fragment implements OnClickListener, AdsImagesAdapter.AdsImageClickListner {

    /**
     * Recreated each time setAdsImagetList runs and handed to the image list.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Ad passed in under "SELECTEDAD"; its id goes into every request URL and the rating body, and
     * the same object is forwarded to the review list.
     */
    private Ads selectedAd;
    private TextView tvStartDate, tvPurchase, tvRead,
            tvAdby, tvReviewsCount, tvReviewsLink, tvEndDate, tvAdName, tvSearch;
    private Button btPurchase, btTakeAsurvey, btRateAd;
    /**
     * Opened in initViews to read the stored customerId.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private View fragmentView;
    /**
     * Last successful details response; stays null until a details request succeeds, and the
     * survey click reads its survey id from here.
     */
    private AdDetailsResponse adDetailResponse;
    private RatingBar rbRating;
    private RecyclerView rvAdImages;
    private ImageView ivAdImage;
    /*Rate ad popup*/
    private Dialog rateDialog, purchaseDialog, redeemDialog;
    private Button btnSubmitRate;
    private RatingBar rbProductRate;
    private Button btnConfirmPurchase, btnCancel, btSubmit, btLikesservice, btDislikeservice, btLikeprice, btDislikeprice;
    private EditText edtReviewRate;
    /**
     * Read from preferences in initViews, 0 when no value is stored; used in the rating body and
     * the purchase URL.
     */
    private int customerId;
    private Boolean isSeachViewEnable = false;
    private ImageView ivDismissRate,ivDismissPurchase;
    private TextView tvLikeServiceLabel,tvReadLabel,tvPurchaseLabel,tvLikePriceLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.ad_details_fragment, container, false);
        // The arguments must hold a serialized Ads under "SELECTEDAD"; if no arguments were set,
        // getArguments() returns null and this line throws.
        selectedAd = (Ads) getArguments().getSerializable("SELECTEDAD");
        // initViews must run before the details request, because the response callback writes into
        // the views and buttons that initViews assigns.
        initViews();
        callGetAdDetailsAPI();
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        // Handles the four views that initViews registers with this fragment as click listener.
        switch (v.getId()) {
            case R.id.bt_purchase:
                purchaseDialog.show();
                break;
            case R.id.bt_rate_ad:
                // The rate dialog is reused, so the review text and stars are cleared before each
                // showing to drop any earlier unsent entry.
                edtReviewRate.setText("");
                rbProductRate.setRating(0);
                rateDialog.show();
                break;
            case R.id.bt_take_a_survey:
                Bundle bundle = new Bundle();
                // Takes the survey id from the loaded details, so adDetailResponse must already be
                // set when this runs.
                bundle.putSerializable("SURVEY_ID", adDetailResponse.getAdDetails().getSurveyId());
                Fragment takeSurveyFragment = new TakeSurveyFragment();
                takeSurveyFragment.setArguments(bundle);
                ((HomeScreenActivity) getActivity()).openFragment(takeSurveyFragment, "TAKESURVEY");
                break;
            case R.id.tv_reviews_link:
                Bundle aruguments = new Bundle();
                // Passes the same ad under the same key so the review list can read it the way
                // this fragment does.
                aruguments.putSerializable("SELECTEDAD", selectedAd);
                Fragment adReviewListFragment = new AdReviewListFragment();
                adReviewListFragment.setArguments(aruguments);
                ((HomeScreenActivity) getActivity()).selectFragment(adReviewListFragment, "ADREVIEW");
                break;

            default:
                break;
        }

    }

    /**
     * Builds one list with all images first, then all videos, each tagged by setImage. For
     * example, 2 images and 1 video give 3 entries, and only the last is marked as a video. The
     * tag decides what onImageClick does. A missing (null) list adds nothing.
     */
    private void setAdsImagetList(AdDetailsResponse.Ad adDetails) {

        // A LinearLayoutManager built this way lays items out vertically.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Tells the RecyclerView that changes in adapter content do not change its own size.
        rvAdImages.setHasFixedSize(true);
        rvAdImages.setLayoutManager(mLayoutManager);
        ArrayList<Urls> allUrls = new ArrayList<>();
        // The null check sits in the loop condition, so a null image list skips the loop instead
        // of throwing.
        for (int i = 0; adDetails.getAdImages() != null && i < adDetails.getAdImages().size(); i++) {
            Urls urls = new Urls();
            urls.setUrl(adDetails.getAdImages().get(i));
            urls.setImage(true);
            allUrls.add(urls);
        }
        for (int i = 0; adDetails.getAdVideos() != null && i < adDetails.getAdVideos().size(); i++) {
            Urls urls = new Urls();
            urls.setUrl(adDetails.getAdVideos().get(i));
            urls.setImage(false);
            allUrls.add(urls);
        }
        // This fragment is passed as the click listener, so taps on list items come back to
        // onImageClick.
        rvAdImages.setAdapter(new AdsImagesAdapter(getActivity(), allUrls, this));
    }

    /**
     * @description method to initialize all views here
     */
    private void initViews() {
        btPurchase = (Button) fragmentView.findViewById(R.id.bt_purchase);
        btTakeAsurvey = (Button) fragmentView.findViewById(R.id.bt_take_a_survey);
        btRateAd = (Button) fragmentView.findViewById(R.id.bt_rate_ad);
        rbRating = (RatingBar) fragmentView.findViewById(R.id.rb_rating);
        tvAdby = (TextView) fragmentView.findViewById(R.id.tv_adby);
        tvAdName = (TextView) fragmentView.findViewById(R.id.tv_ad_name);
        tvStartDate = (TextView) fragmentView.findViewById(R.id.tv_start_date);
        tvPurchase = (TextView) fragmentView.findViewById(R.id.tv_purchase);
        tvRead = (TextView) fragmentView.findViewById(R.id.tv_read);
        tvEndDate = (TextView) fragmentView.findViewById(R.id.tv_end);
        tvReviewsCount = (TextView) fragmentView.findViewById(R.id.tv_reviews_count);
        tvReviewsLink = (TextView) fragmentView.findViewById(R.id.tv_reviews_link);
        rvAdImages = (RecyclerView) fragmentView.findViewById(R.id.rv_ad_image_videos);
        ivAdImage = (ImageView) fragmentView.findViewById(R.id.iv_ad_image);


        // Clicks on these four views land in this class's onClick switch.
        btPurchase.setOnClickListener(this);
        btTakeAsurvey.setOnClickListener(this);
        btRateAd.setOnClickListener(this);
        tvReviewsLink.setOnClickListener(this);

        // Opens the "quaraVik" preferences file as private to the app.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Falls back to 0 when no customer id has been stored.
        customerId = mSharedPreferences.getInt("customerId", 0);

        // Full-screen, no-title dialog with a transparent window background; setCancelable(false)
        // stops the back key from closing it, so only the dismiss icon or a finished request
        // closes it.
        rateDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        rateDialog.setContentView(R.layout.submit_product_review);
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Built the same way as the rate dialog; only the Cancel and Confirm buttons close it.
        purchaseDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        purchaseDialog.setContentView(R.layout.dialog_purchase);
        purchaseDialog.setCancelable(false);
        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lookups search the dialog's content, so rb_rating here finds the dialog's rating
        // bar, not the fragment's rb_rating found earlier.
        btnSubmitRate = (Button) rateDialog.findViewById(R.id.btn_submit);
        rbProductRate = (RatingBar) rateDialog.findViewById(R.id.rb_rating);
        edtReviewRate = (EditText) rateDialog.findViewById(R.id.edt_review);
        ivDismissRate = (ImageView) rateDialog.findViewById(R.id.iv_dismiss);

        btnConfirmPurchase = (Button) purchaseDialog.findViewById(R.id.btn_confirm);
        btnCancel = (Button) purchaseDialog.findViewById(R.id.btn_cancel);
        // Rating starts at 0 and can go up to 5 stars.
        rbProductRate.setRating(0);
        rbProductRate.setMax(5);

        btnSubmitRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting leaves the dialog open; the request callback closes it on success or
                // on network failure.
                callSetAdRatingApi();

            }
        });
        ivDismissRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() already dismisses the dialog, so the dismiss() that follows does
                // nothing more.
                rateDialog.cancel();
                rateDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.cancel();
                purchaseDialog.dismiss();
            }
        });

        btnConfirmPurchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase dialog closes before the request starts; the result appears later
                // as the redeem dialog or an error.
                purchaseDialog.cancel();
                purchaseDialog.dismiss();
                callPurchaseAdAPI();
            }
        });

    }

    private void showRedeemDialog(String message) {
        // A new dialog is built for every call so it always shows the message of the latest
        // purchase.
        redeemDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        redeemDialog.setContentView(R.layout.dialog_redeem);
        redeemDialog.setCancelable(false);
        redeemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage=(TextView)redeemDialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        Button btnOkRedeem = (Button) redeemDialog.findViewById(R.id.btn_ok);
        btnOkRedeem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemDialog.cancel();
                redeemDialog.dismiss();
            }
        });
        redeemDialog.show();
    }

    /**
     * Fills the screen from the details response and decides which action buttons are shown.
     */
    private void setViews(AdDetailsResponse.Ad adDetails) {
        tvAdName.setText(adDetails.getShortDescription());
        tvStartDate.setText(adDetails.getStartDate());
        // Cost is shown as the number followed by the localized kidus label.
        tvPurchase.setText(adDetails.getPurchaseCost() + " " + getResources().getString(R.string.kidus));
        tvRead.setText(adDetails.getViewCost() + " " + getResources().getString(R.string.kidus));
        tvEndDate.setText(adDetails.getEndDate());
        tvAdby.setText(getResources().getString(R.string.adby) + " >> " + adDetails.getBusinessName());
        // The count is written but the view is hidden; the count is shown through tvReviewsLink
        // instead.
        tvReviewsCount.setText("(" + adDetails.getRatedCustomersCount());
        tvReviewsCount.setVisibility(View.GONE);
        // For example, a count of 3 gives "(3 " + review label + ")", while 0 gives "(0 " +
        // noreview label + ")".
        if (adDetails.getRatedCustomersCount() > 0) {
            tvReviewsLink.setText("(" + adDetails.getRatedCustomersCount() + " " + getResources().getString(R.string.review) + ")");
        } else {
            tvReviewsLink.setText("(" + adDetails.getRatedCustomersCount() + " " + getResources().getString(R.string.noreview) + ")");
        }
        rbRating.setRating(adDetails.getStarsCount());
        // A null flag counts as true, so each of the three buttons appears only when the server
        // explicitly returns false for it.
        if (adDetails.getIs_purchased() == null || adDetails.getIs_purchased()) {
            btPurchase.setVisibility(View.GONE);
        } else {
            btPurchase.setVisibility(View.VISIBLE);
        }
        if (adDetails.getIs_survey_taken() == null || adDetails.getIs_survey_taken()) {
            btTakeAsurvey.setVisibility(View.GONE);
        } else {
            btTakeAsurvey.setVisibility(View.VISIBLE);
        }
        if (adDetails.getIs_rated() == null || adDetails.getIs_rated()) {
            btRateAd.setVisibility(View.GONE);
        } else {
            btRateAd.setVisibility(View.VISIBLE);
        }
        // Shows the first image in the large image view through the image branch of onImageClick;
        // videos are never opened automatically.
        if (adDetails.getAdImages() != null && adDetails.getAdImages().size() > 0) {
            onImageClick(adDetails.getAdImages().get(0), true);
        }

        setAdsImagetList(adDetails);
    }

    /**
     * method to submit rating of Ad
     */
    private void callSetAdRatingApi() {
        ((BaseActivity) getActivity()).showLoading();
        // Body holds the customer id and locale as strings, the ad id, the star value and the
        // typed review text.
        RateProductRequest rateProductRequest = new RateProductRequest();
        Rate rateProduct = new Rate();
        rateProduct.setCustomerId("" + customerId);
        rateProduct.setAdId(selectedAd.getId());
        rateProduct.setRating(rbProductRate.getRating());
        rateProduct.setLangPreference("" + getResources().getString(R.string.locale));
        rateProduct.setReview(edtReviewRate.getText().toString());
        rateProductRequest.setRate(rateProduct);
        // The ad id and the current locale string are built into the request path.
        Call<GeneralResponse> rateAdCall = ApiClient.getInstance(getActivity()).postAdReview("/api/v1/ads/" + selectedAd.getId() + "/rates?locale=" + getResources().getString(R.string.locale), rateProductRequest);
        rateAdCall.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids using getActivity() and getResources() when they are no longer available.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // On session expiry the activity's clearApp is called with the relogin message.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    // On success the dialog closes and the rate button is hidden so the ad cannot
                    // be rated again from this screen.
                    rateDialog.cancel();
                    rateDialog.dismiss();
                    btRateAd.setVisibility(View.GONE);
                    // Any exception while updating balances, such as missing main info, is caught
                    // and ignored so the rating success still stands.
                    try {
                        ((HomeScreenActivity) getActivity()).setKidusPoints(response.body().getMainInfo().getKidusBalance(), response.body().getMainInfo().getPointsBalance());
                    } catch (Exception e) {

                    }
                } else {
                    // Errors are tried in order: the error list in the parsed body, then the
                    // "errors" array parsed from the raw error body, then a generic error alert.
                    // The rate dialog stays open here so the user can try again.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception ex) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // Unlike a server error, a network failure closes the rate dialog before the alert
                // is shown.
                rateDialog.cancel();
                rateDialog.dismiss();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Plain alert with a single OK button, used for network failures; server errors go through the
     * activity's own showAlert instead.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * method to fetch details of the selected Ad
     */
    private void callGetAdDetailsAPI() {
        ((BaseActivity) getActivity()).showLoading();
        // The ad id and locale go into the path and query of the details request.
        Call<AdDetailsResponse> adDetailsResponseCall = ApiClient.getInstance(getActivity()).getAdDetails("/api/v1/ads/" +
                selectedAd.getId() + "?locale=" + getResources().getString(R.string.locale));
        adDetailsResponseCall.enqueue(new Callback<AdDetailsResponse>() {
            @Override
            public void onResponse(Call<AdDetailsResponse> call, Response<AdDetailsResponse> response) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    // Kept so the survey click can read the survey id later.
                    adDetailResponse = response.body();
                    // Fills the screen first, then the activity's balance display is updated from
                    // the main info.
                    setViews(adDetailResponse.getAdDetails());
                    ((HomeScreenActivity) getActivity()).setKidusPoints(adDetailResponse.getMainInfo().getKidusBalance(), adDetailResponse.getMainInfo().getPointsBalance());
                } else {
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception ex) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AdDetailsResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // Only the alert is shown; the screen keeps its empty or earlier content.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * method to purchase the selected Ad
     */
    private void callPurchaseAdAPI() {
        ((BaseActivity) getActivity()).showLoading();
        // The customer id goes into the path and the ad id and locale into the query; a customerId
        // of 0 is sent as is.
        Call<PurchaseAdResponse> purchaseAdCall = ApiClient.getInstance(getActivity()).purchaseAd("/api/v1/customers/"
                + customerId + "/redeem_numbers?ad_id=" + selectedAd.getId() + "&locale=" + getResources().getString(R.string.locale));
        purchaseAdCall.enqueue(new Callback<PurchaseAdResponse>() {
            @Override
            public void onResponse(Call<PurchaseAdResponse> call, Response<PurchaseAdResponse> response) {
                // Same early return as the other callbacks if the fragment is no longer added.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    PurchaseAdResponse purchaseAdResponse = response.body();
                    // Shows the redeem message from the response, then hides the purchase button
                    // and updates the activity's balances.
                    showRedeemDialog(purchaseAdResponse.getRedeemNumber().getMessage());
                    btPurchase.setVisibility(View.GONE);
                    ((HomeScreenActivity) getActivity()).setKidusPoints(purchaseAdResponse.getMainInfo().getKidusBalance(), purchaseAdResponse.getMainInfo().getPointsBalance());
                } else {
                    // Same three-step error handling as the rating request.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception ex) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseAdResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // The purchase dialog is already closed, so only the alert is shown.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    @Override
    public void onImageClick(String url, Boolean isImage) {
        // Items tagged as images load into the large image view with Glide; items tagged as videos
        // open AdsVideoPlayer with the URL under "VIDEOURL".
        if (isImage) {
            Glide.with(getActivity()).load(url).into(ivAdImage);
        } else {
            Intent videoPlayerIntent = new Intent(getActivity(), AdsVideoPlayer.class);
            videoPlayerIntent.putExtra("VIDEOURL", url);
            startActivity(videoPlayerIntent);
        }
    }
}
