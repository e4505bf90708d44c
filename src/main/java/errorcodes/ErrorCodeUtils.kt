/*
 * Bundles several helpers behind one class that implements many single-method interfaces. The int
 * type chosen at construction decides how validate, construct and zza behave. The companion object
 * holds a lazily created shared instance of type 0, plus static helpers that parse error-code
 * lists from JSON, build a default FacebookRequestErrorClassification, multiply an int array,
 * check for the main thread and raise APM initialization errors. Each instance caches its
 * classification after the first request, under its own lock. trimStackTrace caps a stack trace at
 * 1024 frames by keeping both ends.
 */
package errorcodes

import android.os.Looper
import android.text.TextUtils
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadMonitor
import com.facebook.internal.FacebookRequestErrorClassification
import com.google.android.gms.internal.measurement.K2_2
import com.google.android.gms.internal.measurement.L2_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.R3
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.T3
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.X3
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.Z3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.gson.internal.ObjectConstructor
import com.cyvonex.apm.eventenum.EventType
import draw.DispatchDrawListener
import functions.Transformer
import functions.Validator
import mapping.Mapper
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.plugins.RxJavaPlugins
import startup.Initializer2

class ErrorCodeUtils : Mapper, DispatchDrawListener, Transformer, Validator, DownloadMonitor, ObjectConstructor<Any>, Initializer2 {

