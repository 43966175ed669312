package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMAccessToken implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when "status" is absent.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("data")
    private String mAccessToken;

    /**
     * The "error" flag, read through getError. It is boxed, so it is null when absent, and
     * unboxing it then throws.
     */
    @SerializedName("error")
    private Boolean mError;

    @SerializedName("msg")
    private String mMessage;

    public CSMAccessToken() {
    }

    public Boolean getError() {
        return mError;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return mMessage;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * 
     * @return
     *     The status
     */
    public int getStatus() {
        return mStatus;
    }
}
