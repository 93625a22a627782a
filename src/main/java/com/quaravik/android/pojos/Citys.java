/*
 * Gson model of one city: the id and name of an entry in a province's "cities" list.
 */
package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

public class Citys {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
