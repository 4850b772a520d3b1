// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): an Open Graph story to
// share, its action and the property to preview.
package com.facebook.share.model;

public class ShareOpenGraphContent extends ShareContent
{
    private final String mPreviewPropertyName;
    private final ShareOpenGraphAction mAction;

    private ShareOpenGraphContent(Builder builder)
    {
        mPreviewPropertyName = builder.mPreviewPropertyName;
        mAction = builder.mAction;
    }

    public static class Builder
    {
        private String mPreviewPropertyName;
        private ShareOpenGraphAction mAction;

        public Builder setPreviewPropertyName(String previewPropertyName)
        {
            mPreviewPropertyName = previewPropertyName;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action)
        {
            mAction = action;
            return this;
        }

        public ShareOpenGraphContent build()
        {
            return new ShareOpenGraphContent(this);
        }
    }
}
