/*
 * A PBMultiVideoPlayer variant that inflates pb_player_empty and can clip its drawing to rounded
 * corners. It ignores double taps and gesture-driven seek, volume and brightness changes, and can
 * hold back a loading status once. setPostLoadingDelayOnce arms that hold and stamps the time;
 * isDelayLoadingStatus then reports it for up to 3000 ms and schedules checkDelayedStatus for when
 * the window ends.
 */
package com.cyvonex.aiplayback.webmedia.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.player.PBMultiVideoPlayer;

public class PBEmptyPlayer extends PBMultiVideoPlayer {

    public static final String TAG = "EmptyPlayer";

    private long  mCheckStatusTime;
    private int   mRadius;
    private boolean mIgnoreWifiDialog = true;
    private boolean mIgnoreSeekStatusOnce;

    public PBEmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PBEmptyPlayer(Context context) {
        super(context);
    }

    public PBEmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawRadius(Canvas canvas) {

        if(mRadius <= 0){
            return;
        }

        Path roundPath = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        roundPath.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);

        canvas.clipPath(roundPath);
    }

    public static void runDelayedStatusCheck(PBEmptyPlayer emptyPlayer) {
        emptyPlayer.checkDelayedStatus();
    }

    /**
     * Acts only when the current state is still 3 and a status listener exists, then pushes state
     * 3 to that listener.
     */
    private void checkDelayedStatus() {
        if (getCurrentState() != 3 || getStatusListenr() == null) {
            return;
        }

        getStatusListenr().setState(3);
    }

    @Override
    public void touchDoubleUp(MotionEvent event) {
        // do nothing
    }

    /**
     * Lets the parent handle the move first, then clears the inherited position, volume and
     * brightness flags so none of those gestures takes effect.
     */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pb_player_empty;
    }

    /**
     * Clipping must come before super.dispatchDraw so the child views are drawn inside the rounded
     * shape; a radius of 0 or less leaves the canvas unclipped.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        drawRadius(canvas);
        super.dispatchDraw(canvas);

    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setPostLoadingDelayOnce(boolean delayOnce) {
        mIgnoreSeekStatusOnce = delayOnce;
        mCheckStatusTime = System.currentTimeMillis();
    }

    /**
     * Example: armed at t=0, a call at t=1200 posts a check 1800 ms later and returns true, while
     * a call at t=3500 returns false. The flag is not cleared here, so each call inside the window
     * posts another check.
     */
    public boolean isDelayLoadingStatus() {
        long duration = System.currentTimeMillis() - mCheckStatusTime;
        if(!mIgnoreSeekStatusOnce){
            return false;
        }
        if (duration < 3000L) {
            postDelayed(() -> runDelayedStatusCheck(this), 3000L - duration);
            return true;
        }
        return false;
    }


    public void setBottomVisible(int visibility) {
        findViewById(R.id.empty_layout_bottom).setVisibility(visibility);
    }

    public void setIgnoreWifiDialog(boolean ignore) {
        mIgnoreWifiDialog = ignore;
    }
}
