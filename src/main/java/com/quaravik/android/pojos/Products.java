package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.responsemodels.ReviewListResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as listed in the marketplace, in an order or in its details. Serializable, since it
 * is passed to the detail screens in a Bundle.
 */
public class Products implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as text; a JSON number is accepted too.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("stars_count")
    private float starsCount;

    /**
     * Image URL, handed to Glide as is.
     */
    @SerializedName("first_image")
    private String firstImage;

    @SerializedName("new_arrival")
    private boolean newArrival;

    @SerializedName("product_category")
    private String productCategory;

    @SerializedName("is_rated")
    private boolean isRated;

    /**
     * HTML text.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("all_images")
    private ArrayList<String> allImages;

    /**
     * Ordered quantity, sent for the products of an order.
     */
    @SerializedName("quantity")
    private int quantity;

    /**
     * Not sent by the server: the detail screens keep the loaded reviews here.
     */
    private ArrayList<ReviewListResponse.Review> reviewList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public float getStarsCcount() {
        return starsCount;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public boolean getNewArrival() {
        return newArrival;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public boolean getIsRated() {
        return isRated;
    }

    public void setIsRated(boolean isRated) {
        this.isRated = isRated;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    public int getQuantity() {
        return quantity;
    }

    public ArrayList<ReviewListResponse.Review> getReviewList() {
        return reviewList;
    }

    public void setReviewList(ArrayList<ReviewListResponse.Review> reviewList) {
        this.reviewList = reviewList;
    }
}
