/*
 * Zoomable image view that decodes only the part of a local image file visible on screen.
 * displayBounds holds where the whole image lies in view coordinates. Pinch gestures call zoomAt,
 * which scales displayBounds around the focus point and then calls decodeVisibleRegion. That
 * method clamps and centres the image, works out the matching source rectangle and sample size,
 * and decodes that region into bitmap for onDraw. matrix is scratch state: each step applies it
 * with mapRect and then resets it, so it is the identity between steps.
 */
package com.cyvonex.app.uicomponents.view;

import crop.animation.ScaleGestureListener;

import listener.ErrorListener;
import listener.SingleClickListener;

import reporting.FlingState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import listener.ImageErrorListener;

public class ScaleImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {
    public boolean attachedToWindow = false;
    public Bitmap bitmap;
    /**
     * Visible area in source-image pixels, rebuilt on every decode.
     */
    public final RectF decodeRect = new RectF();
    /**
     * Image placement in view coordinates. Its width divided by imageWidth gives the current
     * scale.
     */
    public final RectF displayBounds = new RectF();
    public final RectF drawBounds = new RectF();
    public ErrorListener errorListener;
    /**
     * Receives the gestures that the plain GestureDetector reports.
     */
    public final ScaleGestureListener gestureListener = new ScaleGestureListener(this, 1);
    public GestureDetector gestureDetector;
    public int imageHeight;
    public String imagePath;
    public int imageWidth;
    public boolean isScaling;
    public final Matrix matrix = new Matrix();
    public BitmapRegionDecoder regionDecoder;
    public ScaleGestureDetector scaleDetector;
    public FlingState scroller;
    public SingleClickListener singleClickListener;

    public ScaleImageView(Context context) {
        super(context);
        setupGestures();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupGestures();
    }

