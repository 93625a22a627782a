/*
 * Maps a response holding a list of RedeemNumber entries through Gson, together with a Boolean
 * status, a main_info block, three Integer counters and errors from BaseModel. Each RedeemNumber
 * carries an id, a number string, ad and business texts, a text status, two time strings and two
 * Boolean flags. RedeemNumber also declares Parcelable, and its describeContents reports no
 * special contents.
 */
package com.quaravik.android.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Serializable only through BaseModel, which it extends.
 */
public class AllCodeResponse extends BaseModel {


    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @SerializedName("main_info")
    private MainInfo mainInfo;

    /**
     * Three Integer counters taken as sent: null when absent, and never compared with
     * redeemNumbers.size() here.
     */
    @SerializedName("redeemed_numbers_count")
    private Integer redeemedNumbersCount;
    @SerializedName("expired_numbers_count")
    private Integer expiredNumbersCount;
    @SerializedName("valid_numbers_count")
    private Integer validNumbersCount;
    /**
     * Null when redeem_numbers is missing; otherwise Gson fills an ArrayList with one RedeemNumber
     * per JSON element.
     */
    @SerializedName("redeem_numbers")
    private ArrayList<RedeemNumber> redeemNumbers;
    public Integer getRedeemedNumbersCount() {
        return redeemedNumbersCount;
    }

    public void setRedeemedNumbersCount(Integer redeemedNumbersCount) {
        this.redeemedNumbersCount = redeemedNumbersCount;
    }

    public Integer getExpiredNumbersCount() {
        return expiredNumbersCount;
    }

    public void setExpiredNumbersCount(Integer expiredNumbersCount) {
        this.expiredNumbersCount = expiredNumbersCount;
    }

    public Integer getValidNumbersCount() {
        return validNumbersCount;
    }

    public void setValidNumbersCount(Integer validNumbersCount) {
        this.validNumbersCount = validNumbersCount;
    }

    public ArrayList<RedeemNumber> getRedeemNumbers() {
        return redeemNumbers;
    }

    public void setRedeemNumbers(ArrayList<RedeemNumber> redeemNumbers) {
        this.redeemNumbers = redeemNumbers;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }


    /**
     * Non-static inner class, so each RedeemNumber keeps a reference to its enclosing
     * AllCodeResponse.
     */
    public class RedeemNumber implements Parcelable {

        @SerializedName("id")
        private Integer id;
        /**
         * Held as a string, so a value such as "00123" keeps its leading zeros.
         */
        @SerializedName("number")
        private String number;
        @SerializedName("ad_description")
        private String adDescription;
        @SerializedName("business_name")
        private String businessName;
        /**
         * A string, separate from the outer Boolean status; the two keys sit at different levels
         * of the JSON.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("redeem_time")
        private String redeemTime;
        /**
         * Gson fills isRedeemed and isExpired by field and key, so getter names like getRedeemed
         * do not affect parsing.
         */
        @SerializedName("is_redeemed")
        private Boolean isRedeemed;
        @SerializedName("is_expired")
        private Boolean isExpired;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAdDescription() {
            return adDescription;
        }

        public void setAdDescription(String adDescription) {
            this.adDescription = adDescription;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getRedeemTime() {
            return redeemTime;
        }

        public void setRedeemTime(String redeemTime) {
            this.redeemTime = redeemTime;
        }

        public Boolean getRedeemed() {
            return isRedeemed;
        }

        public void setRedeemed(Boolean redeemed) {
            isRedeemed = redeemed;
        }

        public Boolean getExpired() {
            return isExpired;
        }

        public void setExpired(Boolean expired) {
            isExpired = expired;
        }

        /**
         * Returns 0, meaning the parcel contents include no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }


}
