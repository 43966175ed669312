/*
 * Gson fills this three-level model from the ad response. The root holds Data, Data holds the
 * list, and each Mobile_advertisement holds one ad's title, link and preview image.
 */
package com.melvavex.newskannada.entity.NewsAd;

import com.google.gson.annotations.SerializedName;
import com.melvavex.newskannada.entity.ISMDataModel;

import java.util.ArrayList;

/**
 * The advertisements: {"data": {"mobile_advertisement": [{advert_title, url, image_preview}]}}.
 */
public class CSMAdvModel implements ISMDataModel {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public static class Data implements ISMDataModel {

        private static final long serialVersionUID = 1L;

        /**
         * Stays null rather than empty when the response has no mobile_advertisement key.
         */
        @SerializedName("mobile_advertisement")
        private ArrayList<Mobile_advertisement> mMobileAdvertisement;

        public ArrayList<Mobile_advertisement> getMobile_advertisement() {
            return mMobileAdvertisement;
        }
    }

    /**
     * Static, so Gson can build it without an enclosing instance, unlike the rows of the category
     * list.
     */
    public static class Mobile_advertisement implements ISMDataModel {

        private static final long serialVersionUID = 1L;

        @SerializedName("advert_title")
        private String mAdvertTitle;

        @SerializedName("url")
        private String mUrl;

        @SerializedName("image_preview")
        private String mImagePreview;

        public String getAdvert_title() {
            return mAdvertTitle;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getImage_preview() {
            return mImagePreview;
        }
    }
}
