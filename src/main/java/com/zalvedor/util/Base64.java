package com.zalvedor.util;

/**
 * Base64 decoding (the standard alphabet) for the billing code, handed on to Android's decoder.
 */
public class Base64
{
	public static byte[] decode(String s)
	{
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
