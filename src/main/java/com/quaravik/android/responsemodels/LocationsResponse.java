package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Provinces;

import java.util.ArrayList;

/**
 * Provinces with their cities, for the address spinners.
 */
public class LocationsResponse {

    @SerializedName("provinces")
    private ArrayList<Provinces> provinces;

    public ArrayList<Provinces> getProvinces() {
        return provinces;
    }
}
