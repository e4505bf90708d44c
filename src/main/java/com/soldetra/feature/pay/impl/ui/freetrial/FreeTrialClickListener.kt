/*
 * Handles the free-trial screen's two buttons: action 0 starts a purchase, and any other value
 * closes the screen. The purchase path reads the view model's FreeTrialSuccess state and runs it
 * through a chain of guards: a submit already in progress, an offline or unsupported device, a
 * missing price, and blocking product-field issues. Each guard records the click and returns
 * early. Only when every guard passes does it set the account context on the prefetch service,
 * send diagnostics and launch the purchase coroutines. The flags trialExitTracked and
 * orientationPending live on FreeTrialActivity and are changed here.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.ext.trackBillingFieldValidationDiag
import com.soldetra.core.analytics.ext.trackBillingSkuFieldDiag
import com.soldetra.core.analytics.ext.trackFreeTrialClick
import com.soldetra.core.analytics.ext.trackFreeTrialClose
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.R
import com.soldetra.pay.internal.BillingPrefetchService.OfflineBlockReason
import com.soldetra.pay.internal.ProductValidator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

class FreeTrialClickListener(
    private val activity: FreeTrialActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // 立即购买
                activity.analyticsTracker.trackFreeTrialClick()
                // 上报 initiatedCheckout（点击购买按钮）
                val currentState = activity.viewModel.uiState.value
                if (currentState is FreeTrialSuccess) {
                    val productPrice = currentState.productPrice
                    if (productPrice != null) {
                        // The price is stored in micros, so 4_990_000 becomes 4.99. The checkout
                        // event is sent only when the state already carries a price, before any
                        // guard runs.
                        activity.appsFlyerTracker.trackInitiatedCheckout(
                            productPrice.subscriptionPeriod,
                            productPrice.priceAmountMicros / 1_000_000.0,
                            productPrice.currencyCode,
                            "free_trial"
                        )
                    }
                }

                // This is set before the guards, so a click that later returns early still leaves
                // orientationPending true.
                if (activity.currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.orientationPending = true
                }

                // 捕获点击时的产品状态
                val viewModel = activity.viewModel
                val latestState = viewModel.uiState.value

                var uiState: FreeTrialSuccess? = null
                if (latestState is FreeTrialSuccess) {
                    uiState = latestState
                }

                // 防重复点击：提交中时不处理
                if (uiState == null || uiState.submitting) {
                    // Every early return must call trackViewOnClick itself, because return skips
                    // the call at the end of onClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                val service = viewModel.prefetchService
                val blockReason = service.getOfflineBlockReason()
                if (blockReason != null) {
                    // The when is an expression over the enum, so a new OfflineBlockReason
                    // constant will not compile until it is given a message here.
                    val mapOfflineBlockReasonStringRes = when (blockReason) {
                        OfflineBlockReason.NETWORK_OFFLINE -> {
                            R.string.feat_pay_network_offline_please_retry
                        }
                        OfflineBlockReason.DEVICE_UNSUPPORTED -> {
                            R.string.feat_pay_device_unsupported
                        }
                    }

                    viewModel._events.tryEmit(ShowToast(mapOfflineBlockReasonStringRes))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                val product = uiState.productPrice
                if (product == null) {
                    // No price is loaded yet, so a refresh starts; if it still brings none, the
                    // purchase guards tell the user why.
                    viewModel.viewModelScope.launch { viewModel.refreshProductInfo(activity) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                val prefetch = service
                val userInfo = AccountHelper.userInfo
                // A signed-out user gives an empty userId. The locale is the full tag, such as
                // en_US, while country is only the region part, such as US.
                val userId = userInfo?.userId ?: ""
                val locale = Locale.getDefault().toString()
                val country = Locale.getDefault().country
                prefetch.setAccountContext(userId, locale, country)

                // 验证产品字段，有阻断问题时不发起购买
                val trialProduct = uiState.trialProduct
                val skuValidation = ProductValidator.validateProduct(
                    trialProduct.productId,
                    trialProduct.platformProductId,
                    trialProduct.productType,
                    trialProduct.skuType
                )
                // Warnings are reported but never block. Each is split as CODE(field), so
                // "E1(skuType)" gives code E1 and field skuType. A string without "(" gives an
                // empty field and the whole string as the code.
                for (warning in skuValidation.warnings) {
                    val code = warning.substringBefore("(")
                    val field = warning.substringAfter("(", "").substringBefore(")")
                    viewModel.analyticsTracker.trackBillingFieldValidationDiag(
                        fieldName = field,
                        fieldValue = code,
                        provider = trialProduct.productId,
                        productId = trialProduct.platformProductId,
                        detail = "getFreeTrialProducts"
                    )
                }
                // Blocking issues are reported the same way. Then a product refresh is launched
                // and this click ends without a purchase.
                if (skuValidation.blockingIssues.isNotEmpty()) {
                    Timber.w("FreeTrial field validation failed: ${skuValidation.blockingIssues}")
                    // 上报阻断
                    for (issue in skuValidation.blockingIssues) {
                        val code = issue.substringBefore("(")
                        val field = issue.substringAfter("(", "").substringBefore(")")
                        viewModel.analyticsTracker.trackBillingFieldValidationDiag(
                            fieldName = field,
                            fieldValue = code,
                            provider = trialProduct.productId,
                            productId = trialProduct.platformProductId,
                            detail = "getFreeTrialProducts"
                        )
                    }
                    viewModel.viewModelScope.launch { viewModel.refreshProductInfo() }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                val validSkuType = ProductValidator.normalizeSkuType(trialProduct.skuType)
                viewModel.analyticsTracker.trackBillingSkuFieldDiag(
                    skuType = validSkuType,
                    fieldCount = trialProduct.packageSkuId,
                    fieldSource = "getFreeTrialProducts",
                    productId = trialProduct.productId
                )

                // A null or blank platform id becomes null. The 0402 tracker is then skipped, but
                // onGetVipClicked still runs, receiving null.
                val consoleSkuId = trialProduct.platformProductId?.takeIf { it.isNotBlank() }
                if (consoleSkuId != null) {
                    viewModel.velvaTroTracker.trackPayClick0402(activity, consoleSkuId)
                }
                // The report and the purchase run as separate coroutines, so neither waits for the
                // other to finish.
                viewModel.viewModelScope.launch {
                    viewModel.reportPayClickEvent(trialProduct)
                }
                viewModel.viewModelScope.launch {
                    viewModel.onGetVipClicked(activity, consoleSkuId)
                }
            }

            else -> {
                // trialExitTracked limits the close event to one per activity, even if the button
                // is tapped again before finish takes effect.
                if (!activity.trialExitTracked) {
                    activity.analyticsTracker.trackFreeTrialClose()
                    activity.trialExitTracked = true
                }
                activity.finish()
            }
        }
        // Only the close branch and a purchase that passed every guard reach this line.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
