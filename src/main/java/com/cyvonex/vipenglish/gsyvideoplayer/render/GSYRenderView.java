/*
 * Adds the video's TextureView to a player view's container and passes its surface on through
 * SurfaceListener. addView builds a RenderTextureView that fills the container, wraps the
 * SurfaceTexture in one Surface each time it becomes available, and reports that same Surface when
 * it is updated or destroyed. On every measure the view reads the video size through VideoSize and
 * fits or fills it by GSYVideoType.getShowType(). mShowView holds the view added last.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * The view a player renders its video into: a TextureView sized to the video by the current
 * GSYVideoType, handing its surface to the player view.
 */
public class GSYRenderView {

    /** Told when the render surface appears, is redrawn or goes away. */
    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceUpdated(Surface surface);

        void onSurfaceDestroyed(Surface surface);
    }

    /** A view that shows the video. */
    public interface IGSYRenderView {
        View getRenderView();
    }

    public interface VideoSize {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();
    }

    public IGSYRenderView mShowView;

    public void addView(Context context, ViewGroup container, final SurfaceListener listener, final VideoSize videoSize) {
        final RenderTextureView view = new RenderTextureView(context, videoSize);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // One Surface per listener, so updated and destroyed report the object that available
            // created.
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                listener.onSurfaceAvailable(surface);
            }

            // Size changes need no call here; onMeasure already shapes the view.
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                listener.onSurfaceDestroyed(surface);
                // Returning true lets the TextureView release the SurfaceTexture, so the listener
                // must stop using the surface it was given.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                listener.onSurfaceUpdated(surface);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER);
        container.addView(view, params);
        mShowView = view;
    }

    static final class RenderTextureView extends TextureView implements IGSYRenderView {
        private final VideoSize videoSize;

        RenderTextureView(Context context, VideoSize videoSize) {
            super(context);
            this.videoSize = videoSize;
        }

        @Override
        public View getRenderView() {
            return this;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A 1080x1080 view with 1920x1080 video: videoRatio is about 1.78 and wider is true,
            // so by default height becomes 607 (1080x607, whole video shown); with
            // SCREEN_TYPE_FULL width becomes about 1920 and the video overflows the view to fill
            // it.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int videoWidth = videoSize.getCurrentVideoWidth();
            int videoHeight = videoSize.getCurrentVideoHeight();
            int type = GSYVideoType.getShowType();
            // With an unknown video size (0 before the first report) or SCREEN_MATCH_FULL, the
            // view takes the full size it is offered and stretches the video.
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0
                    && type != GSYVideoType.SCREEN_MATCH_FULL) {
                float viewRatio = (float) width / height;
                float videoRatio = (float) videoWidth / videoHeight;
                boolean wider = videoRatio > viewRatio;
                if (type == GSYVideoType.SCREEN_TYPE_FULL ? !wider : wider) {
                    height = (int) (width / videoRatio);
                } else {
                    width = (int) (height * videoRatio);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
