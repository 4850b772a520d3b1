// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): shares with no UI. While a
// token is current the share succeeds with a new post id; with no login it fails.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi
{
    private static int sLastPostId = 0;

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback)
    {
        if (AccessToken.getCurrentAccessToken() == null)
        {
            callback.onError(new FacebookException("Sharing needs a logged-in user"));
            return;
        }
        callback.onSuccess(new Sharer.Result(String.valueOf(++sLastPostId)));
    }
}
