/*
 * Wraps a two-argument lambda as a Comparator by forwarding each compare call.
 */
package com.soldetra.feature.account.impl.ui.profile

internal class FunctionComparator<T : Any?>(
    private val function: (T, T) -> Int,
) : Comparator<T> {

    override fun compare(
        o1: T,
        o2: T,
    ): Int {
        return function(o1, o2)
    }
}
