/*
 * Builds diagnostic report records (CountryInfo) for ANR and crash logs, naming each one as a type
 * prefix, a timestamp in seconds and ".json", and parseLogFile reverses this by mapping a file
 * name prefix back to a type and reading the other fields from that file's JSON. The companion
 * also holds standalone helpers: RxJava scheduler calls and undeliverable-error reporting, Kotlin
 * and Java class conversion, index range checks and a routine that runs a block on a
 * ScopeCoroutine and completes it. The helpers share no state beyond the DEFAULT_FLAGS constant.
 * The suppression lets the file reach internal kotlinx.coroutines and kotlin members such as
 * makeCompletingOnce, unboxState and ClassBasedDeclarationContainer.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.diagnostics

import io.reactivex.Scheduler
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import app.instrument.CountryInfo
import app.instrument.ResponseBody2
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.util.ExceptionHelper
import java.io.File
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import com.google.common.base.Strings
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本地 .json 日志文件的创建与解析等工具方法
 */
abstract class ReportHelper : DiagnosticsHelper {

    companion object {

        /**
         * Passed as the getPackageInfo flags, so only the basic PackageInfo is requested, which is
         * enough to read versionName.
         */
        const val DEFAULT_FLAGS = 0

        /**
         * Reads the app context from FacebookSdk, so the SDK must already hold an application
         * context when this runs.
         */
        fun createAnrReport(reason: String, stackTrace: String): CountryInfo {
            return CountryInfo().apply {
                type = InstrumentData.Type.AnrReport

                val context = FacebookSdk.getApplicationContext()
                val packageName: String = context.packageName
                val flags = DEFAULT_FLAGS
                // appVersion ends up null if the package is not found or has no versionName.
                appVersion = try {
                    val packageInfo: PackageInfo? =
                        context.packageManager.getPackageInfo(packageName, flags)
                    packageInfo?.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }

                this.reason = reason
                callstack = stackTrace
                // Millisecond time divided down to whole seconds, e.g. 5432999 ms gives 5432 and
                // the file name anr_log_5432.json; two reports in the same second get the same
                // name.
                val l = System.currentTimeMillis() / 1000
                timestamp = l

                // File name: log prefix + timestamp in seconds + ".json"
                val message = StringBuffer("anr_log_")
                    .append(l.toString())
                    .append(".json")
                    .toString()
                fileName = message
            }
        }

        /**
         * 创建一个闪退的日志文件
         * @param t 错误对象
         * @param type 类型
         * @return 闪退日志
         */
        @JvmStatic
        fun createCrashReport(t: Throwable?, type: InstrumentData.Type): CountryInfo {
            return CountryInfo().apply {
                this.type = type

                val context = FacebookSdk.getApplicationContext()
                val packageName: String = context.packageName
                appVersion = try {
                    val packageInfo: PackageInfo? =
                        context.packageManager.getPackageInfo(packageName, DEFAULT_FLAGS)
                    packageInfo?.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }


                // Reports the direct cause's text when there is one, otherwise the throwable's own
                // text; a null t leaves reason null.
                reason = t?.let {
                    if (it.cause == null) {
                        it.toString()
                    } else {
                        it.cause.toString()
                    }
                }

                // Stays null for a null t, so callstack is then null as well.
                var callStack: String? = null
                t?.run {
                    var currentThrowable: Throwable? = t
                    val stacktraceArray = JSONArray()
                    var lastThrowable: Throwable? = null
                    // Walks the cause chain and appends every frame of each throwable to one flat
                    // JSON array, outermost throwable first. The walk ends on a null cause, or
                    // when a throwable's cause is that same object.
                    do {
                        if (currentThrowable == null) {
                            break
                        }

                        if (currentThrowable === lastThrowable) {
                            break
                        }

                        for (piece in currentThrowable.stackTrace) {
                            stacktraceArray.put(piece.toString())
                        }
                        lastThrowable = currentThrowable
                        currentThrowable = currentThrowable.cause
                    } while (true)

                    // Stored as a JSON array string, e.g. ["a.B.c(B.java:10)","d.E.f(E.java:3)"].
                    callStack = stacktraceArray.toString()
                }
                callstack = callStack


                val l = System.currentTimeMillis() / 1000
                timestamp = l

                // File name: log prefix of the type + timestamp in seconds + ".json"
                val message = StringBuffer().apply {
                    // parseLogFile recovers the type only when this prefix starts with one of the
                    // prefixes it checks; otherwise it reads the file back as Unknown.
                    append(type.logPrefix)
                    append(l.toString())
                    append(".json")
                }.toString()

                fileName = message
            }
        }

        @JvmStatic
        fun callScheduler(callable: Callable<*>): Scheduler {
            try {
                // A null result becomes a NullPointerException. It and any other throwable go
                // through wrapOrThrow, which throws Errors as they are and returns checked
                // exceptions wrapped in a RuntimeException.
                val scheduler = callable.call() ?: throw NullPointerException("Scheduler Callable result can't be null")
                return scheduler as Scheduler
            } catch (e: Throwable) {
                throw ExceptionHelper.wrapOrThrow(e)
            }
        }

        fun getJavaClass(kClass: KClass<out Any>): Class<*> {
            // Throws ClassCastException for any KClass that is not backed by
            // ClassBasedDeclarationContainer.
            return (kClass as ClassBasedDeclarationContainer).jClass
        }

        fun getJavaObjectType(kClass: KClass<out Any>): Class<*> {
            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
            return if (!jClass.isPrimitive) {
                jClass
            } else {
                // Maps a primitive class to its boxed class by name, e.g. "int" gives
                // java.lang.Integer; non-primitive classes are returned unchanged.
                when (jClass.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> Void::class.javaObjectType
                    else -> jClass
                }

            }
        }

        fun getKotlinClass(jClass: Class<*>): KClass<*> {
            return Reflection.getOrCreateKotlinClass(jClass)
        }


        fun parseLogFile(file: File): CountryInfo {
            return CountryInfo().apply {
                this.fileName = file.name;
                // The prefixes do not overlap, so the order of the checks does not change the
                // result; any other name gives Unknown.
                this.type = if (file.name.startsWith("crash_log_")) {
                    InstrumentData.Type.CrashReport
                } else if (file.name.startsWith("shield_log_")) {
                    InstrumentData.Type.CrashShield
                } else if (file.name.startsWith("thread_check_log_")) {
                    InstrumentData.Type.ThreadCheck
                } else if (file.name.startsWith("analysis_log_")) {
                    InstrumentData.Type.Analysis
                } else if (file.name.startsWith("anr_log_")) {
                    InstrumentData.Type.AnrReport
                } else {
                    InstrumentData.Type.Unknown
                }

                // If no JSON object is returned, every field except fileName and type keeps its
                // default. A missing timestamp reads as 0, and the missing string keys read as
                // null.
                val json: JSONObject? = ResponseBody2.readJsonObject(file.name)
                json?.let {
                    this.timestamp = it.optLong("timestamp", 0L)
                    this.appVersion = it.optString("app_version", null)
                    this.reason = it.optString("reason", null)
                    this.callstack = it.optString("callstack", null)
                    this.featureNames = it.optJSONArray("feature_names")
                }
            }
        }


        /**
         * Declared to return RuntimeException but always throws, so callers can write throw
         * rethrow(t) and the compiler treats that branch as ending there.
         */
        private fun rethrow(exception: Throwable): RuntimeException {
            throw exception
        }

        /**
         * Fails unless 0 <= index < size, e.g. index 5 and size 3 give "index (5) must be less
         * than size (3)". A negative size is caught only when index >= size, and then require
         * throws IllegalArgumentException instead.
         */
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val desc: String =  if (index < 0) {
                    Strings.lenientFormat("%s (%s) must not be negative", "index", index)
                } else {
                    require(size >= 0) { "negative size: $size" }
                    Strings.lenientFormat(
                        "%s (%s) must be less than size (%s)",
                        "index",
                        index,
                        size
                    )
                }
                throw IndexOutOfBoundsException(desc)
            }
        }

        /**
         * Accepts only 0 <= start <= end <= size. The message names start first if it lies outside
         * 0..size, then end; if both lie inside, the failure must be end < start, e.g. start 4,
         * end 2, size 5.
         */
        fun checkRangeIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            Strings.lenientFormat(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        } else {
                            describeIndexError(end, size, "end index")
                        }
                    } else {
                        describeIndexError(start, size, "start index")
                    }
                )
            }
        }

        /**
         * Says "greater than" rather than "less than" because an end index equal to size is valid.
         */
        fun describeIndexError(index: Int, size: Int, desc: String?): String {
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            require(size >= 0) { "negative size: $size" }
            return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        /**
         * 报告未送达异常
         *
         * Wraps the error where needed and hands it to the current thread's uncaught exception handler.
         */
        @JvmStatic
        fun reportUndeliverable(throwable: Throwable?) {
            // A null throwable is replaced with a NullPointerException. The listed exception types
            // pass through unchanged, and any other throwable is wrapped in
            // UndeliverableException.
            var throwable: Throwable? = throwable
            if (throwable == null) {
                throwable = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
            } else {
                if (!(throwable is OnErrorNotImplementedException || throwable is MissingBackpressureException ||
                            throwable is IllegalStateException || throwable is NullPointerException ||
                            throwable is IllegalArgumentException || throwable is CompositeException)
                ) {
                    throwable = UndeliverableException(throwable)
                }
            }

            throwable.printStackTrace()

            val currentThread = Thread.currentThread()
            // Thread's getter falls back to the thread group when no handler is set on the thread
            // itself.
            val handler = currentThread.uncaughtExceptionHandler
            handler.uncaughtException(currentThread, throwable)
        }

        /**
         * Runs the block with receiver as its receiver and q as its continuation. A plain lambda
         * is started through startCoroutineUninterceptedOrReturn, and a BaseContinuationImpl is
         * invoked directly. The result is COROUTINE_SUSPENDED while q still has to finish,
         * otherwise the block's unboxed value, or the exception it completed with.
         */
        internal fun invokeCoroutine(q: ScopeCoroutine<Any?>, receiver: ScopeCoroutine<Any?>, function: Function2<ScopeCoroutine<Any?>, Continuation<Any?>, Any?>): Any? {
            return try {
                val result = try {
                    if (function !is BaseContinuationImpl) {
                        (function as suspend ScopeCoroutine<Any?>.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, q)
                    } else {
                        (function as Function2<ScopeCoroutine<Any?>, Continuation<Any?>, Any?>)(receiver, q)
                    }
                } catch (throwable: Throwable) {
                    // A thrown exception is kept as a CompletedExceptionally value so it passes through makeCompletingOnce like a
                    // normal result.
                    CompletedExceptionally(throwable, false)
                }
                // A suspended call is returned as is, without calling makeCompletingOnce.
                if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result
                } else {
                    // makeCompletingOnce gives back the coroutine's final state, or
                    // COMPLETING_WAITING_CHILDREN while child jobs are still running.
                    q.makeCompletingOnce(result).run {
                        when (this) {
                            COMPLETING_WAITING_CHILDREN -> CoroutineSingletons.COROUTINE_SUSPENDED
                            is CompletedExceptionally -> throw cause
                            else -> this.unboxState()
                        }
                    }

                }
            } catch (t2: Throwable) {
                // rethrow throws t2 itself, so the outer throw never runs and exists only to give
                // the expression the type Nothing.
                throw rethrow(t2)
            }
        }
    }
}
