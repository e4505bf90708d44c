package app.media.render

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.soldetra.core.media.ui.AlphaVideoView

/**
 * Starts the view's render thread once its surface exists (for a video set before that), follows
 * size changes and stops the thread and player when the surface goes away.
 */
class AlphaSurfaceListener(private val view: AlphaVideoView) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (view.videoResId != 0) view.setVideoResource(view.videoResId)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        view.renderThread?.let {
            it.surfaceWidth = width
            it.surfaceHeight = height
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        view.stopRenderThread()
        view.player?.release()
        view.player = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
