/*
 * Gson parses a news list reply in which an error flag, a message and an int status surround a
 * CSMNewsData payload of CMSNewsDetailList items. Callers reach the items through
 * getNewsData().getNewsDetailList(), and either step may return null if its key was missing.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMNewsMenuDetails implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private boolean mError;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("data")
    private CSMNewsData mNewsData;

    @SerializedName("status")
    private int mStatus;


    /**
     * @return The error
     */
    public boolean isError() {
        return mError;
    }

    /**
     * @return The msg
     */
    public String getMsg() {
        return mMsg;
    }

    /**
     * @return The newsData
     */
    public CSMNewsData getNewsData() {
        return mNewsData;
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return mStatus;
    }

}
