// Stand-in for the AdMob SDK's AdSize, which is not rebuilt here: only the banner size is named.
package com.google.android.gms.ads;

public final class AdSize
{
	/**
	 * Only BANNER exists here; the SDK also defines LARGE_BANNER and others.
	 */
	public static final AdSize BANNER = new AdSize();
}
