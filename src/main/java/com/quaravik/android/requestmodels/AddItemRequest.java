/*
 * Gson body for adding to the cart. Both fields are primitive ints, so each is always written, and
 * a field never set goes out as 0.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Adds a product to the cart: {"product_id","quantity"}.
 */
public class AddItemRequest {

    @SerializedName("product_id")
    private int product_id;

    @SerializedName("quantity")
    private int quantity;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
