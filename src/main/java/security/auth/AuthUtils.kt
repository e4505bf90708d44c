/*
 * Collects standalone helpers for public keys, signatures and app identity, plus small utilities
 * for Jackson naming checks, Hilt components, random numbers, billing and geometry. The key path
 * runs from fetchPublicKey, which obtains a PEM string for a key id through KeyFetchTask, to
 * parsePublicKey, which turns it into an RSA PublicKey, to verifySignature, which checks a
 * SHA256withRSA signature against it. fetchPublicKey and KeyFetchTask share a lock, condition and
 * result holder, and the caller blocks until the task signals or five seconds pass. The other
 * helpers keep no shared state.
 */
@file:JvmName("AuthUtils")

package security.auth

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.RectF
import android.util.Base64
import com.fasterxml.jackson.databind.EnumNamingStrategy
import com.facebook.FacebookSdk
import com.fasterxml.jackson.databind.util.ClassUtil
import com.soldetra.feature.pay.impl.service.PayServiceImpl
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentCallback
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.net.URL
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlin.ranges.IntRange

fun randomRangeEmptyMessage(from: Number, until: Number): String =
    "Random range is empty: [$from, $until)."

/** Throws [NullPointerException] with [messageSupplier] as its message if [value] is `null`. */
fun requireNotNull(value: Any?, messageSupplier: String) {
    if (value == null) {
        throw NullPointerException(messageSupplier)
    }
}

/** Checks that [input] is `null` or a `Class` implementing [EnumNamingStrategy], otherwise
 *  throws an `IllegalArgumentException`; throws a `ClassCastException` if an instance gets created. */
fun checkNamingStrategy(input: Any?, forceAccess: Boolean) {
    if (input == null) return

    val v: Class<*> = when (input) {
        is Class<*> -> input as? Class<*> ?: return
        else -> throw IllegalArgumentException(
            "AnnotationIntrospector returned EnumNamingStrategy definition of type " +
            ClassUtil.classNameOf(input) + "; expected type `Class<EnumNamingStrategy>` instead"
        )
    }

    // The interface class itself is accepted without creating an instance.
    if (v == EnumNamingStrategy::class.java) return

    if (!EnumNamingStrategy::class.java.isAssignableFrom(v))  {
        throw IllegalArgumentException("Problem with AnnotationIntrospector returned Class ${ClassUtil.classNameOf(v)}" +
                "; expected `Class<EnumNamingStrategy>`")

    }

    if (ClassUtil.createInstance(v, forceAccess) != null) {
        throw ClassCastException()
    }
}

/**
 * Unwraps GeneratedComponentManager recursively until a GeneratedComponent is reached. cast throws
 * ClassCastException if it isn't a componentType.
 */
fun Any.castComponent(componentType: Class<*>): Any? {
    return when (this) {
        is GeneratedComponent -> componentType.cast(this)
        is GeneratedComponentManager<*> -> generatedComponent().castComponent(componentType)
        else -> throw IllegalStateException(
            "Given component holder ${this::class.java} does not implement " +
            "${GeneratedComponent::class.java} or ${GeneratedComponentManager::class.java}"
        )
    }
}

/** Returns the Base64 SHA1 digests of the app's signing certificates joined by ":",
 *  or an empty string if the package or the algorithm is not found. */
fun getSigningHash(ctx: Context): String {
    return try {
        val signatures = ctx.packageManager
            .getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            .signatures!!

        StringBuilder().apply {
            // One MessageDigest serves every certificate; digest() resets it, so each entry hashes
            // only its own certificate bytes.
            val md = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                md.update(signature.toByteArray())
                append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(":")
            }
            // Drops the trailing separator; with no signatures the builder stays empty and the
            // result is an empty string.
            if (length > 0) deleteCharAt(length - 1)
        }.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
}

