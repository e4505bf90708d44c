/*
 * Runs a GL render loop on its own thread. run() sets up EGL on outputTexture, builds the shader
 * program and makes an external texture with a Surface. It then hands that Surface to the view's
 * thread, where the player is built, and loops drawing frames. The frame listener and the loop
 * share frameAvailable under lock. surfaceWidth and surfaceHeight are written from outside and
 * read on each draw. To stop the thread, running must be set false and lock notified, or the
 * thread interrupted, because a waiting loop never rechecks the flag on its own; either way
 * release() frees everything on this thread.
 */
package app.media.render

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import com.soldetra.core.media.ui.AlphaVideoView
import com.soldetra.core.media.ui.RenderThreadVideoSizeListener
import timber.log.Timber

/**
 * Draws the view's looping video with transparency: each frame holds the colour picture in its top
 * half and the alpha mask (grey levels) in its bottom half. The thread owns an EGL context on the
 * view's surface and an external texture the player decodes into; it draws a frame whenever one
 * arrives and waits on [lock] otherwise. The player is created on the main thread once the texture
 * exists, and plays while the view is [AlphaVideoView.ready].
 */
@OptIn(UnstableApi::class)
class AlphaVideoRenderThread(
    private val view: AlphaVideoView,
    private val outputTexture: SurfaceTexture,
    @Volatile var surfaceWidth: Int,
    @Volatile var surfaceHeight: Int,
) : Thread("AlphaVideoRender") {

    /**
     * Once false, the loop leaves after its current wait and startPlayer builds no player.
     */
    @Volatile
    var running = true
    /**
     * Monitor for frameAvailable: the frame listener notifies it and the loop waits on it.
     */
    val lock = Object()

    /** Size of the picture part of a frame (half the decoded frame's height). */
    @Volatile
    var videoWidth = 0
    @Volatile
    var videoHeight = 0

    /**
     * Several frames arriving before the loop wakes collapse into one draw, since updateTexImage
     * latches only the latest one.
     */
    private var frameAvailable = false
    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    private var videoTexture: SurfaceTexture? = null
    private var videoSurface: Surface? = null
    /**
     * Refilled from the texture before each draw and passed to the shader as uTexMatrix.
     */
    private val texMatrix = FloatArray(16)

    override fun run() {
        try {
            // If there is no display, no config or no current context, nothing is drawn, but
            // finally still runs release().
            if (!setupEgl()) return
            val program = buildProgram()
            val textureId = IntArray(1).also { GLES20.glGenTextures(1, it, 0) }[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            val texture = SurfaceTexture(textureId)
            // The listener can be called on another thread, so the flag is only touched under
            // lock.
            texture.setOnFrameAvailableListener {
                synchronized(lock) {
                    frameAvailable = true
                    lock.notifyAll()
                }
            }
            videoTexture = texture
            val surface = Surface(texture)
            videoSurface = surface
            // By the time this runs the Surface exists; startPlayer rechecks running in case the
            // thread stopped first.
            view.post { startPlayer(surface) }

            while (running) {
                synchronized(lock) {
                    // Looping guards against spurious wakeups, and the running check lets a stop
                    // request end the wait after a notify.
                    while (running && !frameAvailable) lock.wait()
                    frameAvailable = false
                }
                if (!running) break
                // Must run on this thread, because the texture belongs to the context made current
                // here.
                texture.updateTexImage()
                texture.getTransformMatrix(texMatrix)
                drawFrame(program)
                EGL14.eglSwapBuffers(eglDisplay, eglSurface)
            }
        } catch (e: InterruptedException) {
            // Stopping.
        } catch (e: RuntimeException) {
            // A GL or EGL runtime failure ends the thread with a warning; finally still frees what
            // was made.
            Timber.w(e, "alpha video render failed")
        } finally {
            release()
        }
    }

    private fun startPlayer(surface: Surface) {
        // Nothing is built when the thread has stopped or the view has no video.
        if (!running || view.videoResId == 0) return
        // An earlier player of the view is released before this one replaces it.
        view.player?.release()
        val player = ExoPlayer.Builder(view.context).build().apply {
            setVideoSurface(surface)
            volume = 0f
            // Muted, and the single item repeats forever.
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(RenderThreadVideoSizeListener(this@AlphaVideoRenderThread))
            setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(view.videoResId)))
            prepare()
            // Until the view is ready, the player stays prepared but paused.
            playWhenReady = view.ready
        }
        view.player = player
    }

    /**
     * Gives false at the first failed display, initialise or config step; otherwise
     * eglMakeCurrent's result decides.
     */
    private fun setupEgl(): Boolean {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) return false
        val version = IntArray(2)
        // Major version goes to index 0, minor to index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) return false
        val attribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE,
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Asks for one 8-bit RGBA config that GLES 2 can render; the alpha channel lets
        // transparent parts of the frame stay see-through.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) return false
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0,
        )
        // Wraps outputTexture, so each buffer swap shows the frame there.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], outputTexture, intArrayOf(EGL14.EGL_NONE), 0)
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
    }

    private fun buildProgram(): Int {
        fun shader(type: Int, source: String) = GLES20.glCreateShader(type).also {
            GLES20.glShaderSource(it, source)
            GLES20.glCompileShader(it)
        }
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        return program
    }

    private fun drawFrame(program: Int) {
        // The size is read on every draw, so a change takes effect on the next frame.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied blending, matching the shader, which already multiplies colour by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, AlphaVideoView.VERTEX_COORDS)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, AlphaVideoView.TEXTURE_COORDS)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        // Four vertices drawn as a triangle strip make one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    /**
     * Runs from finally on this thread: the video surfaces go first, then the context is unbound
     * before it and the window surface are destroyed.
     */
    private fun release() {
        videoSurface?.release()
        videoSurface = null
        videoTexture?.release()
        videoTexture = null
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface)
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglTerminate(eglDisplay)
        }
        // Reset so that a second call skips the EGL teardown.
        eglDisplay = EGL14.EGL_NO_DISPLAY
    }

    /**
     * With vTexCoord (0.3, 0.2), the fragment shader reads colour at (0.3, 0.6) and alpha at (0.3,
     * 0.1), pairing the two halves at the same relative height.
     */
    private companion object {
        /**
         * The texture coordinate is passed through the SurfaceTexture transform before the
         * fragment shader splits it into halves.
         */
        const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aTexCoord;
            uniform mat4 uTexMatrix;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = (uTexMatrix * aTexCoord).xy;
            }
        """

        // Colour from the top half of the frame, alpha from the same point of the bottom half.
        const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTexCoord;
            uniform samplerExternalOES uTexture;
            void main() {
                vec2 colourPos = vec2(vTexCoord.x, 0.5 + vTexCoord.y * 0.5);
                vec2 alphaPos = vec2(vTexCoord.x, vTexCoord.y * 0.5);
                vec3 colour = texture2D(uTexture, colourPos).rgb;
                float alpha = texture2D(uTexture, alphaPos).r;
                gl_FragColor = vec4(colour * alpha, alpha);
            }
        """
    }
}
