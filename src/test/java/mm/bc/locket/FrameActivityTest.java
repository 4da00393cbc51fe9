/*
 * Each test writes a red 40x30 PNG and passes it to Start.launch, which has MainActivity decode it
 * into UtilImg.bitPick and open frame_activity. The test then taps views by their id names through
 * Start.tap and checks what follows. Drawn output is read back with
 * frame_activity.loadBitmapFromView, at the centre and, after a frame is chosen, at (1, 1); toasts
 * and started activities come from Robolectric shadows.
 */
package mm.bc.locket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mm.bc.locket.imageeffect.multitouch.PhotoSortrView;

/** What the frame screen does, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

	/**
	 * The colour the shown screen has at (1, 1) once frame f3 is chosen.
	 */
	private static final int FRAME3 = Color.rgb(140, 255, 186);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the app with a red 40x30 photo picked. */
	private frame_activity start() throws IOException {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the decoded photo is exactly Color.RED and pixel checks can use
			// assertEquals; the saved JPEG later needs ranges.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Start.launch(file);
	}

	private static Bitmap shown(View v) {
		return frame_activity.loadBitmapFromView(v);
	}

	private static int middle(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void pickedPhotoShows() throws IOException {
		frame_activity frame = start();
		assertEquals(40, UtilImg.bitPick.getWidth());
		assertEquals(Color.RED, middle(shown(frame.relForSave)));
	}

	@Test
	public void stripsToggleAndFrameGoesOverPhoto() throws IOException {
		frame_activity frame = start();
		// imgEffects and imgFrames each show their own strip and hide the other, and a second tap
		// on imgFrames hides its strip again.
		Start.tap(frame, "imgEffects");
		assertEquals(View.VISIBLE, frame.scrollEffect.getVisibility());
		assertEquals(View.GONE, frame.scrollFrame.getVisibility());
		Start.tap(frame, "imgFrames");
		assertEquals(View.VISIBLE, frame.scrollFrame.getVisibility());
		assertEquals(View.GONE, frame.scrollEffect.getVisibility());
		Start.tap(frame, "imgFrames");
		assertEquals(View.GONE, frame.scrollFrame.getVisibility());

		Start.tap(frame, "f3");
		Bitmap shown = shown(frame.relForSave);
		// The frame covers the corner but leaves the photo's centre red.
		assertEquals(FRAME3, shown.getPixel(1, 1));
		assertEquals(Color.RED, middle(shown));
	}

	@Test
	public void effectReplacesPhoto() throws IOException {
		frame_activity frame = start();
		Start.tap(frame, "effect_invert");
		// Inverting (255, 0, 0) gives (0, 255, 255). Start.launch runs the background task at once
		// and tap idles the main looper, so the progress dialog is already closed.
		assertEquals(Color.CYAN, middle(shown(frame.relForSave)));
		assertFalse(frame.pDialog.isShowing());
	}

	@Test
	public void effectWithoutPhotoAsksForOne() throws IOException {
		File text = folder.newFile();
		// Text is no image, so decodeStream returns null, bitPick is null, and the effect tap must
		// answer with the toast.
		Files.writeString(text.toPath(), "no image");
		frame_activity frame = Start.launch(text);
		assertNull(UtilImg.bitPick);
		Start.tap(frame, "effect_invert");
		assertEquals("Please take image first..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoFollowsDragAndGoesWhenRemoved() throws IOException {
		PhotoSortrView view = start().photoSorter;
		int w = view.getWidth(), y = view.getHeight() / 2;
		// With one pointer, DOWN sets dragging, and the MOVE shifts the photo right by w / 2. A
		// quarter across then reads 0 and three quarters across reads red.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, w, y, 0));
		assertEquals(0, shown(view).getPixel(w / 4, y));
		assertEquals(Color.RED, shown(view).getPixel(w * 3 / 4, y));
		view.removeImages();
		assertEquals(0, shown(view).getPixel(w * 3 / 4, y));
	}

	@Test
	public void saveWritesPhotoWithFrame() throws IOException {
		frame_activity frame = start();
		Start.tap(frame, "f3");
		Start.tap(frame, "save");
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		// Names are eight digits, an underscore and six digits, so sorting by name puts the
		// largest last, taken here as the newest save.
		File[] saved = new File("/sdcard/Diwali_Frames").listFiles((d, n) -> n.matches("\\d{8}_\\d{6}\\.jpg"));
		Arrays.sort(saved);
		File newest = saved[saved.length - 1];
		Bitmap jpeg;
		try (FileInputStream in = new FileInputStream(newest)) {
			jpeg = BitmapFactory.decodeStream(in);
		}
		newest.delete();
		// JPEG is lossy, so the centre is checked as near red and the corner as near FRAME3, which
		// is (140, 255, 186).
		assertTrue(Color.red(middle(jpeg)) > 240 && Color.green(middle(jpeg)) < 15);
		assertTrue(Color.red(jpeg.getPixel(1, 1)) < 155 && Color.green(jpeg.getPixel(1, 1)) > 240);
	}

	@Test
	public void shareOffersSavedFile() throws IOException {
		frame_activity frame = start();
		Start.tap(frame, "fshare");
		// The share tap starts an activity whose EXTRA_INTENT holds the ACTION_SEND, as a chooser
		// intent does.
		Intent send = shadowOf(frame).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shared.length() > 0);

		shared.delete();
		// A directory at the shared file's path makes the next save fail, so no activity may
		// start.
		shared.mkdir();
		Start.tap(frame, "fshare");
		shared.delete();
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(frame).getNextStartedActivity());
	}

	@Test
	public void moreAppsOpensStoreOnlyOnline() throws IOException {
		frame_activity frame = start();
		Start.tap(frame, "moreapp");
		Intent gift = shadowOf(frame).getNextStartedActivity();
		// Running GiftActivity with the intent the frame screen started shows that it opens
		// MORE_APPS and finishes at once.
		GiftActivity store = Robolectric.buildActivity(GiftActivity.class, gift).setup().get();
		assertEquals(Jonson.MORE_APPS, shadowOf(store).getNextStartedActivity().getDataString());
		assertTrue(store.isFinishing());

		shadowOf(frame.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Start.tap(frame, "moreapp");
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(frame).getNextStartedActivity());
	}

	@Test
	public void backClosesScreen() throws IOException {
		frame_activity frame = start();
		frame.onBackPressed();
		assertTrue(frame.isFinishing());
	}
}
