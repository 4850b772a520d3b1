package com.mopub.mobileads;

/**
 * Stand-in for the MoPub ad SDK's error codes (an ad service, not rebuilt here). The stand-in's
 * loads never fail, so no code is needed.
 */
public enum MoPubErrorCode
{
}
