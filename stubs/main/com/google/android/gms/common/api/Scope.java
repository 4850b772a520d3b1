// Stand-in for Google Play services' Scope (sign-in service, not served): stands for one permission
// a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope
{
}
