/*
 * Bundles one media item: its mid, type, url and time, its PBBaseConfig, the PBEmptyPlayer that
 * plays it, optional views, and native-prefixed fields for duration, buffer, current position,
 * status, ready time and whether it should be playing. PlaybackEventListener.seekOver casts its
 * target to this class and hands it to PBVideoControl.notifySeekOver, so instances pass from
 * player callbacks into the control layer. Every field is public, and the accessors read or write
 * it directly.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;

/**
 * 音视频数据传递对象
 */
public class PBMedia {

    public int              mid;

    public int              type;

    public String           url;

    public float            time;

    public PBEmptyPlayer    player;

    public PBBaseConfig     config;

    public ImageView        skImg;

    public View             glPlayerWrapper;

    public double            nativeDuration;

    public double            nativeBuffer;

    public double            nativeCurrent;

    public int               nativeStatus;

    /**
     * 视频ready的时间 native部分
     */
    public float             nativeMediaReadyTime;
    /**
     * 音视频是否需要处于播放状态
     */
    public boolean           nativeIsNeedPlaying;

    public VideoInfo videoInfo;


    /**
     * The nativeBuffer, nativeCurrent and nativeDuration arguments arrive as long and widen into
     * double fields, so values set here are whole numbers; videoInfo, skImg and glPlayerWrapper
     * stay null.
     */
    public PBMedia(int mid, int type, String url, float time, PBBaseConfig config, PBEmptyPlayer player, long nativeBuffer, long nativeCurrent, int nativeStatus, long
                   nativeDuration) {
        this.mid = mid;
        this.type = type;
        this.url = url;
        this.time = time;
        this.config = config;
        this.player = player;
        this.nativeBuffer = nativeBuffer;
        this.nativeCurrent = nativeCurrent;
        this.nativeStatus = nativeStatus;
        this.nativeDuration = nativeDuration;
    }

    /**
     * Sets mid, type and time to -1, while config, player, url and videoInfo stay null, so callers
     * must null-check them before use.
     */
    public PBMedia() {
        mid = -1;
        type = -1;
        time = -1;
    }


    public PBBaseConfig getConfig() {
        return config;
    }

    public int getMid() {
        return mid;
    }

    /**
     * Returns a double although the setters below accept long: setNativeBuffer(1500) reads back as
     * 1500.0, and only direct field writes can store fractions.
     */
    public double getNativeBuffer() {
        return nativeBuffer;
    }

    public double getNativeCurrent() {
        return nativeCurrent;
    }

    public double getNativeDuration() {
        return nativeDuration;
    }

    public int getNativeStatus() {
        return nativeStatus;
    }

    public PBEmptyPlayer getPlayer() {
        return player;
    }

    public float getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setConfig(PBBaseConfig config) {
        this.config = config;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setNativeBuffer(long nativeBuffer) {
        this.nativeBuffer = nativeBuffer;
    }

    public void setNativeCurrent(long nativeCurrent) {
        this.nativeCurrent = nativeCurrent;
    }

    public void setNativeDuration(long nativeDuration) {
        this.nativeDuration = nativeDuration;
    }

    public void setNativeStatus(int nativeStatus) {
        this.nativeStatus = nativeStatus;
    }

    public void setPlayer(PBEmptyPlayer player) {
        this.player = player;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public String toString() {
        return "Media{" + "mid=" + mid + ", url:"  + url;
    }

    /**
     * Mid starts at -1, and streamId uses the same default literal as PBBaseConfig.streamId, so
     * unset values from either object compare equal.
     */
    public static class VideoInfo{

        public int mid = -1;

        public String streamId = "DEFAULT_STREAM_ID";

        @NonNull
        @Override
        public String toString() {
            return "VideoInfo{" + "mid=" + mid + ", streamId=" + streamId + '}';
        }
    }

}
