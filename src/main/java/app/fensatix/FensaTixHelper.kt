/*
 * Records objects whose failures were caught and can report the throwable, but only after enabled
 * is set true; before that reportCrash does nothing and isTracked returns false for every object.
 * The set holds its objects weakly, so an entry disappears once the object is garbage collected.
 * Analysis and saving a CrashShield report also need FacebookSdk auto-log app events turned on.
 */
package app.fensatix

import app.diagnostics.ReportHelper
import com.facebook.internal.instrument.InstrumentData
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import java.util.Collections
import java.util.WeakHashMap

/**
 * FensaTix 辅助工具类。
 */
object FensaTixHelper {

    /** 是否已启用 FensaTix */
    @JvmField
    var enabled: Boolean = false

    /** 已被屏蔽的对象集合（弱引用避免内存泄漏）。*/
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * 将已被 FensaTix 屏蔽的对象加入追踪集合，并在开关开启时上报异常。
     */
    @JvmStatic
    fun reportCrash(throwable: Throwable?, obj: Any) {
        if (!enabled) return

        trackedObjects.add(obj)

        val context = FacebookSdk
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            ReportHelper
                .createCrashReport(throwable, InstrumentData.Type.CrashShield)
                .save()
        }
    }

    /**
     * 检查对象是否已被 FensaTix 屏蔽。
     */
    @JvmStatic
    fun isTracked(obj: Any): Boolean {
        return obj in trackedObjects
    }
}
