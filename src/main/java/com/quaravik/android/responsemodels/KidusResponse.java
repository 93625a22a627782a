/*
 * Gson fills both balances from the JSON keys named below, and the getters return them unchanged.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Current balances of a customer.
 */
public class KidusResponse {

    /**
     * Both balances are primitive, so a missing key reads as 0.
     */
    @SerializedName("kidus_balance")
    private float kidusBalance;

    @SerializedName("points_balance")
    private float pointBalance;

    public float getKidusBalance() {
        return kidusBalance;
    }

    public float getPointBalance() {
        return pointBalance;
    }
}
