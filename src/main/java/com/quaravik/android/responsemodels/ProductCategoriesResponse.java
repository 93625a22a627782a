/*
 * Gson reads the product_categories array into a list of entries, each holding only a name.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Product categories; their names become the marketplace tabs.
 */
public class ProductCategoriesResponse {

    @SerializedName("product_categories")
    private ArrayList<ProductCategories> productCategories;

    /**
     * Returns null, not an empty list, when the body has no product_categories key.
     */
    public ArrayList<ProductCategories> getProductCategories() {
        return productCategories;
    }

    public class ProductCategories {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
