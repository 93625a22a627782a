/*
 * Gson body for one customer address, filled through setters and nested under a Customer's
 * "address". Only mainLocation is primitive, so it is always written and is false unless set.
 * Gson's default settings leave out each string that is null, while an empty string is still sent
 * as "".
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Address sent under "address" of a Customer. Province and city go as id strings.
 */
public class CustomerAddressRequest implements Serializable {

    @SerializedName("main_location")
    private boolean mainLocation;
    @SerializedName("alley")
    private String alley;
    @SerializedName("house_number")
    private String houseNumber;
    @SerializedName("neighborhood")
    private String neighborhood;
    @SerializedName("locality")
    private String locality;
    /**
     * Sent as a JSON string, so a province id of 12 goes out as "12", not 12.
     */
    @SerializedName("province_id")
    private String provinceId;
    @SerializedName("city_id")
    private String city_id;
    @SerializedName("country")
    private String country;

    public void setMainLocation(boolean mainLocation) {
        this.mainLocation = mainLocation;
    }

    public void setAlley(String alley) {
        this.alley = alley;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
