/*
 * Controls of a player view: finds the start button and loading view in its layout, maps each
 * playback state to what they show, and turns touches into actions. onTouchEvent feeds every event
 * to a gesture detector for double taps and tracks drags from the down point; the first move past
 * mThreshold decides whether the drag seeks, changes volume or changes brightness. The start
 * button and a double tap both go through clickStartIcon, which starts, pauses or resumes by
 * mCurrentState.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonex.vipenglish.gsyvideoplayer.R;

/**
 * A player view's controls: the start button and loading view of its layout, tap to play or
 * pause, and the drag gestures on the video (seek sideways; volume on the right, brightness on the
 * left, up and down).
 */
public abstract class GSYVideoControlView extends GSYVideoView {
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mTouchingProgressBar;
    protected float mDownX;
    protected float mDownY;
    /**
     * Distance in pixels a drag must pass before it is given a meaning.
     */
    protected int mThreshold = 80;
    private GestureDetector gestureDetector;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Either view may be missing from the layout; show skips null views.
        mStartButton = findViewById(R.id.start);
        mLoadingProgressBar = findViewById(R.id.loading);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
    }

    @Override
    protected int surfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event before the switch, so double taps are caught while drags are tracked.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                // Returning true on down makes the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float absDeltaX = Math.abs(event.getX() - mDownX);
                float absDeltaY = Math.abs(event.getY() - mDownY);
                // A drag is classified once; after a flag is set, later moves do not change it
                // until the next down.
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Decides what a drag of this size on the video changes. */
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // With threshold 80: dx 90, dy 20 seeks; dx 80, dy 100 also seeks, as dx is tested with
        // >=; dx 30, dy 100 from a down at x 100 on a 1080 wide view changes brightness, from x
        // 800 volume.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            if (absDeltaX >= mThreshold) {
                // In the error state no flag is set, so the next move is classified again.
                mChangePosition = mCurrentState != CURRENT_STATE_ERROR;
            } else if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    /** A double tap on the video plays or pauses. */
    public void touchDoubleUp(MotionEvent event) {
        clickStartIcon();
    }

    /** Start button: starts, pauses or resumes, as the state calls for. */
    public void clickStartIcon() {
        // States not listed, such as preparing or buffering, leave the press without effect.
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
            case -1:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToLoading();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlaying();
                break;
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToNormal();
                break;
            case CURRENT_STATE_ERROR:
                // The player is released before the error UI shows.
                getGSYVideoManager().releaseMediaPlayer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void changeUiToNormal() {
        show(mStartButton, true);
        show(mLoadingProgressBar, false);
    }

    protected void changeUiToLoading() {
        show(mStartButton, false);
        show(mLoadingProgressBar, true);
    }

    protected void changeUiToPlaying() {
        show(mStartButton, false);
        show(mLoadingProgressBar, false);
    }

    public void changeUiToError() {
        show(mStartButton, true);
        show(mLoadingProgressBar, false);
    }

    /** Hides the cover shown while paused (this view shows none). */
    public void releasePauseCover() {
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, so hiding it does not move other
            // views.
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
