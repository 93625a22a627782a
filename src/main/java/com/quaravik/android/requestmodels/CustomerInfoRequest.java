/*
 * Gson body for a customer's general info, nested under a Customer's "customer_info" when the
 * profile is first filled in. Every field is a String with a plain setter, and nothing here checks
 * or formats a value, so each goes out exactly as the caller set it.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * General info sent under "customer_info" of a Customer when the profile is first filled in.
 * Unset fields stay null and are left out of the JSON.
 */
public class CustomerInfoRequest implements Serializable {

    /**
     * Text here, whereas UpdateGeneralInfoRequest.CustomerInfo sends customer_id as an int, so the
     * same id 7 appears as "7" in this body and as 7 in the other.
     */
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("name")
    private String name;
    @SerializedName("father_name")
    private String fatherName;
    @SerializedName("grandfather_name")
    private String grandfather_name;
    @SerializedName("family_name")
    private String familyName;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("gender")
    private String gender;
    @SerializedName("email")
    private String email;
    @SerializedName("home_phone_number")
    private String homePhoneNumber;
    @SerializedName("lang_preference")
    private String langPreference;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    /**
     * Setting a field back to null drops its key again. An empty string keeps the key with the
     * value "".
     */
    public void setGrandfather_name(String grandfather_name) {
        this.grandfather_name = grandfather_name;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public void setLangPreference(String langPreference) {
        this.langPreference = langPreference;
    }
}
