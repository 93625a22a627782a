package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to sign-up, sign-in (password or social) and password reset.
 */
public class SignUpResponse extends BaseModel implements Serializable {

    /**
     * Primitive, so a missing "status" reads as false instead of failing the unboxing callers do.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("access_token")
    private String access_token;

    @SerializedName("id")
    private int id;

    @SerializedName("profile_completed")
    private boolean profileCompleted;

    public boolean getStatus() {
        return status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getId() {
        return id;
    }

    public boolean getProfileCompleted() {
        return profileCompleted;
    }
}
