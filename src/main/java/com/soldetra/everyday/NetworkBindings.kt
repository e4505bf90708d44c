@file:JvmName("NetworkBindings")

package com.soldetra.everyday

import app.config2.AuthInterceptor
import app.config2.HeaderInterceptor
import app.network.NetworkConfig
import app.network.RetrofitProvider
import com.google.common.collect.ImmutableSet
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network part of the singleton graph, which no module of the app provided: one OkHttp client with the app's
 * header and 401 interceptors, and the Retrofit provider every API interface is created from. The server address is
 * the setting `everyday.backend.url` when it is set, NetworkConfig's own default otherwise.
 */
fun networkConfig(authInterceptor: AuthInterceptor): NetworkConfig {
    val defaults = NetworkConfig(
        loggingLevel = HttpLoggingInterceptor.Level.BASIC,
        interceptors = listOf(HeaderInterceptor(), authInterceptor),
    )
    val backend = System.getProperty("everyday.backend.url")
    return if (backend.isNullOrBlank()) defaults else defaults.copy(baseUrl = backend)
}

fun okHttpClient(config: NetworkConfig): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
        .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS)
        .callTimeout(config.callTimeoutSeconds, TimeUnit.SECONDS)
    config.interceptors.forEach { builder.addInterceptor(it) }
    config.networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
    if (config.enableLogging) {
        builder.addInterceptor(HttpLoggingInterceptor().setLevel(config.loggingLevel))
    }
    config.dns?.let { builder.dns(it) }
    return builder.build()
}

fun retrofitProvider(client: OkHttpClient, config: NetworkConfig): RetrofitProvider = RetrofitProvider(
    client,
    config,
    ImmutableSet.of(GsonConverterFactory.create()),
    ImmutableSet.of(RxJava2CallAdapterFactory.create()),
)
