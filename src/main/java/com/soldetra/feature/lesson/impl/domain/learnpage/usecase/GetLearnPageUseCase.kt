/*
 * Use case that forwards learn page parameters to the repository and returns its getLearnPage
 * result unchanged.
 */
package com.soldetra.feature.lesson.impl.domain.learnpage.usecase

import feature.learnpage.model.GetLearnPageParams
import learnpage.LearnPageRepository

/**
 * 获取 Learn 页面数据的 UseCase
 */
class GetLearnPageUseCase(
    private val repository: LearnPageRepository,
) {
    suspend operator fun invoke(params: GetLearnPageParams) = repository.getLearnPage(params)
}
