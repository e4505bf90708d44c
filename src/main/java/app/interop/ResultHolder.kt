package app.interop

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.introspect.TypeResolutionContext
import com.fasterxml.jackson.databind.type.TypeBindings
import com.fasterxml.jackson.databind.type.TypeFactory
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Objects
import com.google.android.gms.internal.measurement.J2_2
import com.google.android.gms.internal.measurement.x1_2
import com.google.android.gms.internal.measurement.zzac
import com.google.android.gms.internal.measurement.zzad
import com.google.android.gms.internal.measurement.zzdq
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.p_2
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.zxing.common.reedsolomon.GenericGF
import apicall.TaskRunnable
import app.remoteconfig.RealtimeConnection
import errorcodes.ErrorCodeUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import mapping.Mapper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.lang.reflect.Type
import java.util.Collections
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Each instance plays one role, chosen by the constructor that built it: that constructor sets
 * kind and fills first and second with the role's objects, and the interface methods then read
 * those two fields back by casting.
 */
class ResultHolder : Mapper,
  retrofit2.CallAdapter<Any?, Any?>,
  TypeResolutionContext,
  RemoteCall<Any?, TaskCompletionSource<Any?>>,
  ActivityResultCallback<ActivityResult>,
  retrofit2.Converter<ResponseBody, Any?>,
  Utility.GraphMeRequestWithCacheCallback {
  // Selects which role this instance plays and how [first] and [second] are read.
  @JvmField
  val kind: Int
  /**
   * first and second are untyped, and each method casts them to the types its role expects, so
   * calling a method on an instance built for another role fails with ClassCastException.
   */
  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null

  /**
   * Sets only kind; first and second stay null until assigned through the public fields.
   */
  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  constructor(first: Any?, second: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
  }

  /**
   * In the onActivityResult role, first holds the coroutine waiting for the result and second
   * holds the reference to the launcher that is unregistered once the result arrives; scope is not
   * stored.
   */
  constructor(
    continuation: CancellableContinuation<ActivityResult>,
    scope: CoroutineScope,
    launcherRef: ObjectRef<ActivityResultLauncher<*>>
  ) {
    this.kind = 13
    this.first = continuation
    this.second = launcherRef
  }

  /**
   * The listener goes into first and the service into second, which is the reverse of the
   * parameter order.
   */
  constructor(service: AppMeasurementDynamiteService, listener: zzdq) {
    this.kind = 14
    this.second = service
    this.first = listener
  }

  /**
   * The name is kept in second and the builder in first.
   */
  constructor(name: String, source: Api.AbstractClientBuilder<*, *>?, api: Api.ClientKey<*>?) {
    this.kind = 9
    this.second = name
    this.first = source
  }

  /**
   * Kind 19 gets two counters; every other kind gets two empty TreeMaps, which is the layout
   * applyRules reads, running entries in ascending key order.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      19 -> {
        this.first = AtomicInteger()
        this.second = AtomicInteger()
      }

      else -> {
        this.first = TreeMap<Int, Any>()
        this.second = TreeMap<Int, Any>()
      }
    }
  }

  /**
   * This is the trimStackTrace role: first is the strategy array and second is the fallback
   * trimmer.
   */
  constructor(strategies: Array<Mapper>) {
    this.kind = 2
    this.first = strategies
    this.second = ErrorCodeUtils(2)
  }

  /**
   * The cache starts with the constant polynomial 1 of degree 0, so as computeErrorCorrection
   * extends the list, generators[d] always holds the generator of degree d.
   */
  constructor(galoisField: GenericGF) {
    this.kind = 16
    this.first = galoisField
    val list = ArrayList<GfPoly>()
    this.second = list
    list.add(GfPoly(galoisField, intArrayOf(1)))
  }

  constructor(
    app: FirebaseApp,
    installations: FirebaseInstallationsApi,
    fetchHandler: ConfigFetchHandler,
    cacheClient: ConfigCacheClient,
    context: Context,
    metadataClient: ConfigMetadataClient,
    executor: ScheduledExecutorService
  ) {
    // first is the listener set and second is the connection; flushPending reads both.
    this.kind = 4
    // The same set is handed to the RealtimeConnection, so flushPending sees listeners that the
    // other object adds or removes. Each connection attempt runs as TaskRunnable's connect step.
    val listeners = LinkedHashSet<ConfigUpdateListener>()
    this.first = listeners
    lateinit var connection: RealtimeConnection
    // The app configures no realtime endpoint, so opening the stream fails and the connection backs off.
    connection = RealtimeConnection(listeners, executor, Runnable { TaskRunnable(connection, 5).run() }, installations) { _, _ ->
      throw java.io.IOException("No realtime endpoint is configured")
    }
    this.second = connection
  }

  constructor(
    first: String,
    label: String,
    values: Array<String>
  ) {
    this.kind = 6
    this.first = first
    this.second = values
  }

  /**
   * first must be a TypeFactory and second must be the TypeBindings that resolve the member type's
   * variables.
   */
  override fun resolveType(type: Type): JavaType = (this.first as TypeFactory).resolveMemberType(type,
      (this.second as TypeBindings))

  override fun accept(client: Any, taskSource: TaskCompletionSource<Any?>) {
    val completionSource = taskSource
    // first must be the object handed to the callback wrapper, and second must be the
    // SavePasswordRequest being sent.
    val gmsClient = client as com.google.android.gms.internal.auth_api.e
    val callback = com.google.android.gms.internal.auth_api.a_2(
        this.first as com.google.android.gms.internal.auth_api.b, completionSource)
    val service = gmsClient.r() as com.google.android.gms.internal.auth_api.p_2
    val request = this.second as SavePasswordRequest
    val builder = ComplianceOptions.newBuilder(gmsClient.c_3)
    val metadata = ApiMetadata.fromComplianceOptions(builder.build())
    val parcel = service.obtainData()
    // The callback binder, the request and the metadata are written in this order, because a
    // Parcel is read back in the same order it was written.
    parcel.writeStrongBinder(callback)
    com.google.android.gms.internal.auth_api.k_2.b(parcel, request)
    com.google.android.gms.internal.auth_api.k_2.b(parcel, metadata)
    // The reply parcel returned by the transaction with code 2 is recycled without being read.
    service.transact(parcel, 2).recycle()
  }

  override fun onSuccess(obj: JSONObject?) {
    // A null object raises IllegalStateException and JSONObject.getString throws when "id" is
    // missing; the catch below swallows either.
    try {
      val string = obj?.getString("id") ?:
          throw IllegalStateException("Required value was null.")
      val bundle = this.first as Bundle
      // The id is added to the bundle under user_id before the bundle is passed to the reflected
      // reader.
      bundle.putString("user_id", string)
      // The token is built by AccessToken's own bundle reader, which the SDK keeps private.
      AccessToken.Companion::class.java.getDeclaredMethod("createFromBundle", List::class.java, Bundle::class.java,
          AccessTokenSource::class.java, Date::class.java, String::class.java).apply { isAccessible = true }
          .invoke(AccessToken.Companion, null, bundle, AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(), this.second as String)
      throw NullPointerException()
    } catch (_: Exception) {
    }
    FacebookException("Unable to generate access token due to missing user id")
    throw NullPointerException()
  }

  override fun toString(): String {
    when (this.kind) {
      0 -> {
        // Kind 0 treats second as the error and first as the Retrofit Response; a null error
        // selects the response form.
        val error = this.second as Throwable?
        return if (error != null) "Result{isError=true, error=\"$error\"}" else "Result{isError=false, response=${this.first as Response<*>}}"
      }

      15 -> {
        // Kind 15 prints second as the status and first as the result through the Play services
        // string helper.
        val characteristics =
            Objects.toStringHelper(this)
        characteristics.add("status", this.second as Status)
        characteristics.add("result", this.first)
        return characteristics.toString()
      }

      else -> return super.toString()
    }
  }

  override fun responseType(): Type = this.first as Type

  override fun convert(value: ResponseBody): Any? {
    val body = value
    val reader = body.charStream()
    val jsonReader = JsonReader(reader)
    // LEGACY_STRICT relaxes some JSON rules while reading, but the document still has to end after
    // the single value.
    jsonReader.setStrictness(Strictness.LEGACY_STRICT)
    try {
      val result = (this.second as TypeAdapter<*>).read(jsonReader)
      // Content left over after the adapter's value, such as a second top-level value, is rejected
      // rather than ignored.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw JsonIOException("JSON document was not fully consumed.")
      }
      return result
    }
    finally {
      // The body is closed on both success and failure, so its stream is never left open.
      body.close()
    }
  }

  /**
   * Defines a variable, named by the string in second, on the object in first, and returns that
   * same object.
   */
  fun d(value: com.google.android.gms.internal.measurement.n_2): p_2 {
    val string = this.second as String
    val scope = this.first as p_2
    scope.defineVariable(string, value)
    return scope
  }

  override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?>? {
    var stackTrace = elements
    // Traces of up to 1024 frames pass through unchanged; longer ones go to the first strategy,
    // then to the ErrorCodeUtils trimmer if still too long.
    if (stackTrace.size <= 1024) return stackTrace
    val strategies = this.first as Array<Mapper>
    for (i in 0 until 1) {
      val strategy = strategies[i]
      if (stackTrace.size <= 1024) break
      stackTrace = strategy.trimStackTrace(elements)!!
    }
    return if (stackTrace.size <= 1024) stackTrace else (this.second as ErrorCodeUtils).trimStackTrace(stackTrace)
  }

  override fun adapt(call: Call<Any?>): Any {
    // With no executor the call is returned as is; otherwise it is wrapped to run callbacks on
    // that executor, by Retrofit's own executor-callback call (kept package-private there).
    val executor = this.second as Executor? ?: return call
    return Class.forName("retrofit2.DefaultCallAdapterFactory\$ExecutorCallbackCall")
        .getDeclaredConstructor(Executor::class.java, Call::class.java)
        .apply { isAccessible = true }.newInstance(executor, call)
  }

  override fun onFailure(error: FacebookException?) {
    throw NullPointerException()
  }

  @Synchronized
  fun flushPending() {
    // The connection is asked to retry only while at least one listener is registered;
    // @Synchronized serialises concurrent flushes on this instance.
    if ((this.first as LinkedHashSet<*>).isNotEmpty()) {
      (this.second as RealtimeConnection).retryWhenBackoffEnds()
    }
  }

  // Overwrites the last ecBytes entries of toEncode with the remainder of the
  // data polynomial divided by the generator polynomial of degree ecBytes.
  fun computeErrorCorrection(ecBytes: Int, toEncode: IntArray) {
    // With zero EC bytes there would be no generator to divide by.
    if (ecBytes == 0) {
      throw IllegalArgumentException("No error correction bytes")
    }
    // For example, a 5-entry toEncode with ecBytes 2 gives 3 data bytes, and the remainder is
    // written to indices 3 and 4.
    val dataBytes = toEncode.size - ecBytes
    if (dataBytes <= 0) {
      throw IllegalArgumentException("No data bytes provided")
    }
    val generators = this.second as ArrayList<GfPoly>
    val size = generators.size
    val galoisField = this.first as GenericGF
    // Missing generators are built by multiplying the last cached one by one linear factor per
    // degree, so generator d is the product of (x + α^(i+generatorBase)) for i from 0 to d−1; in
    // characteristic 2, minus equals plus.
    if (ecBytes >= size) {
      var lastGenerator = generators[generators.size - 1]
      for (degree in generators.size..ecBytes) {
        var factor = IntArray(2)
        factor[0] = 1
        // The factor is x + α^(degree−1+generatorBase), written highest degree first as [1, α^…].
        factor[1] = galoisField.gfExp(degree - 1 + galoisField.generatorBase)
        if (factor[0] == 0) {
          var j = 1
          while (j < 2 && factor[j] == 0) {
            j++
          }
          if (j == 2) {
            factor = intArrayOf(0)
          } else {
            val trimmed = IntArray(2 - j)
            System.arraycopy(factor, j, trimmed, 0, 2 - j)
            factor = trimmed
          }
        }
        val polyField = lastGenerator.a
        if (polyField != galoisField) {
          throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val coefficients = lastGenerator.b
        // A product is zero if either operand is the zero polynomial, whose single coefficient is
        // 0.
        lastGenerator = if (coefficients[0] == 0 || factor[0] == 0) {
          GfPoly(polyField, intArrayOf(0))
        } else {
          val length = coefficients.size
          val factorLength = factor.size
          // Coefficient j times coefficient k lands at j+k, and field addition is XOR; for
          // example, multiplying [1,a] by [1,b] gives [1, a xor b, a·b].
          val product = IntArray(length + factorLength - 1)
          for (j in 0 until length) {
            val coefficient = coefficients[j]
            for (k in 0 until factorLength) {
              product[j + k] = product[j + k] xor polyField.gfMultiply(coefficient, factor[k])
            }
          }
          GfPoly(polyField, product)
        }
        generators.add(lastGenerator)
      }
    }
    // Index ecBytes holds the generator whose degree equals the number of EC bytes wanted.
    val generator = generators[ecBytes]
    var ints = IntArray(dataBytes)
    System.arraycopy(toEncode, 0, ints, 0, dataBytes)
    if (dataBytes == 0) {
      throw IllegalArgumentException()
    }
    // Leading zero data bytes are dropped so the dividend's first coefficient is its true leading
    // term, matching GfPoly's form.
    if (dataBytes > 1 && ints[0] == 0) {
      var j = 1
      while (j < dataBytes && ints[j] == 0) {
        j++
      }
      if (j == dataBytes) {
        ints = intArrayOf(0)
      } else {
        val trimmedLength = dataBytes - j
        val trimmed = IntArray(trimmedLength)
        System.arraycopy(ints, j, trimmed, 0, trimmedLength)
        ints = trimmed
      }
    }
    if (ecBytes < 0) {
      throw IllegalArgumentException()
    }
    val length = ints.size
    // Appending ecBytes zero coefficients multiplies the data by x^ecBytes; multiplying each
    // coefficient by 1 leaves it unchanged.
    val shifted = IntArray(length + ecBytes)
    for (j in 0 until length) {
      shifted[j] = galoisField.gfMultiply(ints[j], 1)
    }
    var remainder = GfPoly(galoisField, shifted)
    if (galoisField != generator.a) {
      throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
    }
    val generatorCoefficients = generator.b
    if (generatorCoefficients[0] == 0) {
      throw IllegalArgumentException("Divide by 0")
    }
    val generatorDegree = generator.b()
    // Because the generator keeps no leading zeros, this index is 0, the leading coefficient.
    val leadingTerm = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
    if (leadingTerm == 0) throw ArithmeticException()
    val log = galoisField.gfLog(leadingTerm)
    // The nonzero elements form a cyclic group of order size−1, so α^(size−1−log c) is the inverse
    // of c = α^log c.
    val inverseIndex = galoisField.size - log - 1
    val inverse = galoisField.gfExp(inverseIndex)
    val zero = GfPoly(galoisField, intArrayOf(0))
    var quotient = zero
    // Each pass cancels the remainder's leading term; the loop stops once the remainder's degree
    // is below the generator's or the remainder is zero.
    while (remainder.b() >= generator.b()) {
      val remainderCoefficients = remainder.b
      if (remainderCoefficients[0] == 0) {
        break
      }
      var degreeDifference = remainder.b() - generator.b()
      val remainderDegree = remainder.b()
      // The scale is the remainder's leading coefficient divided by the generator's, so scale
      // times the generator matches the remainder's leading term.
      val scale = galoisField.gfMultiply(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverse)
      if (degreeDifference < 0) {
        throw IllegalArgumentException()
      }
      val generatorField = generator.a
      val term = if (scale == 0) {
        GfPoly(generatorField, intArrayOf(0))
      } else {
        val generatorLength = generatorCoefficients.size
        // The degreeDifference extra zeros multiply the scaled generator by x^degreeDifference,
        // aligning it with the remainder's leading term.
        val product = IntArray(generatorLength + degreeDifference)
        for (j in 0 until generatorLength) {
          product[j] = generatorField.gfMultiply(generatorCoefficients[j], scale)
        }
        GfPoly(generatorField, product)
      }
      if (degreeDifference < 0) {
        throw IllegalArgumentException()
      }
      val monomial = if (scale == 0) {
        zero
      } else {
        degreeDifference++
        val monomialCoefficients = IntArray(degreeDifference)
        monomialCoefficients[0] = scale
        GfPoly(galoisField, monomialCoefficients)
      }
      quotient = quotient.a(monomial)
      // Adding the aligned term is the same as subtracting it in this field, which zeroes the
      // leading coefficient and lowers the remainder's degree.
      remainder = remainder.a(term)
    }
    val result = arrayOf(quotient, remainder)[1].b
    // The remainder can have fewer than ecBytes coefficients once its high terms vanish; for
    // example, with ecBytes 3 and remainder [5,7], one 0 is written before 5 and 7.
    val padding = ecBytes - result.size
    for (j in 0 until padding) {
      toEncode[dataBytes + j] = 0
    }
    System.arraycopy(result, 0, toEncode, dataBytes + padding, result.size)
  }

  fun applyRules(scope: p_2, event: zzac) {
    val argument = J2_2(event)

    // Each rule runs against a snapshot of the current event; the snapshot is restored when the rule yields
    // outcome 2 or a value that is not a g.
    val rules = this.first as TreeMap<Int, Any?>
    for (key in rules.keys) {
      // The snapshot is taken before each rule, so restoring it undoes only that rule's changes.
      val saved = event.zzb().javaClass.getMethod("clone").invoke(event.zzb()) as zzad
      val value = (rules[key] as com.google.android.gms.internal.measurement.o).a(scope, Collections.singletonList<com.google.android.gms.internal.measurement.n_2>(argument))
      val outcome = if (value is com.google.android.gms.internal.measurement.g) {
        x1_2.l(value.a)
      } else {
        -1
      }
      // Any other outcome from a g value keeps the rule's changes to the event.
      if (outcome != 2 && outcome != -1) {
        continue
      }
      event.zzb(saved)
    }

    // The second map runs against the event in key order without snapshots, and nothing is
    // restored afterwards.
    val checks = this.second as TreeMap<Int, Any?>
    for (key in checks.keys) {
      val value = (checks[key] as com.google.android.gms.internal.measurement.o).a(scope, Collections.singletonList<com.google.android.gms.internal.measurement.n_2>(argument))
      if (value is com.google.android.gms.internal.measurement.g) {
        x1_2.l(value.a)
      }
    }

  }

  override fun onActivityResult(result: ActivityResult) {
    val cancellableContinuation = this.first as CancellableContinuation<ActivityResult>
    // Only an active continuation is resumed, since resuming one that is already completed or
    // cancelled throws.
    if (cancellableContinuation.isActive) {
      cancellableContinuation.resumeWith(Result.success(result))
    }
    val launcherRef = this.second as ObjectRef<ActivityResultLauncher<*>>
    // The launcher is unregistered after its single result, and any failure from that is ignored.
    runCatching {
      launcherRef.element.unregister()
    }
  }
}

