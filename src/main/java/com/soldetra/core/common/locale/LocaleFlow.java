/*
 * Reads from one upstream Flow and hands each value to a stored-locale collector picked by mode,
 * built around the downstream collector. The result follows the suspending-collect contract: the
 * suspension marker when the upstream suspends, Unit otherwise.
 */
package com.soldetra.core.common.locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LocaleFlow implements Flow {

    public final Flow source;

    public final int mode;

    public LocaleFlow(Flow source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        // Only mode 0 selects StoredLocaleNameCollector; every other value, negatives included,
        // uses StoredLocaleCollector.
        switch (this.mode) {
            case 0:
                Flow upstream = this.source;
                StoredLocaleNameCollector storedLocaleNameCollector = new StoredLocaleNameCollector(collector);
                Object collect = upstream.collect(storedLocaleNameCollector, continuation);
                // A non-suspended result is reduced to Unit, so the caller never sees what the
                // upstream returned.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect = unit;
                }
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            default:
                Flow upstream2 = this.source;
                StoredLocaleCollector storedLocaleCollector = new StoredLocaleCollector(collector);
                Object collect2 = upstream2.collect(storedLocaleCollector, continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect2 = unit;
                }
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : unit;
        }
    }
}
