/*
 * Request body for customer calls, written to JSON by Gson under the @SerializedName keys;
 * ResetPasswordRequest nests it under "customer". Every field is private with a plain getter and
 * setter, and address and customer_info are objects of their own request classes. With Gson's
 * default settings null fields are left out when writing, so setting only phoneNumber and
 * resetCode gives just {"phone_number":...,"reset_code":...}.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable{


    @SerializedName("referred_by")
    private String referred_by;
    /**
     * Separate from cellphone_number below; the two go out under different keys, and nothing here
     * copies one into the other.
     */
    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("access_token")
    private String access_token;
    @SerializedName("cellphone_number")
    private String cellphone_number;
    /**
     * Java serialization of a Customer also writes this object and customerInfo, so their classes
     * must be Serializable whenever these fields are set.
     */
    @SerializedName("address")
    private CustomerAddressRequest address;
    @SerializedName("customer_info")
    private CustomerInfoRequest customerInfo;
    @SerializedName("extended_field")
    private String extended_field;
    @SerializedName("password")
    private String password;
    /**
     * Sent as given; nothing in this class compares it with password.
     */
    @SerializedName("password_confirmation")
    private String password_confirmation;

    @SerializedName("reset_code")
    private String resetCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public CustomerInfoRequest getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfoRequest customerInfo) {
        this.customerInfo = customerInfo;
    }

    public CustomerAddressRequest getAddress() {
        return address;
    }

    public void setAddress(CustomerAddressRequest address) {
        this.address = address;
    }

    public String getExtended_field() {
        return extended_field;
    }

    public void setExtended_field(String extended_field) {
        this.extended_field = extended_field;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCellphone_number() {
        return cellphone_number;
    }

    public void setCellphone_number(String cellphone_number) {
        this.cellphone_number = cellphone_number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_confirmation() {
        return password_confirmation;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public String getReferred_by() {
        return referred_by;
    }

    public void setReferred_by(String referred_by) {
        this.referred_by = referred_by;
    }
}
