/*
 * Holds a player view's render view and the surface it gives to the media player. addTextureView
 * puts a new GSYRenderView in mTextureViewContainer, which measures itself by the video size the
 * manager reports; when the surface appears it goes to the manager with setDisplay, and when it
 * goes away the manager is given null.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvonex.vipenglish.gsyvideoplayer.render.GSYRenderView;

/**
 * The render part of a player view: the container its video view goes in and the surface it hands
 * to the media player.
 */
public abstract class GSYTextureRenderView extends FrameLayout implements GSYRenderView.SurfaceListener {

    protected Surface mSurface;
    protected GSYRenderView mTextureView;
    protected ViewGroup mTextureViewContainer;

    public GSYTextureRenderView(Context context) {
        super(context);
    }

    public GSYTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYTextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts a fresh render view in the container (replacing any old one). */
    public void addTextureView() {
        // Nothing is added while no container has been set.
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = new GSYRenderView();
        // Read through the manager on each measure, so the view follows the size the player
        // reported last.
        mTextureView.addView(getContext(), mTextureViewContainer, this, new GSYRenderView.VideoSize() {
            @Override
            public int getCurrentVideoWidth() {
                return getGSYVideoManager().getCurrentVideoWidth();
            }

            @Override
            public int getCurrentVideoHeight() {
                return getGSYVideoManager().getCurrentVideoHeight();
            }
        });
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        // The manager sets the surface on its current player or keeps it for the next prepare.
        getGSYVideoManager().setDisplay(surface);
        onSurfaceUpdated(surface);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        // The player lets go of the surface before the TextureView releases it.
        getGSYVideoManager().setDisplay(null);
        mSurface = null;
    }

    public abstract GSYVideoViewBridge getGSYVideoManager();
}
