package mm.bc.locket.imageeffect.multitouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/** Shows the photo; one finger drags it, two fingers pinch it larger or smaller. */
public class PhotoSortrView extends View {

	/** An image with its top-left corner and scale; scale 0 until it is placed. */
	private static class Img {
		Drawable drawable;
		float x, y, scale;
	}

	private final ArrayList<Img> images = new ArrayList<Img>();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private boolean dragging;

	public PhotoSortrView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float f = detector.getScaleFactor();
						for (Img img : images) {
							// scaled about the point between the fingers
							img.x = detector.getFocusX() - (detector.getFocusX() - img.x) * f;
							img.y = detector.getFocusY() - (detector.getFocusY() - img.y) * f;
							img.scale *= f;
						}
						invalidate();
						return true;
					}
				});
	}

	public void loadImage(Context context, Drawable drawable) {
		Img img = new Img();
		img.drawable = drawable;
		images.add(img);
		// Before layout the view is 0x0, so placing waits for onSizeChanged.
		placeImages();
		invalidate();
	}

	public void removeImages() {
		images.clear();
		invalidate();
	}

	/** Centres each image not yet placed, scaled to fit the view, once the view has its size. */
	private void placeImages() {
		int w = getWidth(), h = getHeight();
		for (Img img : images) {
			// Scale 0 marks an unplaced image, so a resize never resets one that was dragged or
			// pinched.
			if (img.scale == 0 && w > 0 && h > 0) {
				int iw = img.drawable.getIntrinsicWidth(), ih = img.drawable.getIntrinsicHeight();
				// The smaller ratio makes the image fit inside: a 40x30 photo in a 400x600 view
				// gets scale 10 and y = (600 - 300) / 2 = 150.
				img.scale = Math.min((float) w / iw, (float) h / ih);
				img.x = (w - iw * img.scale) / 2;
				img.y = (h - ih * img.scale) / 2;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeImages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Img img : images) {
			canvas.save();
			canvas.translate(img.x, img.y);
			canvas.scale(img.scale, img.scale);
			// The bounds are in image units; the canvas transform supplies position and scale.
			img.drawable.setBounds(0, 0, img.drawable.getIntrinsicWidth(),
					img.drawable.getIntrinsicHeight());
			img.drawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// It sees every event first, so it can track a second finger as it arrives.
		scaleDetector.onTouchEvent(event);
		// A drag follows a single finger from one move to the next; a second finger ends it.
		if (dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			for (Img img : images) {
				img.x += event.getX() - lastX;
				img.y += event.getY() - lastY;
			}
			invalidate();
		}
		// This is set after the move is applied, so when a pinch ends the next move only records
		// the position and the image does not jump.
		dragging = event.getPointerCount() == 1;
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
