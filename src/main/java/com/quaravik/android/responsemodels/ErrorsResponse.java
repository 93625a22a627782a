package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the "errors" array: the field it concerns and the message for it.
 */
public class ErrorsResponse implements Serializable {

    /**
     * Snake_case field key such as "first_name"; the error list shows it with spaces.
     */
    @SerializedName("field_name")
    private String fieldName;

    @SerializedName("details")
    private String details;

    public String getFieldName() {
        return fieldName;
    }

    public String getDetails() {
        return details;
    }
}
