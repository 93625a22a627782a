package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a product to the cart; main_info carries the new cart count and balances.
 */
public class AddItemResponse extends BaseModel {

    @SerializedName("main_info")
    private MainInfo mainInfo;

    public MainInfo getMainInfo() {
        return mainInfo;
    }
}
