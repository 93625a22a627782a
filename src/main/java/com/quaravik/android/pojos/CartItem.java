package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One cart line: the order item id, its quantity and the product in it.
 */
public class CartItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("product")
    private Product products;

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public Product getProducts() {
        return products;
    }

    /**
     * The product as the cart sends it. Unlike Products, its first_image is an object whose
     * image_string is a path on the shop host, not a full URL.
     */
    public static class Product implements Serializable {

        @SerializedName("name")
        private String name;

        @SerializedName("price")
        private String price;

        @SerializedName("stars_count")
        private float starsCount;

        @SerializedName("first_image")
        private FirstImage firstImage;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public float getStarsCcount() {
            return starsCount;
        }

        public FirstImage getFirstImage() {
            return firstImage;
        }
    }

    public static class FirstImage implements Serializable {

        @SerializedName("image_string")
        private String imageString;

        public String getImageString() {
            return imageString;
        }
    }
}