    public ScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGestures();
    }

    public final void setupGestures() {
        setOnTouchListener(this);
        this.scaleDetector = new ScaleGestureDetector(getContext(), this);
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    // Keeps the image inside the view, then decodes only the visible part of the file.
    public final void decodeVisibleRegion() {
        int sampleSize;
        int mX = getWidth();
        int mY = getHeight();
        // Runs first. If the image's right or bottom edge sits inside the view, the image is
        // shifted right or down to close the gap.
        this.matrix.preTranslate(Math.max(((float) mX) - this.displayBounds.right, 0.0f), Math.max(((float) mY) - this.displayBounds.bottom, 0.0f));
        this.matrix.mapRect(this.displayBounds);
        this.matrix.reset();
        // Runs second. If the left or top edge sits inside the view, the image is shifted back to
        // the origin, so an image smaller than the view ends up pinned at 0.
        this.matrix.preTranslate(Math.min(-this.displayBounds.left, 0.0f), Math.min(-this.displayBounds.top, 0.0f));
        this.matrix.mapRect(this.displayBounds);
        this.matrix.reset();
        // A side that is still narrower than the view is centred. For example, a width of 540 in a
        // 1080 view gets a left edge of 270.
        if (this.displayBounds.right < ((float) mX)) {
            this.matrix.preTranslate((((float) mX) - this.displayBounds.right) / 2.0f, 0.0f);
        }
        if (this.displayBounds.bottom < ((float) mY)) {
            this.matrix.preTranslate(0.0f, (((float) mY) - this.displayBounds.bottom) / 2.0f);
        }
        this.matrix.mapRect(this.displayBounds);
        this.matrix.reset();
        // The visible part of displayBounds, still in view coordinates, clipped to the view size.
        this.decodeRect.left = Math.max(0.0f, -this.displayBounds.left);
        this.decodeRect.top = Math.max(0.0f, -this.displayBounds.top);
        this.decodeRect.right = this.decodeRect.left + Math.min((float) getWidth(), this.displayBounds.width());
        this.decodeRect.bottom = this.decodeRect.top + Math.min((float) getHeight(), this.displayBounds.height());
        // Converts the visible part to source pixels. For example, a view 1080x1920 showing a
        // 2160x4320 image at width 1080 has a ratio of 0.5, so the visible part 0,0,1080,1920
        // becomes 0,0,2160,3840.
        float ratio = this.displayBounds.width() / ((float) this.imageWidth);
        this.matrix.preScale(1.0f / ratio, 1.0f / ratio);
        this.matrix.mapRect(this.decodeRect);
        this.matrix.reset();
        // Downsamples when the region is wider than the view. In the example above, 2160 / 1080
        // gives a sample size of 2.
        if (this.decodeRect.width() > ((float) getWidth())) {
            sampleSize = Math.round(this.decodeRect.width() / ((float) getWidth()));
        } else {
            sampleSize = 1;
        }
        // The region is widened by one pixel on each side before being cut to ints.
        Rect rectToDecode = new Rect((int) (this.decodeRect.left - 1.0f), (int) (this.decodeRect.top - 1.0f), (int) (this.decodeRect.right + 1.0f), (int) (this.decodeRect.bottom + 1.0f));
        try {
            // The decoder is created lazily and created again after it has been recycled, for
            // example after the view was detached.
            if (this.regionDecoder == null || this.regionDecoder.isRecycled()) {
                this.regionDecoder = BitmapRegionDecoder.newInstance(this.imagePath, false);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = sampleSize;
            this.bitmap = this.regionDecoder.decodeRegion(rectToDecode, options);
            invalidate();
        } catch (Exception e) {
            // On failure the decoder is released, and the owning layout, if any, switches to its
            // error state.
            if (this.regionDecoder != null && !this.regionDecoder.isRecycled()) {
                this.regionDecoder.recycle();
            }
            if (this.errorListener != null) {
                // Switch the surrounding layout to its error state.
                ScaledImageLayoutView layoutView = ((ImageErrorListener) this.errorListener).layout;
                layoutView.scaleImageView.setVisibility(View.INVISIBLE);
                layoutView.placeholderView.setVisibility(View.VISIBLE);
                layoutView.errorView.setVisibility(View.VISIBLE);
                layoutView.loadingView.setVisibility(View.GONE);
            }
        }
    }

    public final void zoomAt(float zoom, float mX, float mY) {
        // Does nothing until the view is attached, because the view size is needed for clamping
        // and decoding.
        if (this.attachedToWindow) {
            // Translating to the focus point, scaling, then translating back keeps the point under
            // the fingers fixed.
            this.matrix.preTranslate(mX, mY);
            this.matrix.preScale(zoom, zoom);
            this.matrix.preTranslate(-mX, -mY);
            this.matrix.mapRect(this.displayBounds);
            this.matrix.reset();
            // The image is kept at least half the view wide, with its height set by the image's
            // aspect ratio in integer maths. For example, a 1080 view and a 2160x4320 image give a
            // width of 540 and a height of 1080.
            if (this.displayBounds.width() < ((float) (getWidth() / 2))) {
                this.displayBounds.right = this.displayBounds.left + ((float) (getWidth() / 2));
                this.displayBounds.bottom = this.displayBounds.top + (getWidth() / 2) * this.imageHeight / this.imageWidth;
            }
            decodeVisibleRegion();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        this.attachedToWindow = true;
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The bitmap and the decoder are recycled here. onDraw then falls back to the default
        // drawing, and the next decode creates a new decoder.
        this.attachedToWindow = false;
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        if (this.regionDecoder != null) {
            this.regionDecoder.recycle();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        // Draws the bitmap stretched into the on-screen part of the image, which is the area
        // decodeVisibleRegion decoded.
        this.drawBounds.left = Math.max(this.displayBounds.left, 0.0f);
        this.drawBounds.top = Math.max(this.displayBounds.top, 0.0f);
        this.drawBounds.right = Math.min(this.displayBounds.right, (float) getWidth());
        this.drawBounds.bottom = Math.min(this.displayBounds.bottom, (float) getHeight());
        canvas.drawBitmap(this.bitmap, null, this.drawBounds, null);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        this.isScaling = true;
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // When a pinch ends, an image narrower than the view is scaled back to fill the view width
        // around its centre. For example, a width of 540 in a 1080 view gives a zoom of 2. An
        // image wider than four times its source width is scaled back to that limit.
        if (this.displayBounds.width() < ((float) getWidth())) {
            zoomAt(((float) getWidth()) / this.displayBounds.width(), (float) (getWidth() / 2), (float) (getHeight() / 2));
        } else {
            if (this.displayBounds.width() > ((float) (this.imageWidth * 4))) {
                zoomAt(this.imageWidth * 4 / this.displayBounds.width(), (float) (getWidth() / 2), (float) (getHeight() / 2));
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN. It stops ancestors such as the pager from taking over the
        // gesture, clears isScaling and stops any running fling.
        if (event.getAction() == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            this.isScaling = false;
            if (this.scroller != null) {
                OverScroller t = (OverScroller) this.scroller.target;
                t.forceFinished(true);
            }
        }
        // The gesture detector sees every event first. The scale detector gets the event only when
        // the gesture detector did not consume it.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (this.scaleDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    public void setImageFile(String filePath) {
        if (filePath != null) {
            this.imagePath = filePath;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the image size without decoding pixels.
            BitmapFactory.decodeFile(this.imagePath, options);
            this.imageWidth = options.outWidth;
            this.imageHeight = options.outHeight;
            this.displayBounds.left = 0.0f;
            this.displayBounds.top = 0.0f;
            this.displayBounds.right = (float) this.imageWidth;
            this.displayBounds.bottom = (float) this.imageHeight;
            // The first zoom scales the full-size bounds so the image fills the view width, with
            // the top-left corner fixed.
            zoomAt(1.0f * (((float) getWidth()) / ((float) this.imageWidth)), 0.0f, 0.0f);
        }
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.singleClickListener = listener;
    }
}
