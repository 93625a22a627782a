/*
 * Gson body for updating a customer's general info. The caller builds a CustomerInfo from this
 * request, fills it through setters and passes it to setCustomerInfo, and Gson then writes it
 * under "customer_info". Gson's default settings omit string fields left null, but the three
 * numeric fields are primitive and always written.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the general info update: {"customer_info":{...}}.
 */
public class UpdateGeneralInfoRequest {

    /**
     * If this is never set, the body serializes as {}.
     */
    @SerializedName("customer_info")
    private CustomerInfo customerInfo;

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * Inner class, created through the request (request.new CustomerInfo()). Email and home phone
     * stay null, and so out of the JSON, unless set.
     */
    public class CustomerInfo {

        /**
         * Always written, so an unset id goes out as "id":0.
         */
        @SerializedName("id")
        private int id;
        /**
         * An int here, while CustomerInfoRequest sends customer_id as a string, so for customer 7
         * this body carries 7, not "7".
         */
        @SerializedName("customer_id")
        private int customerId;
        /**
         * Like email and home phone, each of these strings is omitted only while null, and an
         * empty string is still sent as "".
         */
        @SerializedName("name")
        private String name;
        @SerializedName("gender")
        private String gender;
        @SerializedName("date_of_birth")
        private String dateOfBirth;
        @SerializedName("email")
        private String email;
        @SerializedName("home_phone_number")
        private String homePhoneNumber;
        @SerializedName("father_name")
        private String fatherName;
        @SerializedName("grandfather_name")
        private String grandfatherName;
        @SerializedName("family_name")
        private String familyName;
        /**
         * A float, so an unset balance is still sent, as 0.0.
         */
        @SerializedName("points_balance")
        private float pointsBalance;
        @SerializedName("lang_preference")
        private String langPreference;

        public void setId(int id) {
            this.id = id;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHomePhoneNumber(String homePhoneNumber) {
            this.homePhoneNumber = homePhoneNumber;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setGrandfatherName(String grandfatherName) {
            this.grandfatherName = grandfatherName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public void setLangPreference(String langPreference) {
            this.langPreference = langPreference;
        }
    }
}
