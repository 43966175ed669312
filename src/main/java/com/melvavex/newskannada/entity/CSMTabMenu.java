/*
 * Gson parses a tab menu reply in which the "data" key holds a list of CSMTabMenuList sections,
 * next to an error flag, a String status and a message. getTabMenuList returns the field's own
 * ArrayList, so changes made through it show in this object.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CSMTabMenu implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private boolean mError;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("data")
    private ArrayList<CSMTabMenuList> mTabMenuList;
    
    @SerializedName("msg")
    private String mMsg;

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
     *     The status
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * 
     * @return
     *     The tabMenuList
     */
    public ArrayList<CSMTabMenuList> getTabMenuList() {
        return mTabMenuList;
    }
    
    public String getMsg() {
        return mMsg;
    }
}
