// Stand-ins for a renamed Facebook work queue (facebook-core holds no classes of these names): a
// queue that runs at most [maxConcurrent] callbacks at a time on its executor. Each running item
// is an e0_2 whose callback is wrapped so that f0_2.b(node) starts the next one when it ends
// (vendored cloudbridge m_2 kind 1).
package com.facebook.internal

import com.facebook.appevents.cloudbridge.m_2
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** One queued callback; [b_3] is the callback itself. */
class e0_2(@JvmField val b_3: Any?)

class f0_2(private val maxConcurrent: Int, private val executor: Executor) {
    private val pending = ArrayDeque<e0_2>()
    private val running = LinkedHashSet<e0_2>()

    fun add(callback: Runnable): e0_2 {
        val node = e0_2(callback)
        synchronized(this) { pending.addLast(node) }
        startNext()
        return node
    }

    /** Marks [node] finished and starts the next pending callback. */
    fun b(node: e0_2) {
        synchronized(this) { running.remove(node) }
        startNext()
    }

    private fun startNext() {
        val next = synchronized(this) {
            if (running.size >= maxConcurrent) return
            pending.pollFirst()?.also { running.add(it) }
        } ?: return
        executor.execute(m_2(next, this, 1))
    }
}
