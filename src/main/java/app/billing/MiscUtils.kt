/*
 * Collects standalone helpers: overflow-checked, rounding and saturating long arithmetic with a
 * binary GCD; price, savings and discount text built from a ProductCardUi; reflection lookups and
 * invocation; zip extraction; and small URI, state and string checks. The functions share no
 * mutable state. The four reflection helpers first ask FensaTixHelper.isTracked about the
 * enclosing class and return null when it answers true. Otherwise they turn expected lookup
 * failures into null and pass any other Throwable to FensaTixHelper.reportCrash. The three
 * functions that use originalPriceFactor return null unless it lies strictly between 0 and 1.
 */
@file:JvmName("MiscUtils")

package app.billing

import android.content.Context
import android.net.Uri
import android.util.Log
import app.fensatix.FensaTixHelper
import app.utils.MiscUtils
import com.soldetra.feature.pay.impl.ui.model.ProductCardUi
import pricing.PricingUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.math.RoundingMode.CEILING
import java.math.RoundingMode.DOWN
import java.math.RoundingMode.FLOOR
import java.math.RoundingMode.HALF_DOWN
import java.math.RoundingMode.HALF_EVEN
import java.math.RoundingMode.HALF_UP
import java.math.RoundingMode.UNNECESSARY
import java.math.RoundingMode.UP
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

fun checkedAdd2(a: Long, b: Long): Long {
    val result = a + b
    // Overflow is only possible when both operands have the same sign and the result's sign
    // differs from theirs. For example, Long.MAX_VALUE + 1 wraps to a negative value, so both
    // tests fail and the exception is thrown.
    if (a xor b < 0 || a xor result >= 0) {
        return result
    }
    throw ArithmeticException("overflow: checkedAdd($a, $b)")
}

/**
 * Divides and then corrects the truncated quotient by one step toward the rounding mode's target;
 * a zero divisor throws ArithmeticException from the division itself.
 */
fun divideRounded(dividend: Long, divisor: Long, mode: RoundingMode): Long {
    var dividend = dividend
    var divisor = divisor
    var div = dividend / divisor
    // round toward 0
    var rem = dividend - divisor * div
    // equal to dividend % divisor
    if (rem == 0L) {
        // An exact quotient needs no rounding in any mode.
        return div
    }

    /*
     * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
     * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
     * dividend / divisor.
     *
     * signum is 1 if dividend and divisor have the same sign, and -1 if they have opposite signs.
     */
    val signum = 1 or ((dividend xor divisor) shr (Long.SIZE_BITS - 1)).toInt()
    // The xor of the two signs, shifted arithmetically, gives 0 or -1, and or-ing with 1 turns
    // that into 1 or -1; adding signum moves the quotient away from zero.
    val increment: Boolean
    when (mode) {
        UNNECESSARY -> {
            MiscUtils.ensureExactRounding(rem == 0L)
            increment = false
        }

        DOWN -> increment = false
        UP -> increment = true
        CEILING -> increment = signum > 0
        FLOOR -> increment = signum < 0
        HALF_EVEN, HALF_DOWN, HALF_UP -> {
            val absRem = abs(rem)
            // This equals 2·|rem| − |divisor|, so its sign tells whether the remainder is below,
            // at or above half the divisor.
            val cmpRemToHalfDivisor = absRem - (abs(divisor) - absRem)
            // subtracting two nonnegative longs can't overflow
            // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(halfDivisor)).
            if (cmpRemToHalfDivisor == 0L) {
                // exactly half
                increment = (mode == HALF_UP
                        || (mode == HALF_EVEN && (div and 1L) != 0L))
            } else {
                // Example: 7 / 2 with HALF_EVEN gives div 3 and rem 1, so the comparison is 0; 3
                // is odd, so the result becomes 4. For −7 / 2 with HALF_UP, div is −3 and signum
                // is −1, which gives −4.
                increment = cmpRemToHalfDivisor > 0
                // closer to the UP value
            }
        }

        else -> throw AssertionError()
    }
    if (increment) {
        div += signum.toLong()
    }
    return div
}

