package com.soldetra.feature.bravenia.learn.presenter

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Hilt entry point installed in K5.a_2; declares no accessors.
 */
@EntryPoint
@InstallIn(K5.a_2::class)
interface LearningEntryPoint
