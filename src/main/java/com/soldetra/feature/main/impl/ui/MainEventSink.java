/*
 * Flow collector for DefaultTabDecisionEvent values whose emit returns Unit.INSTANCE at once
 * without suspending.
 */
package com.soldetra.feature.main.impl.ui;

import com.soldetra.core.communication.event.DefaultTabDecisionEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 接收事件，不做任何处理。 */
public final class MainEventSink implements FlowCollector<DefaultTabDecisionEvent> {
    /**
     * One shared instance suffices because the collector holds no state.
     */
    public static final MainEventSink INSTANCE = new MainEventSink();

    @Nullable
    @Override
    public final Object emit(DefaultTabDecisionEvent event, @NotNull Continuation<? super Unit> cont) {
        return Unit.INSTANCE;
    }
}
