package com.soldetra.feature.bravenia.learn.presenter

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Hilt entry point installed in dagger.hilt.components.SingletonComponent; declares no accessors.
 */
@EntryPoint
@InstallIn(dagger.hilt.components.SingletonComponent::class)
interface LearningEntryPoint
