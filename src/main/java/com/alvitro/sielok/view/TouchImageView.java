/*
 * Lets a two-finger pinch zoom the shown image around the point between the fingers, with the
 * total zoom held between 1 and 5 times the fitted size. The detector built in the constructor
 * receives every touch from onTouchEvent. Each scale step switches the view to MATRIX mode and
 * multiplies the current image matrix by the ratio of new zoom to old. resetZoom goes back to
 * FIT_CENTER.
 */
package com.alvitro.sielok.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms in and out with two fingers around the point between them.
 */
public class TouchImageView extends ImageView {

	private ScaleGestureDetector scaleDetector;
	/**
	 * Zoom relative to the fitted image. The matrix only holds the product of the per-step ratios,
	 * so this value and the matrix must always change together.
	 */
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom stays between the fitted image and five times that.
				float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), 5f));
				Matrix matrix = new Matrix(getImageMatrix());
				// Scaling by the ratio rather than by newZoom keeps the product of all steps equal
				// to zoom. For example, zoom 4 with factor 1.5 clamps to 5, so this step scales by
				// 1.25.
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture's events coming to this view, even when the
		// detector ignored this one.
		return true;
	}

	/**
	 * Back to the whole image fitted into the view.
	 */
	public void resetZoom() {
		zoom = 1f;
		setScaleType(ScaleType.FIT_CENTER);
	}
}
