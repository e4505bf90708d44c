/*
 * Extends the standard GSY player with start helpers, muting through the video manager, an error
 * toast, hooks for buffering, seek, prepare and render size, and a stall watchdog. Every state
 * change passes through setStateAndUi, which notifies the state listener, may resume once on
 * reaching state 5, and then arms or resets the watchdog. With checking enabled, entering state 2
 * starts a Timer that posts checkError to mHandler every 5000 ms. checkError compares the current
 * time with the time stamped by onSurfaceUpdated. destroyPlayingCheck stops the timer;
 * destroyPlayer, releaseVideos and onAutoCompletion reach it.
 */
package com.cyvonex.aiplayback.gsymedia.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBOnStateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBPreparedListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBRenderViewListener;
import com.cyvonex.aiplayback.gsymedia.constant.PBScaleType;
import com.cyvonex.aiplayback.gsymedia.utils.MediaSensorCustomUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoBaseManager;
import com.cyvonex.vipenglish.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PBBaseVkPlayer extends StandardGSYVideoPlayer {

  /**
   * Marks a timestamp as unset. In mPlayingStatusTime it switches off the status test in
   * checkError, which needs a positive value. In mSurfaceUpdateTime it makes the gap exceed 5000,
   * so a surface that was never updated counts as stale.
   */
  public static final int DEFAULT_PLAYER_STATUS = -1;

  private PBOnStateListener mOnStateListener;
  private boolean mShowErrorDialog = true;
  private boolean mIsClearScreenOn = true;
  private boolean mIsResumeOnPause;
  private PBBufferingUpdateListener mBufferListener;
  private SeekOverListener mSeekOverListener;
  private PBRenderViewListener mRenderViewListener;
  private  boolean mIsCheckPlayingStatus;
  private  Handler mHandler = new Handler();
  /**
   * The Timer and task exist only while the watchdog runs. mIsStartCheck stops startCheck from
   * scheduling a second task on the same Timer.
   */
  private  TimerTask mTimerTask;
  private  Timer mTimer;
  private  boolean mIsStartCheck;
  /**
   * Time of the latest change into state 2, or the sentinel once any other state is set.
   */
  private  long mPlayingStatusTime = DEFAULT_PLAYER_STATUS;
  private  long mSurfaceUpdateTime = DEFAULT_PLAYER_STATUS;
  private PlayingListener mPlayingListener;
  private boolean mIsKeepLastFrame;
  private long mCurrentPositionWhenPlaying;
  /**
   * onPrepared calls these in insertion order. Duplicates are kept, so a listener added twice runs
   * twice.
   */
  public List<PBPreparedListener> mPreparedListeners = new ArrayList<>();

  public PBBaseVkPlayer(Context context, Boolean fullFlag) {
    super(context, fullFlag);
  }

  public PBBaseVkPlayer(Context context) {
    super(context);
  }

  public PBBaseVkPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public int getLayoutId() {
    return R.layout.pb_player_base_video_layout_standard;
  }

  /**
   * The scale type is written to the static GSYVideoType.showType, so every player that reads that
   * field sees it, not only this one.
   */
  public void startPlay(String url, PBScaleType type) {
    setUp(checkUrl(url), true, "");
    startPlayLogic();
    setType(type);
  }

  public void startPlay(String url) {
    startPlay(checkUrl(url), PBScaleType.TYPE_DEFAULT);
  }

  public void destroyPlayer() {
    destroyPlayingCheck();
  }

  /**
   * Every state change runs through here: the listener hears it, the one-shot resume flag is
   * applied, and then exePlayingCheck arms or resets the watchdog.
   */
  @Override
  public void setStateAndUi(int state) {

    // The position is read before super.setStateAndUi runs, so it reflects the player just before
    // the switch to state 7.
    if (state == 7) {
      mCurrentPositionWhenPlaying = getCurrentPositionWhenPlaying();
    }

    super.setStateAndUi(state);

    if (mOnStateListener != null) {
      mOnStateListener.setState(state);
    }

    //进入暂停状态时，若设置了恢复标记则继续播放
    if (getCurrentState() == 5 && mIsResumeOnPause){
      PBLog.e("EmptyPlayer", " mIsResumeOnPause 生效===================tag:" + getTag()) ;
      onVideoResume();
    }

    // The flag is one-shot and is cleared after any state change. setNextStatusResume(true)
    // therefore only takes effect if the very next state is 5.
    mIsResumeOnPause = false;

    //发生状态后，才进行视频播放状态检测的判断
    exePlayingCheck();
  }

  @Override
  public void init(Context context) {
    super.init(context);
  }

  public String getUrl() {
    return mOriginUrl;
  }

  /**
   * Adds a fixed Referer header and reports the call to MediaSensorCustomUtils before handing over
   * to the five-argument setUp. A null url becomes an empty string.
   */
  public boolean setUp(String url, boolean cacheWithPlay, String title) {
    MediaSensorCustomUtils.onPlayMedia("setUp", url, null);
    HashMap<String, String> header = new HashMap<>();
    header.put("Referer", "http://www.media-portal.example");
    return setUp(checkUrl(url), cacheWithPlay, null, header, title);
  }

  /**
   * An unmatched type leaves the shared static showType as it was.
   */
  public void setType(PBScaleType type) {
    switch (type) {
      case TYPE_MATCH:
        GSYVideoType.showType = -4;
        break;
      case TYPE_FULL:
        GSYVideoType.showType = 4;
        break;
      case TYPE_DEFAULT:
        GSYVideoType.showType = 0;
        break;
      default:
        break;
    }
  }

  public void setShowErrorDialog(boolean showErrorDialog) {
    mShowErrorDialog = showErrorDialog;
  }

  //显示错误弹窗
  private void showErrorDialog(String message) {
    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
  }

  /**
   * 播放结束时是否清除屏幕常亮
   */
  public void isClearScreenOn(boolean clearScreenOn) {
    this.mIsClearScreenOn = clearScreenOn;
  }

  public void setMute( boolean isMute) {
    GSYVideoViewBridge videoManager = getGSYVideoManager();
    // Muting only works on a GSYVideoBaseManager. With any other bridge, setMute does nothing and
    // isMute reports false.
    if (videoManager instanceof GSYVideoBaseManager) {
      ((GSYVideoBaseManager) videoManager ).setNeedMute(isMute);
    }
  }

  public boolean isMute() {
    GSYVideoViewBridge videoManager = getGSYVideoManager();
    if (videoManager instanceof GSYVideoBaseManager) {
      return ((GSYVideoBaseManager) videoManager ).isNeedMute();
    }
    return false;
  }

  public boolean isPrepared() {
    return mHadPrepared;
  }

  /**
   * Manual completion resets to state 0 and, outside fullscreen, clears both manager listeners.
   * onAutoCompletion instead uses state 6, clears only the last listener and fires onAutoComplete.
   */
  @Override public void onCompletion() {
    //make me normal first
    setStateAndUi(0);

    mSaveChangeViewTIme = 0;

    mCurrentPosition = 0;

    // With keep-last-frame set, the render views stay in the container instead of being removed,
    // so whatever they show stays in place.
    if (!mIsKeepLastFrame && (mTextureViewContainer.getChildCount() > 0)) {
      mTextureViewContainer.removeAllViews();
    }

    if (!mIfCurrentIsFullscreen) {
      // 非全屏时清除监听
      getGSYVideoManager().setListener(null);
      getGSYVideoManager().setLastListener(null);
    }
    getGSYVideoManager().setCurrentVideoHeight(0);
    getGSYVideoManager().setCurrentVideoWidth(0);

    // Focus is abandoned with onAudioFocusChangeListener, which PBMultiVideoPlayer.init replaces
    // with a PBAudioFocusListener.
    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    if (mIsClearScreenOn) {
      Context context = getActivityContext();
      ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    releaseNetWorkState();
  }

  @Override public void onAutoCompletion() {
    //make me normal first
    setStateAndUi(6);

    mSaveChangeViewTIme = 0;

    mCurrentPosition = 0;

    if (!mIsKeepLastFrame && (mTextureViewContainer.getChildCount() > 0)) {
      mTextureViewContainer.removeAllViews();
    }

    if (!mIfCurrentIsFullscreen) {
      getGSYVideoManager().setLastListener(null);
    }
    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);

    if (mIsClearScreenOn) {
      Context context = getActivityContext();
      ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    releaseNetWorkState();

    // The auto-complete callback fires only when a callback is set and isCurrentMediaListener() is
    // true.
    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
      mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    // At natural end the state is no longer 2, so each tick would return early. Stopping the timer
    // here ends those idle ticks.
    if (mIsCheckPlayingStatus) {
      PBLog.e("ReplayVideoControl", "onAutoCompletion  destroyPlayingCheck tag:" + getTag());
      destroyPlayingCheck();
    }
  }

  @Override public void onError(int what, int extra) {
    super.onError(what, extra);

    // The text carries both error codes and both tags. It is logged and also sent to
    // MediaSensorCustomUtils as an error event.
    String errorText = "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag();

    PBLog.d("EmptyPlayer", errorText);

    MediaSensorCustomUtils.onPlayMedia(errorText, getUrl(), "error");

    // Only code -192 reaches the buffering listener. Other codes stop at the superclass and the
    // log.
    if (what == -192 && mBufferListener != null) {
      mBufferListener.onError();
    }
  }

  /**
   * Returns null while no show view exists.
   */
  public View getRenderView() {
    if (mTextureView.mShowView != null) {
      return mTextureView.mShowView.getRenderView();
    }
    return null;
  }

  public PBOnStateListener getStatusListenr() {
    return mOnStateListener;
  }

  public void setStatusListener(PBOnStateListener onStateListener) {
    this.mOnStateListener = onStateListener;
  }

  public interface SeekOverListener {
    void seekOver();
  }

  public interface PlayingListener {
    void onError();

  }

  @Override public void onSeekComplete() {
    if (mSeekOverListener != null) {
      mSeekOverListener.seekOver();
    }
  }

  /**
   * Each surface update removes the pause cover and refreshes the timestamp that checkError uses.
   * A gap over 5000 ms counts as a frozen surface.
   */
  @Override public void onSurfaceUpdated(Surface surface) {
    releasePauseCover();
    mSurfaceUpdateTime = System.currentTimeMillis();
  }

  @Override public void onBufferingUpdate(int percent) {

    super.onBufferingUpdate(percent);

    if (mBufferListener != null) {
      mBufferListener.onUpdate(percent);
    }
  }

  /**
   * Releases through the superclass, then stops the watchdog via destroyPlayer.
   */
  @Override public void releaseVideos() {
    super.releaseVideos();
    destroyPlayer();
  }


  @Override public void setStartAfterPrepared(boolean startAfterPrepared) {
    super.setStartAfterPrepared(startAfterPrepared);
  }

  /**
   * After the superclass error UI, one of two toast texts is chosen. The network text is used when
   * there is no active network or it is not available; otherwise the data text is used. The text
   * is also reported as an error event. setShowErrorDialog(false) skips all of this.
   */
  @Override public void changeUiToError() {
    super.changeUiToError();

    if (mShowErrorDialog) {
      ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

      String message = "数据异常，请稍后重试";

      if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
         message = "网络异常，检查一下网络连接吧";
      }

      MediaSensorCustomUtils.onPlayMedia(message, getUrl(), "error");

      showErrorDialog(message);

    }
  }

  @Override public void startPrepare() {
    super.startPrepare();
  }

  /**
   * 设置下次进入暂停状态时自动恢复播放
   */
  public void setNextStatusResume(boolean resume) {
    mIsResumeOnPause = resume;
  }

  public void setBufferingUpdateListener(PBBufferingUpdateListener listener) {
    mBufferListener = listener;
  }

  public void setSeekOverListener(SeekOverListener listener) {
    mSeekOverListener = listener;
  }

  public void setRenderViewListener(PBRenderViewListener renderViewListener) {
    mRenderViewListener = renderViewListener;
  }

  /**
   * Turns null into an empty string, so setUp and startPlay never pass null on.
   */
  @NonNull
  private String checkUrl(String url) {
    return url == null ? "" : url;
  }

  /**
   * 设置视频播放异常的检测
   */
  public void setPlayingStatusCheck(boolean isCheckPlayingStatus) {
    mIsCheckPlayingStatus = isCheckPlayingStatus;
  }

  /**
   * Once the render view is added, its size is reported a single time: the global layout listener
   * removes itself on its first call. Nothing is registered if mRenderViewListener is unset at
   * this moment.
   */
  @Override
  public void addTextureView() {
    super.addTextureView();

    if (mRenderViewListener == null) {
      return;
    }

    if (mTextureView.mShowView != null && mTextureView.mShowView.getRenderView() != null) {

      final View showView = mTextureView.mShowView != null ? mTextureView.mShowView.getRenderView() : null;

      showView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          mRenderViewListener.onGetSize(showView.getWidth(), showView.getHeight());
          showView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
  }

  /**
   * destroy时，需要销毁定时器
   */
  private void destroyPlayingCheck() {
    // The task is cancelled and the Timer discarded, because a cancelled java.util.Timer cannot
    // schedule again; startCheck makes a new one. Clearing mIsStartCheck lets the next state 2
    // rearm the watchdog.
    if (mTimerTask != null) {
      mTimerTask.cancel();
    }
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    mIsStartCheck = false;
    PBLog.d("ReplayVideoControl", "检测异常状态结束 tag:" + getTag());
  }

  /**
   * 根据当前是否正常播放
   */
  private void exePlayingCheck() {
    if (!mIsCheckPlayingStatus){
      return;
    }
    // Each entry into state 2 restamps mPlayingStatusTime, so the stall window restarts from the
    // latest change. Any other state resets it to the sentinel, which turns off the status test.
    if (getCurrentState() == 2) {
      startCheck();
      mPlayingStatusTime = System.currentTimeMillis();
    } else {
      /**
       * 非播放状态，重置播放状态时间
       */
      mPlayingStatusTime = DEFAULT_PLAYER_STATUS;
    }
  }

  /**
   * 开始播放状态检测
   */
  private void startCheck() {
    if (!mIsCheckPlayingStatus || mIsStartCheck)  { //未开启检测或已在检测中
      return;
    }

    if (mTimer == null){
      mTimer = new Timer();
    }

    // The timer thread only posts. checkError runs on mHandler's thread, so the view and state
    // reads happen there.
    mTimerTask = new TimerTask() {
      @Override public void run() {
        mHandler.post(()-> checkError());
      }
    };

    // The first run comes at once and then every 5000 ms. That first check runs only after
    // exePlayingCheck has stamped mPlayingStatusTime, so its status gap is near zero and it cannot
    // fire.
    mTimer.schedule(mTimerTask, 0, 5000);
    PBLog.d("ReplayVideoControl", "检测异常状态开始 tag:" + getTag());
    mIsStartCheck = true;
  }

  /**
   * 检测播放异常情况
   */
  private void checkError() {

    // Ticks outside state 2 are skipped, as are ticks while the view has zero size or is not
    // VISIBLE, so a hidden player never reports.
    if (getCurrentState() != 2) {
      return;
    }

    int height = getHeight();
    int width = getWidth();

    if (height <= 0 || width <= 0 ||getVisibility() != View.VISIBLE) {
      PBLog.d("ReplayVideoControl", "view不可见，取消检测");
      return;
    }

    // Example: state 2 is entered at 1000, the surface last updates at 2000 and a tick comes at
    // 7500. Both gaps, 5500 and 6500, exceed 5000, so onError fires if a listener is set. A tick
    // at 6500 gives 4500 and 5500, so nothing happens. Once it fires, it repeats on every tick
    // until one gap closes.
    long currentTimeMillis = System.currentTimeMillis();
    boolean isSurFaceError =  (currentTimeMillis - mSurfaceUpdateTime) > 5000;
    boolean isStatusError = mPlayingStatusTime > 0 && ((currentTimeMillis - mPlayingStatusTime) > 5000);
    PBLog.d("ReplayVideoControl", "检测异常状态逻辑：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + currentTimeMillis + "  " + getTag());

    // 表面已经连续5秒没有刷新，代表可能状态已经挂起
    if (isSurFaceError && isStatusError && mPlayingListener != null){
      PBLog.e("ReplayVideoControl", "发现异常播放状态==================需要处理：mPlayingStatusTime:" + mPlayingStatusTime + "  mSurfaceUpdateTime: " + mSurfaceUpdateTime + "  current:" + currentTimeMillis + "  " + getTag(), true);
      mPlayingListener.onError();
    }
  }

  public void setPlayingErrorListener(PlayingListener ls) {
    mPlayingListener = ls;
  }

  public void setKeepLastFrame(boolean keepLastFrame) {
    mIsKeepLastFrame = keepLastFrame;
  }

  public void addPreparedListener(PBPreparedListener listener) {
    mPreparedListeners.add(listener);
  }

  public void removePreparedListener(PBPreparedListener listener) {
    // Removal is posted instead of done at once. A listener can then remove itself inside
    // onPrepared without changing the list while the loop walks it.
    post(()-> mPreparedListeners.remove(listener));
  }

  /**
   * The superclass runs first, then the listeners in insertion order.
   */
  @Override public void onPrepared() {
    super.onPrepared();
    for (PBPreparedListener listener : mPreparedListeners) {
      listener.onPrepared();
    }
  }
}
