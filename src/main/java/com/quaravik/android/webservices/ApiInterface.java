/*
 * Declares the server's HTTP endpoints for Retrofit, which ApiClient turns into a working proxy;
 * each method returns a Call that the caller runs with execute or enqueue. Most methods take the
 * whole path through @Url, so the caller builds relative URLs, with any ids or query strings,
 * itself. A few fix their path in the annotation and pass locale, paging or search through @Query.
 * Request bodies are model objects serialized by Gson, except in addSurvey, which takes a prebuilt
 * RequestBody. Authorization is not declared here; ApiClient's interceptor adds it when a token is
 * stored.
 */
package com.quaravik.android.webservices;

import com.quaravik.android.pojos.MarketplaceItem;
import com.quaravik.android.requestmodels.AddItemRequest;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.EditSurveyRequest;
import com.quaravik.android.requestmodels.RateProductRequest;
import com.quaravik.android.requestmodels.ReferFriendRequest;
import com.quaravik.android.requestmodels.ResetPasswordRequest;
import com.quaravik.android.requestmodels.SignUpRequest;
import com.quaravik.android.requestmodels.SubmitFeedbackRequest;
import com.quaravik.android.requestmodels.UpdateCartItem;
import com.quaravik.android.requestmodels.UpdateGeneralInfoRequest;
import com.quaravik.android.responsemodels.AdDetailsResponse;
import com.quaravik.android.responsemodels.AdReviewsResponse;
import com.quaravik.android.responsemodels.AddItemResponse;
import com.quaravik.android.responsemodels.AddSurveyResponse;
import com.quaravik.android.responsemodels.AdsListResponse;
import com.quaravik.android.responsemodels.AllCodeResponse;
import com.quaravik.android.responsemodels.BusinessResponse;
import com.quaravik.android.responsemodels.CartResponse;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.responsemodels.DeactiveResponse;
import com.quaravik.android.responsemodels.EditSurveyResponse;
import com.quaravik.android.responsemodels.FeedbackTypesResponse;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.KidusResponse;
import com.quaravik.android.responsemodels.LocationsResponse;
import com.quaravik.android.responsemodels.OrderDetailsResponse;
import com.quaravik.android.responsemodels.OrderItemResponse;
import com.quaravik.android.responsemodels.ProductCategoriesResponse;
import com.quaravik.android.responsemodels.ProductResponse;
import com.quaravik.android.responsemodels.PurchaseAdResponse;
import com.quaravik.android.responsemodels.ReviewListResponse;
import com.quaravik.android.responsemodels.SignUpResponse;
import com.quaravik.android.responsemodels.SubmitFeedbackResponse;
import com.quaravik.android.responsemodels.SurveyByIdResponse;
import com.quaravik.android.responsemodels.SurveyResponse;
import com.quaravik.android.responsemodels.TransactionResponse;
import com.quaravik.android.responsemodels.UpdateGeneralInfoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    /* Pass Value here in 1st Parameter in GET for example GET("/some URL.json) and pass query param in paranthesis*/

    @GET("/api/v1/product_categories/")
    Call<ProductCategoriesResponse> getCategories(@Query("locale") String locale);


    /**
     * A path starting with a slash resolves from the host root of BASE_URL, so any path in the
     * base URL would be dropped. The search parameter is left out of the URL when null, while
     * per_page and page are ints and always sent.
     */
    @GET("/api/v1/products.json")
    Call<MarketplaceItem> getProducts(@Query("locale") String locale,@Query("per_page") int per_page,
                                      @Query("page") int page,@Query("search") String search);


    /**
     * Same SignUpRequest body as signIn but a different path; both parse the reply as
     * SignUpResponse.
     */
    @POST("/customers")
    Call<SignUpResponse> signUp(@Body SignUpRequest signUpRequest, @Query("locale")String locale);


    /**
     * Shares its path with both socialSignIn overloads; this one sends credentials in the JSON
     * body, while those send them only in headers with no body.
     */
    @POST("/customers/sign_in")
    Call<SignUpResponse> signIn(@Body SignUpRequest signUpRequest, @Query("locale")String locale);


    /**Social Login Api*/

    @POST("/customers/sign_in")
    Call<SignUpResponse> socialSignIn(@Header("provider")String provider, @Header("social-authorisation")String acessCode, @Header("social-secret")String secret);

    /**
     * Same request as the overload above but without the social-secret header.
     */
    @POST("/customers/sign_in")
    Call<SignUpResponse> socialSignIn(@Header("provider")String provider, @Header("social-authorisation")String acessCode);


    /* Pass Value here in 1st Parameter in DELETE for example DELETE("/some URL.json)*/
    @DELETE("/customers/sign_out")
    Call<String> signOut();


    /**Verifications*/

    @POST
    Call<GeneralResponse> getOtp(@Url String relativeUrl);

    @GET
    Call<CustomerProfileResponse> getAllCustomerInfo(@Url String relativeUrl);

    @GET
    Call<FeedbackTypesResponse> getFeedbackTypes(@Url String relativeUrl);

    @GET
    Call<TransactionResponse> getTransactionsList(@Url String relativeUrl);

    @GET
    Call<AdsListResponse> getCustomerAds(@Url String relativeUrl);

    @GET
    Call<AdReviewsResponse> getAdReviewsList(@Url String relativeUrl);

    @GET
    Call<OrderItemResponse> getOrdersList(@Url String relativeUrl);

    @GET
    Call<OrderDetailsResponse> getOrderDetails(@Url String relativeUrl);

    @GET
    Call<AdDetailsResponse> getAdDetails(@Url String relativeUrl);

    @GET
    Call<AllCodeResponse> getAllCodes(@Url String relativeUrl);

    @GET
    Call<ProductResponse> getProductsDetails(@Url String relativeUrl);


    @GET
    Call<ReviewListResponse> getProductReviewList(@Url String relativeUrl);


    @GET
    Call<CartResponse> getCartItem(@Url String relativeUrl);

    @GET
    Call<SurveyResponse> getSurveysForms(@Url String relativeUrl);

    @GET
    Call<BusinessResponse> getBusinessList(@Url String relativeUrl);

    /**
     * Sends the UpdateCartItem JSON with PUT, and the cart item is chosen only by the URL the
     * caller builds.
     */
    @PUT
    Call<GeneralResponse> updateCartItem(@Url String relativeUrl, @Body UpdateCartItem updateCartItem);


    /**
     * DELETE with no body, so the URL alone names what is removed.
     */
    @DELETE
    Call<GeneralResponse> deleteCartItem(@Url String relativeUrl);

    @PUT
    Call<UpdateGeneralInfoResponse> updateGeneralInfo(@Url String relativeUrl, @Body UpdateGeneralInfoRequest updateRequest);


    /**
     * setMainAddress uses PUT and addMainAddress uses POST with the same Customer body, so the
     * HTTP method is set by which of the two is called.
     */
    @PUT
    Call<GeneralResponse> setMainAddress(@Url String relativeUrl, @Body Customer customer);

    @POST
    Call<GeneralResponse> addMainAddress(@Url String relativeUrl, @Body Customer customer);

    @POST
    Call<GeneralResponse> addCustomerInfo(@Url String relativeUrl, @Body Customer customer);

    @POST
    Call<GeneralResponse> setCustomerInfo(@Url String relativeUrl, @Body Customer customer);

    @POST
    Call<AddItemResponse> addProduct(@Url String relativeUrl, @Body AddItemRequest items);

    @POST
    Call<GeneralResponse> putReview(@Url String relativeUrl, @Body RateProductRequest rateProductRequest);


    @POST
    Call<GeneralResponse> postAdReview(@Url String relativeUrl, @Body RateProductRequest rateProductRequest);


    @POST
    Call<GeneralResponse> referFriend(@Url String relativeUrl, @Body ReferFriendRequest referFriendRequest);

    @POST
    Call<GeneralResponse> placeOrder(@Url String relativeUrl);


    @POST
    Call<PurchaseAdResponse> purchaseAd(@Url String relativeUrl);

    @POST
    Call<DeactiveResponse> deactiveCustomerAccount(@Url String relativeUrl);


    @POST
    Call<SubmitFeedbackResponse> submitFeedback(@Url String relativeUrl, @Body SubmitFeedbackRequest submitFeedbackRequest);

    /**
     * Fixed path under /api/v1, unlike the sign-in routes under /customers, and it also parses the
     * reply as SignUpResponse.
     */
    @POST("/api/v1/customers/reset_password")
    Call<SignUpResponse> setNewPassword(@Body ResetPasswordRequest resetPasswordRequest);

    @GET
    Call<LocationsResponse> getLocationData(@Url String relativeUrl);

    /**
     * Retrofit appends the locale parameter to the query of relativeUrl, after any parameters the
     * caller has already put there.
     */
    @GET
    Call<KidusResponse> getKidus(@Url String relativeUrl, @Query("locale")String locale);



    /*Update ad surveys*/

    @GET
    Call<SurveyByIdResponse> getSurveyById(@Url String relativeUrl);


    /**
     * Takes a raw RequestBody, so Gson is bypassed. The caller builds the JSON of the answers and
     * sets its content type.
     */
    @POST
    Call<AddSurveyResponse> addSurvey(@Url String relativeUrl,@Body RequestBody answers);


    /**
     * Unlike addSurvey, the edited answers go as an EditSurveyRequest serialized by Gson, so no
     * content type has to be set by the caller.
     */
    @POST
    Call<EditSurveyResponse> editSurvey(@Url String relativeUrl,@Body EditSurveyRequest editSurveyRequest);



}
