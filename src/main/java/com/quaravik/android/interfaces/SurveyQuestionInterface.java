/*
 * Single callback receiving a SurveyByIdResponse.Answer, not the Answer_ type, plus an int
 * questionId.
 */
package com.quaravik.android.interfaces;

import com.quaravik.android.responsemodels.SurveyByIdResponse;

public interface SurveyQuestionInterface {
    public void getSurveyAnswers(SurveyByIdResponse.Answer answer, int questionId);
}