  companion object {
    /**
     * Volatile, so the unlocked read in getInstance on another thread sees a fully built instance.
     */
    @Volatile
    @JvmField
    var instance: ErrorCodeUtils? = null

    @JvmStatic
    fun getInstance(): ErrorCodeUtils {
      if (instance == null) {
        synchronized(ErrorCodeUtils::class.java) {
          if (instance == null) {
            // The shared instance has type 0, so its zza takes the default branch and its
            // construct returns a LinkedHashMap.
            instance = ErrorCodeUtils(0)
          }
        }
      }
      return instance!!
    }

    @JvmStatic
    fun parseSubcodes(jSONObject: JSONObject): HashMap<Int, HashSet<Int>?>? {
      // Returns null, not an empty map, when items is missing or empty. A non-empty items list
      // whose entries are all skipped yields an empty map instead.
      val optJSONArray: JSONArray? = jSONObject.optJSONArray("items")
      if (optJSONArray == null || optJSONArray.length() == 0) {
        return null
      }
      val hashMap: HashMap<Int, HashSet<Int>?> = HashMap()
      var i: Int = 0
      while (true) {
        if (i >= optJSONArray.length()) {
          break
        }
        val optJSONObject: JSONObject? = optJSONArray.optJSONObject(i)
        // Entries that are not JSON objects are skipped.
        if (optJSONObject == null) {
          i++
          continue
        }
        val optInt: Int = optJSONObject.optInt("code")
        // optInt returns 0 for a missing or non-numeric code, so 0 is treated as no code and the
        // entry is dropped.
        if (optInt == 0) {
          i++
          continue
        }
        val optJSONArray2: JSONArray? = optJSONObject.optJSONArray("subcodes")
        var hashSet: HashSet<Int>? = null
        // A missing or empty subcodes array maps the code to null, while an array holding only
        // zeros maps it to an empty set. Example: subcodes [5, 0, 7] gives {5, 7}, and [0] gives
        // an empty set.
        if (optJSONArray2 != null && optJSONArray2.length() > 0) {
          val hashSet2: HashSet<Int> = HashSet()
          var i2: Int = 0
          while (i2 < optJSONArray2.length()) {
            val optInt2: Int = optJSONArray2.optInt(i2)
            if (optInt2 != 0) {
              hashSet2.add(optInt2)
            }
            i2++
          }
          hashSet = hashSet2
        }
        // A code that appears twice keeps only its last entry, because put replaces the earlier
        // set. Example: items [{code:1, subcodes:[2]}, {code:0}, {code:1}] returns {1: null}.
        hashMap.put(optInt, hashSet)
        i++
      }
      return hashMap
    }

    @JvmStatic
    fun defaultErrorClassification(): FacebookRequestErrorClassification {
      // Every code maps to null, so each JSON item below carries only a code and no subcodes.
      val hashMapOf = hashMapOf<Int, Set<Int>?>(
        2 to null,
        4 to null,
        9 to null,
        17 to null,
        341 to null
      )
      val hashMapOf2 = hashMapOf<Int, Set<Int>?>(
        102 to null,
        190 to null,
        412 to null
      )
      // The library's constructor is internal: the sets go in through its JSON form.
      val definitions = JSONArray()
      for ((name, codes) in listOf("transient" to hashMapOf, "login_recoverable" to hashMapOf2)) {
        val items = JSONArray()
        // Only the keys are written; the null set values are never read.
        codes.keys.forEach { items.put(JSONObject().put("code", it)) }
        definitions.put(JSONObject().put("name", name).put("items", items))
      }
      // The !! turns a null result from createFromJSON into a NullPointerException at this point.
      return FacebookRequestErrorClassification.createFromJSON(definitions)!!
    }

    @JvmStatic
    fun product(intArray: IntArray): Int {
      // An empty array throws, and a single-element array returns that element.
      if (intArray.isEmpty()) {
        throw UnsupportedOperationException("Empty array can't be reduced.")
      }
      var result = intArray[0]
      var i:Int = 1
      while (i < intArray.size) {
        // Int multiplication wraps on overflow without an error. Example: [2, 3, 4] gives 24, but
        // [65536, 65536] gives 0.
        result *= intArray[i]
        i++
      }
      return result
    }

    @JvmStatic
    fun isMainThread(): Boolean {
      // A thread with no Looper gets null from myLooper, which never equals the main looper, so
      // the result is false.
      return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun throwNotInitialized(eventType: EventType?, str: String?) {
      // Always throws. When both arguments are missing, the message says EventType and type cannot
      // both be empty; otherwise it asks for APMEngine to be initialized first.
      if (eventType == null && TextUtils.isEmpty(str)) {
        throw RuntimeException("EventType and type 不能同时为空!")
      }
      throw RuntimeException("请先初始化APMEngine!")
    }
  }

  /**
   * Synchronized on this instance, so concurrent first calls build the classification only once.
   * Each ErrorCodeUtils instance keeps its own cached copy.
   */
  @Synchronized
  fun getErrorClassification(): FacebookRequestErrorClassification {
    if (defaultClassification == null) {
      defaultClassification = defaultErrorClassification()
    }
    return defaultClassification as FacebookRequestErrorClassification
  }

  private var defaultClassification: FacebookRequestErrorClassification? = null

  override fun validate(o: Any?, o2: Any?): Any? {
    when(this.type){
      4->{
        throw java.lang.NullPointerException()
      }
      else-> {
        // o must be null or an Observable, or this cast throws. The second argument is returned
        // unchanged.
        val requestWrapper = o as Observable<*>?
        val responseWrapper = o2
        RxJavaPlugins.getInstance().observableExecutionHook!!
        return responseWrapper
      }
    }
  }

  /**
   * Each call returns a new insertion-ordered collection: a LinkedHashSet for type 9 and a
   * LinkedHashMap for every other type.
   */
  override fun construct(): Any {
    if(this.type == 9){
      return LinkedHashSet<Any?>()
    }
    return LinkedHashMap<Any?, Any?>()
  }

  override fun call(o: Any?): Any? {
    // Returns its argument unchanged.
    val responseWrapper = o
    RxJavaPlugins.getInstance().observableExecutionHook!!
    return responseWrapper
  }

  override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?>? {
    // An array of up to 1024 frames is returned as the same array; a longer one is replaced by a
    // new 1024-slot array. Example: 3000 frames keep indices 0 to 511 and 2488 to 2999, and the
    // middle is dropped.
    if (elements.size <= 1024) return elements
    val newArray = arrayOfNulls<StackTraceElement?>(1024)

    // 复制前 512 个元素
    System.arraycopy(elements, 0, newArray, 0, 512)

    // 复制从 size-512 到 size 的元素
    System.arraycopy(elements, elements.size - 512, newArray, 512, 512)

    return newArray
  }

  /**
   * Returns one value chosen by type. Types 13, 15, 17, 21, 23 and 24 return a Long narrowed with
   * toInt, which keeps only its low 32 bits. Types 18, 19, 20, 25 and 26 return the Long as is.
   * Types 12, 14, 16, 22, 27, 28 and every other type return a Boolean.
   */
  override fun zza(): Any? {
    when (type){
      12->{
        var obj3: Y3_2 = W3_2.b.get() as V3_2 as Y3_2
        return Y3_2.d.a() as Boolean
      }
      13->{
        var obj4: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.Q.a() as Long).toInt()
      }
      14->{
        var obj5: i3_2 = g3_2.b.get() as f3_2 as i3_2
        return i3_2.a.a() as Boolean
      }
      15->{
        var obj6: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.U.a() as Long).toInt()
      }
      16->{
        var obj7: L2_2 = K2_2.b.get() as M2_2 as L2_2
        return L2_2.a.a() as Boolean
      }
      17->{
        var obj8: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.W.a() as Long).toInt()
      }
      18->{
        var obj9: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return R2_2.N.a() as Long
      }
      19->{
        var obj10: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return R2_2.h.a() as Long
      }
      20->{
        var obj11: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return R2_2.b0.a() as Long
      }
      21-> {
        var obj12: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.m.a() as Long).toInt()
      }
      22->{
        var obj13: X2_2 = V2_2.b.get() as Y2_2 as X2_2
        return X2_2.d.a() as Boolean
      }
      23->{
        var obj14: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.s.a() as Long).toInt()
      }
      24->{
        var obj15: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return (R2_2.v.a() as Long).toInt()
      }
      25->{
        var obj16: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return R2_2.i.a() as Long
      }
      26->{
        var obj17: R2_2 = P2_2.b.get() as S2_2 as R2_2
        return R2_2.H.a() as Long
      }
      27->{
        var obj18: T3 = R3.b.get() as U3_2 as T3
        return T3.a.a() as Boolean
      }
      28->{
        var obj19: k4_2 = i4_2.b.get() as h4_2 as k4_2
        return k4_2.a.a() as Boolean
      }
      else->{
        val obj: Z3_2 = X3.b.get() as a4_2 as Z3_2
        return Z3_2.a.a() as Boolean
      }
    }
  }

  /**
   * getInstance uses type 0; other values select branches in validate, construct and zza.
   */
  constructor(type: Int) {
    this.type = type
  }

  /**
   * The source is not kept; this constructor only fixes type 4.
   */
  constructor(source: Observable.OnSubscribe<*>?) {
    this.type = 4
  }

  /**
   * Set once by a constructor and never changed, so an instance's behaviour is fixed for its
   * lifetime.
   */
  val type: Int
}
