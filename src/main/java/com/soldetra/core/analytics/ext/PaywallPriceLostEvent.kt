/*
 * Fills a paywall price-lost result with a fixed action and subtype, a query-product-failed
 * reason, the error code and optional details.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

/**
 * 弹窗-内购价格信息缺失。[cacheHitType] 非空时在 type_info 中附加缓存命中类型与兜底标记。
 * [unfetchedCount] 大于 0 时，将未拉取数量与 [unfetchedReasons] 写入 content。
 */
class PaywallPriceLostEvent(
    private val cacheHitType: String?,
    private val source: PaywallSource,
    private val isFallback: Boolean,
    private val errorCode: Int,
    private val debugMessage: String?,
    private val resultScope: String?,
    private val unfetchedCount: Int,
    private val unfetchedReasons: String?,
) : (EventParams) -> Unit {
    override fun invoke(trackTrigger: EventParams) {
        trackTrigger.setAction("app_vip_paywall_result")
        trackTrigger.setSubType("price_lost")
        if (cacheHitType != null) {
            // For example, source value "x", cacheHitType "disk" and isFallback false give
            // "x|cache_hit:disk;fallback:false".
            trackTrigger.setTypeInfo("${source.value}|cache_hit:$cacheHitType;fallback:$isFallback")
        } else {
            trackTrigger.setTypeInfo(source.value)
        }
        trackTrigger.setErrorReason(PayFailReason.QUERY_PRODUCT_FAILED.value)
        trackTrigger.setErrorCode(errorCode)
        // The debug message goes straight into the params map under content_id rather than through
        // a setter.
        debugMessage?.let { trackTrigger.params["content_id"] = it }
        resultScope?.let { trackTrigger.setResult(it) }
        // A count of zero or below leaves content unset; 3 with reasons "a,b" gives
        // "unfetched=3|a,b", and with null reasons just "unfetched=3".
        if (unfetchedCount > 0) {
            val content = buildString {
                append("unfetched=$unfetchedCount")
                if (unfetchedReasons != null) append("|$unfetchedReasons")
            }
            trackTrigger.setContent(content)
        }
    }
}
