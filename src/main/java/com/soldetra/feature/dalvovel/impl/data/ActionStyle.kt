package com.soldetra.feature.dalvovel.impl.data

/**
 * Button style of a lesson detail action; only "PRIMARY" from the server is primary.
 */
enum class ActionStyle {
    PRIMARY,
    SECONDARY
}
