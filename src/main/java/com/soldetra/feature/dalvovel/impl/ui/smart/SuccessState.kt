/*
 * Success UI state wrapping a LockedPreviewResponse; toString prints Success(data=…).
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import app.dalvovel.dto.LockedPreviewResponse

data class SuccessState(val data: LockedPreviewResponse) : SmartUiBase() {
    override fun toString(): String = "Success(data=$data)"
}
