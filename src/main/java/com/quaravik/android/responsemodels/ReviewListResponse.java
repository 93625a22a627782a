package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reviews of a product.
 */
public class ReviewListResponse extends BaseModel {

    @Expose
    @SerializedName("reviews")
    private ArrayList<Review> reviewsList;

    public ArrayList<Review> getReviewsList() {
        return reviewsList;
    }

    /**
     * Static and Serializable: the list is kept on a Products, which travels in a Bundle.
     */
    public static class Review implements Serializable {

        @Expose
        @SerializedName("customer_name")
        private String customerName;
        @Expose
        @SerializedName("review")
        private String review;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        /**
         * Primitive, so a missing rating reads as 0 for the RatingBar.
         */
        @Expose
        @SerializedName("rating")
        private float rating;

        public String getCustomerName() {
            return customerName;
        }

        public String getReview() {
            return review;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public float getRating() {
            return rating;
        }
    }
}
