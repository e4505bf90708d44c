/*
 * Each view gets its own manager from PlaybackCustomManager, looked up by getKey, so several
 * players can play at once. Fullscreen, small window, back-from-full and release all go through
 * that same key. init installs a PBAudioFocusListener, whose callback reaches
 * handleAudioFocusChange, and that method does nothing.
 */
package com.cyvonex.aiplayback.gsymedia.player;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.cyvonex.aiplayback.gsymedia.manager.PlaybackCustomManager;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 多路视频播放器
 * 如果是需要进入全屏，就必须使用获取的customManager
 */
public class PBMultiVideoPlayer extends PBBaseVkPlayer {

  private static final String TAG = "MultiVideo";

  /**
   * Passed to getCustomManager together with the key on every lookup.
   */
  private boolean mEnableAccurateSeek = true;

  // 音频焦点变化时不做处理
  static void handleAudioFocusChange(int focusChange) {
  }

  public PBMultiVideoPlayer(Context context, Boolean fullFlag) {
    super(context, fullFlag);
  }

  public PBMultiVideoPlayer(Context context) {
    super(context);
  }

  public PBMultiVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void enableAccurateSeek(boolean enable){
    mEnableAccurateSeek = enable;
  }

  @Override public int getFullId() {
    return PlaybackCustomManager.FULLSCREEN_ID;
  }

  @Override
  public void init(Context context) {
    super.init(context);
    onAudioFocusChangeListener = new PBAudioFocusListener();
  }

  @Override public int getSmallId() {
    return PlaybackCustomManager.SMALL_ID;
  }

  @Override public boolean backFromFull(Context context) {
    boolean backFromFull = PlaybackCustomManager.backFromWindowFull(context, getKey());
    return backFromFull;
  }

  /**
   * Both calls use the same key and seek flag. The context handed over is the application context,
   * not the view's own.
   */
  @Override public GSYVideoViewBridge getGSYVideoManager() {
    PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek).initContext(getContext().getApplicationContext());
    return PlaybackCustomManager.getCustomManager(getKey(), mEnableAccurateSeek);
  }
  /**
   * Releases only the manager for this key, then stops the watchdog.
   */
  @Override public void releaseVideos() {
    PlaybackCustomManager.releaseAllVideos(getKey());
    destroyPlayer();
  }


  public String getKey() {
    // Example: position 3 with tag "list" gives "MultiVideo3list", and a null tag adds "null".
    // Changing the position or tag points later lookups at a different manager.
    return "MultiVideo" + mPlayPosition + mPlayTag;
  }

  @Override
  public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
    return super.startWindowFullscreen(context, actionBar, statusBar);
  }

  @Override public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
    PBMultiVideoPlayer gsyVideoPlayer = (PBMultiVideoPlayer) super
        .showSmallVideo(size, actionBar, statusBar);
    gsyVideoPlayer.mStartButton.setVisibility(GONE);
    gsyVideoPlayer.mStartButton = null;
    return gsyVideoPlayer;
  }

  public boolean isEnableAccurate() {
    return mEnableAccurateSeek;
  }
}
