// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the base of what can be
// shared.
package com.facebook.share.model;

public abstract class ShareContent
{
}
