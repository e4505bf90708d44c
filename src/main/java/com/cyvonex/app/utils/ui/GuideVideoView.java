/*
 * A VideoView with a white background that records the screen size when it is built and passes
 * itself and the WindowManager to a VideoPreparedListener. onMeasure uses the public videoWidth
 * and videoHeight fields when either is positive and otherwise falls back to default sizing, so
 * whatever sets those fields controls the view's size. setVideoUriAndStart loads a URI and starts
 * playback in one call.
 */
package com.cyvonex.app.utils.ui;

import video.VideoPreparedListener;
import video.AnimationEndCallback;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

public class GuideVideoView extends VideoView {

    public static final int DEFAULT_STATE = 0;
    /**
     * 视频的宽
     */
    public int videoWidth;
    /**
     * 视频的高
     */
    public int videoHeight;


    /**
     * These are read once in the constructor and stay fixed, even if the display later changes
     * size or rotates.
     */
    public final int screenWidth;
    public final int screenHeight;

    public GuideVideoView(Context context) {
        this(context, null);
    }

    public GuideVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        setOnPreparedListener(new VideoPreparedListener(this, wm));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //这里设置固定的视频宽高
        if (0 < videoWidth || 0 < videoHeight) {
            // Either dimension above zero is enough to use both, so a width of 720 with a height
            // of 0 measures as 720 by 0.
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            // getDefaultSize with a minimum of 0 returns the spec size for AT_MOST and EXACTLY
            // specs, and 0 for UNSPECIFIED.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }


    public void setVideoStartPlayListener(AnimationEndCallback playFinishCallback) {

    }

    public void setVideoUriAndStart(Uri videoUri) {
        setVideoURI(videoUri);
        start();
    }

}
