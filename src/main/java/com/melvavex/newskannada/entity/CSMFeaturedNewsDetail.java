/*
 * Gson parses the details of one featured news item, which sits nested inside CSMFeaturedNewsData
 * and is read-only after parsing. Its JSON keys differ from those of CMSNewsDetailList for the
 * same kinds of values, so the same JSON does not fill both types alike. Every field is a String
 * and stays null when its key is missing from the reply.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMFeaturedNewsDetail implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from "title", where CMSNewsDetailList reads "news_title".
     */
    @SerializedName("title")
    private String mTitle;

    /**
     * Filled from "news_identifier"; CMSNewsDetailList has no such key and carries "news_id"
     * instead.
     */
    @SerializedName("news_identifier")
    private String mNewsIdentifier;

    @SerializedName("short_description")
    private String mShortDescription;

    @SerializedName("posted_by")
    private String mPostedBy;

    @SerializedName("image_preview")
    private String mImagePreview;

    @SerializedName("category_id")
    private String mCategoryId;

    /**
     * Filled from "slug", where CMSNewsDetailList reads "news_slug".
     */
    @SerializedName("slug")
    private String mSlug;

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return mTitle;
    }


    /**
     * 
     * @return
     *     The newsIdentifier
     */
    public String getNewsIdentifier() {
        return mNewsIdentifier;
    }

    /**
     * 
     * @return
     *     The shortDescription
     */
    public String getShortDescription() {
        return mShortDescription;
    }


    /**
     * 
     * @return
     *     The postedBy
     */
    public String getPostedBy() {
        return mPostedBy;
    }


    /**
     * 
     * @return
     *     The imagePreview
     */
    public String getImagePreview() {
        return mImagePreview;
    }

    /**
     * 
     * @return
     *     The categoryId
     */
    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * 
     * @return
     *     The slug
     */
    public String getSlug() {
        return mSlug;
    }
}