/**
 * Only IOException is swallowed, and any other exception from close still propagates; null
 * receivers do nothing.
 */
fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            this.close()
        } catch (ioe: IOException) {
            // ignore
        }
    }
}

fun isContentUri(uri: Uri?): Boolean {
    return uri != null && "content" == uri.scheme
}

/**
 * The message is formatted only when the check fails, so passing arguments costs nothing on
 * success.
 */
fun checkState(expression: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?) {
    if (!expression) {
        throw IllegalStateException(String.format(errorMessageTemplate, *errorMessageArgs))
    }
}

fun formatPrimaryPriceLabel(context: Context, data: ProductCardUi): String? {
    val price = PricingUtils.normalizeDigits(data.primaryPrice)
    // Three product ids share one string resource and the monthly id uses another; each resource
    // takes the normalized price as its argument.
    val suffix = when (data.platformProductId) {
        "gp-dino-yearly" -> context.getString(2132017882, price)
        "gp-dino-yearly-plus" -> context.getString(
            2132017882,
            price
        )
        "gp.1year" -> context.getString(2132017882, price)
        "gp-dino-monthly" -> context.getString(2132017880, price)
        else -> null
    }

    // Unknown product ids fall back to the bare normalized price.
    return when {
        suffix != null -> suffix
        else -> price
    }
}

fun formatOriginalPrice(data: ProductCardUi): String? {
    val priceAmountMicros = data.priceAmountMicros ?: return null
    val currencyCode = data.priceCurrencyCode ?: return null
    val priceFactor = data.originalPriceFactor
    if (priceAmountMicros <= 0L || priceFactor <= 0f || priceFactor >= 1f) {
        return null
    }
    // Recovers the undiscounted price; for example, 4_990_000 micros at factor 0.5 gives 9_980_000
    // micros.
    val baseMicros = (priceAmountMicros / priceFactor).toLong()
    return PricingUtils.formatPerUnitPrice(1, currencyCode, baseMicros)
}

fun formatSavingsText(context: Context, data: ProductCardUi): String? {
    val priceAmountMicros = data.priceAmountMicros ?: return null
    val currencyCode = data.priceCurrencyCode ?: return null
    val priceFactor = data.originalPriceFactor
    if (priceAmountMicros <= 0L || priceFactor <= 0f || priceFactor >= 1f) {
        return null
    }
    val diffFactor = 1.0f - priceFactor
    // Computes the original price minus the current one, (1 − f) · price / f; with 4_990_000
    // micros at factor 0.5 this is 4_990_000.
    val diffMicros = (diffFactor * priceAmountMicros / priceFactor).toLong()
    val diffText = PricingUtils.formatPerUnitPrice(1, currencyCode, diffMicros) ?: return null
    return context.getString(2132017878, diffText)
}

fun getDiscountPercentText(context: Context, data: ProductCardUi): String? {
    val priceFactor = data.originalPriceFactor
    if (priceFactor <= 0f || priceFactor >= 1f) {
        return null
    }
    // For example, a factor of 0.75 gives 25; a factor very close to 1 can round down to 0, and
    // the next check rejects that.
    val percent = ((1.0f - priceFactor) * 100.0f).roundToInt()
    if (percent <= 0) {
        return null
    }
    // Locale.US keeps the digits Western regardless of the device locale.
    return String.format(Locale.US, context.getString(2132017891), percent)
}

fun interleave(
    s1: String,
    s2: String
): String {
    // s1 must be the same length as s2 or exactly one character longer; for example, "abc" and
    // "xy" give "axbyc".
    require(!(s1.length - s2.length < 0 || s1.length - s2.length > 1)) { "Invalid input received" }
    val length: Int = s1.length + s2.length
    val result = StringBuilder(length)
    var i = 0
    while (i < s1.length) {
        result.append(s1[i])
        if (s2.length > i) {
            result.append(s2[i])
        }
        i++
    }
    return result.toString()
}

