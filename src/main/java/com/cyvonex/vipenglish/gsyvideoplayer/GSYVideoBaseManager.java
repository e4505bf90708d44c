/*
 * Drives one Media3 ExoPlayer at a time and turns its callbacks into the MediaPlayer-style calls
 * of GSYMediaPlayerListener. prepare releases any earlier player, builds a new one on the main
 * looper with the request headers, applies seek mode, looping, speed, mute and the saved surface,
 * and starts the buffer ticker; releaseMediaPlayer stops the ticker and drops the player. The
 * current listener and the one to return to after full screen are held weakly and swapped by the
 * player views. initContext must run before prepare. Surface and mute are kept across players, so
 * they can be set before or after prepare.
 */
package com.cyvonex.vipenglish.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Owns one media player (Media3's ExoPlayer, on the main thread) and reports its events to the
 * player view listening to it: prepared, buffering (701/702 infos and the buffered percent every
 * 500 ms), seek done, video size, completion and errors (what -192 for a playback error).
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {
    /**
     * Same values as Android MediaPlayer's MEDIA_INFO_BUFFERING_START and
     * MEDIA_INFO_BUFFERING_END; sent through onInfo with extra 0.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * The "what" of onError for every Media3 playback error; the "extra" carries the
     * PlaybackException error code.
     */
    public static final int MEDIA_ERROR_PLAYBACK = -192;

    protected Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ExoPlayer player;
    /**
     * Weak, so a view that is gone no longer receives events; listener gets the events,
     * lastListener is the view to hand them back to when a full-screen copy closes.
     */
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private boolean needMute;
    /**
     * False until the first STATE_READY after prepare; it separates that first ready (onPrepared)
     * from later readies that end a buffering stall.
     */
    private boolean prepared;
    private boolean buffering;
    /**
     * -1 lies outside the 0..100 a buffered percentage can be, so the first tick after prepare
     * always reports.
     */
    private int lastBufferPercent = -1;
    /**
     * Read only in prepare, so a change applies from the next prepare on.
     */
    protected boolean accurateSeek = true;
    /**
     * Kept so a player built later in prepare is given the surface that already exists.
     */
    private Surface surface;

    /**
     * Polls the buffered percentage every 500 ms on the main thread and reports only changes; it
     * reposts itself, and the chain ends when removeCallbacks runs or when it finds no player,
     * since that path returns without reposting.
     */
    private final Runnable bufferTicker = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            int percent = player.getBufferedPercentage();
            if (percent != lastBufferPercent) {
                lastBufferPercent = percent;
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onBufferingUpdate(percent);
                }
            }
            mainHandler.postDelayed(this, 500);
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            GSYMediaPlayerListener l = listener();
            switch (state) {
                case Player.STATE_READY:
                    // For READY, BUFFERING, READY the listener gets onPrepared, then 701, then
                    // 702.
                    if (!prepared) {
                        prepared = true;
                        if (l != null) {
                            l.onPrepared();
                        }
                    } else if (buffering && l != null) {
                        l.onInfo(MEDIA_INFO_BUFFERING_END, 0);
                    }
                    buffering = false;
                    break;
                case Player.STATE_BUFFERING:
                    // Buffering before the first ready is the initial load and is not reported as
                    // 701.
                    if (prepared) {
                        buffering = true;
                        if (l != null) {
                            l.onInfo(MEDIA_INFO_BUFFERING_START, 0);
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    if (l != null) {
                        l.onAutoCompletion();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onError(MEDIA_ERROR_PLAYBACK, error.errorCode);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only user seeks report onSeekComplete; other jumps, such as a loop restarting, do
            // not.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                GSYMediaPlayerListener l = listener();
                if (l != null) {
                    l.onSeekComplete();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Stored so the render view can read them through getCurrentVideoWidth/Height when it
            // measures.
            currentVideoWidth = videoSize.width;
            currentVideoHeight = videoSize.height;
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onVideoSizeChanged();
            }
        }
    };

    public void initContext(Context context) {
        // The application context is kept, so the shared manager does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        // Releasing first keeps a single player alive and clears the old player's flags and video
        // size.
        releaseMediaPlayer();
        if (context == null) {
            throw new IllegalStateException("initContext first");
        }
        // The headers go on every HTTP request of this player; redirects between http and https
        // are followed.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (mapHeadData != null) {
            http.setDefaultRequestProperties(mapHeadData);
        }
        // Built on the main looper so its callbacks run on the same thread as mainHandler and the
        // ticker; Media3 requires calls to come from that looper, so every method here must be
        // called on the main thread.
        player = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, http)))
                .setLooper(Looper.getMainLooper())
                .build();
        player.addListener(playerListener);
        // EXACT lands on the requested position; CLOSEST_SYNC jumps to the nearest key frame,
        // which is faster but less precise.
        player.setSeekParameters(accurateSeek ? SeekParameters.EXACT : SeekParameters.CLOSEST_SYNC);
        player.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        // A speed of zero or below falls back to normal speed, e.g. 0 gives 1f.
        player.setPlaybackSpeed(speed > 0 ? speed : 1f);
        player.setVolume(needMute ? 0f : 1f);
        if (surface != null) {
            player.setVideoSurface(surface);
        }
        // A null url is replaced by an empty string before Uri.parse.
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url == null ? "" : url)));
        // Loads without playing; playback waits for start().
        player.setPlayWhenReady(false);
        player.prepare();
        prepared = false;
        buffering = false;
        // Only this value is reset here; release already cleared the other flags.
        lastBufferPercent = -1;
        // Removing first keeps one ticker chain, otherwise each prepare would add another poll
        // every 500 ms.
        mainHandler.removeCallbacks(bufferTicker);
        mainHandler.post(bufferTicker);
    }

    @Override
    public void setDisplay(Surface surface) {
        // Kept even without a player, so the next prepare applies it.
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void releaseMediaPlayer() {
        mainHandler.removeCallbacks(bufferTicker);
        if (player != null) {
            // The listener is removed before release so no callback of the old player reaches the
            // view.
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
        prepared = false;
        buffering = false;
        // Zero sizes make the render view fill its container unscaled until the new player reports
        // a size.
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    @Override
    public void start() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        // Media3 reports a negative value while the duration is unknown; callers get 0 instead.
        return duration < 0 ? 0 : duration;
    }

    @Override
    public boolean isPlaying() {
        // Counts buffering as playing, since only play-when-ready and the ended state are checked.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int width) {
        currentVideoWidth = width;
    }

    @Override
    public void setCurrentVideoHeight(int height) {
        currentVideoHeight = height;
    }

    /** Media is streamed, not cached to files, so there is no cache to clear. */
    @Override
    public void clearCache(File cacheDir, String url) {
    }

    /**
     * Applied to the current player at once and kept for players built by later prepares.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) {
            player.setVolume(needMute ? 0f : 1f);
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }
}
