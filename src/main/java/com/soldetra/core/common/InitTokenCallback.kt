/*
 * Sets the token in memory and in the common params without persisting it, unlike setToken with
 * toDisk set to true.
 */
package com.soldetra.core.common

internal object InitTokenCallback : (String) -> Unit {
    override fun invoke(restoredToken: String) {
        AccountHelper.token = restoredToken
        AppHelper.updateCommonParams { it.copy(token = restoredToken) }
    }
}
