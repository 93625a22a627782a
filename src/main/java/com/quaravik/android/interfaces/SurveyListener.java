/*
 * Single callback receiving an int position and a CustomerProfileResponse.Survey.
 */
package com.quaravik.android.interfaces;

import com.quaravik.android.responsemodels.CustomerProfileResponse;

public interface SurveyListener {
    void getSurveyDetails(int position, CustomerProfileResponse.Survey survey);
}
