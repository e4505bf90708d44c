/*
 * Maps one deep-link query key to a typed router extra.
 */
package app.deeplink

import com.soldetra.core.navigation.deeplink.ParamType

data class ParamMapping(
    val queryKey: String,
    val routerKey: String,
    val type: ParamType
)
