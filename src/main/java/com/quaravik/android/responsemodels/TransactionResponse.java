/*
 * Holds the reply to a token-transaction listing. Gson fills the totals, the balances, a list of
 * TokenTransaction rows and a MainInfo summary from the named JSON keys. Its MainInfo is its own
 * nested type, distinct from the MainInfo classes in the other response models. It adds cartCount
 * and types kidusBalance as Double, so values move between those types only by copying field by
 * field. Unlike the survey models, none of the classes here implement Serializable.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionResponse extends BaseModel {


    @SerializedName("status")
    private Boolean status;
    /**
     * withdrawal and deposit are Integer, so an absent key gives null. A whole-number JSON value
     * parses, but a fractional one such as 12.5 makes Gson reject the reply.
     */
    @SerializedName("withdrawal")
    @Expose
    private Integer withdrawal;
    @SerializedName("deposit")
    @Expose
    private Integer deposit;
    /**
     * This key is spelled "kidos_balance", while MainInfo reads "kidus_balance". They are separate
     * fields, and either can be filled without the other. It is a Double, so it keeps more
     * precision than the float pointsBalance beside it.
     */
    @SerializedName("kidos_balance")
    @Expose
    private Double kidosBalance;
    /**
     * Primitive float, so a missing key leaves 0.0f, and absence looks the same as a real zero.
     */
    @SerializedName("points_balance")
    @Expose
    private float pointsBalance;
    /**
     * The explicit null is also the default value. When "token_transactions" is absent, callers
     * get null rather than an empty list and must check it before iterating.
     */
    @SerializedName("token_transactions")
    @Expose
    private ArrayList<TokenTransaction> tokenTransactions = null;
    @SerializedName("main_info")
    @Expose
    private MainInfo mainInfo;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Integer withdrawal) {
        this.withdrawal = withdrawal;
    }

    public Integer getDeposit() {
        return deposit;
    }

    public void setDeposit(Integer deposit) {
        this.deposit = deposit;
    }

    public Double getKidosBalance() {
        return kidosBalance;
    }

    public void setKidosBalance(Double kidosBalance) {
        this.kidosBalance = kidosBalance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(float pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public ArrayList<TokenTransaction> getTokenTransactions() {
        return tokenTransactions;
    }

    public void setTokenTransactions(ArrayList<TokenTransaction> tokenTransactions) {
        this.tokenTransactions = tokenTransactions;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    /**
     * Same keys as the survey MainInfo plus "cart_count". Here kidusBalance is a boxed Double that
     * is null when absent, while the other balances stay primitive floats that read 0.0.
     */
    public class MainInfo {

        @SerializedName("request_language")
        @Expose
        private String requestLanguage;
        @SerializedName("Access_token")
        @Expose
        private String accessToken;
        @SerializedName("kidus_value_since_beginning")
        @Expose
        private float kidusValueSinceBeginning;
        @SerializedName("kidus_value_since_yesterday")
        @Expose
        private float kidusValueSinceYesterday;
        @SerializedName("unanswered_surveys")
        @Expose
        private Integer unansweredSurveys;
        @SerializedName("unseen_ads")
        @Expose
        private Integer unseenAds;
        @SerializedName("kidus_balance")
        @Expose
        private Double kidusBalance;
        @SerializedName("points_balance")
        @Expose
        private float pointsBalance;
        /**
         * Boxed, so it is null when the reply carries no cart count rather than 0.
         */
        @SerializedName("cart_count")
        @Expose
        private Integer cartCount;

        public Double getKidusBalance() {
            return kidusBalance;
        }

        public void setKidusBalance(Double kidusBalance) {
            this.kidusBalance = kidusBalance;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Integer getUnseenAds() {
            return unseenAds;
        }

        public void setUnseenAds(Integer unseenAds) {
            this.unseenAds = unseenAds;
        }

        public Integer getUnansweredSurveys() {
            return unansweredSurveys;
        }

        public void setUnansweredSurveys(Integer unansweredSurveys) {
            this.unansweredSurveys = unansweredSurveys;
        }

        public Integer getCartCount() {
            return cartCount;
        }

        public void setCartCount(Integer cartCount) {
            this.cartCount = cartCount;
        }

        public String getRequestLanguage() {
            return requestLanguage;
        }

        public void setRequestLanguage(String requestLanguage) {
            this.requestLanguage = requestLanguage;
        }

        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public float getKidusValueSinceYesterday() {
            return kidusValueSinceYesterday;
        }

        public void setKidusValueSinceYesterday(float kidusValueSinceYesterday) {
            this.kidusValueSinceYesterday = kidusValueSinceYesterday;
        }

        public float getKidusValueSinceBeginning() {
            return kidusValueSinceBeginning;
        }

        public void setKidusValueSinceBeginning(float kidusValueSinceBeginning) {
            this.kidusValueSinceBeginning = kidusValueSinceBeginning;
        }

    }
    /**
     * One row of "token_transactions". amount is a primitive float, so a row without an amount
     * reads 0.0. createdAt is kept as the raw JSON string with no date parsing. tranProcess,
     * tranUnit and category are free strings, and no set of allowed values is checked here.
     */
    public class TokenTransaction {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("tran_process")
        @Expose
        private String tranProcess;
        @SerializedName("tran_unit")
        @Expose
        private String tranUnit;
        @SerializedName("amount")
        @Expose
        private float amount;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTranProcess() {
            return tranProcess;
        }

        public void setTranProcess(String tranProcess) {
            this.tranProcess = tranProcess;
        }

        public String getTranUnit() {
            return tranUnit;
        }

        public void setTranUnit(String tranUnit) {
            this.tranUnit = tranUnit;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

    }
}
