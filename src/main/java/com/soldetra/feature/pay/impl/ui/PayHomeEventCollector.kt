/*
 * Applies billing check results to the pay home view model. A connection-recovery refresh is used
 * only when its scope key matches the view model's. On success, prices are split by product type
 * and then by the VIP and plus ids in the price store's request. Each non-empty group is written
 * into the store's state and emitted, and then a refresh event is fired. Failure, purchase-success
 * and success results only set the verifying flag in the UI state.
 */
package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductType
import com.soldetra.pay.internal.CheckResult
import com.soldetra.pay.internal.ConnectionRecoveryRefresh
import com.soldetra.pay.internal.FailureResult
import com.soldetra.pay.internal.PurchaseSuccess
import com.soldetra.pay.internal.SuccessResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

class PayHomeEventCollector(private val viewModel: PayHomeViewModel) : FlowCollector<CheckResult> {

    override suspend fun emit(value: CheckResult) {
      when (value) {
        is ConnectionRecoveryRefresh -> {
          val expectedScopeKey = viewModel.recoveryScopeKey
          // With no scope key on the view model, no recovery is expected, so the refresh is
          // dropped without logging.
          if (expectedScopeKey == null) {
            return
          }
          // A refresh tagged for another scope is ignored, and the current prices stay as they
          // are.
          if (value.recoveryScopeKey != expectedScopeKey) {
            Timber.d(
              "PayHomeViewModel: ConnectionRecoveryRefresh scopeKey mismatch, ignoring (expected=$expectedScopeKey, received=${value.recoveryScopeKey})"
            )
            return
          }
          value.result
            .onSuccess { list ->
              Timber.d(
                "PayHomeViewModel: ConnectionRecoveryRefresh success, ${list.size} prices, isFallback=false"
              )
              val groups = viewModel.priceStore.request
              // Nothing is applied when the list is empty or the store has no request groups to
              // sort prices into, and then no refresh event is sent either.
              if (list.isNotEmpty() && groups != null) {
                val subsPrices = list.filter { it.productType == ProductType.SUBS }
                val inappPrices = list.filter { it.productType == ProductType.INAPP }

                if (subsPrices.isNotEmpty()) {
              // A subscription price joins a group only if its base plan id is in that group's
              // set. A price in neither set is dropped, and one in both sets goes to both groups.
              val vipPrices = subsPrices.filter { it.basePlanId in groups.vipSubsBasePlanIds }
              val plusPrices = subsPrices.filter { it.basePlanId in groups.plusSubsBasePlanIds }
              if (vipPrices.isNotEmpty()) {
                // Each of the four groups passes its own index, 0 to 3, with its prices.
                // emitPrices gets false for VIP groups and true for plus groups.
                viewModel.priceStore.state.updateAndGet(PriceSnapshotFilter(vipPrices, 0))
                viewModel.priceStore.emitPrices(vipPrices, false)
              }
              if (plusPrices.isNotEmpty()) {
                viewModel.priceStore.state.updateAndGet(PriceSnapshotFilter(plusPrices, 1))
                viewModel.priceStore.emitPrices(plusPrices, true)
              }
            }

            if (inappPrices.isNotEmpty()) {
              // In-app prices match on product id against the keys of the request's VIP and plus
              // product maps.
              val vipPrices = inappPrices.filter { it.productId in groups.vipInappProducts.keys }
              val plusPrices = inappPrices.filter { it.productId in groups.plusInappProducts.keys }
              if (vipPrices.isNotEmpty()) {
                viewModel.priceStore.state.updateAndGet(PriceSnapshotFilter(vipPrices, 2))
                viewModel.priceStore.emitPrices(vipPrices, false)
              }
              if (plusPrices.isNotEmpty()) {
                viewModel.priceStore.state.updateAndGet(PriceSnapshotFilter(plusPrices, 3))
                viewModel.priceStore.emitPrices(plusPrices, true)
              }
            }

                // This fires once per successful non-empty refresh, even when no price fell into
                // any group.
                viewModel.priceStore.refreshEvents.tryEmit(PayHomeEffectNone.INSTANCE)
              }
            }
            .onFailure { e ->
              Timber.w("PayHomeViewModel: ConnectionRecoveryRefresh failed, keeping existing prices: ${e.message}")
              // Price loading failure → existing price retained; no error overlay
            }
        }
        is FailureResult -> viewModel.mutableUiState.update { it.copy(verifying = true) }
        is PurchaseSuccess -> viewModel.mutableUiState.update { it.copy(verifying = false) }
        is SuccessResult -> viewModel.mutableUiState.update { it.copy(verifying = false) }
        else -> {}
      }
    }
}
