/*
 * An ImageView that scales its drawable to cover the whole view while keeping the top edge
 * anchored, and centres it horizontally when the scaled image is wider than the view. Each
 * constructor switches to MATRIX scale type, so the matrix that setFrame rebuilds on every frame
 * change is what gets drawn.
 */
package com.cyvonex.app.utils.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);   //required
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);   //required
	}

	public TopCropImageView(final Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);   //required
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	public final boolean setFrame(int l, int t, int r, int b) {

		// Without a drawable there are no intrinsic sizes to scale by, so the frame is set
		// unchanged.
		if (getDrawable() == null) {
			return super.setFrame(l, t, r, b);
		}

		Matrix matrix = getImageMatrix();
		float scaleFactor;

		final float viewWidth = r - l;

		final float scaleX = viewWidth / getDrawable().getIntrinsicWidth();
		final float scaleY = (float) (b - t) / getDrawable().getIntrinsicHeight();
		// The larger ratio makes both sides cover the view: a 100x200 image in a 300x300 frame
		// gives scaleX 3 and scaleY 1.5, so 3 is used and the 600px height is cut off at the
		// bottom.
		scaleFactor = (scaleX > scaleY) ? scaleX : scaleY;
		matrix.setScale(scaleFactor, scaleFactor, 0, 0);

		// A 400x200 image in a 300x300 view scales by 1.5 to 600 wide, so deltaX is 150 and the
		// image is shifted 150px left. When both ratios are equal, deltaX is 0.
		if (scaleFactor == scaleY) {
			//this image has been scaled by height then.
			final float deltaX = ((getDrawable().getIntrinsicWidth() * scaleFactor) - viewWidth) / 2;
			matrix.postTranslate(-deltaX, 0);
		}

		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}
}
