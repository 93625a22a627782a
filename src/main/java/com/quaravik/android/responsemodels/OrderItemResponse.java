package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.OrderItem;

import java.util.ArrayList;

/**
 * One page of the customer's orders. Null, not empty, when "orders" is missing, which ends
 * paging.
 */
public class OrderItemResponse {

    @SerializedName("orders")
    private ArrayList<OrderItem> orderItem;

    public ArrayList<OrderItem> getOrderItem() {
        return orderItem;
    }
}
