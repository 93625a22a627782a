package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Shared answer of the simple actions (reset code, addresses, customer info, cart, rating,
 * referral, order): a message and the account counters.
 */
public class GeneralResponse extends BaseModel {

    @SerializedName("message")
    private String message;

    @SerializedName("main_info")
    private MainInfo mainInfo;

    public String getMessage() {
        return message;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }
}
