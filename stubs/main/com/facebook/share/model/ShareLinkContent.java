// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent
{
    private final Uri mContentUrl;
    private final String mContentTitle;
    private final String mContentDescription;
    private final Uri mImageUrl;

    /**
     * Unlike the SDK's class, which has getters such as getContentUrl, this stub keeps the
     * builder's values without any way to read them back.
     */
    private ShareLinkContent(Builder builder)
    {
        mContentUrl = builder.mContentUrl;
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mImageUrl = builder.mImageUrl;
    }

    public static class Builder
    {
        private Uri mContentUrl;
        private String mContentTitle;
        private String mContentDescription;
        private Uri mImageUrl;

        public Builder setContentUrl(Uri contentUrl)
        {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle)
        {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription)
        {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl)
        {
            mImageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build()
        {
            return new ShareLinkContent(this);
        }
    }
}
