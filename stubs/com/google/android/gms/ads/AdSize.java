// Stand-in for the AdMob SDK (not served here): it serves no ads.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
