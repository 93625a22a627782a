package com.quaravik.android.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The redeem number given for a purchased ad; only its message is shown.
 */
public class RedeemNumber implements Serializable {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
