/*
 * Models the reply to an ad purchase: Gson fills a status flag, a MainInfo block and a
 * RedeemNumber object from the keys in each @SerializedName. The getters and setters only read and
 * overwrite those fields.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.RedeemNumber;

import java.io.Serializable;

public class PurchaseAdResponse extends BaseModel implements Serializable {

    @SerializedName("status")
    private Boolean status;


    @SerializedName("main_info")
    private MainInfo mainInfo;

    /**
     * Null when the reply has no redeem_number key.
     */
    @SerializedName("redeem_number")
    private RedeemNumber redeemNumber;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public RedeemNumber getRedeemNumber() {
        return redeemNumber;
    }

    public void setRedeemNumber(RedeemNumber redeemNumber) {
        this.redeemNumber = redeemNumber;
    }
}
