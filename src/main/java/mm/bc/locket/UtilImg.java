package mm.bc.locket;

import android.graphics.Bitmap;

/** Hands the picked photo from MainActivity to frame_activity. */
public class UtilImg {

	// null when the picked file is no image or cannot be opened
	public static Bitmap bitPick;
}
