/*
 * Reports a pay-button click for the given product to the repository, passing the cached user id
 * or null when no account info exists.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.data.model.PayProduct

internal class ReportPayClickAction(
    private val viewModel: PayHomeViewModel,
    private val product: PayProduct,
) {

    suspend fun run() {
        viewModel.payRepository.reportPayClickEvent(product, AccountHelper.userInfo?.userId)
    }
}
