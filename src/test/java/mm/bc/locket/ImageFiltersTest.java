/*
 * Filters a 4x3 bitmap of EDGE with MIDDLE at (1, 1) and half-transparent red at (3, 2), and
 * compares chosen pixels with values worked out by hand. The last check confirms the source still
 * equals its copy.
 */
package mm.bc.locket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mm.bc.locket.imageeffect.ImageFilters;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

	private static final int EDGE = Color.rgb(100, 150, 200), MIDDLE = Color.rgb(200, 50, 0),
			HALF_RED = Color.argb(0x80, 255, 0, 0);

	@Test
	public void rulesGiveTheirColoursKeepAlphaAndLeaveSource() {
		// 4x3: pixel (1, 1) differs, the bottom-right one is half transparent
		Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		src.eraseColor(EDGE);
		src.setPixel(1, 1, MIDDLE);
		src.setPixel(3, 2, HALF_RED);
		Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);
		ImageFilters filters = new ImageFilters();

		Bitmap invert = filters.applyInvertEffect(src);
		assertEquals(Color.rgb(155, 105, 55), invert.getPixel(0, 0));
		assertEquals(Color.argb(0x80, 0, 255, 255), invert.getPixel(3, 2));
		// The grey of EDGE is 140.75; adding 15, 6 and 1.2 gives 155.75, 146.75 and 141.95, which
		// are truncated.
		assertEquals(Color.rgb(155, 146, 141),
				filters.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12).getPixel(0, 0));
		assertEquals(Color.rgb(64, 128, 192),
				filters.applyDecreaseColorDepthEffect(src, 64).getPixel(0, 0));
		// blue boosted past 255 is clamped
		assertEquals(Color.rgb(100, 150, 255), filters.applyBoostEffect(src, 3, 1.0f).getPixel(0, 0));
		Bitmap black = filters.applyBlackFilter(src);
		assertEquals(Color.WHITE, black.getPixel(0, 0));
		assertEquals(Color.BLACK, black.getPixel(1, 1));

		Bitmap blur = filters.applyGaussianBlurEffect(src);
		// Red is (12 * 100 + 4 * 200) / 16 = 125, green is (12 * 150 + 4 * 50) / 16 = 125, and
		// blue is 2400 / 16 = 150.
		assertEquals(Color.rgb(125, 125, 150), blur.getPixel(1, 1));
		// (1, 0) lies in the border row, which convolute copies unchanged.
		assertEquals(EDGE, blur.getPixel(1, 0));
		assertEquals(Color.argb(0x80, 0, 255, 0), filters.applyTintEffect(src, 120).getPixel(3, 2));

		assertTrue(src.sameAs(copy));
	}
}
