/*
 * Holds a cart reply that Gson decodes from JSON: a status flag, the cart's line items, several
 * money totals and a MainInfo block, each filled from the key in its @SerializedName. Callers read
 * the values through the getters. The setters only overwrite a field, and nothing here checks or
 * recomputes the totals.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.CartItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse extends BaseModel implements Serializable {

    @SerializedName("status")
    private Boolean status;

    /**
     * Primitive floats stay 0 when the reply leaves out their key, so a missing total reads the
     * same as a zero total.
     */
    @SerializedName("shipping_value")
    float shippingValue;

    @SerializedName("items_total")
    float itemsTotal;

    /**
     * The JSON key here is kidu_balance, while the MainInfo blocks use kidus_balance.
     */
    @SerializedName("kidu_balance")
    float kidusBalance;

    @SerializedName("order_total")
    float orderTotal;

    @SerializedName("new_balance")
    float newBalance;

    /**
     * Null, not empty, when the reply has no items key, so check it before iterating.
     */
    @SerializedName("items")
    ArrayList<CartItem> cartItem;

    @SerializedName("main_info")
    MainInfo mainInfo;


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public float getShippingValue() {
        return shippingValue;
    }

    public void setShippingValue(float shippingValue) {
        this.shippingValue = shippingValue;
    }

    public float getItemsTotal() {
        return itemsTotal;
    }

    public void setItemsTotal(float itemsTotal) {
        this.itemsTotal = itemsTotal;
    }

    public ArrayList<CartItem> getCartItem() {
        return cartItem;
    }

    public void setCartItem(ArrayList<CartItem> cartItem) {
        this.cartItem = cartItem;
    }

    public float getKidusBalance() {
        return kidusBalance;
    }

    public void setKidusBalance(float kidusBalance) {
        this.kidusBalance = kidusBalance;
    }

    public float getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(float orderTotal) {
        this.orderTotal = orderTotal;
    }

    public float getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(float newBalance) {
        this.newBalance = newBalance;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }
}
