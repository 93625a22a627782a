/*
 * Holds the reply sent after general account info is updated. It carries a status flag plus a
 * MainInfo summary that Gson fills from the named keys. Its MainInfo uses the same key names as
 * the survey and transaction versions, but some field types differ, so the classes cannot stand in
 * for one another.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateGeneralInfoResponse extends BaseModel implements Serializable
{

    @SerializedName("status")
    private Boolean status;
    @SerializedName("main_info")
    @Expose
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
     * Same key set as the survey MainInfo, but here the two kidus value fields are Integer rather
     * than float.
     */
    public class MainInfo
    {

        @SerializedName("request_language")
        @Expose
        private String requestLanguage;
        /**
         * The "Access_token" key is matched case-sensitively, so a differently cased key leaves
         * this null.
         */
        @SerializedName("Access_token")
        @Expose
        private String accessToken;
        /**
         * Integer, so a whole number such as 5 parses, while a fractional one such as 2.5 makes
         * Gson reject the whole reply. An absent key gives null, whereas the float balances below
         * give 0.0.
         */
        @SerializedName("kidus_value_since_beginning")
        @Expose
        private Integer kidusValueSinceBeginning;
        @SerializedName("kidus_value_since_yesterday")
        @Expose
        private Integer kidusValueSinceYesterday;
        @SerializedName("unanswered_surveys")
        @Expose
        private Integer unansweredSurveys;
        @SerializedName("unseen_ads")
        @Expose
        private Integer unseenAds;
        /**
         * Primitive floats: absent keys leave 0.0f, so a missing balance reads as zero rather than
         * null.
         */
        @SerializedName("kidus_balance")
        @Expose
        private float kidusBalance;
        @SerializedName("points_balance")
        @Expose
        private float pointsBalance;

        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public float getKidusBalance() {
            return kidusBalance;
        }

        public void setKidusBalance(float kidusBalance) {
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

        public Integer getKidusValueSinceYesterday() {
            return kidusValueSinceYesterday;
        }

        public void setKidusValueSinceYesterday(Integer kidusValueSinceYesterday) {
            this.kidusValueSinceYesterday = kidusValueSinceYesterday;
        }

        public Integer getKidusValueSinceBeginning() {
            return kidusValueSinceBeginning;
        }

        public void setKidusValueSinceBeginning(Integer kidusValueSinceBeginning) {
            this.kidusValueSinceBeginning = kidusValueSinceBeginning;
        }

        public String getRequestLanguage() {
            return requestLanguage;
        }

        public void setRequestLanguage(String requestLanguage) {
            this.requestLanguage = requestLanguage;
        }

    }


}
