/*
 * The contract between a player view and the manager that plays its media. GSYVideoView registers
 * itself through setListener, passes its play tag and position, calls prepare with its URL,
 * headers, looping, speed and cache settings, then drives playback with start, pause and seekTo
 * while the manager reports back through the listener.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.view.Surface;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.Map;

/**
 * What a player view needs of the manager that owns its media player.
 */
public interface GSYVideoViewBridge {
    /**
     * GSYVideoView compares this with itself to decide whether it is the view currently receiving
     * reports.
     */
    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath);

    void setDisplay(Surface surface);

    void releaseMediaPlayer();

    void start();

    void pause();

    void stop();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getBufferedPercentage();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void setCurrentVideoWidth(int width);

    void setCurrentVideoHeight(int height);

    void clearCache(File cacheDir, String url);
}
