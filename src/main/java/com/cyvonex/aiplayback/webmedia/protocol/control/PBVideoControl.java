/*
 * Runs a group of video players laid out inside one RelativeLayout, driven by rp* commands that
 * each carry a list of PBMedia. Each media is cached in mMediasMap under its mid, and the same mid
 * is stored as the tag of its player view, so a command goes from mid to cached media to player.
 * State changes come back through MyOnStateListener, one-shot prepared listeners, a buffering
 * listener and a shared Timer that reports progress every 250 ms through the main Handler. Other
 * commands ignore any mid that rpCreateMedia, or the constructor's index view, has not cached
 * first.
 */
package com.cyvonex.aiplayback.webmedia.protocol.control;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBOnStateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBPreparedListener;
import com.cyvonex.aiplayback.webmedia.bean.PBBaseConfig;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseControlImpl;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.widget.utils.DeviceUtil;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps mMediasMap and the child views of mParent in step, one cached media per child. setZIndex
 * refuses to run when their counts differ.
 */
public class PBVideoControl extends PBBaseControlImpl {

    public static final String TAG = "ReplayVideoControl";
    private final RelativeLayout mParent;
    private final PBIClassCallback mCallBack;
    /**
     * Built without a Looper, so it posts to the thread that constructed the control; the Timer
     * tasks hand their player calls to it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Optional external view moved into mParent. It is cached under mid -10000 with a
     * PBEmptyPlayer that is never added as a view.
     */
    private View mIndexView = null;
    /**
     * Holds the PBMedia objects taken from command lists. Later commands write their results into
     * these cached objects rather than into the ones passed in.
     */
    private final SparseArray<PBMedia> mMediasMap = new SparseArray<>();
    private Timer mTimer;
    private final Context mContext;
    /**
     * Treated as seconds: setCanPlayTime multiplies it by 1000 before comparing it with the player
     * duration.
     */
    private long mCanPlayTime;
    /**
     * One progress task per mid. Cancelling a task leaves it in the map until resetTimerTask puts
     * a new one there.
     */
    private final SparseArray<TimerTask> mTaskMap = new SparseArray<>();
    private static final float mRate = 1.0f;

    /**
     * Clears the host parent before adding the inflated layout. Forcing LTR keeps leftMargin
     * measured from the left in RTL locales. The control hands itself to the callback before the
     * index view is attached.
     */
    public PBVideoControl(Context context, ViewGroup parent, PBIClassCallback callback, View indexView) {
        PBLog.setReplayControlTag(TAG);
        mContext = context;
        mCallBack = callback;
        parent.removeAllViews();
        mParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pb_fragment_replay_player, parent, false);
        mParent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        parent.addView(mParent);
        callback.canControl(this);
        // The index view is adopted only if it currently has a parent. A detached view is
        // remembered in mIndexView but is neither added nor cached.
        if (indexView != null) {
            mIndexView = indexView;
            ViewGroup viewGroup = (ViewGroup) indexView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(indexView);
                PBMedia pbMedia = new PBMedia();
                // setZIndex skips mIndexView, so this zIndex of 0 is never rewritten to -1 for it.
                pbMedia.mid = -10000;
                PBBaseConfig pbBaseConfig = new PBBaseConfig();
                pbBaseConfig.zIndex = 0;
                pbMedia.config = pbBaseConfig;
                PBEmptyPlayer replayPlayer = new PBEmptyPlayer(context);
                pbMedia.player = replayPlayer;
                indexView.setTag(pbMedia.mid);

                mParent.addView(indexView);
                // Caching the index view keeps the child count equal to mMediasMap.size(), which
                // setZIndex checks.
                mMediasMap.put(pbMedia.mid, pbMedia);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released before the Timer is cancelled. Timer.cancel also discards every
        // scheduled task, and the loop below cancels each task object as well.
        rpDestroyAllMedias();
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so the field is cleared and getTimer will
            // build a new one.
            mTimer = null;
        }

