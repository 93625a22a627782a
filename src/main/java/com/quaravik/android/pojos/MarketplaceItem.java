package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.responsemodels.MainInfo;

import java.util.ArrayList;

/**
 * One page of marketplace products. Null, not empty, when "products" is missing.
 */
public class MarketplaceItem {

    @SerializedName("products")
    private ArrayList<Products> products;

    @SerializedName("main_info")
    private MainInfo mainInfo;

    public ArrayList<Products> getProducts() {
        return products;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }
}
