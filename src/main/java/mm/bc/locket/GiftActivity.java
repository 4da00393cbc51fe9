package mm.bc.locket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** "More apps": opens the store's list of the publisher's apps. */
public class GiftActivity extends Activity {

	/**
	 * Finishes at once, so going back from the store skips this empty screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Jonson.MORE_APPS)));
		finish();
	}
}
