package com.quaravik.android.pojos;

/**
 * Element type of the survey screen's answer lists; the screen keeps its answers in JSON
 * objects, so these lists stay empty and nothing is read from it.
 */
public class QuestionAnswer {

}
