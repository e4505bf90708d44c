/*
 * Drives one player view through its playback states and reacts to what the media manager reports.
 * setUp stores the URL, headers and cache choice and resets to state 0; startPlayLogic reaches
 * startPrepare, which takes over the manager's listener slot, asks it to prepare and moves to
 * state 1. The manager's callbacks move the state on; prepared, completion and error reach
 * mVideoAllCallBack only while this view is the manager's listener. Pauses and seeks that arrive
 * before preparation are held in fields and applied in onPrepared.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoBaseManager;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A player view's playback logic: the URL it plays, its state (-1 none, 0 normal, 1 preparing,
 * 2 playing, 3 buffering, 5 paused, 6 completed, 7 error) and what its manager reports.
 */
public abstract class GSYVideoView extends GSYTextureRenderView implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Starts at -1 so that the mCurrentState > 0 checks in onInfo fail until a state has been set.
     */
    protected int mCurrentState = -1;
    /**
     * State to restore when buffering ends; -1 means no buffering is pending, and startPrepare
     * resets it.
     */
    protected int mBackUpPlayingBufferState = -1;
    protected Context mContext;
    protected AudioManager mAudioManager;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
    };
    /**
     * Both URL fields get the same value in setUp; mUrl goes to prepare and clearCache, mOriginUrl
     * to the same-URL check and the callbacks.
     */
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle = "";
    /**
     * setUp clears this and copies the caller's entries in, so later changes to the caller's map
     * are not seen.
     */
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    /**
     * True from onPrepared until the next setUp or startPrepare; it decides whether seekTo seeks
     * now or defers the seek.
     */
    protected boolean mHadPrepared;
    /**
     * When false, onPrepared leaves the video paused instead of starting it.
     */
    protected boolean mStartAfterPrepared = true;
    /**
     * Set when a pause arrives during preparation, so onPrepared stays paused; cleared there and
     * by onVideoResume.
     */
    protected boolean mPauseBeforePrepared;
    /**
     * Position saved on pause and reported by getCurrentPositionWhenPlaying outside the live
     * states; completion resets it to 0.
     */
    protected long mCurrentPosition;
    /**
     * Pending seek: -1 for none; a positive value is applied once prepared and then set to 0.
     */
    protected long mSeekOnStart = -1;
    protected long mSaveChangeViewTIme;
    protected int mBufferPoint;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    /** Network state last seen, and whether it changed since playback began. */
    protected String mNetSate = "NORMAL";
    protected boolean mNetChanged;
    protected NetStateHandler mNetStateHandler = new NetStateHandler(this);

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor, so getLayoutId and surfaceContainerId run while the subclass is
     * still being constructed. A layout id of 0 skips inflation; without a container, a full-size
     * FrameLayout is added at index 0, under other children.
     */
    public void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = findViewById(surfaceContainerId());
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Id of the view in the layout that holds the render view. */
    protected abstract int surfaceContainerId();

    public abstract int getLayoutId();

    /**
     * Every state change in this class goes through this method; mCurrentState is not assigned
     * elsewhere here.
     */
    protected abstract void setStateAndUi(int state);

    public abstract void releaseVideos();

    protected abstract boolean backFromFull(Context context);

    /**
     * Returns false and changes nothing when this view is the manager's listener and already
     * playing the same URL; a null URL never matches. Otherwise it resets to state 0 without
     * starting playback.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mCurrentState == CURRENT_STATE_PLAYING && url != null && url.equals(mOriginUrl) && isCurrentMediaListener()) {
            return false;
        }
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mMapHeadData.clear();
        if (mapHeadData != null) {
            mMapHeadData.putAll(mapHeadData);
        }
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        startPrepare();
    }

    public void startPrepare() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // The view that held the manager is told it completed (in this class: state 0, position 0)
        // before this view takes the slot.
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        // Registered before prepare so the manager's callbacks for this media reach this view.
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mBackUpPlayingBufferState = -1;
        mHadPrepared = false;
        mBufferPoint = 0;
        addTextureView();
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void onPrepared() {
        // Ignores a prepared report unless preparing, e.g. after setUp has reset the state to 0.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        // Stays paused when auto-start is off or a pause came during preparation. With
        // mSeekOnStart 5000 the video pauses at 5000, mCurrentPosition becomes 5000, and
        // onVideoResume(true) later seeks there and starts.
        if (!mStartAfterPrepared || mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            if (mSeekOnStart > 0) {
                getGSYVideoManager().seekTo(mSeekOnStart);
                mCurrentPosition = mSeekOnStart;
                mSeekOnStart = 0;
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        startAfterPrepared();
    }

    protected void startAfterPrepared() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // Seeks before start and zeroes the pending seek so it is not applied twice.
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Percentages are ignored in states 0 and 1.
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            mBufferPoint = percent;
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        if (mNetChanged) {
            mNetChanged = false;
        }
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == GSYVideoBaseManager.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPrepared && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == GSYVideoBaseManager.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1) {
                if (mHadPrepared && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                    setStateAndUi(mBackUpPlayingBufferState);
                }
                mBackUpPlayingBufferState = -1;
            }
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView != null && mTextureView.mShowView != null) {
            mTextureView.mShowView.getRenderView().requestLayout();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.isPlaying()) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * Acts only in state 5, but always clears the pending pause. A saved position of 0 skips the
     * seek.
     */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoViewBridge manager = getGSYVideoManager();
            if (seek && mCurrentPosition > 0) {
                manager.seekTo(mCurrentPosition);
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Before preparation the position is held for onPrepared, which applies only positive values.
     */
    public void seekTo(long position) {
        if (mHadPrepared) {
            getGSYVideoManager().seekTo(position);
        } else {
            mSeekOnStart = position;
        }
    }

    /**
     * Live position in playing, paused and buffering states; otherwise the saved one, which is 0
     * after completion.
     */
    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return getGSYVideoManager().getDuration();
    }

    public int getBuffterPoint() {
        return mBufferPoint;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    /** Stops watching the network for this playback. */
    public void releaseNetWorkState() {
        mNetChanged = false;
    }

    public void clearCurrentCache() {
        getGSYVideoManager().clearCache(mCachePath, mUrl);
    }

    /**
     * Unwraps ContextWrappers until an Activity is found; if none is, returns the innermost
     * context.
     */
    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** The network changed to state ("WIFI", "MOBILE", "NONE"...). */
    public void onNetStateChanged(String state) {
        mNetStateHandler.setNetState(state);
    }
}
