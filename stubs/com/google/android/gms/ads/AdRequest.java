// Stand-in for the AdMob SDK's AdRequest, which is not rebuilt here: a request that asks for nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			// Only build exists here; the SDK's builder also has setters like addKeyword.
			return new AdRequest();
		}
	}
}
