/*
 * The player view the app uses: it plays through the shared GSYVideoManager singleton and names
 * the ids its full-screen and small-window copies take.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoManager;
import com.cyvonex.vipenglish.gsyvideoplayer.R;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * The standard player view: plays through the shared GSYVideoManager.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: no layout; the view makes its own render container. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * GSYBaseVideoPlayer finds and removes an earlier copy by this id before adding a new one.
     */
    @Override
    public int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    public int getSmallId() {
        return R.id.custom_small_id;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The context is set on each call, so the shared manager always has one before any
        // prepare.
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    @Override
    public void releaseVideos() {
        // Tells the view now listening that it is done, then releases the player every view
        // shares.
        GSYVideoManager.releaseAllVideos();
    }
}
