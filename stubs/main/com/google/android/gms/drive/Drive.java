// Stand-in for Google Play services' Drive (a file server, not served): the API and app folder
// scope the GoogleApiClient is built with.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive
{
    public static final Api API = new Api();
    public static final Scope SCOPE_APPFOLDER = new Scope();
}
