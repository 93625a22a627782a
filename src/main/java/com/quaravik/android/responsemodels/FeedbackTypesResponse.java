/*
 * Models the feedback-topics reply: Gson fills a status flag, a list of topic strings and a nested
 * MainInfo block, each from the key in its @SerializedName. The MainInfo declared below shadows
 * any other type of that name inside this class, so the mainInfo field and its accessors use
 * FeedbackTypesResponse.MainInfo. Unlike the package-level MainInfo, this one uses boxed Integer
 * and Double for counts and balances, so absent keys show up as null rather than 0.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists the feedback topics on offer.
 */
public class FeedbackTypesResponse extends BaseModel {

    @Expose
    @SerializedName("status")
    private Boolean status;



    /**
     * Null when the reply leaves out topics; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("topics")
    private ArrayList<String> topics;

    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public ArrayList<String> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    /**
     * Inner, not static, so every instance is tied to an enclosing FeedbackTypesResponse.
     */
    public class MainInfo implements Serializable {
        @Expose
        @SerializedName("Access_token")
        private String accessToken;

        @Expose
        @SerializedName("unseen_ads")
        private Integer unseenAds;

        @Expose
        @SerializedName("unanswered_surveys")
        private Integer unansweredSurveys;

        @Expose
        @SerializedName("cart_count")
        private Integer cartCount;

        @Expose
        @SerializedName("kidus_balance")
        private Double kidusBalance;

        /**
         * The only float in this block: a missing key leaves it at 0, while the Double fields
         * beside it become null.
         */
        @Expose
        @SerializedName("points_balance")
        private float pointsBalance;

        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        @Expose
        @SerializedName("kidus_value_since_yesterday")
        private Double kidusValueSinceYesterday;

        public Double getKidusValueSinceYesterday() {
            return kidusValueSinceYesterday;
        }

        public void setKidusValueSinceYesterday(Double kidusValueSinceYesterday) {
            this.kidusValueSinceYesterday = kidusValueSinceYesterday;
        }

        public Double getKidusValueSinceBeginning() {
            return kidusValueSinceBeginning;
        }

        public void setKidusValueSinceBeginning(Double kidusValueSinceBeginning) {
            this.kidusValueSinceBeginning = kidusValueSinceBeginning;
        }

        @Expose
        @SerializedName("kidus_value_since_beginning")
        private Double kidusValueSinceBeginning;

        @Expose
        @SerializedName("request_language")
        private String requestLanguage;

        /**
         * Returns a boxed Double, so unboxing the result for a reply without kidus_balance throws
         * a NullPointerException.
         */
        public Double getKidusBalance() {
            return kidusBalance;
        }

        public void setKidusBalance(Double kidusBalance) {
            this.kidusBalance = kidusBalance;
        }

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

        public Integer getCartCount() {
            return cartCount;
        }

        public void setCartCount(Integer cartCount) {
            this.cartCount = cartCount;
        }

        public String getRequestLanguage() {
            return requestLanguage;
        }

        public void setRequestLanguage(String requestLanguage) {
            this.requestLanguage = requestLanguage;
        }
    }

}
