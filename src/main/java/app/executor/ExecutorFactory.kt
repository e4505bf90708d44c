/*
 * Hands Firebase components a coroutine dispatcher built from one of four qualified executors. The
 * id given at construction chooses which one, and the companion holds one shared factory per id.
 * Each create call looks up the executor in the container again and wraps it in a new dispatcher.
 */
package app.executor

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 按 [id] 选择 Firebase 并发注解限定的执行器，并包装为协程调度器。
 *
 * @see Background 后台执行器
 * @see Lightweight 轻量级执行器
 * @see Blocking 阻塞执行器
 * @see UiThread 主线程执行器
 */
class ExecutorFactory(@JvmField val id: Int) : ComponentFactory<Any> {
  /**
   * Ids 0, 1 and 2 select the background, lightweight and blocking executors; any other id,
   * including 3 and negative values, falls through to the UI thread executor.
   */
  override fun create(container: ComponentContainer): Any =
    when (id) {
      0 -> (container.get(Qualified.qualified(Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      1 -> (container.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      2 -> (container.get(Qualified.qualified(Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      else -> (container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }

  /**
   * One shared instance per qualifier; each id matches a branch of create.
   */
  companion object {
    @JvmField val BACKGROUND = ExecutorFactory(0)

    @JvmField val LIGHTWEIGHT = ExecutorFactory(1)

    @JvmField val BLOCKING = ExecutorFactory(2)

    @JvmField val UI_THREAD = ExecutorFactory(3)
  }
}
