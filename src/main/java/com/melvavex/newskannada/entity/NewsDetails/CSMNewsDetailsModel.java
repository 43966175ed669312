/*
 * Describes one story as Gson reads it. The root holds Data, Data holds a single News_details
 * object, and News_details holds the story's text, share link, image list, dates and authors, each
 * exposed only through a getter.
 */
package com.melvavex.newskannada.entity.NewsDetails;

import com.google.gson.annotations.SerializedName;
import com.melvavex.newskannada.entity.ISMDataModel;

import java.util.ArrayList;

/**
 * One story: {"data": {"news_details": {title, content, share_link, uploaded_more_image, ...}}}.
 */
public class CSMNewsDetailsModel implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data implements ISMDataModel {

        private static final long serialVersionUID = 1L;

        /**
         * An object here, whereas the category list has an array under the same key, so the two
         * responses need separate models.
         */
        @SerializedName("news_details")
        private News_details mNewsDetails;

        public News_details getNews_details() {
            return mNewsDetails;
        }
    }

    public static class News_details implements ISMDataModel {

        private static final long serialVersionUID = 1L;

        @SerializedName("title")
        private String mTitle;

        /**
         * HTML; its first img tag is the lead image.
         */
        @SerializedName("content")
        private String mContent;

        @SerializedName("share_link")
        private String mShareLink;

        /**
         * Null rather than empty when the key is missing.
         */
        @SerializedName("uploaded_more_image")
        private ArrayList<String> mUploadedMoreImage;

        /**
         * Kept in the server's yyyy-MM-dd HH:mm:ss form; formatDateToString returns it unchanged
         * when it does not match that form.
         */
        @SerializedName("published_at")
        private String mPublishedAt;

        @SerializedName("updated_at")
        private String mUpdatedAt;

        @SerializedName("image_posted_by")
        private String mImagePostedBy;

        @SerializedName("display_posted_by")
        private String mDisplayPostedBy;

        @SerializedName("posted_by")
        private String mPostedBy;

        public String getTitle() {
            return mTitle;
        }

        /**
         * stripHtml turns this into plain text, dropping embedded-object characters.
         */
        public String getContent() {
            return mContent;
        }

        public String getShare_link() {
            return mShareLink;
        }

        public ArrayList<String> getUploaded_more_image() {
            return mUploadedMoreImage;
        }

        public String getPublished_at() {
            return mPublishedAt;
        }

        public String getUpdated_at() {
            return mUpdatedAt;
        }

        public String getImage_posted_by() {
            return mImagePostedBy;
        }

        public String getDisplay_posted_by() {
            return mDisplayPostedBy;
        }

        public String getPosted_by() {
            return mPostedBy;
        }
    }
}
