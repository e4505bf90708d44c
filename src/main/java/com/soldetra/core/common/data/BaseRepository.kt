/*
 * Gives repositories a way to expose one suspending call as a Flow of Result.
 */
package com.soldetra.core.common.data

import com.soldetra.core.common.CommonMarker
import com.soldetra.core.common.DispatcherHolder
import com.soldetra.core.common.util.catchAsAppException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class BaseRepository(val dispatchers: CommonMarker) {

    /**
     * block runs once on DispatcherHolder.dispatcher through flowOn, and its value or failure goes
     * through catchAsAppException.
     */
    fun <T : Any> safeApiCall(
        block: suspend () -> T
    ): Flow<Result<T>> = flow { emit(block()) }.catchAsAppException().flowOn(DispatcherHolder.dispatcher)
}
