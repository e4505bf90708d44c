package com.soldetra.feature.dalvovel.impl.ui.vm

/**
 * The level list is being fetched.
 */
internal object LevelSelectStateLoading : ContentState() {
    override fun toString(): String = "Loading"
}
