/*
 * Returns the report reply only when the response succeeded and carries a body, otherwise it
 * throws.
 */
package com.soldetra.core.data.usage

/**
 * 上报一次用量，失败时抛出异常。
 */
suspend fun report(api: UsageApi, request: UsageReportRequest): UsageReportResponse {
    val response = api.reportUsage(request)
    val body = response.data
    // A success with null data also throws.
    if (response.isSuccessful && body != null) {
        return body
    }
    throw IllegalStateException(
        "Usage report failed: code=${response.code}, msg=${response.msg}"
    )
}
