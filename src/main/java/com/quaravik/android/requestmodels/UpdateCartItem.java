package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * New quantity of a cart item: {"quantity"}.
 */
public class UpdateCartItem {

    @SerializedName("quantity")
    private int quantity;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
