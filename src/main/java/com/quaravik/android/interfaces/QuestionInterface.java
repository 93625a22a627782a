package com.quaravik.android.interfaces;

public interface QuestionInterface {

    /**
     * Three int parameters sit side by side, so callers must keep id, questionType and questionId
     * in this order.
     */
    public void getAnswerDetails(int id, String answerType, int questionType, int questionId);
}