        for (int i = 0; i < mTaskMap.size(); i++) {
            mTaskMap.valueAt(i).cancel();
        }
    }

    /**
     * Merges partial configs: copyConfig fills the unset fields of each incoming config from the
     * cached one, the incoming config replaces the cached one, and resetConfig reapplies it.
     * Unknown mids, and cached media without a config, are skipped. setZIndex runs for every
     * non-null list, including an empty one.
     */
    @Override
    public void rpConfig(List<PBMedia> mediaList) {
        logMedias("rpConfig", mediaList, true);
        super.rpConfig(mediaList);
        if (mediaList == null) {
            return;
        }

        if (!mediaList.isEmpty()) {
            for (int i = 0; i < mediaList.size(); i++) {
                PBMedia currentMedia = mediaList.get(i);
                PBMedia pbMedia = mMediasMap.get(currentMedia.mid);
                if (pbMedia != null && pbMedia.config != null) {
                    copyConfig(pbMedia.config, currentMedia.config);
                    PBBaseConfig currentConfig = currentMedia.config;
                    pbMedia.config = currentConfig;
                    //再重新排一次
                    resetConfig(pbMedia, pbMedia.player);
                }
            }
        }
        setZIndex();
    }

    /**
     * 复用之前的值
     *
     * @param preConfig 之前的config
     * @param newConfig 现在的config
     */
    private void copyConfig(PBBaseConfig preConfig, PBBaseConfig newConfig) {
        // zIndex and streamId are copied without checking the old value, so an unset -20000 can
        // carry over and is later turned into -1 by setZIndex.
        if (newConfig.zIndex == -20000) {
            newConfig.zIndex = preConfig.zIndex;
            PBLog.d(TAG, "====如果没有传递zIndex值，那么复用之前的值===");
        }

        if (newConfig.corner < 0 && preConfig.corner >= 0) {
            newConfig.corner = preConfig.corner;
            PBLog.d(TAG, "====如果没有传递corner值，那么复用之前的值===");
        }

        if (newConfig.hidden < 0 && preConfig.hidden >= 0) {
            newConfig.hidden = preConfig.hidden;
            PBLog.d(TAG, "====如果没有传递hidden值，那么复用之前的值===");
        }

        if (newConfig.mute < 0 && preConfig.mute >= 0) {
            newConfig.mute = preConfig.mute;
            PBLog.d(TAG, "====如果没有传递mute值，那么复用之前的值===");
        }

        if (newConfig.playMode < 0 && preConfig.playMode >= 0) {
            newConfig.playMode = preConfig.playMode;
            PBLog.d(TAG, "====如果没有传递playMode值，那么复用之前的值===");
        }

        if (newConfig.bgColor == null && preConfig.bgColor != null) {
            newConfig.bgColor = preConfig.bgColor;
            PBLog.d(TAG, "====如果没有传递bgColor值，那么复用之前的值===");
        }

        if (newConfig.bgImage == null && preConfig.bgImage != null) {
            newConfig.bgImage = preConfig.bgImage;
            PBLog.d(TAG, "====如果没有传递bgImage值，那么复用之前的值===");
        }

        if (newConfig.imageVisible < 0 && preConfig.imageVisible >= 0) {
            newConfig.imageVisible = preConfig.imageVisible;
            PBLog.d(TAG, "====如果没有传递imageVisible值，那么复用之前的值===");
        }

        if ("DEFAULT_STREAM_ID".equals(newConfig.streamId)) {
            newConfig.streamId = preConfig.streamId;
            PBLog.d(TAG, "====如果没有传递streamId值，那么复用之前的值=== " + preConfig.streamId);
        }
    }

    /**
     * Media without a config or rect are skipped and never cached, so every later command ignores
     * their mid. A mid that already has a view reuses that player and merges the cached config
     * into the new one.
     */
    @Override
    public void rpCreateMedia(List<PBMedia> mediaList) {
        super.rpCreateMedia(mediaList);
        logMedias("rpCreateMedia", mediaList, true);
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            if (pbMedia.config == null || pbMedia.config.rect == null) {
                continue;
            }
            PBEmptyPlayer pbEmptyPlayer;
            if (mParent.findViewWithTag(pbMedia.mid) != null) {
                pbEmptyPlayer = (PBEmptyPlayer) mParent.findViewWithTag(pbMedia.mid);
                PBMedia lastMedia = mMediasMap.get(pbMedia.mid);
                PBLog.d(TAG, "skCreateMedia 复制属性" + pbMedia);
                copyConfig(lastMedia.config, pbMedia.config);
            } else {
                //如果有就使用之前的，没有则创建新的
                pbEmptyPlayer = new PBEmptyPlayer(mContext);
                pbEmptyPlayer.isClearScreenOn(false);
                //设置播放的tag
                pbEmptyPlayer.setPlayTag(pbMedia.mid + String.valueOf(pbEmptyPlayer.hashCode()));
                //设置播放位置
                pbEmptyPlayer.setPlayPosition(pbMedia.mid);
                //检测隐藏或者没有播放好的地方
                pbEmptyPlayer.setPlayingStatusCheck(true);
                final PBEmptyPlayer createdPlayer = pbEmptyPlayer;
                // A player that reports a playing error is swapped for a fresh one by
                // replacePlayer, using the same mid.
                pbEmptyPlayer.setPlayingErrorListener(() -> replacePlayer(createdPlayer));

                // A positive zIndex appends the player on top; otherwise it goes to index 0,
                // behind the rest. setZIndex then sets translationZ on every cached player.
                if (pbMedia.config.zIndex > 0) {
                    mParent.addView(pbEmptyPlayer, mParent.getChildCount());
                } else {
                    mParent.addView(pbEmptyPlayer, 0);
                }
            }

            // The incoming media object replaces the cached one. Listeners created afterwards
            // refer to this object, while a status listener bound to an older object is swapped
            // out by setVideoListener.
            pbMedia.player = pbEmptyPlayer;
            pbEmptyPlayer.setTag(pbMedia.mid);
            mMediasMap.put(pbMedia.mid, pbMedia);
            resetConfig(pbMedia, pbEmptyPlayer);
        }
        setZIndex();
    }

    /**
     * Works on the cached instance: it stops its progress task, releases the player, and removes
     * both the view and the cache entry. Mids that are not cached are ignored.
     */
    @Override
    public void rpDestroyMedia(List<PBMedia> mediaList) {
        super.rpDestroyMedia(mediaList);
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            PBMedia mediaInCache = mMediasMap.get(pbMedia.mid);
            if (mediaInCache != null) {
                PBLog.d(TAG, "rpDestroyMedia   " + mediaInCache, true);
                cancelTask(mediaInCache);
                mediaInCache.player.releaseVideos();
                mParent.removeView(mediaInCache.player);
                mMediasMap.remove(mediaInCache.mid);
            }
        }
    }

    @Override
    public void rpDestroyAllMedias() {
        super.rpDestroyAllMedias();
        PBLog.d(TAG, "rpDestroyAllMedias:  start ");
        // Children are gathered into a list first, because removing views while indexing mParent
        // would shift indexes and skip some of them. Only the index view is excluded, and its
        // -10000 cache entry stays.
        int currentViewIndex = mParent.indexOfChild(mIndexView);
        List<View> players = new ArrayList<>();
        for (int i = 0; i < mParent.getChildCount(); i++) {
            if (currentViewIndex != i) {
                players.add(mParent.getChildAt(i));
            }
        }

        for (int j = 0; j < players.size(); j++) {
            // Every child other than the index view must be a PBEmptyPlayer tagged with an Integer
            // mid, or this cast fails.
            PBEmptyPlayer pbEmptyPlayer = (PBEmptyPlayer) players.get(j);
            int tag = (int) pbEmptyPlayer.getTag();
            TimerTask task = mTaskMap.get(tag);
            if (task != null) {
                task.cancel();
            }
            mMediasMap.remove(tag);
            pbEmptyPlayer.releaseVideos();
            mParent.removeView(pbEmptyPlayer);
        }
    }

    @Override
    public void rpGetCurrentBuffer(PBMedia media) {
        // The media is wrapped in a list only for logging. The null check comes after logging,
        // which accepts a null element.
        List<PBMedia> list = new ArrayList<>();
        list.add(media);
        logMedias("rpGetCurrentBuffers", list, false);
        if (media == null) {
            return;
        }
        PBMedia pbMedia = mMediasMap.get(media.mid);
        if (pbMedia != null) {
            // The buffer point is stored on both the cached and the passed media. The callback
            // fires only when the mid is cached.
            media.nativeBuffer = pbMedia.nativeBuffer = pbMedia.player.getBuffterPoint();
            mCallBack.rpReturnCurrentBuffer(media);
        }
    }

    @Override
    public void rpGetCurrentBuffers(List<PBMedia> mediaList) {
        logMedias("rpGetCurrentBuffers", mediaList, false);
        super.rpGetCurrentBuffers(mediaList);
        if (mediaList == null) {
            return;
        }
        for (int j = 0; j < mediaList.size(); j++) {
            PBMedia currentMedia = mediaList.get(j);
            PBMedia pbMedia = mMediasMap.get(currentMedia.mid);
            if (pbMedia != null) {
                currentMedia.nativeBuffer = pbMedia.nativeBuffer = pbMedia.player.getBuffterPoint();
            }
        }
        for (PBMedia info : mediaList) {
            PBLog.e(TAG, "callback rpReturnCurrentBuffer:" + info);
        }

        // The callback always receives the whole list. Entries with unknown mids come back with
        // their nativeBuffer unchanged.
        mCallBack.rpReturnCurrentBuffers(mediaList);
    }

    @Override
    public void rpPause(List<PBMedia> mediaList) {
        logMedias("rpPause", mediaList, false);
        super.rpPause(mediaList);
        if (mediaList == null) {
            return;
        }

        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            PBMedia currentMedia = mMediasMap.get(pbMedia.mid);
            if (currentMedia != null) {
                // Duration and position are compared in milliseconds. For example, with duration
                // 60000 and position 58500 the gap is 1500 < 2000, so the pause is skipped and
                // nativeIsNeedPlaying stays true. A duration of 0 or less always pauses.
                long duration = currentMedia.player.getDuration();
                long currentPosition = currentMedia.player.getGSYVideoManager().getCurrentPosition();
                PBLog.d(TAG, "duration:" + duration + "   currentPosition:" + currentPosition + currentMedia);
                //距离结束不足2秒时不执行暂停
                if (duration > 0 && duration - currentPosition < 2000) {
                    PBLog.d(TAG, "在播放即将结束的时候，不支持pause，下一个" + currentMedia);
                } else {
                    currentMedia.player.onVideoPause();
                    currentMedia.player.setNextStatusResume(false);
                    currentMedia.nativeIsNeedPlaying = false;
                }
            }
        }
    }

    /**
     * nativeIsNeedPlaying makes repeated play calls no-ops until a pause, or state 0, 6 or 7,
     * clears it. The url is stored only on the cached media here.
     */
    @Override
    public void rpPlayMedias(List<PBMedia> mediaList) {
        super.rpPlayMedias(mediaList);
        logMedias("rpPlayMedias", mediaList, false);
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            PBMedia currentMedia = mMediasMap.get(pbMedia.mid);
            if (currentMedia != null) {
                if (currentMedia.nativeIsNeedPlaying) {
                    PBLog.e(TAG, "playMedia:当前处于播放状态，返回  " + currentMedia);
                    continue;
                }
                currentMedia.nativeIsNeedPlaying = true;
                currentMedia.url = pbMedia.url;
                PBEmptyPlayer currentPlayer = currentMedia.player;
                // Each play call adds one more one-shot prepared listener.
                setVideoListener(currentMedia);
                currentPlayer.setVisibility(View.VISIBLE);
                // State 5, which the code's own comment treats as a plain pause, resumes in place.
                // Any other state restarts through rePlay from the current position.
                if (currentPlayer.getCurrentState() == 5) {
                    //如果是纯粹的暂停，那就直接播放，不用销毁和seek
                    currentPlayer.clickStartIcon();
                    PBLog.e(TAG, "playMedia:clickStartIcon  " + currentMedia);
                } else {
                    rePlay(currentPlayer, currentMedia);
                }
            }
        }
    }

    private void logCanPlayBuffer(int bufferPoint, float limitPoint, PBMedia pbMedia) {
        PBLog.e(TAG, "callback rpCanPlay:" + "bufferPoint:" + bufferPoint + "  limitPoint:" + limitPoint + "  " + pbMedia);
    }

    /**
     * isKeyLog is passed straight to PBLog for each entry. A null list logs one line and returns.
     */
    private void logMedias(String digest, List<PBMedia> mediaList, boolean isKeyLog) {
        PBLog.d(TAG, digest + "  start ");
        if (mediaList == null) {
            PBLog.d(TAG, digest + "  medias null ");
            return;
        }
        for (int j = 0; j < mediaList.size(); j++) {
            PBMedia pbMedia = mediaList.get(j);
            PBLog.d(TAG, digest + "   " + pbMedia, isKeyLog);
        }
    }

    /**
     * Rebuilds a failed player in place. Its on-screen geometry is read back into the config in dp
     * (px / density), for example a left of 300 px at density 3 gives rect.x 100. The old player
     * is released and a new one is inserted at the same child index, then the config is reapplied
     * and playback restarts from the saved position.
     */
    private void replacePlayer(PBEmptyPlayer pbEmptyPlayer) {
        ViewGroup parent = (ViewGroup) pbEmptyPlayer.getParent();
        if (parent == null) {
            PBLog.e(TAG, "数据异常: 替换player过程中发现parent为null的情况", true);
            return;
        }
        int mediaId = (int) pbEmptyPlayer.getTag();
        PBMedia pbMedia = mMediasMap.get(mediaId);
        if (pbMedia == null || pbMedia.config == null) {
            PBLog.e(TAG, "数据异常: 替换player过程中发现config为null的情况", true);
            return;
        }
        PBLog.e(TAG, "开始替换出错的player", true);
        PBBaseConfig pbBaseConfig = pbMedia.config;
        PBBaseConfig.Rect rect = new PBBaseConfig.Rect();
        float density = DeviceUtil.getRealDensity(mContext);
        rect.x = (int) (pbEmptyPlayer.getLeft() / density);
        rect.y = (int) (pbEmptyPlayer.getTop() / density);
        rect.w = (int) (pbEmptyPlayer.getWidth() / density);
        rect.h = (int) (pbEmptyPlayer.getHeight() / density);
        pbBaseConfig.rect = rect;
        pbBaseConfig.mute = pbEmptyPlayer.isMute() ? 1 : 0;
        pbBaseConfig.playMode = pbEmptyPlayer.isLooping() ? 1 : 0;
        pbBaseConfig.hidden = pbEmptyPlayer.getVisibility() == View.VISIBLE ? 0 : 1;
        // The radius is turned back into dp the same way, so resetConfig multiplies it by density
        // again and returns the same pixel radius.
        pbBaseConfig.corner = pbEmptyPlayer.getRadius() * 1f / DeviceUtil.getRealDensity(mContext);

        String url = pbEmptyPlayer.getUrl();
        pbMedia.url = url;
        pbMedia.nativeCurrent = pbEmptyPlayer.getGSYVideoManager().getCurrentPosition() / 1000d;
        int index = parent.indexOfChild(pbEmptyPlayer);
        // The status listener is dropped before release, so states raised while the old player is
        // torn down do not reach the media.
        pbEmptyPlayer.setStatusListener(null);
        pbEmptyPlayer.releaseVideos();
        pbEmptyPlayer.clearCurrentCache();
        parent.removeView(pbEmptyPlayer);
        PBEmptyPlayer newPBEmptyPlayer = new PBEmptyPlayer(mContext);
        // Reusing the old index keeps the player in the same stacking position among its siblings.
        parent.addView(newPBEmptyPlayer, index);
        pbMedia.player = newPBEmptyPlayer;
        newPBEmptyPlayer.setTag(pbMedia.mid);
        //设置播放的tag
        newPBEmptyPlayer.setPlayTag(String.valueOf(newPBEmptyPlayer.hashCode() + pbMedia.mid));
        //设置播放位置
        newPBEmptyPlayer.enableAccurateSeek(true);
        newPBEmptyPlayer.setPlayPosition(pbMedia.mid);
        newPBEmptyPlayer.isClearScreenOn(false);
        // The new player has no status listener, so setVideoListener binds a new MyOnStateListener
        // to this media.
        setVideoListener(pbMedia);
        //检测隐藏或者没有播放好的地方
        newPBEmptyPlayer.setPlayingStatusCheck(true);
        // The replacement also replaces itself on a later error, so recovery repeats for as long
        // as errors occur.
        newPBEmptyPlayer.setPlayingErrorListener(() -> replacePlayer(newPBEmptyPlayer));
        no4GAndNoErrorListener(newPBEmptyPlayer);

        resetConfig(pbMedia, newPBEmptyPlayer);
        String mediaUrl = pbMedia.url;
        newPBEmptyPlayer.setSeekOnStart((long) (pbMedia.nativeCurrent * 1000));
        newPBEmptyPlayer.startPlay(mediaUrl);
    }

    private void no4GAndNoErrorListener(PBEmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
    }

    private void setLayoutNoAnimation(PBEmptyPlayer videoPlayer, PBBaseConfig.Rect rect) {
        // Rect values are dp and are multiplied by density into pixels, for example w 160 at
        // density 2 gives 320 px. Width and height are truncated by the int cast.
        float density = DeviceUtil.getRealDensity(mContext);
        //设置播放器的宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (rect.w * density),
                (int) (rect.h * density));
        // Aligning to the parent's top-left makes the margins absolute x/y offsets.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        //每个实时流的坐标位置
        layoutParams.leftMargin = (int) (rect.x * density);
        layoutParams.topMargin = (int) (rect.y * density);

        videoPlayer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        videoPlayer.setLayoutParams(layoutParams);
        videoPlayer.requestLayout();
    }

    /**
     * Geometry changes only when the rect exists and all four fields are non-negative. Corner,
     * mute, looping and visibility are applied in every case.
     */
    private void resetConfig(PBMedia media, PBEmptyPlayer videoPlayer) {
        if (media == null) {
            return;
        }

        PBBaseConfig config = media.config;
        if (config == null) {
            return;
        }

        if (config.rect != null
                && config.rect.x >= 0
                && config.rect.y >= 0
                && config.rect.h >= 0
                && config.rect.w >= 0) {
            //动画的有无，通过animation.enable的值判断,1代表动画，其余都不用动画
            if (config.animation != null && config.animation.enable == 1 && config.animation.duration > 0) {
                PBLog.e(TAG, "需要执行动画:" + media);
                int left = videoPlayer.getLeft();
                int top = videoPlayer.getTop();
                int height = videoPlayer.getHeight();
                int width = videoPlayer.getWidth();
                // Animation starts from the current laid-out frame. A view that has not been laid
                // out yet has width or height 0, so it jumps straight to the target.
                if (left < 0 || top < 0 || height <= 0 || width <= 0) {
                    PBLog.e(TAG, "当前view没有初始化，宽高获取失败，动画无法执行:" + media);
                    setLayoutNoAnimation(videoPlayer, config.rect);
                } else {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // animation.duration is in seconds, for example 0.3 gives 300 ms.
                    valueAnimator.setDuration((long) (config.animation.duration * 1000));

                    float density = DeviceUtil.getRealDensity(mContext);
                    // Each delta is current px minus target px. For example, left 100 px and x 20
                    // dp at density 2 gives dxLeft 60; at fraction 0.5, applyAnimationFrame sets
                    // leftMargin 70.
                    int dxLeft = (int) (left - config.rect.x * density);
                    int dxTop = (int) (top - config.rect.y * density);
                    int dxWidth = (int) (width - config.rect.w * density);
                    int dxHeight = (int) (height - config.rect.h * density);
                    PBLog.d(TAG, "执行动画中: dxLeft" + dxLeft
                            + "  dxTop:" + dxTop
                            + "  dxWidth:" + dxWidth
                            + "  dxHeight:" + dxHeight);

                    valueAnimator.addUpdateListener(animation -> applyAnimationFrame(videoPlayer, left, dxLeft, top, dxTop, width, dxWidth, height, dxHeight, animation));
                    valueAnimator.start();
                }
            } else {
                PBLog.e(TAG, "直接设置config，不需要执行动画:" + media);
                setLayoutNoAnimation(videoPlayer, config.rect);
            }
        }

        // 调整宽高后，再调整radius
        if (config.corner >= 0) {
            int radius = (int) (config.corner * DeviceUtil.getRealDensity(mContext));
            videoPlayer.setRadius(radius);
        }

        // Only 1 turns on mute, looping or hidden. Negative unset values therefore mean sound on,
        // no looping and visible.
        videoPlayer.setMute(config.mute == 1);
        videoPlayer.setLooping(config.playMode == 1);
        videoPlayer.setVisibility(config.hidden == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void rpPrepareMedias(List<PBMedia> mediaList) {
        super.rpPrepareMedias(mediaList);
        logMedias("rpPrepareMedias", mediaList, true);
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            PBMedia currentMedia = mMediasMap.get(pbMedia.mid);
            if (currentMedia != null) {
                PBEmptyPlayer currentPlayer = currentMedia.player;
                if (currentPlayer.getCurrentState() == 0
                        || currentPlayer.getCurrentState() == -1) {
                    //普通/初始化的状态则设置url，然后播放一会再停，就可以缓存起来
                    currentMedia.url = pbMedia.url;
                    currentPlayer.setKeepLastFrame(false);
                    no4GAndNoErrorListener(currentPlayer);
                    // no4GAndNoErrorListener runs before setUp, so the player starts without the
                    // error dialog and ignores the wifi prompt.
                    currentPlayer.setUp(currentMedia.url, true, "");
                    setVideoListener(currentMedia);
                    currentPlayer.startPlayLogic();
                    currentPlayer.onVideoPause();
                }
            }
        }
    }

    @Override
    public void rpResume(List<PBMedia> mediaList) {
        logMedias("rpResume", mediaList, false);
        super.rpResume(mediaList);
        if (mediaList == null) {
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            PBMedia pbMedia = mediaList.get(i);
            PBMedia currentMedia = mMediasMap.get(pbMedia.mid);
            if (currentMedia != null) {
                // Unlike rpPause, there is no near-end guard, and the flag is set without checking
                // the player state.
                currentMedia.player.onVideoResume();
                currentMedia.nativeIsNeedPlaying = true;
            }
        }
    }

    @Override
    public void rpSeek(List<PBMedia> mediaList) {
        logMedias("rpSeek", mediaList, false);
        super.rpSeek(mediaList);
        if (mediaList == null) {
            return;
        }
        SparseBooleanArray seekMap = new SparseBooleanArray();
        for (int j = 0; j < mediaList.size(); j++) {
            PBMedia h5Media = mediaList.get(j);
            PBMedia pbMedia = mMediasMap.get(h5Media.mid);
            if (pbMedia != null) {
                seekMap.put(pbMedia.mid, false);
                //大于0的值
                if (h5Media.time < 0) {
                    h5Media.time = 0;
                }
                //进度需要是毫秒为单位,毫秒大于0
                float h5SeekTime = h5Media.time * 1000;
                // Zero is raised to 1 ms, so a seek to the start still passes a positive target.
                h5SeekTime = h5SeekTime <= 0 ? 1 : h5SeekTime;
                long currentPositionWhenPlaying = pbMedia.player.getCurrentPositionWhenPlaying();
                PBLog.d(TAG, " currentPositionWhenPlaying:" + currentPositionWhenPlaying + " h5 seek time:" + h5SeekTime);
                //如果进度需要seek的时间与实际间距小于1000毫秒，那么就忽略需要seek的时间
                if (Math.abs(h5SeekTime - currentPositionWhenPlaying) < 1000) {
                    PBLog.d(TAG, " seek间距过小，取消seek");
                    mCallBack.rpSeekOver(pbMedia);
                    continue;
                }
                pbMedia.player.seekTo((long) h5SeekTime);
                PBLog.d(TAG, " native seekTo:" + h5SeekTime + pbMedia);
                // The listener is registered after seekTo, and reportSeekOver removes it so that
                // one seek yields one rpSeekOver.
                pbMedia.player.setSeekOverListener(() -> reportSeekOver(pbMedia));
            }
        }
    }

    /**
     * These package-level helpers simply forward to the private methods for callers in the same
     * package.
     */
    static void replacePlayerFromCreate(PBVideoControl control, PBEmptyPlayer player) {
        control.replacePlayer(player);
    }

    static void replacePlayerLater(PBVideoControl control, PBEmptyPlayer player) {
        control.replacePlayer(player);
    }

    static void notifySeekOver(PBVideoControl control, PBMedia media) {
        control.reportSeekOver(media);
    }

    private void reportSeekOver(PBMedia pbMedia) {
        PBLog.e(TAG, "callback rpSeekOver: current:" + pbMedia.player.getGSYVideoManager().getCurrentPosition() + pbMedia);
        mCallBack.rpSeekOver(pbMedia);
        pbMedia.player.setSeekOverListener(null);
    }

    @Override
    public void rpSetCanPlayBufferLength(long time) {
        super.rpSetCanPlayBufferLength(time);
        // The value affects only later setCanPlayTime checks, which run when a media reaches
        // nativeStatus 2.
        mCanPlayTime = time;
        PBLog.e(TAG, "rpSetCanPlayBufferLength  start   time:" + time, true);
    }

    /**
     * Restarts playback through startPlayLogic and seeks on start to the position the manager
     * currently reports.
     */
    private void rePlay(PBEmptyPlayer currentPlayer, PBMedia currentMedia) {
        long currentPosition = currentPlayer.getGSYVideoManager().getCurrentPosition();
        PBLog.d(TAG, "rePlay  currentPosition：" + currentPosition + currentMedia.toString());
        currentPlayer.setSeekOnStart(currentPosition);
        currentPlayer.startPlayLogic();
    }

    /**
     * Cancelling first keeps at most one live task per mid. The task runs on the Timer thread and
     * posts to mHandler, so player calls stay on the Handler's thread.
     */
    private void resetTimerTask(PBMedia media) {
        cancelTask(media);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    PBEmptyPlayer player = media.player;
                    // Progress is reported only in state 2, converted to seconds, for example 1500
                    // ms gives 1.5.
                    if (player.getCurrentState() == 2) {
                        //通过player使用原生信息的方式
                        GSYVideoViewBridge gsyVideoManager = player.getGSYVideoManager();
                        media.nativeCurrent = gsyVideoManager.getCurrentPosition() / 1000d;
                        media.nativeDuration = gsyVideoManager.getDuration() / 1000d;
                        PBLog.d("mediaProgress", media.toString());
                        mCallBack.rpMediaProgress(media);
                    }
                });
            }
        };
        // The first run comes immediately, then one every 250 ms until the task is cancelled by
        // state 6 or 7, by destroy, or by a new task.
        getTimer().schedule(task, 0, (int) (250));
        mTaskMap.put(media.mid, task);
    }

    private void cancelTask(PBMedia media) {
        // Cancelled tasks stay in mTaskMap; a cancelled TimerTask cannot be scheduled again, so
        // resetTimerTask always creates a new one.
        TimerTask task = mTaskMap.get(media.mid);
        if (task != null) {
            task.cancel();
        }
    }

    private Timer getTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }

    /**
     * Fires rpCanPlay once enough is buffered. limitPoint is the requested buffer as a percent of
     * duration: 3 s with duration 120000 ms gives 3000*100/120000 = 2.5. Reaching 5 percent also
     * counts, so the threshold never exceeds 5.
     */
    private void setCanPlayTime(final PBMedia pbMedia) {
        final PBEmptyPlayer currentPlayer = pbMedia.player;
        if (currentPlayer == null) {
            PBLog.e(TAG, "执行canplay 数据异常" + pbMedia);
            return;
        }
        //如果当前总时间为空，那么等待
        if (currentPlayer.getDuration() <= 0) {
            PBLog.e(TAG, "执行canplay 等待获取总时长" + pbMedia);
            currentPlayer.addPreparedListener(new PBPreparedListener() {
                @Override
                public void onPrepared() {
                    setCanPlayTime(pbMedia);
                    currentPlayer.removePreparedListener(this);
                }
            });
            return;
        }

        final float limitPoint = mCanPlayTime * 1000f * 100 / currentPlayer.getDuration();
        int buffterPoint = currentPlayer.getBuffterPoint();
        // The immediate check uses bufferPoint > limitPoint, while the listener below uses percent
        // >= limitPoint.
        if (buffterPoint > limitPoint || buffterPoint >= 5) {
            PBLog.e(TAG, "执行canplay ："
                    + "立即达到百分比" + pbMedia);
            logCanPlayBuffer(buffterPoint, limitPoint, pbMedia);
            mCallBack.rpCanPlay(pbMedia);
        } else {
            PBLog.e(TAG, "执行canplay ："
                    + "百分比不足，继续缓存" + pbMedia);
            currentPlayer.setBufferingUpdateListener(new PBBufferingUpdateListener() {

                @Override
                public void onError() {
                    PBLog.e(TAG, "callback rpCanPlay error");
                }

                @Override
                public void onUpdate(int percent) {
                    PBLog.e(TAG, "执行canplay :" + "缓存达到指定值"
                            + "percent:" + percent + " limitPoint: " + limitPoint + pbMedia);
                    if (mCallBack != null) {
                        if (percent >= limitPoint || percent >= 5) {
                            logCanPlayBuffer(percent, limitPoint, pbMedia);
                            mCallBack.rpCanPlay(pbMedia);
                            // The buffering listener is cleared after firing, so rpCanPlay is sent
                            // once per check.
                            currentPlayer.setBufferingUpdateListener(null);
                        }
                    }
                }
            });
        }
    }

    private void setVideoListener(PBMedia pbMedia) {
        // A player keeps its status listener while it belongs to the same media object, so states
        // are reported for the cached media. The prepared listener removes itself after its first call.
        if (pbMedia.player.getStatusListenr() == null
                || (pbMedia.player.getStatusListenr() instanceof MyOnStateListener
                && ((MyOnStateListener) pbMedia.player.getStatusListenr()).media != pbMedia)) {
            pbMedia.player.setStatusListener(new MyOnStateListener(pbMedia));
        }
        // Each call adds a prepared listener that reports nativeStatus 1 with position and
        // duration in seconds, then removes itself.
        pbMedia.player.addPreparedListener(new PBPreparedListener() {
            @Override
            public void onPrepared() {
                pbMedia.nativeCurrent = pbMedia.player.getGSYVideoManager().getCurrentPosition() / 1000d;
                pbMedia.nativeDuration = pbMedia.player.getGSYVideoManager().getDuration() / 1000d;
                pbMedia.nativeStatus = 1;
                mCallBack.rpMediaStatus(pbMedia);
                pbMedia.player.removePreparedListener(this);
                PBLog.e(TAG, "mediastatus:ready" + pbMedia);
            }
        });
    }

    //根据传递值，或者默认值-1 来设置放入viewgroup的层级
    private void setZIndex() {
        // Counts can differ, for example when a cached media has no view; no zIndex is applied
        // then.
        if (mParent.getChildCount() != mMediasMap.size()) {
            PBLog.e(TAG, "数据异常，view个数和映射关系不匹配", true);
            return;
        }

        for (int j = 0; j < mParent.getChildCount(); j++) {
            View childAt = mParent.getChildAt(j);
            if (childAt != mIndexView) {
                // Every child except mIndexView must carry an Integer tag whose media is cached,
                // or the lookup here fails.
                PBMedia pbMedia = mMediasMap.get((Integer) childAt.getTag());
                PBBaseConfig pbConfig = pbMedia.config;
                if (pbConfig.zIndex == -20000) {
                    pbConfig.zIndex = -1;
                    PBLog.e(TAG, "依旧没有设置zIndex,默认为-1");
                }
                // zIndex values of -20000 and 0 both become -1, so such players sit beneath any
                // player with a positive zIndex.
                if (pbConfig.zIndex == 0) {
                    pbConfig.zIndex = -1;
                    PBLog.e(TAG, "传递值为0，理解为-1");
                }
                // The zIndex is used directly as translationZ in pixels, which also decides
                // drawing order among siblings.
                childAt.setTranslationZ(pbMedia.config.zIndex);
            }
        }
        mParent.requestLayout();
    }

    /**
     * Moves each value from its start by the delta times the fraction, so at fraction 1 every
     * value equals the target. The view must already hold RelativeLayout.LayoutParams, which are
     * changed in place.
     */
    private static void applyAnimationFrame(PBEmptyPlayer view, int left, int dxLeft, int top, int dxTop, int width, int dxWidth, int height, int dxHeight, ValueAnimator valueAnimator) {
        final float currentPlayTime = valueAnimator.getAnimatedFraction();
        RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) (left - dxLeft * currentPlayTime);
        layoutParams.topMargin = (int) (top - dxTop * currentPlayTime);
        layoutParams.width = (int) (width - dxWidth * currentPlayTime);
        layoutParams.height = (int) (height - dxHeight * currentPlayTime);
        view.requestLayout();

        if (currentPlayTime == 1) {
            PBLog.d(TAG, "动画执行结束" + ":"
                    + layoutParams.leftMargin + "  :"
                    + layoutParams.topMargin + "  :"
                    + layoutParams.width + "  "
                    + layoutParams.height, true);
        }
    }

    /**
     * Translates player state codes into nativeStatus for the callback: 1→2, 2→3 (starts
     * progress), 3→2, 5→4, 6→5 and 7→6 (both stop progress and clear the play flag), and anything
     * else →-1. State 0 only clears the play flag and returns without a callback.
     */
    public class MyOnStateListener implements PBOnStateListener {
        /**
         * setVideoListener compares this field with the player's media to decide whether to rebind
         * the listener.
         */
        private final PBMedia media;

        public MyOnStateListener(PBMedia media) {
            this.media = media;
        }

        @Override
        public void setState(int state) {
            switch (state) {
                case 0:
                    PBLog.e(TAG, "callback rpMediaStatus: normal状态" + media.toString());
                    media.nativeIsNeedPlaying = false;
                    return;
                case 1:
                    media.nativeStatus = 2;
                    mCallBack.rpMediaStatus(media);
                    break;
                case 2:
                    media.nativeStatus = 3;
                    resetTimerTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                case 3:
                    media.nativeStatus = 2;
                    mCallBack.rpMediaStatus(media);
                    break;
                case 5:
                    media.nativeStatus = 4;
                    mCallBack.rpMediaStatus(media);
                    break;
                case 6:
                    media.nativeIsNeedPlaying = false;
                    media.nativeStatus = 5;
                    cancelTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                case 7:
                    media.nativeStatus = 6;
                    media.nativeIsNeedPlaying = false;
                    cancelTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                default:
                    media.nativeStatus = -1;
                    mCallBack.rpMediaStatus(media);
            }
            PBLog.e(TAG, "callback rpMediaStatus: " + media.nativeStatus + "enableAccurate:" + media.player.isEnableAccurate() + "\t" + media);
            // nativeStatus 2 comes from states 1 and 3, and each time it starts a new can-play
            // check.
            if (media.nativeStatus == 2) {
                setCanPlayTime(media);
            }
        }
    }
}
