/*
 * A transparent TextureView that plays alpha MP4 content. Surface callbacks go to an
 * AlphaSurfaceListener built with this view. The internal player, render thread, ready flag and
 * resource id are state that the listener and render thread can reach. setVideoResource always
 * records the raw id, and starts a render thread only when the surface already exists and no
 * thread is running. Detaching stops the render thread before the player is released.
 */
package com.soldetra.core.media.ui

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.OptIn
import androidx.annotation.RawRes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import app.media.render.AlphaSurfaceListener
import app.media.render.AlphaVideoRenderThread
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 透明背景 MP4 视频播放视图
 *
 * 用法:
 *   <com.soldetra.core.media.ui.AlphaVideoView
 *       android:layout_width="match_parent"
 *       android:layout_height="match_parent" />
 */
@OptIn(UnstableApi::class)
class AlphaVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    internal var player: ExoPlayer? = null
    internal var renderThread: AlphaVideoRenderThread? = null
    internal var ready = false
    internal var videoResId = 0

    companion object {
        /**
         * A full-view quad in clip space: four x,y pairs, so 8 floats of 4 bytes each, 32 bytes.
         * The buffer is direct and in native order so it can be handed to GL as is.
         */
        val VERTEX_COORDS: FloatBuffer = ByteBuffer.allocateDirect(8 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
                // Rewinding after put lets readers start at the first float.
                position(0)
            }
        val TEXTURE_COORDS: FloatBuffer = ByteBuffer.allocateDirect(8 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                // Texture corners follow the same order as VERTEX_COORDS, so texture (0,0) maps to
                // vertex (-1,-1) and (1,1) maps to (1,1).
                put(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
                position(0)
            }
    }

    init {
        // Without this the view treats its content as opaque, and what lies behind would not show
        // through the transparent pixels.
        isOpaque = false
        surfaceTextureListener = AlphaSurfaceListener(this)
    }

    internal fun stopRenderThread() {
        renderThread?.apply {
            running = false
            // Wakes the thread if it is waiting on lock, so it sees running = false and can exit.
            synchronized(lock) { lock.notifyAll() }
            try {
                // The wait is capped at 3 seconds, and an interrupt is swallowed; either way the
                // reference is dropped below.
                join(3000)
            } catch (_: InterruptedException) {
            }
        }
        renderThread = null
    }

    override fun onDetachedFromWindow() {
        // The render thread stops before the player it may be using is released.
        stopRenderThread()
        player?.release()
        player = null
        super.onDetachedFromWindow()
    }

    fun setVideoResource(@RawRes resId: Int) {
        videoResId = resId
        if (isAvailable) {
            // isAvailable being true means surfaceTexture is set, so the !! holds here.
            surfaceTexture!!.let { st ->
                if (renderThread == null) {
                    // The thread is created only once per surface. A later call while it runs only
                    // changes videoResId. Before the surface exists, only the id is stored.
                    val thread = AlphaVideoRenderThread(this, st, width, height)
                    thread.start()
                    renderThread = thread
                }
            }
        }
    }
}
