/*
 * Nested status of an error reply, made of an int code, a result string and a CSMError message
 * object. Its getters are read-only and keep the m prefix in their names.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMStatusError implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private int mCode;
    
    @SerializedName("result")
    private String mResult;

    @SerializedName("message")
    private CSMError mMessage;

    public String getmResult() {
        return mResult;
    }

    public CSMError getmMessage() {
        return mMessage;
    }

    public int getmCode() {
        return mCode;
    }
}
