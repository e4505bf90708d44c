/*
 * Handles each PurchaseState that a flow emits for a PayRetentionDialog. Success, cancel and
 * failure each record a retention result with the view model's paywall source and product id, then
 * close the dialog with a matching DismissReason. On cancel and failure the dialog closes only
 * when the view model's canDismiss allows it. Failure and ShowToastRes also show a short toast
 * while the dialog still has a context.
 */
package com.soldetra.feature.pay.impl.ui.retention;

import android.content.Context;
import android.widget.Toast;

import com.soldetra.core.analytics.ext.AnalyticsEventsKt;
import com.soldetra.core.analytics.ext.PayResult;
import com.soldetra.core.analytics.ext.PaywallSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PayResultCollector implements FlowCollector {
    public final PayRetentionDialog dialog;

    public PayResultCollector(PayRetentionDialog payRetentionDialog) {
        this.dialog = payRetentionDialog;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast requires the flow to emit PurchaseState values; anything else throws
        // ClassCastException.
        PurchaseState state = (PurchaseState) value;
        PayRetentionDialog payRetentionDialog = this.dialog;
        if (state instanceof PurchaseSuccess) {
            PaywallSource paywallSource = payRetentionDialog.getViewModel().getPaywallSource();
            // Tracking is skipped when no paywall source is known, but the dismissal below still
            // happens.
            if (paywallSource != null) {
                AnalyticsEventsKt.trackRetentionResult(payRetentionDialog.getAnalyticsTracker(), paywallSource, PayResult.SUCCESS, payRetentionDialog.getViewModel().getProductId());
            }
            // The reason is set before dismissAllowingStateLoss, which closes the dialog even
            // after the host's state has been saved.
            payRetentionDialog.dismissReason = PayRetentionDialog.DismissReason.PURCHASE_SUCCESS;
            payRetentionDialog.dismissAllowingStateLoss();
        } else if (state instanceof PurchaseCanceled) {
            PaywallSource paywallSource2 = payRetentionDialog.getViewModel().getPaywallSource();
            if (paywallSource2 != null) {
                AnalyticsEventsKt.trackRetentionResult(payRetentionDialog.getAnalyticsTracker(), paywallSource2, PayResult.CANCEL, payRetentionDialog.getViewModel().getProductId());
            }
            // If canDismiss is false the dialog stays open after a cancel, although the CANCEL
            // result was already tracked.
            if (payRetentionDialog.getViewModel().canDismiss()) {
                payRetentionDialog.dismissReason = PayRetentionDialog.DismissReason.PURCHASE_CANCELED;
                payRetentionDialog.dismissAllowingStateLoss();
            }
        } else if (state instanceof PurchaseFailed) {
            // getContext can return null when the dialog is detached. The toast is then skipped,
            // but tracking and dismissal still run.
            Context context = payRetentionDialog.getContext();
            if (context != null) {
                // The duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, ((PurchaseFailed) state).getToastResId(), 0).show();
            }
            PaywallSource paywallSource3 = payRetentionDialog.getViewModel().getPaywallSource();
            if (paywallSource3 != null) {
                AnalyticsEventsKt.trackRetentionResult(payRetentionDialog.getAnalyticsTracker(), paywallSource3, PayResult.FAIL, payRetentionDialog.getViewModel().getProductId());
            }
            // As with cancel, a failure closes the dialog only when the view model allows it.
            if (payRetentionDialog.getViewModel().canDismiss()) {
                payRetentionDialog.dismissReason = PayRetentionDialog.DismissReason.PURCHASE_FAILED;
                payRetentionDialog.dismissAllowingStateLoss();
            }
        } else if (state instanceof ShowToastRes) {
            // A ShowToastRes only shows a toast; it records no result and never dismisses.
            Context context2 = payRetentionDialog.getContext();
            if (context2 != null) {
                Toast.makeText(context2, ((ShowToastRes) state).resId, 0).show();
            }
        }
        // PurchaseState types not matched above reach this line without any effect. Returning Unit
        // completes the emit without suspending.
        return Unit.INSTANCE;
    }
}
