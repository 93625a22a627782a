/*
 * Holds the account summary block that replies carry under main_info: Gson fills the token,
 * counters and balances from the keys named in each @SerializedName. The balances and cart count
 * are primitives, so any of those keys the reply leaves out reads as 0. The accessToken,
 * requestLanguage and the two Integer counters read as null instead.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so this block can be written along with the responses here that are themselves
 * Serializable.
 */
public class MainInfo implements Serializable {
    @Expose
    @SerializedName("Access_token")
    private String accessToken;

    /**
     * Boxed, so null when absent, unlike cartCount, which is a primitive int and falls back to 0.
     */
    @Expose
    @SerializedName("unseen_ads")
    private Integer unseenAds;

    @Expose
    @SerializedName("unanswered_surveys")
    private Integer unansweredSurveys;

    @SerializedName("cart_count")
    private int cartCount;

    @Expose
    @SerializedName("points_balance")
    private float pointsBalance;

    /**
     * A float here, whereas the nested MainInfo classes in other responses hold kidus_balance as a
     * nullable Double.
     */
    @Expose
    @SerializedName("kidus_balance")
    private float kidusBalance;

    @Expose
    @SerializedName("kidus_value_since_yesterday")
    private float kidusValueSinceYesterday;

    @Expose
    @SerializedName("kidus_value_since_beginning")
    private float kidusValueSinceBeginning;

    public float getKidusBalance() {
        return kidusBalance;
    }

    public void setKidusBalance(float kidusBalance) {
        this.kidusBalance = kidusBalance;
    }


    public float getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(float pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    @Expose
    @SerializedName("request_language")
    private String requestLanguage;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getUnseenAds() {
        return unseenAds;
    }

    public void setUnseenAds(Integer unseenAds) {
        this.unseenAds = unseenAds;
    }

    public Integer getUnansweredSurveys() {
        return unansweredSurveys;
    }

    public void setUnansweredSurveys(Integer unansweredSurveys) {
        this.unansweredSurveys = unansweredSurveys;
    }

    public String getRequestLanguage() {
        return requestLanguage;
    }

    public void setRequestLanguage(String requestLanguage) {
        this.requestLanguage = requestLanguage;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setKidusValueSinceYesterday(float kidusValueSinceYesterday) {
        this.kidusValueSinceYesterday = kidusValueSinceYesterday;
    }

    public void setKidusValueSinceBeginning(float kidusValueSinceBeginning) {
        this.kidusValueSinceBeginning = kidusValueSinceBeginning;
    }
}