// The class holding these functions; the reflection helpers share it as their crash-shield key.
private val reflectionOwner: Class<*> = object {}.javaClass.enclosingClass

fun loadClass(className: String): Class<*>? {
    if (FensaTixHelper.isTracked(reflectionOwner)) {
        return null
    }

    try {
        return try {
            // A missing class is an expected outcome and gives null without being reported as a
            // crash.
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        }
    } catch (t: Throwable) {
        FensaTixHelper.reportCrash(t, reflectionOwner)
        return null
    }
}

fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
    if (FensaTixHelper.isTracked(reflectionOwner)) {
        return null
    }

    try {
        return try {
            clazz.getMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
            null
        }
    } catch (t: Throwable) {
        FensaTixHelper.reportCrash(t, reflectionOwner)
        return null
    }
}

fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
    if (FensaTixHelper.isTracked(reflectionOwner)) {
        return null
    }

    try {
        return try {
            clazz.getDeclaredMethod(methodName, *args)
        } catch (e: NoSuchMethodException) {
            null
        }
    } catch (t: Throwable) {
        FensaTixHelper.reportCrash(t, reflectionOwner)
        return null
    }
}

fun invokeMethod(clazz: Class<*>, instance: Any?, method: Method, vararg args: Any?): Any? {
    if (FensaTixHelper.isTracked(reflectionOwner)) {
        return null
    }
    try {
        try {
            // A non-null instance that is not a clazz throws ClassCastException, which the outer
            // catch reports; a null instance is passed as is, which invoke accepts for static
            // methods.
            val castedObject = instance?.let { clazz.cast(it) }
            return method.invoke(castedObject, *args)
        } catch (e: IllegalAccessException) {
            // ignore
        } catch (e: InvocationTargetException) {
            // ignore
        }
    } catch (t: Throwable) {
        FensaTixHelper.reportCrash(t, reflectionOwner)
    }

    // A null return covers both a method that returned null and a failed call, so callers cannot
    // tell them apart.
    return null
}

fun unzip(zipFilePath: File, destDirectory: File): Boolean {
    val BUFFER_SIZE = 4096
    var zipStream: ZipInputStream? = null
    var out: BufferedOutputStream? = null
    try {
        // Entries are handled in stream order; each directory entry is created, and each file
        // entry is copied into place, creating its parent directories if needed.
        zipStream = ZipInputStream(BufferedInputStream(FileInputStream(zipFilePath)))
        var entry: ZipEntry?
        var name: String
        var endsWith: Boolean
        var fmd: File
        var parentFMD: File
        var boolean1: Boolean
        var boolean2: Boolean
        var tempByte = ByteArray(BUFFER_SIZE)
        var count: Int

        while (true) {
            entry = zipStream.nextEntry
            if (entry == null) {
                break
            }
            name = entry.name
            endsWith = name.endsWith("/")

            // Reject entries that would be written outside the target directory.
            val entryPath = File(destDirectory, name).canonicalPath
            val destPath = destDirectory.canonicalPath
            // Comparing canonical paths catches names such as "../x" that resolve outside
            // destDirectory. The prefix includes the separator, so a sibling directory whose name
            // merely starts with the same characters is still rejected.
            if (entryPath != destPath && !entryPath.startsWith(destPath + File.separator)) {
                throw SecurityException("Zip entry outside target directory: $name")
            }

            // Entries ending in "/" are directories; they are created if absent and carry no data
            // to copy.
            if (endsWith == true) {
                fmd = File(destDirectory, name.substring(0, name.length - 1))
                boolean1 = fmd.exists()
                if (boolean1 == true) {
                    continue
                }
                boolean2 = fmd.mkdirs()
                Log.d("hybooster", "unzip: ${fmd.absolutePath} mkdirs result ${boolean2}")
                continue
            }
            fmd = File(destDirectory, name)
            parentFMD = File(fmd.parent)
            boolean1 = parentFMD.exists()
            if (boolean1 == true) {

            } else {
                boolean2 = parentFMD.mkdirs()
                Log.d("hybooster", "unzip: ${parentFMD.absolutePath} mkdirs result ${boolean2}")
            }
            out = BufferedOutputStream(FileOutputStream(fmd), BUFFER_SIZE)
            while (true) {
                // Reading from the ZipInputStream stops with −1 at the end of the current entry,
                // not at the end of the whole archive.
                count = zipStream.read(tempByte, 0, BUFFER_SIZE)
                if (count != -1) {
                    out.write(tempByte, 0, count)
                } else {
                    break
                }
            }
            out.flush()
            out.close()
        }
        zipStream.close()
    } catch (e: Exception) {
        // Any failure, including a rejected entry, returns false; files written before the failure
        // remain on disk.
        out.closeQuietly()
        zipStream.closeQuietly()
        e.printStackTrace()
        return false
    }
    return true
}

