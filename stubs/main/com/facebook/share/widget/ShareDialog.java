// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the share dialog. It can
// show every content type; showing shares the content as ShareApi does and answers through the
// registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog
{
    private FacebookCallback<Sharer.Result> mCallback = null;

    public ShareDialog(Activity activity)
    {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType)
    {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback)
    {
        mCallback = callback;
    }

    public void show(ShareContent content)
    {
        ShareApi.share(content, mCallback);
    }
}
