/*
 * Gson fills each annotated field of this news item from the JSON key named in its SerializedName;
 * a key missing from the JSON leaves its field null. Nested category data arrives as a
 * CSMCategoryDetail object. The class is Serializable through ISMDataModel, so whole instances can
 * go through Java serialization. A few setters let callers overwrite the title, slug, publish
 * time, author and preview image after parsing, while the other parsed values stay read-only.
 */
package com.melvavex.newskannada.entity;

import com.google.gson.annotations.SerializedName;

public class CMSNewsDetailList implements ISMDataModel {

    /**
     * Explicit version id for Java serialization; changing it stops instances serialized under the
     * old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("news_id")
    private String mNewsId;

    @SerializedName("news_title")
    private String mNewsTitle;

    @SerializedName("news_slug")
    private String mNewsSlug;

    @SerializedName("news_segment")
    private String mNewsSegment;

    @SerializedName("position")
    private String mPosition;

    @SerializedName("published_at")
    private String mPublishedAt;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("short_description")
    private String mShortDescription;

    @SerializedName("posted_by")
    private String mPostedBy;

    @SerializedName("category_id")
    private String mCategoryId;

    /**
     * A nested JSON object parsed into CSMCategoryDetail, and null when "categories_details" is
     * absent.
     */
    @SerializedName("categories_details")
    private CSMCategoryDetail mCategoryDetails;

    @SerializedName("image_preview")
    private String mImagePreview;

    @SerializedName("display_posted_by")
    private String mDisplayPostedBy;

    /**
     * This is the only field without a SerializedName. Its initializer gives every new instance
     * "position_news" until setNewsType replaces the value.
     */
    private String mNewsType = "position_news";

    public String getNewsType() {
        return mNewsType;
    }

    public void setNewsType(String NewsType) {
        this.mNewsType = NewsType;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public String getNewsTitle() {
        return mNewsTitle;
    }

    public String getNewsSlug() {
        return mNewsSlug;
    }

    public String getNewsSegment() {
        return mNewsSegment;
    }

    public String getPosition() {
        return mPosition;
    }

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String getImagePreview() {
        return mImagePreview;
    }

    public String getPostedBy() {
        return mPostedBy;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getDisplayPostedBy() {
        return mDisplayPostedBy;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public CSMCategoryDetail getCategoryDetails() {
        return mCategoryDetails;
    }

    /**
     * These setters change only the in-memory object, not the JSON it came from.
     */
    public void setNewsTitle(String newsTitle) {
        this.mNewsTitle = newsTitle;
    }

    public void setNewsSlug(String newsSlug) {
        this.mNewsSlug = newsSlug;
    }

    public void setPublishedAt(String publishedAt) {
        this.mPublishedAt = publishedAt;
    }

    public void setPostedBy(String postedBy) {
        this.mPostedBy = postedBy;
    }

    public void setImagePreview(String imagePreview) {
        this.mImagePreview = imagePreview;
    }
}
