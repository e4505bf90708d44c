/*
 * Bundles several unrelated interface implementations in one class, with the constructor argument
 * `variant` steering the two methods that branch on it, call() and get(). Barcode requests enter
 * through f(), which picks a writer for the requested BarcodeFormat and passes the same contents,
 * format and hints on to it. get() maps each variant number from 11 to 28 to one static value and
 * returns it, narrowing some Long values to Int. The version lookups forward to DynamiteLoader,
 * and registerAccessToken hands a token to the logger's replacement list while holding the
 * instance's lock. Because `variant` is a val, an instance runs the same branch for its whole
 * life.
 */
package app.barcode

import android.content.Context
import android.graphics.Bitmap
import app.util2.DynamiteLoader
import app.util2.ModuleVersionSource
import blur2.BitmapBlurer
import codes.AztecEncoder
import codes.DataMatrixEncoder
import codes.Pdf417Encoder
import codes.QrEncoder
import codes.ValueSupplier
import com.facebook.LoggingBehavior
import com.facebook.FacebookSdk
import com.facebook.internal.Logger
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.T2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.gson.internal.ObjectConstructor
import com.google.zxing.BarcodeFormat
import app.lottie.MultiTask
import rx.Observable
import rx.plugins.RxJavaPlugins
import functions.Transformer
import functions.Validator
import linear.CodabarEncoder
import linear.OneDimensionalWriter
import linear.UpcEanWriter
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

