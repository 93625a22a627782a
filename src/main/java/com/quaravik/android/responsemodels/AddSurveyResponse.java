package com.quaravik.android.responsemodels;

/**
 * Answer to a survey attempt. Callers only check for a body and read the inherited "errors".
 */
public class AddSurveyResponse extends BaseModel {

}
