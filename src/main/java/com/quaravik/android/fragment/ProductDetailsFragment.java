/*
 * Shows one product passed in the fragment arguments and lets the customer add it to the cart,
 * rate it, or open its reviews. onCreateView reads the stored customer id, binds the views and
 * builds a rating dialog, then starts the details request. On success that request fills the views
 * and image list and then chains the review-list request, which hides the loader. Every network
 * callback returns early once the fragment is detached, and all screen changes go through the host
 * activity, which is cast to BaseActivity or HomeScreenActivity.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.ProductImagesAdapter;
import com.quaravik.android.pojos.Products;
import com.quaravik.android.requestmodels.AddItemRequest;
import com.quaravik.android.requestmodels.Rate;
import com.quaravik.android.requestmodels.RateProductRequest;
import com.quaravik.android.responsemodels.AddItemResponse;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.ProductResponse;
import com.quaravik.android.responsemodels.ReviewListResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsFragment extends Fragment implements View.OnClickListener, ProductImagesAdapter.ProductImageClickListner {

    private View fragmentView;
    private int customerId;
    private Products selectedProduct;
    private TextView tvDescription, tvCategory, tvCost,tvName, tvQuantity, tvReviewLink, tvReviewsCount;
    private RatingBar rbRating;
    private Button btAddToCart, btRateProduct, btnSubmit;
    private Spinner spQuantity;
    private RecyclerView rvProductImages;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageView ivPoductImage, ivDismiss;
    private ProductResponse productDetails;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Dialog rateDialog;
    private RatingBar rbProduct;
    private EditText edt_review;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.productdetails_fragment, container, false);
        Bundle arguments = getArguments();
        // Reads the private "quaraVik" preferences; customerId falls back to 0 when no id has been
        // stored.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);
        // Arguments must be present and hold a Products under "SELECTEDPRODUCT", as the
        // review-link branch of onClick supplies; otherwise this line or initViews throws a
        // NullPointerException.
        selectedProduct = (Products) arguments.getSerializable("SELECTEDPRODUCT");
        // Has to run after the inflate and after selectedProduct is set, because it reads the
        // product's rated flag to decide whether the rate button shows.
        initViews();
        // The request is asynchronous and its callbacks come back on the main thread after this
        // method returns, so the dialog built below already exists when a response arrives.
        callGetProductsDetailsAPI();
        ((BaseActivity) getActivity()).hideSoftKeyboard();
        // One full-screen dialog is built per view creation and shown again on each rate-button
        // tap, so the rating and review text from an earlier opening stay in it.
        rateDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        rateDialog.setContentView(R.layout.submit_product_review);
        // With cancelable off, back presses and outside taps leave the dialog open; only the
        // dismiss icon or a successful submit closes it.
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btnSubmit = (Button) rateDialog.findViewById(R.id.btn_submit);
        rbProduct = (RatingBar) rateDialog.findViewById(R.id.rb_rating);
        edt_review = (EditText) rateDialog.findViewById(R.id.edt_review);
        ivDismiss = (ImageView) rateDialog.findViewById(R.id.iv_dismiss);
        // The star bar starts empty with a maximum of 5.
        rbProduct.setRating(0);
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
                rateDialog.cancel();
                rateDialog.dismiss();
            }
        });
        return fragmentView;
    }

    /**
     * Sends the dialog's rating and review for the selected product as a PUT, with the customer id
     * read fresh from preferences and turned into a string. On success it closes the dialog, marks
     * the product rated and reloads the review list.
     */
    private void callPutReviewAPI() {
        ((BaseActivity) getActivity()).showLoading();
        RateProductRequest rateProductRequest = new RateProductRequest();
        Rate rate = new Rate();
        rate.setCustomerId("" + mSharedPreferences.getInt("customerId", 0));
        rate.setProductId(selectedProduct.getId());
        rate.setRating(rbProduct.getRating());
        rate.setLangPreference("" + getResources().getString(R.string.locale));
        rate.setReview(edt_review.getText().toString());
        rateProductRequest.setRate(rate);
        ApiClient.getInstance(getActivity()).putReview("/api/v1/products/" + selectedProduct.getId() + "/rates" + "?" + "locale" + "=" + getResources().getString(R.string.locale), rateProductRequest).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Once detached, getActivity() is null and getResources() throws, so each callback
                // stops here first.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // The session-expiry status takes priority over the other checks and logs the user
                // out with the re-login message.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    rateDialog.cancel();
                    rateDialog.dismiss();
                    // The flag is set on the same object that the review-link branch of onClick
                    // passes to the review list screen.
                    selectedProduct.setIsRated(true);
                    callGetProductsReviewAPI();
                } else {
                    // Covers every other status, including a 200 with an empty body.
                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Binds the layout views and routes the three clickable views to this fragment's onClick.
     */
    private void initViews() {
        tvDescription = (TextView) fragmentView.findViewById(R.id.tv_description);
        tvCategory = (TextView) fragmentView.findViewById(R.id.tv_category);
        tvCost = (TextView) fragmentView.findViewById(R.id.tv_cost);
        tvName = (TextView) fragmentView.findViewById(R.id.tv_name);
        rbRating = (RatingBar) fragmentView.findViewById(R.id.rb_rating);
        btAddToCart = (Button) fragmentView.findViewById(R.id.bt_addtocart);
        tvQuantity = (TextView) fragmentView.findViewById(R.id.tv_quantity);
        tvReviewLink = (TextView) fragmentView.findViewById(R.id.tv_reviews_link);
        rvProductImages = (RecyclerView) fragmentView.findViewById(R.id.rvProductImages);
        ivPoductImage = (ImageView) fragmentView.findViewById(R.id.ivPoductImage);
        tvReviewsCount = (TextView) fragmentView.findViewById(R.id.tv_reviews_count);
        btRateProduct = (Button) fragmentView.findViewById(R.id.bt_rate_product);
        // Uses the rated flag from the argument object, because the details response has not
        // arrived yet at this point.
        if (selectedProduct.getIsRated()) {
            btRateProduct.setVisibility(View.GONE);
        } else {
            btRateProduct.setVisibility(View.VISIBLE);
        }

        // The review link and count stay hidden until callGetProductsReviewAPI succeeds.
        tvReviewLink.setVisibility(View.GONE);
        tvReviewsCount.setVisibility(View.GONE);


        tvReviewLink.setOnClickListener(this);
        btAddToCart.setOnClickListener(this);
        btRateProduct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the only ids handled are the three registered in initViews.
        switch(v.getId()) {
            case R.id.bt_addtocart:
                callAddProductApi(selectedProduct);
                break;
            case R.id.bt_rate_product:
                rateDialog.show();
                break;
            case R.id.tv_reviews_link:
                // The same product object is passed on, so it carries the review list and rated
                // flag set by the callbacks in this fragment.
                Bundle aruguments = new Bundle();
                aruguments.putSerializable("SELECTEDPRODUCT", selectedProduct);
                Fragment productReviewListFragment = new ProductReviewListFragment();
                productReviewListFragment.setArguments(aruguments);
                ((HomeScreenActivity) getActivity()).selectFragment(productReviewListFragment, "PRODUCTREVIEW");
                break;
        }
    }
    /**
     * Adds one unit of the product to the customer's order items. On success it shows a toast,
     * pushes the returned cart count and balances to the activity and opens the cart. The empty
     * catch blocks let the request go ahead even if the loader cannot be shown or hidden.
     */
    private void callAddProductApi(Products selectedProduct) {
        try {
            ((BaseActivity) getActivity()).showLoading();
        } catch (Exception ex) {

        }
        AddItemRequest addItemRequest = new AddItemRequest();
        addItemRequest.setProduct_id(selectedProduct.getId());
        addItemRequest.setQuantity(1);
        // Uses the customerId field read in onCreateView, so the path contains 0 when no id was
        // stored.
        ApiClient.getInstance(getActivity()).addProduct("/api/v1/customers/" + customerId + "/order_items" + "?locale=" + getResources().getString(R.string.locale), addItemRequest).enqueue(new Callback<AddItemResponse>() {
            @Override
            public void onResponse(Call<AddItemResponse> call, Response<AddItemResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception ex) {

                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {

                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {

                    // The empty-string concatenation turns the resource text into a String for the
                    // toast.
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.productadded), Toast.LENGTH_LONG).show();
                    ((HomeScreenActivity) getActivity()).updateCart(response.body().getMainInfo().getCartCount());
                    ((HomeScreenActivity) getActivity()).setKidusPoints(response.body().getMainInfo().getKidusBalance(), response.body().getMainInfo().getPointsBalance());
                    (( HomeScreenActivity )getActivity()).openFragment(new CartFragment(), "CART");

                } else {
                    // Error fallback chain: read the error from a parsed body first; when the body
                    // is null (usual for a non-2xx reply) the NullPointerException is caught and
                    // the raw error body is parsed for an "errors" array; if that also fails, a
                    // generic alert is shown. For example, a 422 with a JSON error body reaches
                    // the second step.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception ex) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));
                        } catch (Exception e) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddItemResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Fills the text views and star bar from the product inside the details response; the
     * description is rendered as HTML and the category has its first letter capitalised.
     */
    private void setViews(ProductResponse productDetails ){
        tvDescription.setText(Html.fromHtml(productDetails.getProducts().getDescription()));
        tvCategory.setText(CommonUtils.firtLetterCapital(productDetails.getProducts().getProductCategory()));
        // Concatenation forces the price into a String, so setText gets text and never treats the
        // value as a resource id.
        tvCost.setText(""+productDetails.getProducts().getPrice());
        tvName.setText(productDetails.getProducts().getName());
        rbRating.setRating((productDetails.getProducts().getStarsCcount()));
    }
    /**
     * Fetches the product's details in the current locale.
     */
    private void callGetProductsDetailsAPI() {
        ((BaseActivity) getActivity()).showLoading();
        // The loader shown here is hidden by callGetProductsReviewAPI on the success path, and
        // otherwise by the error branches or onFailure.
        ApiClient.getInstance(getActivity()).getProductsDetails("/api/v1/products/" + selectedProduct.getId() +"?"+"locale"+"=" + getResources().getString(R.string.locale)).enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).cancelLoading();
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    // Stored in the field before setProductImagetList runs, because that method
                    // reads the images from productDetails.
                    productDetails = response.body();
                    // Copies the server's rated flag onto the shared product object for later
                    // screens; the rate button's visibility was already decided in initViews.
                    selectedProduct.setIsRated(productDetails.getProducts().getIsRated());
                    setProductImagetList();
                    setViews(productDetails);
                    // Shows the first image, if there is one, as the main image.
                    if (productDetails.getProducts().getAllImages().size() > 0)
                        onImageClick(productDetails.getProducts().getAllImages().get(0));

                    // Chained only on success, so the review request always follows loaded details
                    // and ends the loader.
                    callGetProductsReviewAPI();
                } else {
                    ((BaseActivity) getActivity()).cancelLoading();
                    // Same fallback chain as in callAddProductApi.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception ex) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));
                        } catch (Exception e) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Builds a plain title-and-message dialog with an OK button; it needs an attached activity,
     * which each caller checks with isAdded first.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog.
                dialog.cancel();
            }
        });
        alertDialog.show();

    }
    /**
     * Shows the product's images in a list whose click listener is this fragment, so tapping an
     * image ends in onImageClick.
     */
    private void setProductImagetList(){
        // LinearLayoutManager defaults to vertical orientation.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions.
        rvProductImages.setHasFixedSize(true);
        rvProductImages.setLayoutManager(mLayoutManager);
        // The second list is always empty here.
        rvProductImages.setAdapter(new ProductImagesAdapter(getActivity(), productDetails.getProducts().getAllImages(), new ArrayList<>(), this));

    }
    @Override
    public void onImageClick(String url) {
        Glide.with(getActivity()).load(url).into(ivPoductImage);
    }

    /**
     * Loads the product's reviews without a locale parameter and, on success, stores them on the
     * product and labels the review link with their count.
     */
    private void callGetProductsReviewAPI() {
        ApiClient.getInstance(getActivity()).getProductReviewList("/api/v1/products/" + selectedProduct.getId() + "/rates").enqueue(new Callback<ReviewListResponse>() {
            @Override
            public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {
                    ReviewListResponse reviewListResponse = response.body();
                    // Saved on the product so the review list screen receives the reviews along
                    // with it.
                    selectedProduct.setReviewList(reviewListResponse.getReviewsList());
                    tvReviewLink.setVisibility(View.VISIBLE);
                    // The count view stays hidden but still gets its text, for example "(3)" for
                    // three reviews.
                    tvReviewsCount.setVisibility(View.GONE);
                    tvReviewsCount.setText("(" + reviewListResponse.getReviewsList().size() + ")");
                    // Three reviews give a link reading "(3 " plus the review string plus ")";
                    // zero reviews give the no-review string in brackets.
                    if (reviewListResponse.getReviewsList().size() > 0) {
                        tvReviewLink.setText("(" + reviewListResponse.getReviewsList().size() + " " + getResources().getString(R.string.review) + ")");
                    } else {
                        tvReviewLink.setText("(" + getResources().getString(R.string.noreview) + ")");
                    }
                } else {
                    // Same fallback chain as in callAddProductApi, without hiding anything first
                    // because the loader was already hidden above.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception ex) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));
                        } catch (Exception e) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReviewListResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

}
