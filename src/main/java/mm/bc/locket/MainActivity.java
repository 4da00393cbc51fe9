package mm.bc.locket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/** The start: asks the gallery for a photo and opens frame_activity with it. */
public class MainActivity extends Activity {

	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel no frame screen opens, and this activity finishes either way, so back never
		// returns here.
		if (resultCode == RESULT_OK) {
			// decodeStream gives null when the file is no image
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				UtilImg.bitPick = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// A file that cannot be opened is treated like a non-image: frame_activity then
				// gets a null photo.
				UtilImg.bitPick = null;
			}
			startActivity(new Intent(this, frame_activity.class));
		}
		finish();
	}
}
