/*
 * Exposes a SharedFlow as a cold Flow by collecting it through a TypeFilteredCollector built from
 * the downstream collector and eventClass. Mode 0 and every other mode build the same collector,
 * so mode does not change the outcome. A SharedFlow's collect never completes normally, so a call
 * returns the suspension marker or ends by exception or cancellation.
 */
package com.soldetra.core.communication.event;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

public final class EventFlow implements Flow {

    public final SharedFlow source;

    public final int mode;
    public final Class eventClass;

    public EventFlow(SharedFlow source, Class eventClass, int mode) {
        this.mode = mode;
        this.source = source;
        this.eventClass = eventClass;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                TypeFilteredCollector typeFilteredCollector = new TypeFilteredCollector(collector, this.eventClass);
                SharedFlow upstream = this.source;
                // Calling getClass() works as a null check: a null source throws
                // NullPointerException before any collector subscribes.
                upstream.getClass();
                Object result = upstream.collect(typeFilteredCollector, continuation);
                // A non-suspended result is turned into Unit before it goes back to the caller.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result = unit;
                }
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            default:
                TypeFilteredCollector typeFilteringCollector = new TypeFilteredCollector(collector, this.eventClass);
                SharedFlow upstream2 = this.source;
                upstream2.getClass();
                Object result2 = upstream2.collect(typeFilteringCollector, continuation);
                if (result2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    result2 = unit;
                }
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2 : unit;
        }
    }
}
