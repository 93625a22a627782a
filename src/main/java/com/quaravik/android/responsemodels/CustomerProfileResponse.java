/*
 * Holds the customer profile that Gson reads from the server and carries it between screens as a
 * Parcelable. Gson fills customer and main_info from JSON. writeToParcel then writes customer,
 * mainInfo and the inherited error list as three Serializable values, and the Parcel constructor,
 * called through CREATOR, reads them back in that same order. The nested types mirror the JSON:
 * Customer holds Addresses and a list of answered Surveys, each Survey holds Questions, and each
 * Question holds its Answers. The whole customer graph goes through Java serialization, so every
 * nested type must stay Serializable.
 */
package com.quaravik.android.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The customer's whole profile: general info, addresses and answered surveys, with the account
 * counters. Parcelable, since the profile pages receive it in their arguments; its parts go into
 * the Parcel as Serializable values.
 */
public class CustomerProfileResponse extends BaseModel implements Parcelable {

    /**
     * Null when the JSON has no "customer"; writeSerializable and readSerializable carry that null
     * through unchanged.
     */
    @Expose
    @SerializedName("customer")
    private Customer customer;

    /**
     * The package-level MainInfo; it is Serializable, so it goes into the Parcel as one value.
     */
    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    /**
     * No-argument constructor, which Gson uses to create the object before filling its fields.
     */
    public CustomerProfileResponse() {
    }

    /**
     * Reads the three values in the exact order writeToParcel wrote them. Swapping any two would
     * cast one value to another's type and throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected CustomerProfileResponse(Parcel in) {
        customer = (Customer) in.readSerializable();
        mainInfo = (MainInfo) in.readSerializable();
        // The cast is unchecked, so a list holding other element types would fail only when an
        // element is used.
        setError((ArrayList<ErrorsResponse>) in.readSerializable());
    }

    public Customer getCustomer() {
        return customer;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    /**
     * Returns 0, since nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java-serializes the whole customer graph, so Customer, Addresses, both address kinds,
        // Survey, Question, Answer and SurveyByIdResponse.Question must all be Serializable or the
        // write throws.
        dest.writeSerializable(customer);
        dest.writeSerializable(mainInfo);
        // The error list's elements are serialized too, so they must also be Serializable.
        dest.writeSerializable(getError());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object, so it
     * must keep that name and those modifiers.
     */
    public static final Parcelable.Creator<CustomerProfileResponse> CREATOR = new Parcelable.Creator<CustomerProfileResponse>() {
        @Override
        public CustomerProfileResponse createFromParcel(Parcel in) {
            return new CustomerProfileResponse(in);
        }

        @Override
        public CustomerProfileResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new CustomerProfileResponse[size];
        }
    };

    /**
     * General info of the customer. id is the id of the customer info record, used in its update
     * path.
     */
    public static class Customer implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("gender")
        private String gender;
        @Expose
        @SerializedName("date_of_birth")
        private String dateOfBirth;
        @Expose
        @SerializedName("email")
        private String email;
        /**
         * The JSON key is home_phone_number, though the field and getter say homePhone.
         */
        @Expose
        @SerializedName("home_phone_number")
        private String homePhone;
        /**
         * Neither CustomerInfoRequest nor UpdateGeneralInfoRequest has a referral_code field, so
         * this value only comes in through the response.
         */
        @Expose
        @SerializedName("referral_code")
        private String referralCode;
        @Expose
        @SerializedName("father_name")
        private String fatherName;
        @Expose
        @SerializedName("grandfather_name")
        private String grandfatherName;
        @Expose
        @SerializedName("family_name")
        private String familyName;
        /**
         * Null when "addresses" is missing from the JSON.
         */
        @Expose
        @SerializedName("addresses")
        private Addresses addresses;
        /**
         * Survey here is the nested CustomerProfileResponse.Survey, not the inbox model of the
         * same name in the pojos package.
         */
        @Expose
        @SerializedName("surveys")
        private ArrayList<Survey> surveys;


        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getEmail() {
            return email;
        }

        public String getHomePhone() {
            return homePhone;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getGrandfatherName() {
            return grandfatherName;
        }

        public String getFamilyName() {
            return familyName;
        }

        public Addresses getAddresses() {
            return addresses;
        }

        public ArrayList<Survey> getSurveys() {
            return surveys;
        }
    }

    /**
     * The customer's two addresses; either is null when the customer has none.
     */
    public static class Addresses implements Serializable {
        /**
         * Declared with a concrete subclass because Address is abstract and Gson cannot
         * instantiate an abstract class.
         */
        @Expose
        @SerializedName("main_address")
        private MainAddress mainAddress;
        @Expose
        @SerializedName("secondary_address")
        private SecondaryAddress secondaryAddress;


        public MainAddress getMainAddress() {
            return mainAddress;
        }

        public SecondaryAddress getSecondaryAddress() {
            return secondaryAddress;
        }
    }

    /**
     * Fields shared by MainAddress and SecondaryAddress. Province and city are names, as the
     * spinners show them.
     */
    public abstract static class Address implements Serializable {
        /**
         * Gson also reads fields declared in a superclass, so these fields are filled for
         * MainAddress and SecondaryAddress alike.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("country")
        private String country;
        @Expose
        @SerializedName("province")
        private String province;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("locality")
        private String locality;
        @Expose
        @SerializedName("neighborhood")
        private String neighborhood;
        @Expose
        @SerializedName("alley")
        private String alley;
        @Expose
        @SerializedName("house_number")
        private String houseNumber;


        public int getId() {
            return id;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getLocality() {
            return locality;
        }

        public String getNeighborhood() {
            return neighborhood;
        }

        public String getAlley() {
            return alley;
        }

        public String getHouseNumber() {
            return houseNumber;
        }
    }

    /**
     * Empty concrete subtypes that add no fields and give Gson a type it can create for each
     * address.
     */
    public static class MainAddress extends Address {
    }

    public static class SecondaryAddress extends Address {
    }

    /**
     * A survey the customer has answered.
     */
    public static class Survey implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("category")
        private String category;
        /**
         * Kept as the text the server sends; nothing here parses it into a date.
         */
        @Expose
        @SerializedName("voting_date")
        private String votingDate;
        /**
         * Null when "questions" is missing.
         */
        @Expose
        @SerializedName("questions")
        private ArrayList<Question> questions;


        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory() {
            return category;
        }

        public String getVotingDate() {
            return votingDate;
        }

        public ArrayList<Question> getQuestions() {
            return questions;
        }
    }

    /**
     * A question of an answered survey with its possible answers and the id of the one chosen.
     * The question itself has the survey form's shape, so it reuses SurveyByIdResponse.Question.
     */
    public static class Question implements Serializable {
        @Expose
        @SerializedName("question")
        private SurveyByIdResponse.Question question;
        @Expose
        @SerializedName("answers")
        private ArrayList<Answer> answers;
        /**
         * Holds the chosen Answer's id. A missing or null selected_answer leaves it at 0, which
         * matches an answer only if one has id 0.
         */
        @Expose
        @SerializedName("selected_answer")
        private int selectedAnswer;


        public SurveyByIdResponse.Question getQuestion() {
            return question;
        }

        public ArrayList<Answer> getAnswers() {
            return answers;
        }

        public int getSelectedAnswer() {
            return selectedAnswer;
        }
    }

    public static class Answer implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("a_text")
        private String aText;


        public int getId() {
            return id;
        }

        public String getAText() {
            return aText;
        }
    }
}
