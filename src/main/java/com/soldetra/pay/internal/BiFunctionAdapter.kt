/*
 * Wraps a two-argument Kotlin function as a Java BiFunction; variants 0 and 1 cast its result to
 * ProductScope?, any other variant to PriceCacheEntry?.
 */
package com.soldetra.pay.internal

import java.util.function.BiFunction

/**
 * Java BiFunction 适配器。
 *
 * 调用包装的函数，并按 [variant] 将结果转换为对应类型。
 */
class BiFunctionAdapter(
    private val function: (Any?, Any?) -> Any?,
    private val variant: Int
) : BiFunction<Any?, Any?, Any?> {
    override fun apply(t: Any?, u: Any?): Any? = when (variant) {
        0 -> function.invoke(t, u) as ProductScope?
        1 -> function.invoke(t, u) as ProductScope?
        else -> function.invoke(t, u) as PriceCacheEntry?
    }
}
