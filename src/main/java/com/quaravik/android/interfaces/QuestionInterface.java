package com.quaravik.android.interfaces;

public interface QuestionInterface {

    /**
     * answerId and questionId are both ints side by side, so callers must keep them in this order.
     */
    public void getAnswerDetails(int position, String answerText, int answerId, int questionId);
}
