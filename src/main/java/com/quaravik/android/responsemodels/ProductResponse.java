package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Products;

/**
 * One product with its details, under "product".
 */
public class ProductResponse extends BaseModel {

    @SerializedName("product")
    private Products products;

    public Products getProducts() {
        return products;
    }
}
