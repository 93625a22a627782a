/*
 * Shows the reviews of one product and lets the user rate it. onCreateView reads the product from
 * the arguments and draws the title, list or empty text through setReviewlist. It also builds a
 * full-screen rating dialog that the rate button opens. Submitting calls callPutReviewAPI. On
 * success it closes the dialog, hides the rate button and calls callGetProductsReviewAPI, which
 * stores the new list on selectedProduct and redraws through setReviewlist.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.ReviewsListAdapter;
import com.quaravik.android.pojos.Products;
import com.quaravik.android.requestmodels.Rate;
import com.quaravik.android.requestmodels.RateProductRequest;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.ReviewListResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductReviewListFragment extends Fragment {
	private View fragmentView;
	private RecyclerView rvReviews;
	private GridLayoutManager mLayoutManager;
	private ReviewsListAdapter reviewsListAdapter;
	private TextView tvReviewsTitle;
	/**
	 * Product passed in the arguments under "SELECTEDPRODUCT". It drives the title, the list and
	 * the rate button, and its review list is replaced after a successful reload.
	 */
	private Products selectedProduct;
	private TextView mTvNoReviews;
	private FloatingActionButton fabRate;
	private Button btnSubmit;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Full-screen rating form, built once per onCreateView and reused each time it is shown. Its
	 * rating bar and review text are read when Submit is pressed.
	 */
	private Dialog dialog;
	private RatingBar rbProduct;
	private EditText edt_review;
	private ImageView ivDismiss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.productreview_fragment, container, false);
		rvReviews = (RecyclerView) fragmentView.findViewById(R.id.rv_reviews);
		tvReviewsTitle = (TextView) fragmentView.findViewById(R.id.tv_reviews_title);
		fabRate = (FloatingActionButton) fragmentView.findViewById(R.id.fab_rateproduct);

		mTvNoReviews = (TextView) fragmentView.findViewById(R.id.tv_no_reviews);

		fabRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is assigned further down in onCreateView, which has returned before
				// any click can arrive, so it is set by now.
				dialog.show();
			}
		});

		mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		// The arguments must hold a Products under this key, because every later step dereferences
		// selectedProduct without a null check.
		selectedProduct = (Products) getArguments().getSerializable("SELECTEDPRODUCT");

		setReviewlist();

		dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.submit_product_review);
		// Not cancelable, so Back does not close the form; only the dismiss icon or a successful
		// submit does.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		rbProduct = (RatingBar) dialog.findViewById(R.id.rb_rating);
		edt_review = (EditText) dialog.findViewById(R.id.edt_review);
		ivDismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
		// Starts the form at zero stars. Because the same dialog is reused, closing and reopening
		// it keeps the rating and text entered before.
		rbProduct.setRating(0f);
		rbProduct.setMax(5);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                callPutReviewAPI();

			}
		});

		ivDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();

			}
		});

		// Products already rated hide the rate button; a successful submit hides it as well.
		if(selectedProduct.getIsRated()){fabRate.setVisibility(View.GONE);}else{fabRate.setVisibility(View.VISIBLE);

		}

		return fragmentView;
	}



	/**
	 * Shows the loading indicator and sends the current stars and review text for selectedProduct.
	 * The customer id comes from shared preferences, defaults to 0 when absent, and is turned into
	 * a string, so 42 becomes "42".
	 */
	private void callPutReviewAPI() {
		((BaseActivity) getActivity()).showLoading();
		RateProductRequest rateProductRequest = new RateProductRequest();
		Rate rateProduct = new Rate();
		rateProduct.setCustomerId("" + mSharedPreferences.getInt("customerId", 0));
		rateProduct.setProductId(selectedProduct.getId());
		rateProduct.setRating(rbProduct.getRating());
		rateProduct.setLangPreference("" + getResources().getString(R.string.locale));
		rateProduct.setReview(edt_review.getText().toString());
		rateProductRequest.setRate(rateProduct);
		// With product id 17 the path is /api/v1/products/17/rates?locale= followed by the locale
		// string resource.
		ApiClient.getInstance(getActivity())
				.putReview("/api/v1/products/" + selectedProduct.getId() + "/rates?locale=" + getResources().getString(R.string.locale), rateProductRequest)
				.enqueue(new Callback<GeneralResponse>() {

					@Override
					public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
						((BaseActivity) getActivity()).cancelLoading();

						// Session expiry clears the app. Only a 200 with a body counts as success;
						// any other answer shows the generic error alert.
						if (response.code() == Constants.SESSION_CODE_EXPIRE) {
							((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
						} else if (response.code() == 200 && response.body() != null) {
							Toast.makeText(getActivity(), getResources().getString(R.string.reviewsubmited), Toast.LENGTH_SHORT).show();
							dialog.cancel();
							dialog.dismiss();
							fabRate.setVisibility(View.GONE);
							// The reload calls cancelLoading again when it answers, even though
							// the loading indicator was already cancelled above.
							callGetProductsReviewAPI();

						} else {

							showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));

						}
					}

					@Override
					public void onFailure(Call<GeneralResponse> call, Throwable t) {
						((BaseActivity) getActivity()).cancelLoading();

						showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
					}
				});
	}

	
	
	private void setReviewlist(){
		// For a product named Lamp with 3 reviews this reads the reviewson text, then "  >>  Lamp
		// (3 ", the review text and ")". A null list counts as 0.
		tvReviewsTitle.setText(getResources().getString(R.string.reviewson)+"  >>  " + selectedProduct.getName() + " (" + (selectedProduct.getReviewList() != null ? selectedProduct.getReviewList().size() : 0) + " " + getResources().getString(R.string.review) + ")");
		

		// A null list and an empty list both show the no-reviews text in place of the list.
		if (selectedProduct.getReviewList() != null && selectedProduct.getReviewList().size() > 0) {
			mTvNoReviews.setVisibility(View.GONE);
			rvReviews.setVisibility(View.VISIBLE);
			GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
			rvReviews.setLayoutManager(mLayoutManager);
			rvReviews.setHasFixedSize(true);
			// A new adapter is built on each call, so a reload replaces the whole list rather than
			// appending to it.
			reviewsListAdapter = new ReviewsListAdapter(getActivity(), selectedProduct.getReviewList());
			rvReviews.setAdapter(reviewsListAdapter);
		} else {
			mTvNoReviews.setVisibility(View.VISIBLE);
			rvReviews.setVisibility(View.GONE);
		}



	}
	
	
	/**
	 * Reloads reviews after a rating is submitted.
	 */
	private void callGetProductsReviewAPI() {

		// Uses the same path as the submit call, answered with a review list.
		ApiClient.getInstance(getActivity()).getProductReviewList("/api/v1/products/" + selectedProduct.getId() + "/rates?locale=" + getResources().getString(R.string.locale))
				.enqueue(new Callback<ReviewListResponse>() {

					@Override
					public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
						((BaseActivity) getActivity()).cancelLoading();

						if (response.code() == Constants.SESSION_CODE_EXPIRE) {
							((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
						} else if (response.code() == 200 && response.body() != null) {
							ReviewListResponse reviewListResponse = response.body();

							// Stores the fetched list on selectedProduct so setReviewlist redraws
							// the title count and the list from it.
							selectedProduct.setReviewList(reviewListResponse.getReviewsList());

							setReviewlist();


						}

						else
						{
							// First tries the body's own error. If the body is null, the exception
							// leads to parsing the "errors" array of the error body. If that fails
							// too, a generic alert is shown.
							try {
								((BaseActivity) getActivity()).showErrorList(response.body().getError());
							} catch (Exception e) {
								try {
									((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response
											.errorBody().string()).getJSONArray("errors")));
								} catch (Exception e2) {
									((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources()
											.getString(R.string.somethingwent), getActivity());
								}
							}
						}

					}

					@Override
					public void onFailure(Call<ReviewListResponse> call, Throwable t) {
						((BaseActivity) getActivity()).cancelLoading();

						showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
					}
				});

	}
	

	
	/**
	 * One-button alert whose OK button only closes it.
	 */
	private void showAlert(String title,String msg)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();


			}
		});

		alertDialog.show();



	}




}
