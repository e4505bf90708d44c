/*
 * Gives callers the Facebook SDK's executor, looked up anew on every call.
 */
package app.concurrent

import com.facebook.FacebookSdk
import java.util.concurrent.Executor

/**
 * The SDK's background executor.
 */
object AppContextProvider {
    @JvmStatic
    fun executor(): Executor = FacebookSdk.getExecutor()
}
