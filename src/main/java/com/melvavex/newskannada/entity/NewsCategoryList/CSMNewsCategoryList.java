/*
 * Models one category's story list both as Gson reads it and as the app extends it. Gson fills the
 * server's keys. The app then reuses the same row type for rows it builds itself, writing the
 * title, slug, image and author through the setters and marking each row with a type and, for feed
 * ads, an index. That lets server stories and the app's own rows share one list.
 */
package com.melvavex.newskannada.entity.NewsCategoryList;

import com.google.gson.annotations.SerializedName;
import com.melvavex.newskannada.entity.ISMDataModel;

import java.util.ArrayList;

/**
 * A category's stories: {"data": {"news_details": [...]}}. Data and News_details are inner
 * classes, so the app makes its own rows (featured story, ad rows) as
 * {@code list.new Data().new News_details()}.
 */
public class CSMNewsCategoryList implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response lacks the data key.
     */
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public class Data implements ISMDataModel {

        private static final long serialVersionUID = 1L;

        /**
         * Null rather than empty when news_details is absent.
         */
        @SerializedName("news_details")
        private ArrayList<News_details> mNewsDetails;

        public ArrayList<News_details> getNews_details() {
            return mNewsDetails;
        }

        public class News_details implements ISMDataModel {

            private static final long serialVersionUID = 1L;

            @SerializedName("news_id")
            private String mNewsId;

            @SerializedName("news_title")
            private String mNewsTitle;

            @SerializedName("news_slug")
            private String mNewsSlug;

            @SerializedName("image_preview")
            private String mImagePreview;

            @SerializedName("published_at")
            private String mPublishedAt;

            @SerializedName("posted_by")
            private String mPostedBy;

            @SerializedName("display_posted_by")
            private String mDisplayPostedBy;

            /**
             * The app's own row type: featured_news, position_news, ad_news or inmobi_advs.
             */
            private String mNewsType;

            /**
             * For an inmobi_advs row, the index of its strand in the home page's ad feed.
             */
            private int mAdIndex;

            /**
             * There is no setter for the id, the published date or the display author, so rows the
             * app builds keep null in those three fields.
             */
            public String getNews_id() {
                return mNewsId;
            }

            public String getNews_title() {
                return mNewsTitle;
            }

            /**
             * Used when the app fills a row it made itself; any field whose setter is not called
             * stays null.
             */
            public void setNews_title(String newsTitle) {
                this.mNewsTitle = newsTitle;
            }

            public String getNews_slug() {
                return mNewsSlug;
            }

            public void setNews_slug(String newsSlug) {
                this.mNewsSlug = newsSlug;
            }

            public String getImage_preview() {
                return mImagePreview;
            }

            public void setImage_preview(String imagePreview) {
                this.mImagePreview = imagePreview;
            }

            public String getPublished_at() {
                return mPublishedAt;
            }

            public String getPosted_by() {
                return mPostedBy;
            }

            public void setPosted_by(String postedBy) {
                this.mPostedBy = postedBy;
            }

            public String getDisplay_posted_by() {
                return mDisplayPostedBy;
            }

            public String getNewsType() {
                return mNewsType;
            }

            public void setNewsType(String newsType) {
                this.mNewsType = newsType;
            }

            public int getAdIndex() {
                return mAdIndex;
            }

            public void setAdIndex(int adIndex) {
                this.mAdIndex = adIndex;
            }
        }
    }
}
