/*
 * Gson parses an error reply in which the "status" key holds a nested CSMStatusError object and
 * the "error" key is plain text. setStatusError lets a caller supply or replace the nested status.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMIllegalCodeError implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("status")
    private CSMStatusError mStatusError;

    @SerializedName("error")
    private String mError;

    public CSMStatusError getStatusError() {
        return mStatusError;
    }

    public String getError() {
        return mError;
    }

    public void setStatusError(CSMStatusError statusError) {
        this.mStatusError = statusError;
    }
}
