package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A survey in the inbox list.
 */
public class Survey implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("survey_title")
    private String surveyTitle;

    @SerializedName("description")
    private String description;

    /**
     * The list shows its first 10 characters (the date), so it must be at least that long.
     */
    @SerializedName("created_at")
    private String created;

    @SerializedName("taken_survey")
    private boolean takenSurvey;

    public int getId() {
        return id;
    }

    public String getSurveyTitle() {
        return surveyTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated() {
        return created;
    }

    public boolean getTakenSurvey() {
        return takenSurvey;
    }
}
