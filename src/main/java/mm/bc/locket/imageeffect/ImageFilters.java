/*
 * Each public effect reads the source pixels into a row-major int array, where pixel (x, y) sits
 * at y * w + x, and writes the result into a fresh ARGB_8888 bitmap. Per-pixel effects hand a
 * PixelRule lambda to eachPixel, while neighbourhood effects hand a 3x3 kernel, a divisor and an
 * offset to convolute. The class holds no fields, and only applyFleaEffect depends on anything but
 * its arguments.
 */
package mm.bc.locket.imageeffect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The effects of frame_activity. Each returns a new bitmap of the source's size and leaves the
 * source as it is; every pixel keeps its alpha, and each channel is clamped to 0..255.
 */
public class ImageFilters {

	/** Gives the new colour of one pixel; its alpha is kept by the caller. */
	private interface PixelRule {
		/**
		 * The top byte of the returned colour is dropped by eachPixel, so a rule may return any
		 * alpha, as ~c and Color.WHITE do.
		 */
		int apply(int color);
	}

	public Bitmap applyBlackFilter(Bitmap src) {
		return eachPixel(src, c -> grey(c) < 128 ? Color.BLACK : Color.WHITE);
	}

	/** type 1 boosts red, 2 green, 3 blue, by the factor 1 + percent. */
	public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		// A type outside 1..3 leaves every channel as it is; with type 3 and percent 1.0, blue 200
		// becomes 400 and is clamped to 255.
		return eachPixel(src, c -> rgb(Color.red(c) * (type == 1 ? 1 + percent : 1),
				Color.green(c) * (type == 2 ? 1 + percent : 1),
				Color.blue(c) * (type == 3 ? 1 + percent : 1)));
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return eachPixel(src, c -> rgb(Color.red(c) + value, Color.green(c) + value,
				Color.blue(c) + value));
	}

	public Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
		return eachPixel(src, c -> rgb(Color.red(c) * red / 255, Color.green(c) * green / 255,
				Color.blue(c) * blue / 255));
	}

	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		// Integer division rounds each channel down to a multiple of bitOffset, so 64 maps 100,
		// 150, 200 to 64, 128, 192; bitOffset 0 throws ArithmeticException.
		return eachPixel(src, c -> rgb(Color.red(c) / bitOffset * bitOffset,
				Color.green(c) / bitOffset * bitOffset, Color.blue(c) / bitOffset * bitOffset));
	}

	public Bitmap applyContrastEffect(Bitmap src, double value) {
		// value 0 gives f = 1 and no change, 100 gives f = 4, and -100 gives f = 0, which sets
		// every channel to 127.
		double f = Math.pow((100 + value) / 100, 2);
		return eachPixel(src, c -> rgb(contrast(Color.red(c), f), contrast(Color.green(c), f),
				contrast(Color.blue(c), f)));
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolute(src, new int[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolute(src, new int[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	public Bitmap applyFleaEffect(Bitmap src) {
		Random random = new Random();
		// On average one pixel in ten becomes white or black; the Random is unseeded, so each call
		// gives a different result.
		return eachPixel(src, c -> random.nextInt(10) != 0 ? c
				: random.nextBoolean() ? Color.WHITE : Color.BLACK);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		// The weights sum to 16, so dividing by 16 keeps a flat area's colour.
		return convolute(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		return eachPixel(src, c -> rgb(gamma(Color.red(c), red), gamma(Color.green(c), green),
				gamma(Color.blue(c), blue)));
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return eachPixel(src, c -> {
			double grey = grey(c);
			return rgb(grey, grey, grey);
		});
	}

	public Bitmap applyHueFilter(Bitmap src, int level) {
		return eachPixel(src, c -> {
			float[] hsv = hsv(c);
			// The hue is multiplied rather than shifted: level 1 keeps it, and level 0 sets every
			// hue to 0.
			hsv[0] = hsv[0] * level % 360;
			return Color.HSVToColor(hsv);
		});
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		// ~ flips the alpha bits too, and eachPixel puts the source alpha back.
		return eachPixel(src, c -> ~c);
	}

	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolute(src, new int[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
	}

	public Bitmap applySaturationFilter(Bitmap src, int level) {
		return eachPixel(src, c -> {
			float[] hsv = hsv(c);
			hsv[1] = Math.min(1, hsv[1] * (1 + level));
			return Color.HSVToColor(hsv);
		});
	}

	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green,
			double blue) {
		return eachPixel(src, c -> {
			double grey = grey(c);
			return rgb(grey + depth * red, grey + depth * green, grey + depth * blue);
		});
	}

	public Bitmap applySmoothEffect(Bitmap src, int value) {
		// The weights sum to value + 8, so a flat area keeps its colour; value -8 makes the
		// divisor 0 and throws ArithmeticException.
		return convolute(src, new int[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	/** Keeps only the bits of the shading colour, so Color.CYAN drops red. */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		return eachPixel(src, c -> c & shadingColor);
	}

	public Bitmap applyTintEffect(Bitmap src, int degree) {
		return eachPixel(src, c -> {
			float[] hsv = hsv(c);
			hsv[0] = (hsv[0] + degree) % 360;
			return Color.HSVToColor(hsv);
		});
	}

	private static Bitmap eachPixel(Bitmap src, PixelRule rule) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			// & binds before |, so the result is the source alpha joined with the rule's low 24
			// bits.
			px[i] = px[i] & 0xFF000000 | rule.apply(px[i]) & 0xFFFFFF;
		}
		return bitmap(src, px);
	}

	/** 3x3 convolution; the outermost pixels keep their colour. */
	private static Bitmap convolute(Bitmap src, int[] kernel, int divisor, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = pixels(src), out = in.clone();
		// The outer rows and columns are skipped and keep the values cloned into out, so a bitmap
		// under 3 pixels high or wide comes back unchanged.
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// k / 3 - 1 and k % 3 - 1 give row and column offsets of -1..1, so k = 0 is
					// the top-left neighbour and k = 4 the centre. Reading from in rather than out
					// keeps new values from feeding later pixels.
					int c = in[(y + k / 3 - 1) * w + x + k % 3 - 1];
					r += kernel[k] * Color.red(c);
					g += kernel[k] * Color.green(c);
					b += kernel[k] * Color.blue(c);
				}
				// Integer division truncates toward zero before the offset is added, and rgb
				// clamps the sum.
				out[y * w + x] = in[y * w + x] & 0xFF000000
						| rgb(r / divisor + offset, g / divisor + offset, b / divisor + offset)
						& 0xFFFFFF;
			}
		}
		return bitmap(src, out);
	}

	private static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	private static Bitmap bitmap(Bitmap src, int[] px) {
		int w = src.getWidth(), h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	private static double grey(int c) {
		return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
	}

	private static double contrast(int channel, double f) {
		return ((channel / 255.0 - 0.5) * f + 0.5) * 255;
	}

	private static double gamma(int channel, double gamma) {
		return 255 * Math.pow(channel / 255.0, 1 / gamma);
	}

	private static float[] hsv(int c) {
		float[] hsv = new float[3];
		Color.colorToHSV(c, hsv);
		return hsv;
	}

	/** Packs the channels, each clamped to 0..255. */
	private static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, v));
	}
}
