/*
 * Plain Gson target: no field carries @SerializedName, so each public field name is also its JSON
 * key.
 */
package com.quaravik.android.pojos;

import com.google.gson.Gson;

public class Businesses {

    public int id;
    public String business_name;
    public String industry;
    public String contact_name;
    public String main_phone_number;
    public String email;
    public String address;
    public double longitude;
    public double latitude;
    public double distance;
    public int ad_count;

    /**
     * Builds a new Gson on every call; a null str gives null.
     */
    public static Businesses objectFromData(String str) {
        return new Gson().fromJson(str, Businesses.class);
    }


}
