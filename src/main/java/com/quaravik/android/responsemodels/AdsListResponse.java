/*
 * Maps an ad-list response through Gson: a Boolean status, three int counters, a main_info block
 * and a customer_ads list of Ads, plus errors from BaseModel. Only getters and setters sit on the
 * fields.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Ads;

import java.io.Serializable;
import java.util.ArrayList;

public class AdsListResponse extends BaseModel implements Serializable {

    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Primitive ints, so a missing count key reads 0; nothing here checks the three counts against
     * customerAds.size().
     */
    @SerializedName("unseen_ads_count")
    int unseeenCount;
    @SerializedName("seen_ads_count")
    int seenCount;
    @SerializedName("expired_ads_count")
    int expireCount;

    public int getExpireCount() {
        return expireCount;
    }

    public void setExpireCount(int expireCount) {
        this.expireCount = expireCount;
    }

    public int getUnseeenCount() {
        return unseeenCount;
    }

    public void setUnseeenCount(int unseeenCount) {
        this.unseeenCount = unseeenCount;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void setSeenCount(int seenCount) {
        this.seenCount = seenCount;
    }


    @SerializedName("main_info")
    MainInfo mainInfo;

    /**
     * Null when customer_ads is absent; otherwise Gson builds an ArrayList of Ads from the JSON
     * array.
     */
    @SerializedName("customer_ads")
    ArrayList<Ads> customerAds;

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }




    public ArrayList<Ads> getCustomerAds() {
        return customerAds;
    }

    public void setCustomerAds(ArrayList<Ads> customerAds) {
        this.customerAds = customerAds;
    }

}