// Shared implementation of several interfaces; `variant` selects which behaviour runs.
class BarcodeEncoder(@JvmField val variant: Int) :
    BitmapBlurer,
    ModuleVersionSource,
    Transformer,
    Validator,
    ObjectConstructor<Any>,
    com.google.zxing.b,
    ValueSupplier {

    companion object {
        @JvmStatic
        fun log(behavior: LoggingBehavior, tag: String, string: String) {
            logString(behavior, tag, string)
        }

        @JvmStatic
        fun log(behavior: LoggingBehavior, tag: String, format: String, vararg args: Any?) {
            FacebookSdk.isLoggingBehaviorEnabled(behavior)
        }

        @JvmStatic
        fun logString(behavior: LoggingBehavior, tag: String, string: String) {
            FacebookSdk.isLoggingBehaviorEnabled(behavior)
        }
    }

    /**
     * Both version lookups forward their arguments to DynamiteLoader unchanged, with no caching or
     * fallback added here.
     */
    override fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int {
        return DynamiteLoader.getRemoteVersion(context, moduleId, forceStaging)
    }

    // No-op blur implementation.
    override fun blur(input: Bitmap, output: Bitmap) {}

    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return DynamiteLoader.getLocalVersion(context, moduleId)
    }

    override fun call(value: Any?): Any? {
        // Both branches return the argument itself: null passes through, and a value that is not a
        // Throwable fails the cast with ClassCastException.
        when (variant) {
            4 -> {
                val error = value as Throwable?
                RxJavaPlugins.getInstance().errorHandler
                return error
            }
            else -> {
                val error = value as Throwable?
                RxJavaPlugins.getInstance().observableExecutionHook
                return error
            }
        }
    }

    /**
     * Each call builds a new empty ArrayList, so callers never share the returned instance.
     */
    override fun construct(): Any {
        return ArrayList<Any>()
    }

    /**
     * Returns false for every context, bitmap and radius.
     */
    override fun initialize(context: Context, buffer: Bitmap, radius: Float): Boolean {
        return false
    }

    /**
     * Dispatch is by format only. For example, EAN_8 gets UpcEanWriter(1) and EAN_13 gets
     * UpcEanWriter(0), while UPC_A goes to MultiTask(22). Any format without a branch throws
     * IllegalArgumentException before any encoding starts.
     */
    override fun f(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix {
        val writer: com.google.zxing.b
        when (format) {
            BarcodeFormat.EAN_8 -> writer = UpcEanWriter(1)
            BarcodeFormat.UPC_E -> writer = UpcEanWriter(2)
            BarcodeFormat.EAN_13 -> writer = UpcEanWriter(0)
            BarcodeFormat.UPC_A -> writer = MultiTask(22)
            BarcodeFormat.QR_CODE -> writer = QrEncoder()
            BarcodeFormat.CODE_39 -> writer = OneDimensionalWriter(1)
            BarcodeFormat.CODE_93 -> writer = OneDimensionalWriter(2)
            BarcodeFormat.CODE_128 -> writer = com.google.zxing.oned.a_2()
            BarcodeFormat.ITF -> writer = OneDimensionalWriter(0)
            BarcodeFormat.PDF_417 -> writer = Pdf417Encoder()
            BarcodeFormat.CODABAR -> writer = CodabarEncoder()
            BarcodeFormat.DATA_MATRIX -> writer = DataMatrixEncoder()
            BarcodeFormat.AZTEC -> writer = AztecEncoder()
            else -> throw IllegalArgumentException("No encoder available for format $format")
        }
        // The chosen writer receives the original format and hints unchanged, so any hint handling
        // and content validation happen in that writer.
        return writer.f(contents, format, hints)
    }

    /**
     * `first` is only type-checked: a non-null value that is not an Observable throws
     * ClassCastException, and otherwise it is ignored. The result is `second` cast to OnSubscribe.
     */
    override fun validate(first: Any?, second: Any?): Any? {
        first as Observable<*>?
        val output = second as Observable.OnSubscribe<*>?
        RxJavaPlugins.getInstance().observableExecutionHook
        return output
    }

    @Synchronized
    fun registerAccessToken(accessToken: String) {
        FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
        synchronized(this) {
            // Pairs the token with the fixed text "ACCESS_TOKEN_REMOVED" in the logger's replacements.
            Logger.Companion.registerStringToReplace(accessToken, "ACCESS_TOKEN_REMOVED")
        }
    }

    override fun release() {}

    /**
     * Each branch casts the result of a get() call and discards it. The returned value comes from
     * a static accessor on the cast-to type, so its Kotlin type differs by variant: Long, Int,
     * Boolean or nullable String.
     */
    override fun get(): Any? {
        when (variant) {
            11 -> {
                P2_2.b.get() as S2_2 as R2_2
                return R2_2.a.a() as Long
            }
            12 -> {
                W3_2.b.get() as V3_2 as Y3_2
                return Y3_2.i.a() as Boolean
            }
            13 -> {
                c4_2.b.get() as b4_2 as e4_2
                return e4_2.a.a() as Boolean
            }
            14 -> {
                E3_2.b.get() as D3_2 as G3_2
                return G3_2.a.a() as Boolean
            }
            15 -> {
                a3_2.b.get() as Z2_2 as c3_2
                return c3_2.a.a() as Boolean
            }
            16 -> {
                W3_2.b.get() as V3_2 as Y3_2
                return Y3_2.f.a() as Boolean
            }
            17 -> {
                P2_2.b.get() as S2_2 as R2_2
                // toInt() keeps only the low 32 bits, so a stored Long above Int.MAX_VALUE wraps.
                // For example, 2147483648L becomes -2147483648.
                return (R2_2.Y.a() as Long).toInt()
            }
            18 -> {
                V2_2.b.get() as Y2_2 as X2_2
                return X2_2.b.a() as Boolean
            }
            19 -> {
                P2_2.b.get() as S2_2 as R2_2
                return R2_2.w.a() as Long
            }
            20 -> {
                P2_2.b.get() as S2_2 as R2_2
                return (R2_2.a0.a() as Long).toInt()
            }
            21 -> {
                P2_2.b.get() as S2_2 as R2_2
                return R2_2.D.a() as Long
            }
            22 -> {
                Q3_2.b.get() as P3_2 as S3_2
                return (S3_2.d.a() as Long).toInt()
            }
            23 -> {
                P2_2.b.get() as S2_2 as R2_2
                return (R2_2.d.a() as Long).toInt()
            }
            24 -> {
                P2_2.b.get() as S2_2 as R2_2
                return R2_2.K.a() as String?
            }
            25 -> {
                P2_2.b.get() as S2_2 as R2_2
                return R2_2.e0.a() as String?
            }
            26 -> {
                P2_2.b.get() as S2_2 as R2_2
                return (R2_2.t.a() as Long).toInt()
            }
            27 -> {
                n3_2.b.get() as q3_2 as p3_2
                return p3_2.a.a() as Boolean
            }
            28 -> {
                U2_2.b.get() as T2 as W2_2
                return (W2_2.a.a() as Long).toInt()
            }
            else -> {
                // This branch handles every variant not listed above, including 4, negatives and
                // values above 28.
                b3_2.b.get() as e3_2 as d3_2
                return d3_2.b.a() as Boolean
            }
        }
    }
}
