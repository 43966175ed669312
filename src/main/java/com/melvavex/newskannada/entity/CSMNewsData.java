/*
 * Holds the list of news items found under "news_details". It implements Serializable directly
 * instead of ISMDataModel, and the list is null when the key is absent.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CSMNewsData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("news_details")
    private ArrayList<CMSNewsDetailList> mNewsDetailList;

    public ArrayList<CMSNewsDetailList> getNewsDetailList() {
        return mNewsDetailList;
    }
}
