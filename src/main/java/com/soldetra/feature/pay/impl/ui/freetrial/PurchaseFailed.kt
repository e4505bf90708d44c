/*
 * Failed purchase event with a message and a toast string resource.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import androidx.annotation.StringRes

public data class PurchaseFailed(
    public val message: String,
    @StringRes
    public val toastResId: Int,
) : UiEvent()
