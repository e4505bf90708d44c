/*
 * Receives values from a flow and handles them according to mode: 0 treats each value as a UiEvent
 * for a FreeTrialActivity, 1 treats it as a UiState for that activity, and any other mode treats
 * it as a CheckResult for a FreeTrialViewModel. The target must match the mode, or the casts throw
 * ClassCastException. The activity flags trialExitTracked, trialViewTracked and finishRequested
 * keep their state across emissions, so tracking and closing happen once even when values repeat.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.soldetra.core.analytics.ext.PayResult
import com.soldetra.core.analytics.ext.trackFreeTrialResult
import com.soldetra.core.analytics.ext.trackFreeTrialView
import com.soldetra.pay.internal.CheckResult
import com.soldetra.pay.internal.ConnectionRecoveryRefresh
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 免费试用页的 Flow 收集器，[mode] 决定处理哪条流：
 * 0 = 购买事件，1 = 页面状态，其他 = 支付连接结果（[target] 为 ViewModel）。
 */
public class FreeTrialCollector(
    public val target: Any,
    public val mode: Int,
) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val event = value as UiEvent
                val activity = target as FreeTrialActivity
                // Runs before every event, whichever branch follows.
                activity.applyPendingOrientation()
                when (event) {
                    is PurchaseSuccess -> {
                        activity.analyticsTracker.trackFreeTrialResult(PayResult.SUCCESS)
                        activity.appsFlyerTracker.trackStartTrial(event.amount, event.currency)
                        // The flag is set before finish() below, so it is already true when the
                        // activity begins finishing.
                        activity.trialExitTracked = true
                        // handlePurchaseSuccess runs in a new coroutine, so finish() on the next
                        // line does not wait for it; lifecycleScope coroutines are cancelled once
                        // the activity is destroyed.
                        activity.lifecycleScope.launch {
                            activity.handlePurchaseSuccess()
                        }
                        activity.finish()
                    }
                    is Dismiss -> {
                        // A dismiss only records the cancel result, and the page stays open.
                        activity.analyticsTracker.trackFreeTrialResult(PayResult.CANCEL)
                    }
                    is PurchaseFailed -> {
                        Toast.makeText(activity.bindingContext, event.toastResId, Toast.LENGTH_SHORT).show()
                        activity.analyticsTracker.trackFreeTrialResult(PayResult.FAIL)
                    }
                    is ShowToast -> {
                        Toast.makeText(activity.bindingContext, event.resId, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> {
                val state = value as UiState
                val activity = target as FreeTrialActivity
                when (state) {
                    is Loading -> {
                        // Loading hides both containers; a later FreeTrialSuccess makes them
                        // visible again.
                        activity.binding.benefitsContainer.visibility = View.GONE
                        activity.binding.planContainer.visibility = View.GONE
                    }
                    is FreeTrialSuccess -> {
                        activity.binding.benefitsContainer.visibility = View.VISIBLE
                        activity.binding.planContainer.visibility = View.VISIBLE
                        // Rendering repeats on every FreeTrialSuccess emission, while the view
                        // event below is sent for the first one only.
                        activity.renderSuccess(state)
                        // 页面展示埋点只上报一次
                        if (!activity.trialViewTracked) {
                            activity.analyticsTracker.trackFreeTrialView()
                            activity.trialViewTracked = true
                        }
                    }
                    is LoadError, is Empty -> {
                        // 只关闭一次页面
                        if (!activity.finishRequested) {
                            // Setting the flag first makes later LoadError or Empty emissions skip
                            // finish().
                            activity.finishRequested = true
                            activity.finish()
                        }
                    }
                }
            }
            else -> {
                val checkResult = value as CheckResult
                if (checkResult is ConnectionRecoveryRefresh) {
                    val viewModel = target as FreeTrialViewModel
                    // A null id means this view model has no refresh pending, so every recovery
                    // result is ignored.
                    val refreshRequestId = viewModel.recoveryScopeId
                    // 只处理本页面发起的刷新
                    if (refreshRequestId != null && checkResult.recoveryScopeKey == refreshRequestId) {
                        checkResult.result.fold(
                            onSuccess = { prices ->
                                Timber.d("FreeTrialVM: ConnectionRecoveryRefresh success, ${prices.size} prices")
                                val product = viewModel.trialProduct
                                if (product != null) {
                                    // platformProductId is the base plan of a subscription (the
                                    // product id of an in-app product), so prices are matched by
                                    // basePlanId, else productId. If none matches, the state is
                                    // left unchanged.
                                    val price = prices.firstOrNull { (it.basePlanId ?: it.productId) == product.platformProductId }
                                    // If several entries share the id, the first matching entry
                                    // wins.
                                    if (price != null) {
                                        // update applies the change atomically and may rerun the
                                        // lambda. A state other than FreeTrialSuccess, such as
                                        // Loading, is returned unchanged, so the price is dropped.
                                        viewModel.mutableUiState.update { current ->
                                            if (current is FreeTrialSuccess) current.copy(productPrice = price) else current
                                        }
                                    }
                                }
                            },
                            onFailure = { error ->
                                Timber.w("FreeTrialVM: ConnectionRecoveryRefresh failed, keeping existing price: ${error.message}")
                            },
                        )
                    }
                }
            }
        }
    }
}
