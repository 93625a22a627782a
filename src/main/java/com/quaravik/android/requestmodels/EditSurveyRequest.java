/*
 * Gson body naming one answer change by three ids. All are primitive ints, so each is always
 * written and any id never set goes out as 0.
 */
package com.quaravik.android.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Changes one answer of a taken survey.
 */
public class EditSurveyRequest {

    @SerializedName("answer_id")
    private int answerId;

    @SerializedName("question_id")
    private int questionId;

    @SerializedName("survey_id")
    private int surveyId;

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }
}
