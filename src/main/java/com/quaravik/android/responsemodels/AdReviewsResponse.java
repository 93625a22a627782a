/*
 * Maps a reviews response through Gson: a Boolean status, the reviewed item's name and Double
 * rating, a list of Review entries, a total count and a main_info block, plus errors from
 * BaseModel. Review holds one entry's ids, customer name, Float rating, text, created_at string
 * and report_abuse flag. MainInfo here is declared inside the class, so main_info fills the fields
 * declared below. Every numeric or boolean field is a wrapper type except the two float balances.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdReviewsResponse extends BaseModel implements Serializable{

    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("item_name")
    private String itemName;
    @Expose
    @SerializedName("item_rating")
    private Double itemRating;
    /**
     * Null when "reviews" is absent, and iterating it then throws NullPointerException.
     */
    @Expose
    @SerializedName("reviews")
    private ArrayList<Review> reviews;
    /**
     * Taken as sent; nothing here compares it with the size of reviews.
     */
    @Expose
    @SerializedName("total_reviews")
    private Integer totalReviews;
    /**
     * Resolves to the nested MainInfo below, not a package-level MainInfo, because the member
     * class shadows it.
     */
    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getItemRating() {
        return itemRating;
    }

    public void setItemRating(Double itemRating) {
        this.itemRating = itemRating;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }




    /**
     * Non-static inner class, so Java serialization of a Review also writes its enclosing
     * AdReviewsResponse.
     */
    public class Review implements Serializable {

        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("customer_id")
        private Integer customerId;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        /**
         * Float wrapper: a fractional value like 3.5 is kept, and a missing key leaves null.
         */
        @Expose
        @SerializedName("rating")
        private Float rating;
        @Expose
        @SerializedName("review")
        private String review;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Boolean wrapper, null when report_abuse is absent; unboxing null throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("report_abuse")
        private Boolean reportAbuse;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCustomerId() {
            return customerId;
        }

        public void setCustomerId(Integer customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public Float getRating() {
            return rating;
        }

        public void setRating(Float rating) {
            this.rating = rating;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Boolean getReportAbuse() {
            return reportAbuse;
        }

        public void setReportAbuse(Boolean reportAbuse) {
            this.reportAbuse = reportAbuse;
        }

    }

    public class MainInfo implements Serializable {

        @Expose
        @SerializedName("unseen_ads")
        private Integer unseenAds;
        @Expose
        @SerializedName("unanswered_surveys")
        private Integer unansweredSurveys;

        /**
         * Primitive float, so an absent points_balance reads 0.0 instead of null.
         */
        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        @Expose
        @SerializedName("kidus_balance")
        private float kidusBalance;

        @Expose
        @SerializedName("points_balance")
        private  float pointsBalance;
        /**
         * Integer, so a fractional JSON value such as 2.5 fails the parse with
         * JsonSyntaxException.
         */
        @Expose
        @SerializedName("kidus_value_since_yesterday")
        private Integer kidusValueSinceYesterday;
        @Expose
        @SerializedName("kidus_value_since_beginning")
        private Integer kidusValueSinceBeginning;
        @Expose
        @SerializedName("request_language")
        private String requestLanguage;
        /**
         * Gson matches keys case-sensitively, so only "Access_token" with a capital A fills this;
         * "access_token" would leave it null.
         */
        @Expose
        @SerializedName("Access_token")
        private String accessToken;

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
