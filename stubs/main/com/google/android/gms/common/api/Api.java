// Stand-in for Google Play services' Api (sign-in service, not served): stands for one API a
// GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api
{
}
