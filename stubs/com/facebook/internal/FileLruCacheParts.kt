// Stand-ins for R8-named parts of the Facebook SDK's file cache (com.facebook.internal) as the
// app's build had them; the served facebook-core keeps its FileLruCache's fields private. The
// cache trim in app/runtime/TaskRunner (kind 28) reads these.
package com.facebook.internal

import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/** A cache directory with its trim lock: [c] is set while a trim is pending, [e] wakes waiters. */
class E_2(@JvmField val b: File) {
    @JvmField var c = false
    @JvmField val d = ReentrantLock()
    @JvmField val e: Condition = d.newCondition()
}

/** A cached file and its last-modified time; the oldest sorts first. */
class C_2(@JvmField val a: File) : Comparable<C_2> {
    @JvmField val b: Long = a.lastModified()

    override fun compareTo(other: C_2): Int = when {
        b < other.b -> -1
        b > other.b -> 1
        else -> a.compareTo(other.a)
    }

    override fun equals(other: Any?): Boolean = other is C_2 && compareTo(other) == 0

    override fun hashCode(): Int = (a.hashCode() + 1073) * 37 + (b % Int.MAX_VALUE).toInt()
}

object j_2 {
    /** Leaves out the cache's in-progress buffer files (named "buffer..."). */
    @JvmField
    val b = FilenameFilter { _, name -> !name.startsWith("buffer") }
}

/** A feature check waiting for its answer: [a] gets whether feature [b] is enabled. */
class t_2(@JvmField val a: FeatureManager.Callback, @JvmField val b: FeatureManager.Feature)

/** A posted step of the SDK; [g] runs it. */
class o(val step: Runnable) {
    companion object {
        @JvmStatic
        fun g(target: o) = target.step.run()
    }
}
