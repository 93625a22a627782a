package com.quaravik.android.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The customer's whole profile: general info, addresses and answered surveys, with the account
 * counters. Parcelable, since the profile pages receive it in their arguments; every nested type
 * is written field by field.
 */
public class CustomerProfileResponse extends BaseModel implements Parcelable {

    @Expose
    @SerializedName("customer")
    private Customer customer;

    /**
     * The package-level MainInfo; it is Serializable, so it goes into the Parcel as one value.
     */
    @Expose
    @SerializedName("main_info")
    private MainInfo mainInfo;

    public CustomerProfileResponse() {
    }

    @SuppressWarnings("unchecked")
    protected CustomerProfileResponse(Parcel in) {
        customer = in.readParcelable(Customer.class.getClassLoader());
        mainInfo = (MainInfo) in.readSerializable();
        setError((ArrayList<ErrorsResponse>) in.readSerializable());
    }

    public Customer getCustomer() {
        return customer;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customer, flags);
        dest.writeSerializable(mainInfo);
        dest.writeSerializable(getError());
    }

    public static final Parcelable.Creator<CustomerProfileResponse> CREATOR = new Parcelable.Creator<CustomerProfileResponse>() {
        @Override
        public CustomerProfileResponse createFromParcel(Parcel in) {
            return new CustomerProfileResponse(in);
        }

        @Override
        public CustomerProfileResponse[] newArray(int size) {
            return new CustomerProfileResponse[size];
        }
    };

    /**
     * General info of the customer. id is the id of the customer info record, used in its update
     * path.
     */
    public static class Customer implements Parcelable {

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
        @Expose
        @SerializedName("home_phone_number")
        private String homePhone;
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
        @Expose
        @SerializedName("addresses")
        private Addresses addresses;
        @Expose
        @SerializedName("surveys")
        private ArrayList<Survey> surveys;

        public Customer() {
        }

        protected Customer(Parcel in) {
            id = in.readInt();
            name = in.readString();
            gender = in.readString();
            dateOfBirth = in.readString();
            email = in.readString();
            homePhone = in.readString();
            referralCode = in.readString();
            fatherName = in.readString();
            grandfatherName = in.readString();
            familyName = in.readString();
            addresses = in.readParcelable(Addresses.class.getClassLoader());
            surveys = in.createTypedArrayList(Survey.CREATOR);
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(gender);
            dest.writeString(dateOfBirth);
            dest.writeString(email);
            dest.writeString(homePhone);
            dest.writeString(referralCode);
            dest.writeString(fatherName);
            dest.writeString(grandfatherName);
            dest.writeString(familyName);
            dest.writeParcelable(addresses, flags);
            dest.writeTypedList(surveys);
        }

        public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
            @Override
            public Customer createFromParcel(Parcel in) {
                return new Customer(in);
            }

            @Override
            public Customer[] newArray(int size) {
                return new Customer[size];
            }
        };
    }

    /**
     * The customer's two addresses; either is null when the customer has none.
     */
    public static class Addresses implements Parcelable {

        @Expose
        @SerializedName("main_address")
        private MainAddress mainAddress;
        @Expose
        @SerializedName("secondary_address")
        private SecondaryAddress secondaryAddress;

        public Addresses() {
        }

        protected Addresses(Parcel in) {
            mainAddress = in.readParcelable(MainAddress.class.getClassLoader());
            secondaryAddress = in.readParcelable(SecondaryAddress.class.getClassLoader());
        }

        public MainAddress getMainAddress() {
            return mainAddress;
        }

        public SecondaryAddress getSecondaryAddress() {
            return secondaryAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mainAddress, flags);
            dest.writeParcelable(secondaryAddress, flags);
        }

        public static final Parcelable.Creator<Addresses> CREATOR = new Parcelable.Creator<Addresses>() {
            @Override
            public Addresses createFromParcel(Parcel in) {
                return new Addresses(in);
            }

            @Override
            public Addresses[] newArray(int size) {
                return new Addresses[size];
            }
        };
    }

    /**
     * Fields shared by MainAddress and SecondaryAddress. Province and city are names, as the
     * spinners show them.
     */
    public abstract static class Address implements Parcelable {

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

        Address() {
        }

        Address(Parcel in) {
            id = in.readInt();
            country = in.readString();
            province = in.readString();
            city = in.readString();
            locality = in.readString();
            neighborhood = in.readString();
            alley = in.readString();
            houseNumber = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(country);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(locality);
            dest.writeString(neighborhood);
            dest.writeString(alley);
            dest.writeString(houseNumber);
        }
    }

    public static class MainAddress extends Address {

        public MainAddress() {
        }

        protected MainAddress(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<MainAddress> CREATOR = new Parcelable.Creator<MainAddress>() {
            @Override
            public MainAddress createFromParcel(Parcel in) {
                return new MainAddress(in);
            }

            @Override
            public MainAddress[] newArray(int size) {
                return new MainAddress[size];
            }
        };
    }

    public static class SecondaryAddress extends Address {

        public SecondaryAddress() {
        }

        protected SecondaryAddress(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<SecondaryAddress> CREATOR = new Parcelable.Creator<SecondaryAddress>() {
            @Override
            public SecondaryAddress createFromParcel(Parcel in) {
                return new SecondaryAddress(in);
            }

            @Override
            public SecondaryAddress[] newArray(int size) {
                return new SecondaryAddress[size];
            }
        };
    }

    /**
     * A survey the customer has answered.
     */
    public static class Survey implements Parcelable {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("category")
        private String category;
        @Expose
        @SerializedName("voting_date")
        private String votingDate;
        @Expose
        @SerializedName("questions")
        private ArrayList<Question> questions;

        public Survey() {
        }

        protected Survey(Parcel in) {
            id = in.readInt();
            description = in.readString();
            category = in.readString();
            votingDate = in.readString();
            questions = in.createTypedArrayList(Question.CREATOR);
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(description);
            dest.writeString(category);
            dest.writeString(votingDate);
            dest.writeTypedList(questions);
        }

        public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
            @Override
            public Survey createFromParcel(Parcel in) {
                return new Survey(in);
            }

            @Override
            public Survey[] newArray(int size) {
                return new Survey[size];
            }
        };
    }

    /**
     * A question of an answered survey with its possible answers and the id of the one chosen.
     * The question itself has the survey form's shape, so it reuses SurveyByIdResponse.Question.
     */
    public static class Question implements Parcelable {

        @Expose
        @SerializedName("question")
        private SurveyByIdResponse.Question question;
        @Expose
        @SerializedName("answers")
        private ArrayList<Answer> answers;
        @Expose
        @SerializedName("selected_answer")
        private int selectedAnswer;

        public Question() {
        }

        /**
         * SurveyByIdResponse.Question is an inner class, so it is rebuilt on a new outer instance.
         */
        protected Question(Parcel in) {
            if (in.readByte() == 1) {
                question = new SurveyByIdResponse().new Question();
                question.setId((Integer) in.readValue(Integer.class.getClassLoader()));
                question.setQuestions(in.readString());
                question.setType(in.readString());
                question.setOrder((Integer) in.readValue(Integer.class.getClassLoader()));
            }
            answers = in.createTypedArrayList(Answer.CREATOR);
            selectedAnswer = in.readInt();
        }

        public SurveyByIdResponse.Question getQuestion() {
            return question;
        }

        public ArrayList<Answer> getAnswers() {
            return answers;
        }

        public int getSelectedAnswer() {
            return selectedAnswer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (question == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeValue(question.getId());
                dest.writeString(question.getQuestions());
                dest.writeString(question.getType());
                dest.writeValue(question.getOrder());
            }
            dest.writeTypedList(answers);
            dest.writeInt(selectedAnswer);
        }

        public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel in) {
                return new Question(in);
            }

            @Override
            public Question[] newArray(int size) {
                return new Question[size];
            }
        };
    }

    public static class Answer implements Parcelable {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("a_text")
        private String aText;

        public Answer() {
        }

        protected Answer(Parcel in) {
            id = in.readInt();
            aText = in.readString();
        }

        public int getId() {
            return id;
        }

        public String getAText() {
            return aText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(aText);
        }

        public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
            @Override
            public Answer createFromParcel(Parcel in) {
                return new Answer(in);
            }

            @Override
            public Answer[] newArray(int size) {
                return new Answer[size];
            }
        };
    }
}
