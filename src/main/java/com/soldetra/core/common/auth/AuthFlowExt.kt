package com.soldetra.core.common.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** The keys a screen loads its data by; a null key (nothing to load yet) is skipped. */
fun Flow<String?>.authFlow(): Flow<String> = filterNotNull()
