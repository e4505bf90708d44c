// Stand-in for Firebase's custom thread factory (firebase-common keeps it internal): each thread
// runs its task at [threadPriority] and, when given, under [threadPolicy] (the vendored cloudbridge
// m_2 kind 22 applies both on the new thread).
package threading

import android.os.StrictMode
import com.facebook.appevents.cloudbridge.m_2
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PriorityThreadFactory(
    private val namePrefix: String,
    @JvmField val threadPriority: Int,
    @JvmField val threadPolicy: StrictMode.ThreadPolicy?,
) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(task: Runnable): Thread =
        Thread(m_2(this, task, 22), "$namePrefix Thread #${count.getAndIncrement()}")
}
