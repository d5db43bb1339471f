// Stand-in for the AdMob SDK's AdView, which is not rebuilt here: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdSize(AdSize adSize)
	{
	}

	/**
	 * Does nothing here, unlike the SDK, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest adRequest)
	{
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
