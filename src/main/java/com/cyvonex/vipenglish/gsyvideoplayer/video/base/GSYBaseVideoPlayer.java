/*
 * Moves playback between this view and a copy of itself added to the activity's content view. copy
 * removes any earlier copy with the same id, builds a new instance through the (Context, Boolean)
 * constructor, carries over play state, points the shared manager's events at the copy and
 * remembers this view as lastListener; the copy then adds its own render view, so the video moves
 * to its surface. backFromFull undoes this: it removes the full-screen copy, hands events back and
 * rebuilds this view's render view.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

/**
 * A player view that can move its playback to a full-screen or small-window copy of itself (a new
 * view of the same class in the activity's content, under getFullId()/getSmallId()).
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getFullId();

    public abstract int getSmallId();

    /**
     * Null when the view's context is not an Activity; copy then returns null and backFromFull
     * returns false.
     */
    private ViewGroup contentView() {
        Context context = getActivityContext();
        return context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
    }

    private GSYBaseVideoPlayer copy(int id, FrameLayout.LayoutParams params) {
        ViewGroup content = contentView();
        if (content == null) {
            return null;
        }
        // Removing an earlier copy keeps at most one full-screen and one small copy.
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        try {
            // Subclasses need a public (Context, Boolean) constructor; without one the exception
            // below makes copy return null and nothing is added.
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            GSYBaseVideoPlayer player = constructor.newInstance(getActivityContext(), Boolean.TRUE);
            player.setId(id);
            // The manager keeps playing, so the copy only needs this state to take over the same
            // playback.
            player.mPlayTag = mPlayTag;
            player.mPlayPosition = mPlayPosition;
            player.mOriginUrl = mOriginUrl;
            player.mUrl = mUrl;
            player.mTitle = mTitle;
            player.mLooping = mLooping;
            player.mHadPrepared = mHadPrepared;
            player.mCurrentState = mCurrentState;
            player.mSaveChangeViewTIme = System.currentTimeMillis();
            content.addView(player, params);
            GSYVideoViewBridge manager = getGSYVideoManager();
            // This view is saved so backFromFull can give the events back to it.
            manager.setLastListener(this);
            manager.setListener(player);
            // The copy gets a new render view, and the video moves to it once its surface becomes
            // available.
            player.addTextureView();
            return player;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return copy(getFullId(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return copy(getSmallId(), new FrameLayout.LayoutParams(size.x, size.y, Gravity.END | Gravity.BOTTOM));
    }

    /** Leaves full screen: the full-screen copy goes and playback returns to this view. */
    @Override
    protected boolean backFromFull(Context context) {
        ViewGroup content = contentView();
        View full = content == null ? null : content.findViewById(getFullId());
        if (full == null) {
            return false;
        }
        content.removeView(full);
        GSYVideoViewBridge manager = getGSYVideoManager();
        // Events are handed back only while the weakly held view is still there.
        if (manager.lastListener() != null) {
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
        }
        // A fresh render view gives this view a surface again, which it passes on to the player.
        addTextureView();
        return true;
    }
}
