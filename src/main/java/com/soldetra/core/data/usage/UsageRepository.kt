package com.soldetra.core.data.usage

import com.soldetra.core.common.CommonMarker
import com.soldetra.core.common.data.BaseRepository
import kotlinx.coroutines.flow.Flow

/**
 * 用量仓库实现
 */
class UsageRepository(
    private val api: UsageApi,
    dispatchers: CommonMarker
) : BaseRepository(dispatchers) {
    fun report(request: UsageReportRequest): Flow<Result<UsageReportResponse>> = safeApiCall { report(api, request) }

    fun querySummary(bizCode: String): Flow<Result<UsageSummaryResponse>> = safeApiCall { querySummary(api, bizCode) }
}
