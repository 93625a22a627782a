package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order in the customer's order list. Serializable, since it is passed to the order details
 * in a Bundle.
 */
public class OrderItem implements Serializable {

    @SerializedName("id")
    private int id;

    /**
     * Text, since it goes straight to TextView.setText.
     */
    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("total_price")
    private String totalPrice;

    public int getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
