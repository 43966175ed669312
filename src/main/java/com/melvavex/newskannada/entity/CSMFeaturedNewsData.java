/*
 * Payload of a featured news reply that pairs the featured item's category with its news details.
 * Either getter returns null when its JSON key was absent.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CSMFeaturedNewsData implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("categories_details")
    private CSMCategoryDetail mFeaturedCategoryDetail;

    /**
     * Parsed as one object, not a list, unlike "news_details" in CSMNewsData.
     */
    @SerializedName("news_details")
    private CSMFeaturedNewsDetail mFeaturedNewsDetails;

    /**
     * 
     * @return
     *     The featuredCategoryDetail
     */
    public CSMCategoryDetail getFeaturedCategoryDetail() {
        return mFeaturedCategoryDetail;
    }

    /**
     * 
     * @return
     *     The featuredNewsDetails
     */
    public CSMFeaturedNewsDetail getFeaturedNewsDetails() {
        return mFeaturedNewsDetails;
    }
}
