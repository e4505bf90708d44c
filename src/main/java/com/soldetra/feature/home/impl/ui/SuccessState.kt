/*
 * Success UI state that carries HomeIndexData; toString prints it as Success(data=...).
 */
package com.soldetra.feature.home.impl.ui

import com.soldetra.feature.home.impl.domain.model.HomeIndexData

data class SuccessState(val data: HomeIndexData) : HomeUiBase() {
    override fun toString(): String = "Success(data=$data)"
}
