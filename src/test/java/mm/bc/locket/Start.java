package mm.bc.locket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Runs the app with Robolectric as its host: see README. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the app, picks the photo and opens the frame screen that the app asks for. */
	static frame_activity launch(File photo) throws IOException {
		// An effect's background task then ends before the next tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup runs onCreate, so MainActivity has already asked the gallery for a photo.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Uri picked = Uri.parse("content://media/picked");
		// The picked URI is served from the file, so MainActivity decodes it like a gallery photo.
		shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
		ShadowActivity gallery = shadowOf(main);
		// The recorded intent is the gallery pick; its result runs onActivityResult, which asks
		// for frame_activity.
		gallery.receiveResult(gallery.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		return Robolectric.buildActivity(frame_activity.class, gallery.getNextStartedActivity())
				.setup().get();
	}

	/** Taps the view with the id name, then runs what the tap posted to the main thread. */
	static void tap(Activity activity, String id) {
		activity.findViewById(activity.getResources().getIdentifier(id, "id",
				activity.getPackageName())).performClick();
		// Idling the main looper runs posted work, such as toasts and an effect's result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws IOException {
		// Needs -Dphoto; -Dtaps is an optional comma-separated list of view ids.
		frame_activity frame = launch(new File(System.getProperty("photo")));
		System.out.println("started: frame_activity");
		int toasts = 0;
		// An empty taps value still runs the loop once, printing what starting the screen itself
		// launched or toasted.
		for (String id : System.getProperty("taps", "").split(",")) {
			if (!id.isEmpty()) {
				tap(frame, id);
				System.out.println("tapped: " + id);
			}
			for (Intent i; (i = shadowOf(frame).getNextStartedActivity()) != null;) {
				System.out.println("started: " + i);
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		Bitmap screen = frame_activity.loadBitmapFromView(frame.getWindow().getDecorView());
		// The path is relative to the working directory, whose target folder must exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
