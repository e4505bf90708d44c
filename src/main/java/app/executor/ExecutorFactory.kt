package app.executor

import com.google.android.gms.common.internal.f
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.d
import com.google.firebase.components.m_2
import java.util.concurrent.Executor
import kotlinx.coroutines.W_2

/**
 * 按 [id] 选择 Firebase 并发注解限定的执行器，并包装为协程调度器。
 *
 * @see Background 后台执行器
 * @see Lightweight 轻量级执行器
 * @see Blocking 阻塞执行器
 * @see UiThread 主线程执行器
 */
class ExecutorFactory(@JvmField val id: Int) : d {
  /**
   * Any id other than 0, 1 or 2 falls through to the UiThread executor, so 3 and out-of-range ids
   * behave alike.
   */
  override fun f(container: f): Any =
    when (id) {
      0 -> W_2((container.d(m_2(Background::class.java, Executor::class.java)) as Executor))
      1 -> W_2((container.d(m_2(Lightweight::class.java, Executor::class.java)) as Executor))
      2 -> W_2((container.d(m_2(Blocking::class.java, Executor::class.java)) as Executor))
      else -> W_2((container.d(m_2(UiThread::class.java, Executor::class.java)) as Executor))
    }

  /**
   * One shared instance per qualifier; each id matches a branch of f.
   */
  companion object {
    @JvmField val BACKGROUND = ExecutorFactory(0)

    @JvmField val LIGHTWEIGHT = ExecutorFactory(1)

    @JvmField val BLOCKING = ExecutorFactory(2)

    @JvmField val UI_THREAD = ExecutorFactory(3)
  }
}