fun parsePublicKey(key: String): PublicKey {
    // Removes newlines and the PEM header and footer so only the Base64 body is decoded; the bytes
    // must form an X.509 RSA key or generatePublic throws.
    val keyBytes =
        Base64.decode(
            key
                .replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", ""),
            Base64.DEFAULT
        )
    val keySpec = X509EncodedKeySpec(keyBytes)
    return KeyFactory.getInstance("RSA")!!.generatePublic(keySpec)
}

fun fetchPublicKey(kid: String): String? {
    // The key set is read from the well-known OpenID keys path on the domain the Facebook SDK is
    // configured with.
    val url    = URL("https", "www." + FacebookSdk.getFacebookDomain(), "/.well-known/oauth/openid/keys/")
    val lock   = ReentrantLock()
    val cond   = lock.newCondition()
    val result = Ref.ObjectRef<String?>()
    FacebookSdk.getExecutor().execute(KeyFetchTask(url, result, kid, lock, cond))
    // Blocks the caller for at most five seconds; result.element stays null if the task failed or
    // has not stored a value by then, so callers must handle null.
    lock.withLock { cond.await(5, TimeUnit.SECONDS) }
    return result.element
}

/**
 * Returns a random [Int] within the specified [range], the range's [last][IntRange.last]
 * bound included.
 *
 * @throws IllegalArgumentException if the [range] is empty.
 */
internal fun Random.Default.randomIntInRange(range: IntRange): Int {
    if (range.isEmpty()) {
        throw  IllegalArgumentException("Cannot get random in empty range: $range")
    }

    val from = range.first
    val until = range.last

    // The upper bound is exclusive, so the range is shifted when last is Int.MAX_VALUE: 1..5 gives
    // nextInt(1, 6), 10..Int.MAX_VALUE gives nextInt(9, Int.MAX_VALUE) + 1, and the full Int range
    // uses plain nextInt().
    val result = when {
        until < Int.MAX_VALUE -> nextInt(from, until + 1)
        from > Int.MIN_VALUE  -> nextInt(from - 1, until) + 1
        else                  -> nextInt()
    }

    return result
}

/**
 * Works only when the receiver is a PayServiceImpl, otherwise the cast throws ClassCastException;
 * the last argument is always passed as null.
 */
internal suspend fun PaymentCallback.queryPurchases(purchaseType: String, skuList: List<String>, offerIds: Set<String>, fetchPolicy: BillingFetchPolicy) =
    (this as PayServiceImpl).querySubscriptionPrices(purchaseType, skuList, offerIds, fetchPolicy, null)

// bounding rect of the x/y point pairs, coordinates rounded to one decimal
internal fun FloatArray.boundingRect(): RectF {
    // Starts inverted with infinities so the first point sets every edge.
    val bounding = RectF(
        Float.POSITIVE_INFINITY,
        Float.POSITIVE_INFINITY,
        Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY
    )
    // Reads pairs at index - 1 and index; a trailing odd value is skipped.
    for(index in 1 until size step 2) {
        // Rounds to one decimal, e.g. 1.24f gives round(12.4f) = 12, so 1.2, and 3.06f gives 31,
        // so 3.1.
        val x = (Math.round(get(index - 1).times(10f)).div(10f))
        val y = (Math.round(get(index).times(10f)).div(10f))
        with(bounding) {
            left   = left.coerceAtMost(x)
            top    = top.coerceAtMost(y)
            right  = right.coerceAtLeast(x)
            bottom = bottom.coerceAtLeast(y)
        }
    }
    // For an empty array the edges are still inverted, so sort swaps them and returns left and top
    // at negative infinity, right and bottom at positive infinity.
    return bounding.also(RectF::sort)
}

fun verifySignature(publicKey: PublicKey, data: String, signature: String): Boolean {
    return try {
        val verifier = java.security.Signature.getInstance("SHA256withRSA")
        verifier.initVerify(publicKey)
        verifier.update(data.toByteArray())
        // The signature is decoded as URL-safe Base64; any failure, such as bad Base64 or a wrong
        // key type, yields false instead of an exception.
        verifier.verify(Base64.decode(signature, Base64.URL_SAFE))
    } catch (e: Exception) {
        false
    }
}
