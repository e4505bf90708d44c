package com.soldetra.core.navigation.deeplink

/**
 * How a deep link's query value is put on the postcard (see DeepLinkHandler.buildPostcard).
 */
enum class ParamType {
    STRING,
    INT,
    LONG,
    BOOLEAN
}
