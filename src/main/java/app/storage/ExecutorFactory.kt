/*
 * Turns one of Firebase's qualified Executors into a coroutine dispatcher when the component
 * container asks for it. The type code picks the qualifier: 0 UiThread, 1 Background, 2
 * Lightweight, 3 Blocking, and any other code falls back to UiThread.
 */
package app.storage

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorFactory(@JvmField val type: Int) : ComponentFactory<Any> {
    /**
     * One shared factory per type code, so callers can pass these instead of building new
     * factories.
     */
    companion object{
        @JvmField val uiThreadFactory = ExecutorFactory(0)
        @JvmField val backgroundFactory = ExecutorFactory(1)
        @JvmField val lightweightFactory = ExecutorFactory(2)
        @JvmField val blockingFactory = ExecutorFactory(3)
        /**
         * Code 4 matches no branch of create, so mainFactory resolves the UiThread executor.
         */
        @JvmField val mainFactory = ExecutorFactory(4)
    }

    /**
     * Looks up the Executor qualified by the chosen annotation, then wraps it with
     * asCoroutineDispatcher, so the component is a CoroutineDispatcher even though its declared
     * type is Any.
     */
    override fun create(container: ComponentContainer): Any {
        return when(type){
            0->container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)) as Executor
            1->container.get(Qualified.qualified(Background::class.java, Executor::class.java)) as Executor
            2->container.get(Qualified.qualified(Lightweight::class.java, Executor::class.java)) as Executor
            3->container.get(Qualified.qualified(Blocking::class.java, Executor::class.java)) as Executor
            else->container.get(Qualified.qualified(UiThread::class.java, Executor::class.java)) as Executor
        }.asCoroutineDispatcher()
    }
}