fun gcd(a: Long, b: Long): Long {
    // Deal with b == 0 or a == 0.
    MiscUtils.requireNonNegative(a, "a")
    MiscUtils.requireNonNegative(b, "b")
    if (a == 0L) {
        // 0 % b == 0, so b divides a, but the converse doesn't hold.
        return b
    } else if (b == 0L) {
        return a
        // similar logic
    }
    /*
     * Uses the binary GCD algorithm.
     */
    val aTwos: Int = a.countTrailingZeroBits()
    var aOdd = a shr aTwos

    // the portion of a that remains to be factored
    val bTwos: Int = b.countTrailingZeroBits()
    var bOdd = b shr bTwos
    while (aOdd != bOdd) {
        // both a, b are odd
        // The key to the binary GCD algorithm is as follows:
        // Both a and b are odd.  Assume a > b; then gcd(a - b, b) = gcd(a, b).
        // But in gcd(a - b, b), a - b is even and b is odd, so we can divide out powers of two.

        val delta = aOdd - bOdd // can't overflow, since both are odd
        // The arithmetic shift gives 0 or −1, so masking leaves either 0 or delta itself, the
        // negative case.
        val minDeltaOrZero = delta and (delta shr (Long.SIZE_BITS - 1))
        // equivalent to Math.min(delta, 0)

        aOdd = delta - minDeltaOrZero - minDeltaOrZero // sets aOdd to abs(aOdd - bOdd)
        bOdd += minDeltaOrZero // equivalent to Math.min(a, b)

        aOdd = aOdd shr aOdd.countTrailingZeroBits() // divide out all factors of two
    }
    // Example: gcd(12, 18) strips to 3 with two twos and 9 with one two. A step gives delta −6, so
    // aOdd becomes 6 and then 3 while bOdd becomes 3. The loop ends, and 3 shl 1 returns 6.
    return aOdd shl min(aTwos, bTwos)
}

fun saturatedMultiply(a: Long, b: Long): Long {
    // Counting leading zeros and leading ones of both operands estimates how many bits the product
    // needs.
    val leadingZeros: Int = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() + b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
    // More than 65 leading bits in total means the product always fits in a long.
    return if (leadingZeros > Long.SIZE_BITS + 1) {
        a * b
    } else {
        // The sign bit of a xor b is 0 or 1, so limit is Long.MAX_VALUE for a positive product and
        // wraps to Long.MIN_VALUE for a negative one.
        val limit: Long = Long.MAX_VALUE + (a xor b ushr Long.SIZE_BITS - 1)
        // Fewer than 64 leading bits means certain overflow; a negative a times Long.MIN_VALUE
        // also overflows.
        if (leadingZeros < Long.SIZE_BITS || (a < 0 && b == Long.MIN_VALUE)) {
            // overflow
            limit
        } else {
            val result = a * b
            // In the borderline case, dividing back by a confirms whether the multiplication
            // wrapped.
            if (a == 0L || result / a == b) result else limit
        }
    }
}
