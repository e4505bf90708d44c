package com.soldetra.core.data.usage

import com.soldetra.core.common.CommonMarker
import com.soldetra.core.common.data.BaseRepository

/**
 * 用量仓库实现
 */
class UsageRepository(
    private val api: UsageApi,
    dispatchers: CommonMarker
) : BaseRepository(dispatchers)
