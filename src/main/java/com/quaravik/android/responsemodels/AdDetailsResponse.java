/*
 * Maps the ad-details JSON through Gson: the "ad" object fills the inner Ad, "main_info" fills
 * MainInfo, "status" fills a Boolean, and an "errors" list comes from BaseModel. Ad holds the ad's
 * ids, texts, date strings, costs kept as strings, rating figures, yes/no flags and plain string
 * lists for images and videos. AdImages and AdVideos describe a nested {"attachment":{"url":...}}
 * shape, each with its own Attachment class. Only getters and setters sit on top of the fields; no
 * method derives or checks a value.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdDetailsResponse extends BaseModel implements  Serializable{


    @SerializedName("ad")
    private Ad adDetails;
    @SerializedName("main_info")
    private MainInfo mainInfo;


    /**
     * A Boolean, so an absent key leaves null, and unboxing it in a condition such as if
     * (getStatus()) throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    public Ad getAdDetails() {
        return adDetails;
    }

    public void setAdDetails(Ad adDetails) {
        this.adDetails = adDetails;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * A non-static inner class: each Ad holds a reference to its enclosing AdDetailsResponse, and
     * Java serialization of an Ad writes that enclosing object too.
     */
    public class Ad implements Serializable {

        /**
         * Primitive, so a missing "id" key leaves 0 rather than null.
         */
        @SerializedName("id")
        int id;

        public ArrayList<Object> getFilterIds() {
            return filterIds;
        }

        public void setFilterIds(ArrayList<Object> filterIds) {
            this.filterIds = filterIds;
        }

        /**
         * Elements are typed Object, so with Gson's default settings JSON numbers arrive as
         * Double: [3, 7] becomes 3.0 and 7.0.
         */
        @SerializedName("filter_ids")
        private ArrayList<Object> filterIds;

        @SerializedName("business_id")
        int businessId;

        @SerializedName("short_description")
        String shortDescription;

        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @SerializedName("created_at")
        String createdAt;

        /**
         * Integer rather than int, so an absent or null survey_id stays null, while the int
         * businessId above would read 0.
         */
        @SerializedName("survey_id")
        private Integer surveyId;
        @SerializedName("long_description")
        String longDescription;

        @SerializedName("start_date")
        String startDate;

        @SerializedName("end_date")
        String endDate;

        /**
         * An int, so a fractional JSON value such as 12.5 makes Gson fail the whole parse with
         * JsonSyntaxException.
         */
        @SerializedName("allocated_balance")
        int allocatedBalance;

        /**
         * Held as text: Gson's string reader also accepts a JSON number, so 0.5 arrives as "0.5".
         */
        @SerializedName("view_cost")
        String viewCost;

        @SerializedName("purchase_cost")
        String purchaseCost;

        @SerializedName("business_name")
        String businessName;

        /**
         * A float, so a value like 4.5 keeps its fraction, unlike the int count below.
         */
        @SerializedName("stars_count")
        float starsCount;

        @SerializedName("rated_customers_count")
        int ratedCustomersCount;

        /**
         * These three flags are Boolean and stay null when their key is missing; unboxing null
         * throws NullPointerException.
         */
        @SerializedName("is_rated")
        Boolean is_rated;

        @SerializedName("is_purchased")
        Boolean is_purchased;

        @SerializedName("is_survey_taken")
        Boolean is_survey_taken;

        /**
         * Plain strings, not the AdImages or AdVideos objects declared below.
         */
        @SerializedName("ad_images")
        ArrayList<String> adImages;

        @SerializedName("ad_videos")
        ArrayList<String> adVideos;

        public ArrayList<String> getAdImages() {
            return adImages;
        }

        public void setAdImages(ArrayList<String> adImages) {
            this.adImages = adImages;
        }

        public ArrayList<String> getAdVideos() {
            return adVideos;
        }

        public void setAdVideos(ArrayList<String> adVideos) {
            this.adVideos = adVideos;
        }


        public Boolean getIs_purchased() {
            return is_purchased;
        }

        public void setIs_purchased(Boolean is_purchased) {
            this.is_purchased = is_purchased;
        }

        public Boolean getIs_survey_taken() {
            return is_survey_taken;
        }

        public void setIs_survey_taken(Boolean is_survey_taken) {
            this.is_survey_taken = is_survey_taken;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }


        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getLongDescription() {
            return longDescription;
        }

        public void setLongDescription(String longDescription) {
            this.longDescription = longDescription;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getAllocatedBalance() {
            return allocatedBalance;
        }

        public void setAllocatedBalance(int allocatedBalance) {
            this.allocatedBalance = allocatedBalance;
        }

        public String getViewCost() {
            return viewCost;
        }

        public void setViewCost(String viewCost) {
            this.viewCost = viewCost;
        }

        public String getPurchaseCost() {
            return purchaseCost;
        }

        public void setPurchaseCost(String purchaseCost) {
            this.purchaseCost = purchaseCost;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public float getStarsCount() {
            return starsCount;
        }

        public void setStarsCount(float starsCount) {
            this.starsCount = starsCount;
        }

        public int getRatedCustomersCount() {
            return ratedCustomersCount;
        }

        public void setRatedCustomersCount(int ratedCustomersCount) {
            this.ratedCustomersCount = ratedCustomersCount;
        }

        public Boolean getIs_rated() {
            return is_rated;
        }

        public void setIs_rated(Boolean is_rated) {
            this.is_rated = is_rated;
        }

        public Integer getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(Integer surveyId) {
            this.surveyId = surveyId;
        }
    }
    /**
     * Matches an item shaped {"attachment":{"url":"..."}}, with the url held in the nested
     * Attachment.
     */
    public class AdImages{

        @SerializedName("attachment")
        Attachment imageAttachment;

        public AdImages.Attachment getImageAttachment() {
            return imageAttachment;
        }

        public void setImageAttachment(AdImages.Attachment imageAttachment) {
            this.imageAttachment = imageAttachment;
        }

        public class Attachment{
            @SerializedName("url")String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
    /**
     * Same shape as AdImages, but its Attachment is a separate class, so the two Attachment types
     * cannot be assigned to each other.
     */
    public class AdVideos{

        @SerializedName("attachment")
        Attachment videoAttachment;

        public AdVideos.Attachment getVideoAttachment() {
            return videoAttachment;
        }

        public void setVideoAttachment(AdVideos.Attachment videoAttachment) {
            this.videoAttachment = videoAttachment;
        }

        public class Attachment{

            @SerializedName("url")String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
