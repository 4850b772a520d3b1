// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): an Open Graph object, a set
// of string properties.
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public class ShareOpenGraphObject
{
    private final Map<String, String> mProperties;

    private ShareOpenGraphObject(Builder builder)
    {
        mProperties = new HashMap<String, String>(builder.mProperties);
    }

    public static class Builder
    {
        private final Map<String, String> mProperties = new HashMap<String, String>();

        public Builder putString(String key, String value)
        {
            mProperties.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build()
        {
            return new ShareOpenGraphObject(this);
        }
    }
}
