/*
 * Holds the ad feed's items as values. Each FeedItem takes its six strings in a single constructor
 * call and keeps them unchanged, since every field is final.
 */
package com.melvavex.newskannada.entity;

/**
 * Items of the home list's ad feed.
 */
public class FeedData {

    public static class FeedItem {
        private final String mTitle;
        private final String mSubtitle;
        private final String mTimestamp;
        private final String mDescription;
        private final String mThumbnailUrl;
        private final String mLandingUrl;

        /**
         * Stores the arguments in the order given, with no null checks.
         */
        public FeedItem(String title, String subtitle, String timestamp, String description,
                        String thumbnailUrl, String landingUrl) {
            mTitle = title;
            mSubtitle = subtitle;
            mTimestamp = timestamp;
            mDescription = description;
            mThumbnailUrl = thumbnailUrl;
            mLandingUrl = landingUrl;
        }
    }
}
