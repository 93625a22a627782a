/*
 * Wraps one Customer under the key "customer", so Gson writes {"customer":{...}}; with no customer
 * set, default Gson writes {}.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResetPasswordRequest implements Serializable{

    @SerializedName("customer")
    private Customer cutomer;

    public Customer getCutomer() {
        return cutomer;
    }

    public void setCutomer(Customer cutomer) {
        this.cutomer = cutomer;
    }

}
