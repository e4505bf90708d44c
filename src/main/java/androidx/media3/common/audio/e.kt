package androidx.media3.common.audio

import android.text.Editable
import android.view.View
import androidx.core.splashscreen.SplashScreen
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Format
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.n_2
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.soldetra.core.webview.container.H5ContainerActivity
import com.soldetra.everyday.splash.SplashActivity
import convert.Converter
import events.Event
import events.EventListener2
import observer.Observer2
import payload.EventPayload
import tasks.CompletionCallback
import tasks.FailureListener
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import timber.log.Timber

/**
 * Implements several single-method callbacks; [a] selects which variant a call runs.
 */
class e(
    @JvmField val a: Int,
) : DefaultGainProvider.FadeProvider,
    CacheKeyFactory,
    BundledChunkExtractor.ManifestFormatMerger,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter,
    EventListener2,
    CompletionCallback,
    Converter,
    Observer2,
    com.google.firebase.components.d,
    FailureListener,
    OnApplyWindowInsetsListener,
    SplashScreen.KeepOnScreenCondition {

    override fun apply(p1: CornerSize): CornerSize = MaskableFrameLayout.a(p1)

    override fun transform(data: Any?): Any? {
        // A payload of any other type throws ClassCastException here, before anything is encoded.
        val value = data as EventPayload
        val encoder = n_2.a
        val outputStream = ByteArrayOutputStream()
        try {
            encoder.encode(outputStream, value)
        } catch (ignored: IOException) {
            // Encoding errors are ignored; whatever was written so far is returned.
        }
        return outputStream.toByteArray()
    }

    /**
     * Events are dropped; this callback does nothing on receive.
     */
    override fun onReceive(p1: Event?) {}

    override fun buildCacheKey(p1: DataSpec): String = CacheKeyFactory.a(p1)

    override fun countLength(p1: Editable?): Int = TextInputLayout.b(p1)

    /**
     * The task is ignored; only variant 13 yields 403, every other variant yields -1.
     */
    override fun onFetchComplete(v1: Task<*>?): Any? =
        when (a) {
            13 -> 403
            else -> -1
        }

    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        when (a) {
            // Variant 8 delegates to Id3Decoder; every other variant, including unrelated ones,
            // goes to Mp3Extractor.
            8 -> Id3Decoder.a(majorVersion, id0, id1, id2, id3)
            else -> Mp3Extractor.c(majorVersion, id0, id1, id2, id3)
        }

    override fun f(p1: com.google.android.gms.common.internal.f?): Any? =
        when (a) {
            // Variants 17 to 21 each pick their own registrar factory; any other variant falls to
            // b.
            17 -> FirebaseSessionsRegistrar.f(p1)
            18 -> FirebaseSessionsRegistrar.e(p1)
            19 -> FirebaseSessionsRegistrar.d(p1)
            20 -> FirebaseSessionsRegistrar.c(p1)
            21 -> FirebaseSessionsRegistrar.a(p1)
            else -> FirebaseSessionsRegistrar.b(p1)
        }

    override fun getConstructor(): Constructor<out Extractor>? =
        when (a) {
            // Variant 6 takes b; every other variant takes c.
            6 -> DefaultExtractorsFactory.b()
            else -> DefaultExtractorsFactory.c()
        }

    override fun getGainFactorAt(p1: Long, p2: Long): Float =
        when (a) {
            // Variants 0, 1 and 2 map to d, c and b; anything else maps to a.
            0 -> DefaultGainProvider.d(p1, p2)
            1 -> DefaultGainProvider.c(p1, p2)
            2 -> DefaultGainProvider.b(p1, p2)
            else -> DefaultGainProvider.a(p1, p2)
        }

    override fun merge(first: Format, second: Format): Format =
        BundledChunkExtractor.ManifestFormatMerger.c(first, second)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val schemes = H5ContainerActivity.allowedSchemes
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the top padding follows the system bar inset; left, right and bottom keep their
        // current values.
        val top = systemBars.top
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun onFailure(exception: Exception) {
        // The failure is only logged at warning level and is not rethrown.
        Timber.Forest.w(exception, "RemoteConfig realtime activate failed")
    }

    override fun shouldKeepOnScreen(): Boolean {
        val context = SplashActivity.INITIAL_VALUE
        // Always true, so the splash screen stays up for as long as this condition is installed.
        return true
    }
}
