/*
 * Holds a server alert's title and message as Gson fills them from the two named keys; either one
 * stays null when its key is absent.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The alert of a "failure_error" envelope: {"title": ..., "message": ...}.
 */
public class CSMError implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }
}
