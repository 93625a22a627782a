package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * A rating with its review, for a product or for an ad.
 */
public class Rate {

    @SerializedName("customer_id")
    private String customerId;

    /**
     * Boxed, so whichever of product_id and ad_id is not set stays null and is left out.
     */
    @SerializedName("product_id")
    private Integer productId;

    @SerializedName("ad_id")
    private Integer adId;

    @SerializedName("rating")
    private float rating;

    @SerializedName("lang_preference")
    private String langPreference;

    @SerializedName("review")
    private String review;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setLangPreference(String langPreference) {
        this.langPreference = langPreference;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
