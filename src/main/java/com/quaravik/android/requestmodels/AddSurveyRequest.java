/*
 * Declares no fields, so Gson writes an instance as {}.
 */
package com.quaravik.android.requestmodels;

public class AddSurveyRequest {

}
