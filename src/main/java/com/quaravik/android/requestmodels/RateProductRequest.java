package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a product or ad rating: the Rate nested under "rate".
 */
public class RateProductRequest {

    @SerializedName("rate")
    private Rate rate;

    public void setRate(Rate rate) {
        this.rate = rate;
    }
}
