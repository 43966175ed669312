/*
 * Gson parses a featured news reply in which an error flag, a message and an int status wrap a
 * CSMFeaturedNewsData payload under "data". The primitive fields default to false and 0 when their
 * keys are absent, so a missing flag reads as no error.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMFeaturedNews implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private boolean mError;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("data")
    private CSMFeaturedNewsData mNewsData;

    @SerializedName("status")
    private int mStatus;
    

    /**
     * 
     * @return
     *     The error
     */
    public boolean isError() {
        return mError;
    }

    /**
     * 
     * @return
     *     The msg
     */
    public String getMsg() {
        return mMsg;
    }

    /**
     * 
     * @return
     *     The featuredNewsData
     */
    public CSMFeaturedNewsData getNewsData() {
        return mNewsData;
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
