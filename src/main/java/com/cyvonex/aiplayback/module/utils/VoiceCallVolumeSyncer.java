/*
 * Keeps the media and voice-call stream volumes in proportion to each other. A receiver for the
 * system volume-changed broadcast works out which stream moved, either from the broadcast's stream
 * type or by comparing against the last recorded levels. It then scales that stream's level onto
 * the other stream. startListening must run first, to register the receiver and seed
 * mLastMediaVolume and mLastVoiceVolume; stopListening unregisters it. mIsSyncing is set by each
 * sync and cleared 100 ms later on the main looper, and then checkAndSyncVolume rechecks for
 * changes made in the meantime.
 */
package com.cyvonex.aiplayback.module.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.aiplayback.widget.utils.PBLog;

/**
 * 媒体音量与通话音量双向同步管理器
 * <p>
 * 核心功能：
 * 1. 监听通话音量变化，自动同步到媒体音量
 * 2. 监听媒体音量变化，自动同步到通话音量
 * <p>
 * 使用方式：
 * <pre>
 * // 创建实例并开始监听
 * VoiceCallVolumeSyncer syncer = new VoiceCallVolumeSyncer(context);
 * syncer.startListening();
 *
 * // 停止监听
 * syncer.stopListening();
 * </pre>
 */
public class VoiceCallVolumeSyncer {

    private static final String TAG = "VoiceCallVolumeSyncer";

    /**
     * 音量变化广播 Action
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * 音量变化广播中的音频流类型 Extra
     */
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * 应用上下文
     */
    private final Context mContext;

    /**
     * 主线程 Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否正在进行同步操作（防止循环触发）
     */
    private boolean mIsSyncing = false;

    /**
     * 音量变化广播接收器
     */
    private VolumeChangeReceiver mVolumeReceiver;

    /**
     * 上次的媒体音量值（用于主动检测变化）
     */
    private int mLastMediaVolume = -1;

    /**
     * 上次的通话音量值（用于主动检测变化）
     */
    private int mLastVoiceVolume = -1;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public VoiceCallVolumeSyncer(Context context) {
        // Holds the application context, so registering and unregistering always use the same
        // context, whatever context the caller passed in.
        mContext = context.getApplicationContext();
    }

    // ==================== 广播接收器 ====================

    /**
     * 音量变化广播接收器
     * <p>
     * 监听系统音量变化广播，处理双向同步逻辑
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        /**
         * 无障碍音频流类型（值为10）
         */
        private static final int STREAM_ACCESSIBILITY = 10;

        /**
         * Private, so only startListening can create the receiver.
         */
        private VolumeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes every broadcast to the analytics tracking helper before the action filter
            // runs.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }

