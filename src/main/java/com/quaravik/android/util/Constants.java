/*
 * Holds app-wide constants: server URLs, the SharedPreferences file name and its keys, string tags
 * for fragments, validation type names, paging sizes and a session-expiry status code. Fields
 * without final, such as perPage, inDevelopment and the validation names, can be reassigned at
 * runtime by any class.
 */
package com.quaravik.android.util;

public class Constants {

     /**
      * ApiClient points Retrofit at this URL, not at BASE_URL_LIVE below. The system property
      * quaravik.base_url points it elsewhere (the tests and the start point it at this machine).
      */
     public static final String BASE_URL = System.getProperty("quaravik.base_url", "https://app.shop-service.example:8080");

    //Live Server
    public static final String BASE_URL_LIVE = "https://www.shop-service.example";

    /**
     * Key names inside the PREFERENCE_NAME preferences file; the value stored under each key is
     * written elsewhere.
     */
    public static final String IS_LOGGED_IN="isLoggedIn";

    /**
     * ApiClient reads the token under this key, and a missing entry means requests go out with no
     * Authorization header.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String CUSTOMER_ID = "customerId";
    /**
     * ApiClient reads this flag with a default of false when it is absent.
     */
    public static final String PROFILE_COMPLETED = "profileCompleted";
    /**
     * ApiClient opens the preferences file by this name in MODE_PRIVATE, so renaming it means
     * previously saved data is no longer found.
     */
    public static final String PREFERENCE_NAME = "quaraVik";
    public  static final Boolean restrinction=true;
    public static int mobileNoLength=11;
    /**
     * Plain static ints rather than final, so their values are read at the moment they are used
     * and can be changed at runtime.
     */
    public static int perPage=500;
    public static int perPageTemp=100;
    public static Boolean inDevelopment=false;


    /**
     * Tag strings for fragments; every value in this group and the next is distinct, so each can
     * tell one screen apart from the others.
     */
    public static final String FRAGMENT_PROFILE= "PROFILE";
    public static final String FRAGMENT_ORDERS= "ORDERS";
    public static final String FRAGMENT_INBOX= "INBOX";
    public static final String FRAGMENT_MARKETPLACE= "MARKETPLACE";
    public static final String FRAGMENT_PRIVACY= "PRIVACY";
    public static final String FRAGMENT_TERMS= "TERMS";
    public static final String FRAGMENT_FEEDBACK= "FEEDBACK";
    public static final String FRAGMENT_REFERFRIEND= "REFERFRIEND";
    public static final String FRAGMENT_ADDETAILS= "ADDETAILS";
    public static final String FRAGMENT_ORDER_DETAILS= "ORDERDETAILS";
    public static final String FRAGMENT_TRANSACTION= "TRANSACTION";
    public static final String FRAGMENT_CART= "CART";
    public static final String FRAGMENT_ADREVIEW= "ADREVIEW";
    public static final String FRAGMENT_PRODUCTREVUEW= "PRODUCTREVIEW";
    public static final String FRAGMENT_ORDER_TRACKING= "ORDERTRACKING";
    public static final String FRAGMENT_TAKE_SURVEY= "TAKESURVEY";


    public static final String FRAGMENT_BUSINESS= "BUSINESS";
    public static final String FRAGMENT_ALL_CODES= "ALLCODES";
    public static final String FRAGMENT_ALL_CODE_DETAILS= "ALLCODEDETAILS";


    public static final String SURVEY_ID_TO_EDIT = "surveyIdToBeEdited";
    public static final String TAB_INDEX= "tabIndexProfile";

    public static String EMAIL_VALIDATE = "EMAIL";
    public static String MOBILENO_VALIDATE = "MOBILENO";
    public static String NAME_VALIDATE = "NAME";
    /**
     * 401 is the HTTP Unauthorized status code.
     */
    public static int SESSION_CODE_EXPIRE = 401;
}
