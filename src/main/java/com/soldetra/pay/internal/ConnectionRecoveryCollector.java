/*
 * Watches billing connection state changes and records each new state on the prefetch service. It
 * starts a recovery refresh only on a move into CONNECTED from DISCONNECTED or CONNECTION_FAILED.
 */
package com.soldetra.pay.internal;

import com.soldetra.pay.api.BillingConnectionState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

import timber.log.Timber;

public final class ConnectionRecoveryCollector implements FlowCollector {
    public final BillingPrefetchService client;

    public ConnectionRecoveryCollector(BillingPrefetchService prefetchService) {
        this.client = prefetchService;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        BillingConnectionState state = (BillingConnectionState) value;
        BillingConnectionState oldState = this.client.connectionState;
        // The state is stored before any check, so every emitted value is recorded, including ones
        // that trigger nothing.
        this.client.connectionState = state;
        if (state != BillingConnectionState.CONNECTED) {
            return Unit.INSTANCE;
        }
        // Example: CONNECTION_FAILED followed by CONNECTED refreshes, while CONNECTED followed by
        // CONNECTED, or CONNECTED after any other earlier state including null, does not.
        if (oldState != BillingConnectionState.DISCONNECTED && oldState != BillingConnectionState.CONNECTION_FAILED) {
            return Unit.INSTANCE;
        }
        Timber.Forest.d("Connection recovery detected: " + oldState + " -> " + state);
        Object result = this.client.dispatchRecoveryRefresh(continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
