/*
 * Models the reply to a survey edit: Gson fills a status flag and a nested MainInfo block from the
 * JSON keys named in each @SerializedName. The MainInfo declared inside this class shadows any
 * other type of that name here, so getMainInfo returns EditSurveyResponse.MainInfo, and outside
 * code must name it that way. The @Expose marks matter only to a Gson instance built to exclude
 * unmarked fields.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditSurveyResponse extends BaseModel implements Serializable {

    /**
     * A boxed Boolean, so it is null when the key is absent, and unboxing it directly in a
     * condition would throw.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;



    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * EditSurveyResponse, and Java serialization of it writes that response too.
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

        /**
         * Floats in this block read 0 when their key is missing, while the boxed Integer and
         * Double fields read null.
         */
        @Expose
        @SerializedName("points_balance")
        private float pointsBalance;

        /**
         * A Double here, whereas the package-level MainInfo holds the same key as a float.
         */
        @Expose
        @SerializedName("kidus_balance")
        private Double kidusBalance;

        @Expose
        @SerializedName("kidus_value_since_yesterday")
        private float kidusValueSinceYesterday;

        @Expose
        @SerializedName("kidus_value_since_beginning")
        private float kidusValueSinceBeginning;

        @Expose
        @SerializedName("request_language")
        private String requestLanguage;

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

        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public float getKidusValueSinceYesterday() {
            return kidusValueSinceYesterday;
        }

        public void setKidusValueSinceYesterday(float kidusValueSinceYesterday) {
            this.kidusValueSinceYesterday = kidusValueSinceYesterday;
        }

        public float getKidusValueSinceBeginning() {
            return kidusValueSinceBeginning;
        }

        public void setKidusValueSinceBeginning(float kidusValueSinceBeginning) {
            this.kidusValueSinceBeginning = kidusValueSinceBeginning;
        }
    }

}
