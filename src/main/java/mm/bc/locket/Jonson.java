package mm.bc.locket;

/** The app's ad ids and store address: the app's own ids go in place of these placeholders. */
public class Jonson {

	// StartApp
	public static final String DEV_ID = "000000000";
	/**
	 * These are placeholders; FrameActivityTest expects the store link opened to equal MORE_APPS
	 * exactly.
	 */
	public static final String AD_APP_ID = "000000000";

	// AdMob
	public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";

	// The store's list of the publisher's apps, opened by GiftActivity
	public static final String MORE_APPS = "market://search?q=pub:Publisher";
}
