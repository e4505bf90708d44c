/*
 * Wraps an upstream Flow so that each collect call hands the upstream a fresh
 * RetentionShownCollector. That collector is built around the caller's collector together with the
 * retention manager, key and paywall source. Collecting twice creates two independent wrappers.
 */
package com.soldetra.feature.pay.impl.data.retention;

import com.soldetra.core.analytics.ext.PaywallSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * 订阅页挽留 Flow 包装器。
 * <p>
 * 收集上游 Flow 时，由 RetentionShownCollector 包装下游收集器。
 */
public final class PaywallRetentionFlow implements Flow {

    public final Flow upstream;
    public final RetentionManager retentionConfig;
    public final String retentionKey;
    public final PaywallSource paywallSource;

    public PaywallRetentionFlow(
            Flow upstream,
            RetentionManager retentionConfig,
            String retentionKey,
            PaywallSource paywallSource
    ) {
        this.upstream = upstream;
        this.retentionConfig = retentionConfig;
        this.retentionKey = retentionKey;
        this.paywallSource = paywallSource;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        RetentionShownCollector shownCollector = new RetentionShownCollector(collector, retentionConfig, retentionKey, paywallSource);
        Object result = upstream.collect(shownCollector, continuation);
        // Follows the Kotlin suspend convention: COROUTINE_SUSPENDED is passed up so the caller
        // waits to be resumed, and any finished result is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
