/*
 * Gson model of a province and the cities within it. When "cities" is absent from the JSON,
 * getCities returns null rather than an empty list.
 */
package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Provinces {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("cities")
    private ArrayList<Citys> cities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Citys> getCities() {
        return cities;
    }
}
