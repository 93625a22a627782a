/*
 * Models the reply to a feedback submission: Gson fills a status flag, a message string and a
 * nested MainInfo block from the keys in each @SerializedName. The MainInfo declared inside this
 * class shadows any other type of that name here, so mainInfo is SubmitFeedbackResponse.MainInfo.
 * That type uses boxed Integer and Double fields, which read null when absent. Unlike the other
 * nested MainInfo classes, it does not implement Serializable.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitFeedbackResponse extends BaseModel {

    /**
     * Boxed Boolean, so null if the reply leaves out status; compare with Boolean.TRUE.equals
     * rather than unboxing it.
     */
    @SerializedName("status")
    private Boolean status;

    /**
     * Null when the key is absent; nothing here supplies a default text.
     */
    @Expose
    @SerializedName("message")
    private String message;


    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    /**
     * Inner, not static, so each instance is bound to an enclosing SubmitFeedbackResponse.
     */
    public class MainInfo {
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
         * The lone primitive in this block: a missing points_balance reads 0, while the boxed
         * fields read null.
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
         * Unboxing the returned Double throws a NullPointerException when kidus_balance was
         * absent.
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
