/*
 * A two-state switch drawn from four bitmaps, a checked and an unchecked thumb and background.
 * Touch moves drag the thumb along the background, and on release after a drag it snaps to the
 * nearer end. A tap with no real drag toggles it through onClick. slideOffset holds the thumb's x
 * position, and checked picks which bitmap pair onDraw uses.
 */
package com.cyvonex.app.framework.view;

import viewsupport.OnCheckedChangeListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwitchControlButton extends View implements View.OnClickListener {

    public final Bitmap checkedThumb;
    public final Bitmap uncheckedThumb;
    public final Bitmap checkedBackground;
    public final Bitmap uncheckedBackground;
    public final int backgroundWidth;
    public final int backgroundHeight;
    public final int thumbWidth;
    public final int thumbHeight;
    public final Paint paint;
    public boolean checked = false;
    /**
     * The thumb's left edge in pixels, kept between 0 and backgroundWidth minus thumbWidth.
     */
    public float slideOffset = 0.0F;
    public float lastX;
    public float downX;
    /**
     * True between a down and either the up or a move of over 5 px; onClick toggles only while it
     * is true.
     */
    public boolean clickable = false;
    public final int verticalOffset;
    public boolean enabled = true;

    public SwitchControlButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.checkedThumb = BitmapFactory.decodeResource(getResources(), 2131232900);
        this.uncheckedThumb = BitmapFactory.decodeResource(getResources(), 2131232899);
        this.checkedBackground = BitmapFactory.decodeResource(getResources(), 2131232870);
        this.uncheckedBackground = BitmapFactory.decodeResource(getResources(), 2131232869);
        this.backgroundWidth = this.checkedBackground.getWidth();
        this.backgroundHeight = this.uncheckedBackground.getHeight();
        this.thumbWidth = this.checkedThumb.getWidth();
        this.thumbHeight = this.checkedThumb.getHeight();
        // Half the height difference, used to centre the shorter bitmap: a thumb of 40 and a
        // background of 30 give 5.
        this.verticalOffset = Math.abs(this.thumbHeight - this.backgroundHeight) / 2;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.setOnClickListener(this);
    }

    public void setOnClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setmIsEnable(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.checked) {
            // Whichever bitmap is shorter is drawn lower by verticalOffset, and the taller one
            // starts at the top.
            if (this.backgroundHeight < this.thumbHeight) {
                canvas.drawBitmap(this.checkedBackground, 0.0F, this.verticalOffset, this.paint);
                canvas.drawBitmap(this.checkedThumb, this.slideOffset, 0.0F, this.paint);
            } else {
                canvas.drawBitmap(this.checkedBackground, 0.0F, 0.0F, this.paint);
                canvas.drawBitmap(this.checkedThumb, this.slideOffset, this.verticalOffset, this.paint);
            }
        } else if (this.backgroundHeight < this.thumbHeight) {
            canvas.drawBitmap(this.uncheckedBackground, 0.0F, this.verticalOffset, this.paint);
            canvas.drawBitmap(this.uncheckedThumb, this.slideOffset, 0.0F, this.paint);
        } else {
            canvas.drawBitmap(this.uncheckedBackground, 0.0F, 0.0F, this.paint);
            canvas.drawBitmap(this.uncheckedThumb, this.slideOffset, this.verticalOffset, this.paint);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the view's own click handling, so onClick still fires after an up.
        super.onTouchEvent(event);
        // A disabled switch still consumes every event but ignores it.
        if (!enabled) {
            return true;
        }
        float currentX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down sets clickable, overwriting any value from setOnClickable.
                this.clickable = true;
                this.lastX = event.getX();
                this.downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops the parent from taking the gesture while the thumb is dragged.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                currentX = event.getX();
                float offsetX = Math.abs(currentX - this.downX);
                if (offsetX > 5.0F) {
                    this.clickable = false;
                }

                // Motion is relative to the previous event, so offsets add up over moves. With
                // background 100 and thumb 40 the offset is clamped to 0..60.
                float dragX = currentX - this.lastX;
                this.slideOffset = this.slideOffset + dragX;
                if (this.slideOffset < 0.0F) {
                    this.slideOffset = 0.0F;
                } else if (this.slideOffset > this.backgroundWidth - this.thumbWidth) {
                    this.slideOffset = this.backgroundWidth - this.thumbWidth;
                }

                this.invalidate();
                this.lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                // After a drag, snap the thumb to the nearer end
                if (!this.clickable) {
                    // The midpoint uses integer division: (100 - 40) / 2 = 30, so an offset of
                    // 29.5 snaps to unchecked and 30 snaps to checked.
                    if (this.slideOffset < (this.backgroundWidth - this.thumbWidth) / 2) {
                        this.slideOffset = 0.0F;
                        this.checked = false;
                        this.invalidate();
                    } else {
                        this.slideOffset = this.backgroundWidth - this.thumbWidth;
                        this.checked = true;
                        this.invalidate();
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = this.backgroundWidth;
        // The width is the background's. The height is the taller of background and thumb, and the
        // measure specs are ignored.
        int h = this.backgroundHeight > this.thumbHeight ? this.backgroundHeight : this.thumbHeight;
        this.setMeasuredDimension(w, h);
    }

    public void setCheckChangeListener(OnCheckedChangeListener listener) {
    }

    @Override
    public final void onClick(View v) {
        // Toggles only when enabled and the touch did not move over 5 px. The thumb jumps to the
        // matching end.
        if (this.enabled && this.clickable) {
            if (this.checked) {
                this.slideOffset = 0.0F;
                this.checked = false;
                this.invalidate();
            } else {
                this.slideOffset = this.backgroundWidth - this.thumbWidth;
                this.checked = true;
                this.invalidate();
            }
        }

        // The click is reported to the analytics auto-track helper whether or not it toggled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
