package com.soldetra.feature.bravenia.learn.ui.view

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Hilt entry point with no members, installed in K5.a_2.
 */
@EntryPoint
@InstallIn(K5.a_2::class)
interface ReviewEntryPoint
