// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): passes activity results on
// to the SDK. The stand-in's login and share answer at once and start no activity, so no result
// is theirs and onActivityResult answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager()
            {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data)
                {
                    return false;
                }
            };
        }
    }
}
