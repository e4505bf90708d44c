package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.EntryRequest
import app.dalvovel.dto.LearningApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DalvoVelEntryRepositoryImpl(
    val api: LearningApi,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Runs on the injected dispatcher. A thrown exception becomes a failed Result instead of
     * propagating.
     */
    suspend fun getEntry(request: EntryRequest) =
        withContext(dispatcher) { runCatching { api.getEntry(request) } }

    suspend fun getLevelList() =
        withContext(dispatcher) { runCatching { api.getLevelList() } }
}
