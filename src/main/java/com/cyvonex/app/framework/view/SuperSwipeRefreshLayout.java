package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * A layout with a head view above its content that slides down while refreshing. The head's
 * animations (HeadOffsetAnimation, RefreshAnimationListener, ScrollToTopListener) move it through
 * {@link #moveHead}; TaskRunnable kind 3 applies the refreshing state and AnimationEndDispatcher
 * mode 1 resets it.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    public static final int[] ATTRS = {android.R.attr.enabled};

    public final HeadViewContainer headContainer;
    public final LoadingView loadingView;
    public Animation headAnimation;
    public float totalDragDistance;
    public int originalOffset;
    public int startOffset;
    public int currentOffset;
    /** How far the content is pushed up (the pull-up-to-load distance); AnimationUpdater kind 1 animates it. */
    public int pushDistance;
    /** False while a head animation plays. */
    public boolean animating = true;
    public boolean refreshing;
    public boolean loadingEnabled = true;
    public boolean loadingActive = true;
    private final int headHeight;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (50 * density);
        totalDragDistance = 64 * density;
        originalOffset = -headHeight;
        currentOffset = originalOffset;
        headContainer = new HeadViewContainer(context);
        headContainer.setVisibility(View.GONE);
        loadingView = new LoadingView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(headHeight / 2, headHeight / 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        headContainer.addView(loadingView, lp);
        addView(headContainer);
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            updateRefreshState();
        }
    }

    /** Slides the head in (refreshing) or fades it out; RefreshAnimationListener finishes either. */
    public void updateRefreshState() {
        headContainer.setVisibility(View.VISIBLE);
        startOffset = currentOffset;
        headAnimation = refreshing ? new HeadOffsetAnimation(this) : new AlphaAnimation(1f, 0f);
        headAnimation.setDuration(200L);
        headContainer.animationListener = new RefreshAnimationListener(this);
        headContainer.clearAnimation();
        headContainer.startAnimation(headAnimation);
    }

    /** Moves the head by delta pixels. */
    public void moveHead(int delta) {
        headContainer.bringToFront();
        headContainer.offsetTopAndBottom(delta);
        currentOffset = headContainer.getTop();
        invalidate();
    }

    /** Stops the loading view once the head is no longer refreshing. */
    public void resetState() {
        if (!refreshing) {
            loadingView.setOnDraw(false);
        }
    }

    /** Drops any running head animation and puts the head back, hidden, at originalOffset. */
    public void reset() {
        refreshing = false;
        headContainer.animationListener = null;
        headContainer.clearAnimation();
        loadingView.setOnDraw(false);
        headContainer.setVisibility(View.GONE);
        moveHead(originalOffset - currentOffset);
        animating = true;
    }

    /** Lays the content out again at the current push distance. */
    public void updatePushDistance() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child == headContainer) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child == headContainer) {
                child.layout(left, currentOffset, left + child.getMeasuredWidth(), currentOffset + headHeight);
            } else {
                child.layout(left, top - pushDistance, left + child.getMeasuredWidth(),
                        top - pushDistance + child.getMeasuredHeight());
            }
        }
    }

    /** The head's container; it forwards its own animation's start and end to animationListener. */
    public static class HeadViewContainer extends RelativeLayout {
        public Animation.AnimationListener animationListener;

        public HeadViewContainer(Context context) {
            super(context);
        }

        @Override
        protected void onAnimationStart() {
            super.onAnimationStart();
            if (animationListener != null) {
                animationListener.onAnimationStart(getAnimation());
            }
        }

        @Override
        protected void onAnimationEnd() {
            super.onAnimationEnd();
            if (animationListener != null) {
                animationListener.onAnimationEnd(getAnimation());
            }
        }
    }

    /** A spinning arc; run() keeps redrawing it from a worker thread while drawing is on. */
    public static class LoadingView extends View implements Runnable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private volatile boolean onDraw;
        private int angle;

        public LoadingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setColor(0xFF888888);
        }

        public void setOnDraw(boolean onDraw) {
            this.onDraw = onDraw;
        }

        @Override
        public void run() {
            while (onDraw) {
                angle = (angle + 10) % 360;
                postInvalidate();
                try {
                    Thread.sleep(16L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float inset = paint.getStrokeWidth();
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270f, false, paint);
        }
    }
}
