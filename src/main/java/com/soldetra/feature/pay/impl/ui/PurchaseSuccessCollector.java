/*
 * Flow collector that reacts to each purchase-success event by asking the pay home view model to
 * refresh and then running a suspend callback. When the current UI state already records
 * PURCHASE_SUCCESS as its refresh source, emit skips both steps and returns Unit.
 */
package com.soldetra.feature.pay.impl.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

import com.soldetra.core.communication.event.PurchaseSuccessEvent;

/**
 * 订阅购买成功事件，触发支付状态刷新。
 */
public final class PurchaseSuccessCollector implements FlowCollector {

    public final PayFragmentDelegate viewModel;
    public final Function1 onPurchased;

    public PurchaseSuccessCollector(PayFragmentDelegate viewModel, Function1 onPurchased) {
        this.viewModel = viewModel;
        this.onPurchased = onPurchased;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Each emitted value must be a PurchaseSuccessEvent, or this cast throws.
        PurchaseSuccessEvent event = (PurchaseSuccessEvent) obj;
        PayFragmentDelegate source = this.viewModel;
        if (((UiState) source.viewModel.getUiState().getValue()).getRefreshSource() != PayHomeViewModel.RefreshSource.PURCHASE_SUCCESS) {
            source.viewModel.refresh(PayHomeViewModel.RefreshSource.PURCHASE_SUCCESS);
            // onPurchased receives the collector's continuation. If it suspends,
            // COROUTINE_SUSPENDED is passed back so the flow waits; otherwise emit returns Unit.
            Object result = onPurchased.invoke(continuation);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
