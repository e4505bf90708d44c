/*
 * Static helpers, callable from Java, for Hilt lookups, stream reading, an instant-app check and
 * reflective type matching for Jackson and kotlinx serialization. readAllBytes fills a deque with
 * chunks that grow in size and hands the deque to joinChunks, which merges them into one array of
 * exactly the bytes read. isInstantApp keeps its cache in the object's mutable fields under the
 * object's lock.
 */
package app.util

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.introspect.TypeResolutionContext
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.ArrayDeque
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import java.io.InputStream

object MiscUtils {
    /**
     * Throws NullPointerException for a null instance and otherwise does nothing.
     */
    @JvmStatic
    fun checkProvided(instance: Any?) {
        if (instance == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    /**
     * Precondition: the chunks, in order, hold at least length bytes, or remove throws
     * NoSuchElementException. Chunks are taken off the deque, and bytes past length in the last
     * chunk used are dropped.
     */
    @JvmStatic
    fun joinChunks(chunks: ArrayDeque<ByteArray>, length: Int): ByteArray {
      if (chunks.isEmpty()) {
        return ByteArray(0)
      }
      var result: ByteArray
      var remaining: Int
      run {
        val startingChunk = chunks.remove()
        // A lone chunk of exactly length bytes is returned as is, with no copy.
        if (startingChunk.size == length) {
          return startingChunk
        }
        remaining = length - startingChunk.size
        // copyOf pads with zeros or truncates to length; for chunks of 128 and 512 bytes and
        // length 200, result holds the first 128 bytes and remaining is 72.
        result = java.util.Arrays.copyOf(startingChunk, length)
      }

      while (remaining > 0) {
        val chunk = chunks.remove()
        val copyLength = minOf(remaining, chunk.size)
        // Writes right after the bytes already placed; in that example 72 bytes of the second
        // chunk land at offset 128 and remaining drops to 0.
        System.arraycopy(chunk, 0, result, length - remaining, copyLength)
        remaining -= copyLength
      }
      return result
    }

    /**
     * Resolves the Application from the application context and asks Hilt for the given entry
     * point on it.
     */
    @JvmStatic
    fun getEntryPoint(
            context: Context, entryPoint: Class<*>): Any? {
        return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
    }

    @JvmField
    var cachedContext: Context? = null
    @JvmField
    var cachedInstantApp: Boolean? = null

    /**
     * Returns whether the app runs as an instant app, cached per application context.
     */
    @JvmStatic
    @Synchronized
    fun isInstantApp(context: Context): Boolean {
        val applicationContext = context.applicationContext
        // The cache only applies to the same application context object; any other context
        // recomputes and replaces it.
        if (cachedContext != null && cachedInstantApp != null && cachedContext === applicationContext) {
            return cachedInstantApp as Boolean
        }
        cachedInstantApp = null

      val pkgManager = applicationContext.packageManager
      val isInstantApp: Boolean = pkgManager.isInstantApp
      cachedInstantApp = isInstantApp
      cachedContext = applicationContext

        return cachedInstantApp as Boolean
    }

    @JvmStatic
    fun verifyHolderClass() {
        if (holderClass == null) {
            holderClass = Contexts::class.java
        }
        try {
            val holderInstance = holderClass!!.newInstance()

            if (holderInstance != null) {
                throw ClassCastException()
            }
        } catch (e: InstantiationException) {
             e.printStackTrace()
        } catch (e: IllegalAccessException) {
             e.printStackTrace()
        }
    }

    /**
     * Upper limit on the total bytes readAllBytes returns.
     */
    private const val MAX_SIZE = Int.MAX_VALUE - 8

    @JvmStatic
    @Throws(IOException::class)
    fun readAllBytes(stream: InputStream): ByteArray {
      val chunks = ArrayDeque<ByteArray>(20)
      // highestOneBit(0) is 0, so maxOf gives 128 and, since DEFAULT_BUFFER_SIZE is larger, the
      // first chunk is 128 bytes.
      var chunkSize = minOf(DEFAULT_BUFFER_SIZE, maxOf(128, Integer.highestOneBit(0) * 2))
      var size = 0
      while (size < MAX_SIZE) {
        // The last chunk is cut short so size never passes MAX_SIZE, which ends the loop.
        val toAdd = minOf(chunkSize, MAX_SIZE - size)
        val chunk = ByteArray(toAdd).also { chunks.add(it) }
        var read = 0
        // A short read just loops until the chunk is full; -1 returns the bytes seen so far,
        // joined down to size.
        while (read < chunk.size) {
          val more = stream.read(chunk, read, chunk.size - read)
          if (more == -1) {
            return joinChunks(chunks, size)
          }
          read += more
          size += more
        }
        // Next chunk grows 4x while small, 2x afterwards, clamped to the Int range
        val grown = chunkSize.toLong() * (if (chunkSize < 4096) 4 else 2)
        chunkSize = when {
          grown > Int.MAX_VALUE -> Int.MAX_VALUE
          grown < Int.MIN_VALUE -> Int.MIN_VALUE
          else -> grown.toInt()
        }
      }

      // Try reading one more byte to see if the stream is finished
      if (stream.read() == -1) return joinChunks(chunks, MAX_SIZE)

      throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    /**
     * Returns the serializer itself when its descriptor already admits null, so it is not wrapped
     * twice; otherwise returns its nullable form.
     */
    @JvmStatic
    fun wrapIfNeeded(sourceElementSerializer: KSerializer<Any>): KSerializer<*> {
        return if (sourceElementSerializer.descriptor.isNullable) sourceElementSerializer else
                sourceElementSerializer.nullable
    }
    /**
     * A wildcard is unwrapped to its single upper bound: ? extends List<String> gives
     * List<String>. A wildcard with a lower bound, a bound that isn't parameterized, or any other
     * kind of type gives null.
     */
    @JvmStatic
    fun asParameterized(type: Type?): ParameterizedType? {
        return when (type) {
            is ParameterizedType -> type
            is WildcardType -> {
                val lowerBounds = type.lowerBounds
                if (lowerBounds.isNotEmpty()) null else type.upperBounds.asList().singleOrNull()
                        ?.let { asParameterized(
                                it) }
            }
            else -> null
        }
    }

    /**
     * Same unwrapping as asParameterized, but yields a type variable, so ? extends T gives T.
     */
    @JvmStatic
    fun asTypeVariable(type: Type?): TypeVariable<*>? {
        return when (type) {
            is TypeVariable<*> -> type
            is WildcardType -> {
                val lowerBounds = type.lowerBounds
                if (lowerBounds.isNotEmpty()) null else type.upperBounds.asList().singleOrNull()
                        ?.let { asTypeVariable(
                                it) }
            }
            else -> null
        }
    }

    /**
     * First requires the raw class of type to be the raw class resolved from superType, or a
     * subtype of it.
     */
    @JvmStatic
    fun matchesType(context: TypeResolutionContext, type: JavaType, superType: Type): Boolean {
        if (!type.isTypeOrSubTypeOf(context.resolveType(superType).rawClass)) {
            return false
        }
        val expectedType: ParameterizedType? =
                asParameterized(superType)
        // Arguments are compared only when the raw classes are equal: ArrayList<String> against
        // List<Integer> passes on the raw check alone, while List<String> against List<Integer>
        // recurses and fails on String against Integer.
        if (expectedType != null && type.rawClass == expectedType.rawType) {
            val expectedTypeArgs = expectedType.actualTypeArguments
            val bindings = type.bindings
            // A different argument count fails the match, for example no bindings checked against
            // one expected argument.
            if (bindings.size() != expectedTypeArgs.size) return false
            for (i in 0 until bindings.size()) {
                if (!matchesType(context, bindings.getBoundType(i),
                                expectedTypeArgs[i])) {
                    return false
                }
            }
        }
        return true
    }


    @JvmField
    var holderClass: Class<*>? = null


}
