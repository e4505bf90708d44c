/*
 * Records a new network state string on the video view, and sets its changed flag when the new
 * string differs from the old one.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.video.base;

/**
 * 【网络连接】变化通知处理器
 */
public final class NetStateHandler {
    public final GSYVideoView videoView;

    public NetStateHandler(GSYVideoView videoView) {
        this.videoView = videoView;
    }

    public final void setNetState(String state) {
        if (!videoView.mNetSate.equals(state)) {
            videoView.mNetChanged = true;
        }
        videoView.mNetSate = state;
    }
}
