/*
 * Builds a Retrofit from the shared client, the configured baseUrl and all injected converter and
 * call adapter factories, added in each set's iteration order.
 */
package app.network

import com.google.common.collect.ImmutableSet
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit 实例的构建入口。
 */
class RetrofitProvider(
    val client: OkHttpClient,
    val config: NetworkConfig,
    val converterFactories: ImmutableSet<Converter.Factory>,
    val callAdapterFactories: ImmutableSet<CallAdapter.Factory>
) {
    companion object {
        /**
         * 使用配置中的 baseUrl 和共享的 [client] 创建新的 Retrofit 实例。
         */
        @JvmStatic
        fun retrofit(provider: RetrofitProvider): Retrofit {
            // Each call creates a new Retrofit instance, while all of them use the same
            // OkHttpClient.
            val builder = Retrofit.Builder()
                .baseUrl(provider.config.baseUrl)
                .client(provider.client)

            for (converterFactory in provider.converterFactories) {
                builder.addConverterFactory(converterFactory)
            }

            for (callAdapterFactory in provider.callAdapterFactories) {
                builder.addCallAdapterFactory(callAdapterFactory)
            }

            // The check runs after the factories are added but before build, so an empty converter
            // set throws IllegalStateException with this message and no Retrofit is returned.
            check(provider.converterFactories.isNotEmpty()) {
                "No Retrofit Converter.Factory provided. " +
                    "Bind at least one via Hilt @IntoSet"
            }
            return builder.build()
        }
    }
}
