/*
 * Holds the survey-list reply. Gson maps "customer_surveys" into a list of Survey items and the
 * two count keys into int fields, which read 0 rather than null when absent. status and the list
 * are the only fields that come back null when their keys are missing.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Survey;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyResponse extends BaseModel implements Serializable {


    @SerializedName("status")
    private Boolean status;
    /**
     * Holds the "not_taken_surveys_count" value. It is a count, though the field and its accessors
     * drop the word count.
     */
    @SerializedName("not_taken_surveys_count")
    int notTakenSurveys;
    @SerializedName("taken_surveys_count")
    int takenSurveyCount;
    @SerializedName("customer_surveys")
    ArrayList<Survey> surveys;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getTakenSurveyCount() {
        return takenSurveyCount;
    }

    public void setTakenSurveyCount(int takenSurveyCount) {

        this.takenSurveyCount = takenSurveyCount;
    }

    public int getNotTakenSurveys() {
        return notTakenSurveys;
    }

    public void setNotTakenSurveys(int notTakenSurveys) {
        this.notTakenSurveys = notTakenSurveys;
    }

    public ArrayList<Survey> getSurveys() {
        return surveys;
    }

    public void setSurveys(ArrayList<Survey> surveys) {
        this.surveys = surveys;
    }
}
