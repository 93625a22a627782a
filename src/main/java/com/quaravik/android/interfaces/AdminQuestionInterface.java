/*
 * One-method callback that hands over a SurveyByIdResponse.Answer_ together with an int
 * questionId.
 */
package com.quaravik.android.interfaces;

import com.quaravik.android.responsemodels.SurveyByIdResponse;

public interface AdminQuestionInterface {

    public void getAdminAnswers(SurveyByIdResponse.Answer_ answer, int questionId);
}
