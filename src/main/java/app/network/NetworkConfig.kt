package app.network

import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 网络配置，所有可变配置都通过构造参数注入。
 */
data class NetworkConfig(
    val baseUrl: String = "https://service.example/daily/",
    val connectTimeoutSeconds: Long = 10,
    val readTimeoutSeconds: Long = 15,
    val writeTimeoutSeconds: Long = 15,
    val callTimeoutSeconds: Long = 30,
    val enableLogging: Boolean = false,
    val loggingLevel: HttpLoggingInterceptor.Level,
    val interceptors: List<Interceptor>,
    /**
     * 网络拦截器；普通应用拦截器请用 [interceptors]。
     */
    val networkInterceptors: List<Interceptor> = emptyList(),
    val dns: Dns? = null
)
