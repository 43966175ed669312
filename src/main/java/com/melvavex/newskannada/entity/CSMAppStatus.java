/*
 * Gson parses an app status reply into an error flag, a message and a status, all read-only after
 * parsing. The flag is a boxed Boolean, so it is null when its key is missing.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMAppStatus implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private Boolean mError;

    @SerializedName("msg")
    private String mMessage;

    /**
     * Status is a String here, unlike the int status in CSMFeaturedNews and CSMNewsMenuDetails.
     */
    @SerializedName("status")
    private String mStatus;

    /**
     * 
     * @return
     *     The error
     */
    public Boolean getError() {
        return mError;
    }

 
    /**
     * 
     * @return
     *     The msg
     */
    public String getMessage() {
        return mMessage;
    }


    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return mStatus;
    }

}
