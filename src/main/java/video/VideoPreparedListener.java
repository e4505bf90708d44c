package video;

import android.media.MediaPlayer;
import android.view.WindowManager;

import com.cyvonex.app.utils.ui.GuideVideoView;

/**
 * Sizes a GuideVideoView once its video is prepared: as wide as the screen, with the height
 * that keeps the video's aspect ratio.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GuideVideoView view;
    public final WindowManager windowManager;

    public VideoPreparedListener(GuideVideoView view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        view.videoWidth = screenWidth;
        view.videoHeight = (int) ((long) screenWidth * height / width);
        view.requestLayout();
    }
}
