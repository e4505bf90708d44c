/*
 * Runs each call up to maxRetries + 1 times, which is two attempts with maxRetries at 1. GET and
 * HEAD are retried after a 5xx response or any IOException. Other methods are retried only after a
 * connection failure: ConnectException, UnknownHostException, or a SocketTimeoutException whose
 * message mentions connect. Before each retry it logs and blocks the calling thread for
 * baseDelayMillis, doubled per attempt.
 */
package app.network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 请求重试拦截器。
 *
 * 对 GET/HEAD 请求在网络异常或 5xx 响应时自动重试；其他请求仅在连接失败时重试。
 * 重试间隔采用指数退避策略。
 */
class RetryInterceptor : Interceptor {

    val maxRetries: Int = 1
    val baseDelayMillis: Long = 1_000L

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val isIdempotent = request.method == "GET" || request.method == "HEAD"

        // GET/HEAD 可重试；POST/PUT 仅对连接失败重试（请求未发出，安全）
        val retryOnConnectFailureOnly = !isIdempotent

        var lastException: IOException? = null

        repeat(maxRetries + 1) { attempt ->
            try {
                val response = chain.proceed(request)

                // 2xx 直接返回
                if (response.isSuccessful) return response

                // 非 5xx 错误不重试
                if (response.code !in 500..599) return response

                // 5xx 服务端错误，如果可重试则关闭 Response、记日志并退避
                if (attempt < maxRetries && !retryOnConnectFailureOnly) {
                    // The failed response is closed before the next attempt; on the final attempt
                    // the 5xx response is returned open to the caller instead.
                    response.close()
                    Log.w(TAG, "Server error ${response.code}, retry ${attempt + 1}/$maxRetries: " +
                            "${request.method} ${request.url}")
                    // With attempt 0 the wait is 1000 * (1 shl 0) = 1000 ms, and a second retry
                    // would wait 2000 ms.
                    Thread.sleep(baseDelayMillis * (1 shl attempt))
                    return@repeat
                }

                return response
            } catch (e: IOException) {
                lastException = e

                // 对于非幂等请求，只重试连接失败（请求未发出）
                val shouldRetry = if (retryOnConnectFailureOnly) {
                    // A read timeout after the request was sent does not qualify here, because
                    // only timeouts whose message contains connect are retried.
                    e is ConnectException ||
                            e is UnknownHostException ||
                            (e is SocketTimeoutException && e.message?.contains("connect", ignoreCase = true) == true)
                } else {
                    attempt < maxRetries
                }

                if (shouldRetry && attempt < maxRetries) {
                    Log.w(TAG, "${e::class.java.simpleName}, retry ${attempt + 1}/$maxRetries: " +
                            "${request.method} ${request.url}")
                    Thread.sleep(baseDelayMillis * (1 shl attempt))
                    return@repeat
                }

                Log.e(TAG, "Request failed, no more retries: ${request.method} ${request.url}", e)
                throw e
            }
        }

        throw lastException ?: IOException("Retry exhausted")
    }

    private companion object {
        const val TAG = "RetryInterceptor"
    }
}
