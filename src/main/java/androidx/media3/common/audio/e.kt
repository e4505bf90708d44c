/*
 * Bundles many single-method callback implementations into one class, so one instance tagged with
 * the integer a can be passed wherever a corner-size operator, cache key factory, ID3 frame
 * filter, fade curve, inset listener or a similar callback is expected. Most methods ignore a and
 * either forward to a library default or do a small fixed job. Only onFetchComplete, evaluate,
 * getConstructor and getGainFactorAt branch on a, and a is fixed at construction. The caller must
 * therefore pick the variant that matches the interface it hands the instance to.
 */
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
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.metadata.id3.Id3Decoder
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.android.datatransport.Transformer
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.soldetra.core.webview.container.H5ContainerActivity
import tasks.CompletionCallback
import tasks.FailureListener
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
    Id3Decoder.FramePredicate,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter,
    EventHandler<Any?>,
    CompletionCallback,
    Transformer<Any?, ByteArray>,
    FailureListener,
    OnApplyWindowInsetsListener,
    SplashScreen.KeepOnScreenCondition {

    // An absolute corner size is clamped to the mask; any other size is kept.
    override fun apply(p1: CornerSize): CornerSize =
        if (p1 is AbsoluteCornerSize) ClampedCornerSize.createFromCornerSize(p1) else p1

    /**
     * The input must be a MessagingClientEventExtension, because the non-null cast throws for null
     * or for any other type.
     */
    override fun apply(data: Any?): ByteArray {
        val value = data as MessagingClientEventExtension
        // The messaging event is encoded as proto bytes.
        return value.toByteArray()
    }

    override fun handle(p1: Event<Any?>) {}

    /**
     * Keys come from the library's default factory, so this instance yields the same cache keys as
     * CacheKeyFactory.DEFAULT.
     */
    override fun buildCacheKey(p1: DataSpec): String = CacheKeyFactory.DEFAULT.buildCacheKey(p1)

    /**
     * A null Editable counts as length zero, so the counter never needs a non-null field.
     */
    override fun countLength(p1: Editable?): Int = p1?.length ?: 0

    /**
     * The task is never read: variant 13 yields 403 and every other variant yields -1.
     */
    override fun onFetchComplete(v1: Task<*>?): Any? =
        when (a) {
            13 -> 403
            else -> -1
        }

    /**
     * Variant 8 defers to the library predicate that accepts no frame. Frame ids arrive as
     * character codes: C,O,M,M passes in ID3v2.3, while in version 2 the fourth id is ignored, so
     * C,O,M followed by anything passes.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        when (a) {
            8 -> Id3Decoder.NO_FRAMES_PREDICATE.evaluate(majorVersion, id0, id1, id2, id3)
            // Mp3Extractor keeps only the COMM and MLLT frames (any id in ID3v2.2).
            else -> (id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code && (id3 == 'M'.code || majorVersion == 2)) ||
                (id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code && (id3 == 'T'.code || majorVersion == 2))
        }

    /**
     * The constructor is found by reflection at run time. The FLAC one takes a single int and the
     * MIDI one takes no arguments, and null comes back only when FLAC is asked for but its library
     * reports itself unavailable.
     */
    fun getConstructor(): Constructor<out Extractor>? =
        when (a) {
            // Variant 6 loads the FLAC extension's extractor when its native library is there;
            // every other variant loads the MIDI extension's extractor.
            6 -> if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
                // asSubclass checks at run time that the loaded class is an Extractor and throws
                // ClassCastException if it is not.
                Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            } else {
                null
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java).getConstructor()
        }

    /**
     * Both timing arguments pass unchanged to the chosen library curve, so the gain comes entirely
     * from that curve.
     */
    override fun getGainFactorAt(p1: Long, p2: Long): Float =
        when (a) {
            // Variants 0, 1 and 2 are the linear fade in, linear fade out and equal-power fade in;
            // anything else is the equal-power fade out.
            0 -> DefaultGainProvider.FADE_IN_LINEAR.getGainFactorAt(p1, p2)
            1 -> DefaultGainProvider.FADE_OUT_LINEAR.getGainFactorAt(p1, p2)
            2 -> DefaultGainProvider.FADE_IN_EQUAL_POWER.getGainFactorAt(p1, p2)
            else -> DefaultGainProvider.FADE_OUT_EQUAL_POWER.getGainFactorAt(p1, p2)
        }

    /**
     * The library's default merge decides the result, and a null second format is passed straight
     * through to it.
     */
    override fun merge(first: Format, second: Format?): Format =
        BundledChunkExtractor.ManifestFormatMerger.DEFAULT.merge(first, second)

    /**
     * Sets the top padding to the system-bar inset height and keeps the other three paddings; for
     * example, a 24 px status bar sets the top padding to 24 whatever its old value. The insets
     * are returned as received, so they stay available to the rest of dispatch.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val schemes = H5ContainerActivity.allowedSchemes
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val top = systemBars.top
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        return insets
    }

    /**
     * A failure is only logged at warning level, and nothing here retries the activation.
     */
    override fun onFailure(exception: Exception) {
        Timber.Forest.w(exception, "RemoteConfig realtime activate failed")
    }

    /**
     * Always true, so while this condition stays installed the splash screen is kept on screen.
     */
    override fun shouldKeepOnScreen(): Boolean {
        return true
    }
}
