package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of sign-up and sign-in: the customer nested under "customer".
 */
public class SignUpRequest implements Serializable {

    @SerializedName("customer")
    private Customer customer;

    public SignUpRequest(Customer customer) {
        this.customer = customer;
    }
}
