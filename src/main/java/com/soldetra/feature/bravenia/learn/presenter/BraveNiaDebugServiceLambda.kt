/*
 * Implements a no-argument function that returns ReviewClassDebugService, where each invoke
 * resolves the entry point from the presenter activity's application context and creates the
 * service from the Retrofit instance it yields.
 */
package com.soldetra.feature.bravenia.learn.presenter

import api.ReviewClassDebugService
import app.network.RetrofitProvider
import app.util.MiscUtils
import com.soldetra.everyday.SingletonComponent

/**
 * 延迟初始化学习专用 Retrofit 服务（IO 线程首次访问时触发）
 */
internal class BraveNiaDebugServiceLambda(private val promise: LearningRoundPresenter) :
    () -> ReviewClassDebugService {
    override fun invoke(): ReviewClassDebugService {
        val appContext = promise.activity.applicationContext
        val entryPoint =
            MiscUtils.getEntryPoint(appContext, LearningEntryPoint::class.java) as SingletonComponent
        // The entry point's provider is cast to RetrofitProvider and handed to
        // RetrofitProvider.retrofit to obtain the Retrofit instance.
        val retrofit = RetrofitProvider.retrofit(entryPoint.retrofitProvider.get() as RetrofitProvider)
        return retrofit.create(ReviewClassDebugService::class.java)
    }
}
