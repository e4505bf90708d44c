/*
 * Passes each request through unchanged. When the response is HTTP 401 while an account token is
 * set, it posts one TaskRunner job for the shared UnauthorizedHandler to the main looper, and it
 * returns the response to the caller in every case.
 */
package app.config2

import app.runtime.TaskRunner
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(val handler: UnauthorizedHandler) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401) {
            // Notify only once, and only while a token is present.
            if (AccountHelper.token.isNotEmpty() && handler.unauthorizedNotified.compareAndSet(false, true)) {
                // Posting through the main-looper Handler runs the job on the UI thread, not on
                // the network thread that received the 401.
                handler.mainHandler.post(TaskRunner(handler, 17))
            }
        }
        return response
    }
}
