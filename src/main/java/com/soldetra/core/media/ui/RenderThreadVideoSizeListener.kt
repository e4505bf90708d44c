/*
 * Passes the player's decoded frame size on to the render thread, and ignores events where either
 * side is zero. A 720x1280 frame, for example, becomes a 720x640 picture.
 */
package com.soldetra.core.media.ui

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import app.media.render.AlphaVideoRenderThread

/** 监听 ExoPlayer 的视频尺寸变化，通知渲染线程 */
class RenderThreadVideoSizeListener(
    private val renderThread: AlphaVideoRenderThread
) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            renderThread.videoWidth = videoSize.width
            renderThread.videoHeight = videoSize.height / 2 // 实际画面高度为帧高的一半
        }
    }
}
