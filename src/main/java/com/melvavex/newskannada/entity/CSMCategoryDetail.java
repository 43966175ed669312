/*
 * Gson parses a category record that appears nested in news items, featured news data and tab menu
 * sections. Every field is a String that stays null when its key is missing. Only the name can
 * change after parsing, through setName.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMCategoryDetail implements ISMDataModel {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
    private String mId;
	
	@SerializedName("name")
    private String mName;

    @SerializedName("code")
    private String mCode;

    @SerializedName("slug")
    private String mSlug;

    /**
     * Read back through getUploadedImagePath, whose name differs from the JSON key
     * "upload_image_path".
     */
    @SerializedName("upload_image_path")
    private String mUploadedImagePath;

    @SerializedName("page_open")
    private String mPageOpen;

    @SerializedName("url")
    private String mUrl;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSlug() {
        return mSlug;
    }

    public String getCode() {
        return mCode;
    }

    public String getUploadedImagePath() {
            return mUploadedImagePath;
    }

    public String getPageOpen() {
        return mPageOpen;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setName(String name ) {
        this.mName = name ;
    }
}
