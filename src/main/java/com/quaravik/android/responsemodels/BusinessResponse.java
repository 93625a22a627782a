/*
 * Only status has @SerializedName; Gson reads the other keys by field name (businesses, main_info
 * and total_records), and total_records reads 0 if absent.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Businesses;

import java.util.List;

public class BusinessResponse extends BaseModel {

    @SerializedName("status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Businesses> businesses;

    public MainInfo main_info;

    public int total_records;

}