/**
 * A polynomial over [a], coefficients [b] from the highest degree down, leading zeros dropped (the
 * zero polynomial is the single coefficient 0); zxing keeps its own polynomial type to its package.
 */
private class GfPoly(val a: GenericGF, coefficients: IntArray) {
  val b: IntArray

  init {
    // An empty array has no degree and is rejected.
    if (coefficients.isEmpty()) throw IllegalArgumentException()
    var first = 0
    // At least one coefficient is kept, so [0,0,3,1] becomes [3,1] and [0,0] becomes [0], the zero
    // polynomial.
    while (first < coefficients.size - 1 && coefficients[first] == 0) first++
    b = coefficients.copyOfRange(first, coefficients.size)
  }

  /** The degree. */
  fun b(): Int = b.size - 1

  /** The sum (which in this field is also the difference) of this and [other]. */
  fun a(other: GfPoly): GfPoly {
    if (a != other.a) throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
    // Adding the zero polynomial returns the other operand unchanged.
    if (b[0] == 0) return other
    if (other.b[0] == 0) return this
    val longer = if (b.size >= other.b.size) b else other.b
    val shorter = if (b.size >= other.b.size) other.b else b
    val sum = longer.copyOf()
    // Coefficients are aligned at the low-order end; for example, [1,2,3] plus [4,5] gives offset
    // 1 and [1, 2 xor 4, 3 xor 5].
    val offset = longer.size - shorter.size
    for (i in shorter.indices) {
      sum[offset + i] = sum[offset + i] xor shorter[i]
    }
    return GfPoly(a, sum)
  }
}

/** The field's own arithmetic, which zxing keeps to its package, reached by name. */
private val gfMethods = HashMap<String, java.lang.reflect.Method>()

private fun GenericGF.gfCall(name: String, vararg args: Int): Int {
  // The map is shared across threads, so lookups and inserts happen under its lock; a method is
  // cached by name alone, with its int arity taken from the first call.
  val method = synchronized(gfMethods) {
    gfMethods.getOrPut(name) {
      GenericGF::class.java.getDeclaredMethod(name, *Array(args.size) { Int::class.javaPrimitiveType!! })
          .apply { isAccessible = true }
    }
  }
  return try {
    method.invoke(this, *args.toTypedArray()) as Int
  } catch (e: java.lang.reflect.InvocationTargetException) {
    // The field method's own exception is rethrown in place of the reflection wrapper, so callers
    // see the original error.
    throw e.targetException
  }
}

/**
 * These wrappers call GenericGF's exp, log and multiply through the cached reflective lookup
 * above.
 */
private fun GenericGF.gfExp(a: Int): Int = gfCall("exp", a)

private fun GenericGF.gfLog(a: Int): Int = gfCall("log", a)

private fun GenericGF.gfMultiply(a: Int, b: Int): Int = gfCall("multiply", a, b)
