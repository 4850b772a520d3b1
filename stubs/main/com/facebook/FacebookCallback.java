// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the callback that gets the
// outcome of a login or a share.
package com.facebook;

public interface FacebookCallback<RESULT>
{
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
