/*
 * Returns the summary data only when the response succeeded and carries a body, otherwise it
 * throws.
 */
package com.soldetra.core.data.usage

/**
 * 查询用量摘要，失败时抛出异常。
 */
suspend fun querySummary(api: UsageApi, bizCode: String): UsageSummaryResponse {
    val response = api.fetchUsageSummary(bizCode)
    val body = response.data
    // A success with null data also throws.
    if (response.isSuccessful && body != null) {
        return body
    }
    throw IllegalStateException(
        "Usage summary failed: code=${response.code}, msg=${response.msg}"
    )
}