            // A missing extra yields -1, which falls through to the branch that compares levels
            // directly.
            int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
            PBLog.d(TAG, "Volume changed, streamType=" + streamType);

            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }

            // 按广播的流类型处理变化
            if (streamType == AudioManager.STREAM_MUSIC) {
                // 媒体音量变化，检查是否真的变化了
                int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // While a sync is in flight, mLastMediaVolume is left untouched. The delayed
                // recheck then still sees the new media level and syncs it.
                if (currentMediaVolume != mLastMediaVolume && !mIsSyncing) {
                    mLastMediaVolume = currentMediaVolume;
                    syncMediaToVoice();
                }
            } else if (streamType == AudioManager.STREAM_VOICE_CALL) {
                // 通话音量变化，检查是否真的变化了
                int currentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                // The new voice level is recorded here. If a sync is already running,
                // syncVoiceToMedia returns without doing anything.
                if (currentVoiceVolume != mLastVoiceVolume) {
                    mLastVoiceVolume = currentVoiceVolume;
                    syncVoiceToMedia();
                }
            } else if (streamType == STREAM_ACCESSIBILITY || streamType == -1) {
                // 无障碍流(10)或广播未携带 streamType(-1) 时，直接比较音量值判断变化
                checkAndSyncVolume();
            }
        }
    }

    /**
     * 检查并同步音量（通过直接读取音量值判断是哪边变了）
     */
    private void checkAndSyncVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        // Media is tested first. If both streams differ from their recorded values, only
        // media-to-voice runs, and the voice level is then overwritten from the media ratio.
        int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int currentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // 判断是哪边变化了（与上次记录的值比较）
        if (currentMediaVolume != mLastMediaVolume) {
            // 媒体音量变化了
            mLastMediaVolume = currentMediaVolume;
            syncMediaToVoice();
        } else if (currentVoiceVolume != mLastVoiceVolume) {
            // 通话音量变化了
            mLastVoiceVolume = currentVoiceVolume;
            syncVoiceToMedia();
        }
    }

    // ==================== 生命周期管理 ====================

    /**
     * 开始监听音量变化
     * <p>
     * 注册 BroadcastReceiver 监听系统音量变化广播
     * <p>
     * 建议在应用启动时或进入需要同步音量的场景时调用
     */
    public void startListening() {
        // 注册广播接收器
        if (null == mVolumeReceiver) {
            // The receiver instance is kept after stopListening, so a later start registers the
            // same object again.
            mVolumeReceiver = new VolumeChangeReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter(VOLUME_CHANGED_ACTION);
            // Android 13+ 需要明确指定接收器类型
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mVolumeReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                // Android 12 及以下版本直接注册
                mContext.registerReceiver(mVolumeReceiver, filter);
            }
        } catch (Exception e) {
            // A failed registration is only logged. The baseline levels below are still seeded.
            PBLog.e(TAG, "Failed to register volume broadcast receiver");
        }

        // 初始化当前音量值
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Seeding the baseline stops the first broadcast from counting as a change against the
            // initial -1.
            mLastMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mLastVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * 停止监听音量变化
     * <p>
     * 取消注册 BroadcastReceiver
     */
    public void stopListening() {
        // Unregistering a receiver that is not registered throws, and that is caught here.
        // Callbacks already posted to mHandler are not removed, so one recheck may still run after
        // stopping.
        if (null != mVolumeReceiver) {
            try {
                mContext.unregisterReceiver(mVolumeReceiver);
            } catch (Exception e) {
                // 注销失败时仅记录日志
                PBLog.w(TAG, "Failed to unregister receiver");
            }
        }
    }

    // ==================== 双向同步逻辑 ====================

    /**
     * 同步通话音量到媒体音量
     * <p>
     * 当检测到通话音量变化时，按比例调整媒体音量
     */
    private void syncVoiceToMedia() {
        // Re-entry guard: a sync started while another is running is dropped, not queued.
        if (mIsSyncing) {
            return;
        }

        mIsSyncing = true;
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                // Returning inside try still runs the finally block, so the flag is cleared 100 ms
                // later even without an AudioManager.
                return;
            }

            // 获取当前通话音量
            int currentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int maxVoiceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // The ratio is truncated toward zero. Voice 3 of 5 with media max 15 gives 9, while
            // voice 2 of 7 gives 4.28, which becomes 4.
            int maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // 按比例转换为媒体音量
            int mediaVolume = (int) (((float) currentVoiceVolume / maxVoiceVolume) * maxMediaVolume);
            int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The set is skipped when the level already matches, so no extra volume broadcast is
            // caused.
            if (currentMediaVolume != mediaVolume) {
                // Flags 0 changes the volume without showing any system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
                PBLog.d(TAG, "sync voice->media: " + currentVoiceVolume + " -> " + mediaVolume);
            }
            // Recording both resulting levels makes the echo broadcast compare equal to the stored
            // values, so it is ignored.
            mLastVoiceVolume = currentVoiceVolume;
            mLastMediaVolume = mediaVolume;
        } catch (Exception e) {
            // Any exception ends up here, and the recorded levels are then left as they were.
            PBLog.e(TAG, "No permission to set media volume");
        } finally {
            // Clearing is delayed 100 ms because the setStreamVolume above triggers another volume
            // broadcast. While the flag is still set, that echo's sync call returns at once, which
            // stops media and voice from ping-ponging. Changes made meanwhile are rechecked then.
            mHandler.postDelayed(() -> {
                // The recheck runs on the main looper after the flag is cleared, so a sync it
                // starts can proceed normally.
                mIsSyncing = false;
                checkAndSyncVolume();
            }, 100);
        }
    }

    /**
     * 同步媒体音量到通话音量
     * <p>
     * 当检测到媒体音量变化时，按比例调整通话音量
     */
    public void syncMediaToVoice() {
        // This is the same guard as in syncVoiceToMedia. Public callers are also dropped while a
        // sync is running.
        if (mIsSyncing) {
            return;
        }

        mIsSyncing = true;
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }

            // 获取当前媒体音量
            int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVoiceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // Media 7 of 15 with voice max 5 gives 2.33, truncated to 2. Scaling back would give
            // media 6, not 7.
            int maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // 按比例转换为通话音量
            int voiceVolume = (int) (((float) currentMediaVolume / maxMediaVolume) * maxVoiceVolume);
            int currentVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (currentVoiceVolume != voiceVolume) {
                // Flags 0 changes the voice-call level without showing the volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceVolume, 0);
                PBLog.d(TAG, "sync media->voice: " + currentMediaVolume + " -> " + voiceVolume);
            }
            // Storing the actual media level, not one derived from the new voice level, means the
            // rounding gap (7 versus 6 above) does not set off a reverse sync.
            mLastMediaVolume = currentMediaVolume;
            mLastVoiceVolume = voiceVolume;
        } catch (Exception e) {
            PBLog.e(TAG, "No permission to set voice call volume");
        } finally {
            // The same 100 ms delayed clear and recheck as in syncVoiceToMedia, which absorbs the
            // broadcast caused by the set above.
            mHandler.postDelayed(() -> {
                mIsSyncing = false;
                checkAndSyncVolume();
            }, 100);
        }
    }

}
