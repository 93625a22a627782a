/*
 * Gives every response model that extends it the "errors" key, which Gson reads into a list of
 * ErrorsResponse, or leaves null when absent.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseModel implements Serializable {

    @SerializedName("errors")
    private ArrayList<ErrorsResponse> error;

    public ArrayList<ErrorsResponse> getError() {
        return error;
    }

    public void setError(ArrayList<ErrorsResponse> error) {
        this.error = error;
    }

}
