package com.soldetra.feature.bravenia.learn.ui.view

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Hilt entry point with no members, installed in dagger.hilt.components.SingletonComponent.
 */
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent::class)
interface ReviewEntryPoint
