/*
 * Supplies an ExerciseApiService when invoked, so the presenter can hold it as a plain function
 * and create the service only when it calls it.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import api.ExerciseApiService
import com.soldetra.everyday.SingletonComponent
import com.soldetra.feature.bravenia.learn.presenter.LearningEntryPoint
import app.network.RetrofitProvider
import app.util.MiscUtils

internal class BraveNiaDebugServiceFactory(private val presenter: ExercisesPresenter) : () -> ExerciseApiService {
    override fun invoke(): ExerciseApiService {
        // Each call repeats the entry-point lookup, so presenter.activity is read at call time,
        // not when this factory is built.
        return RetrofitProvider.retrofit(
            (MiscUtils.getEntryPoint(presenter.activity.applicationContext, LearningEntryPoint::class.java) as SingletonComponent).retrofitProvider.get() as RetrofitProvider
        ).create(
            ExerciseApiService::class.java
        )
    }
}
