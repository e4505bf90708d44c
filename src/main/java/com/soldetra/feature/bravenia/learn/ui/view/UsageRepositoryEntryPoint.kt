package com.soldetra.feature.bravenia.learn.ui.view

import com.soldetra.core.data.usage.UsageRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point through which the usage countdown gets the app's usage repository.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface UsageRepositoryEntryPoint {
    fun usageRepository(): UsageRepository
}
