package com.zalvedor.util;

/**
 * Stand-in for the billing helper's result (the Google Play billing service, not rebuilt here):
 * a response code, 0 for success.
 */
public class IabResult
{
	private int mResponse;

	public IabResult(int response)
	{
		mResponse = response;
	}

	public boolean isSuccess()
	{
		return mResponse == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
