package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ad in the inbox list. Serializable, since it is passed to the ad screens in a Bundle.
 */
public class Ads implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("ad_title")
    private String adTitle;

    @SerializedName("created_by")
    private String createdBy;

    /**
     * The list shows its first 10 characters (the date), so it must be at least that long.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("seen_ad")
    private boolean seenAd;

    /**
     * Image URL, handed to Glide as is.
     */
    @SerializedName("first_image")
    private String firstImage;

    public int getId() {
        return id;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getSeenAd() {
        return seenAd;
    }

    public String getFirstImage() {
        return firstImage;
    }
}
