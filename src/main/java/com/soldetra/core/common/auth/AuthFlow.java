/*
 * Wraps one stored value as a Flow whose collection behaviour is picked by an integer mode fixed
 * at construction. For modes 0 to 3 and any mode outside 0 to 4, collect hands the upstream Flow a
 * mode-specific wrapper built around the downstream collector and collects through it. Mode 4
 * collects nothing: it emits the stored SharingCommand straight to the downstream collector. Every
 * branch returns the coroutine suspension marker when the inner call suspends and Unit otherwise,
 * which is the contract of a suspending collect.
 */
package com.soldetra.core.common.auth;

import com.soldetra.core.common.util.ResultWrappingCollector;
import com.soldetra.feature.dalvovel.impl.ui.vm.LessonStateMapper;
import com.soldetra.feature.dalvovel.impl.ui.vm.StateMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharingCommand;
import kotlinx.coroutines.flow.w_2;

public final class AuthFlow implements Flow {

    /**
     * Must be a Flow for every mode except 4, where it must be a SharingCommand; a mismatch only
     * shows up as a ClassCastException when collect runs.
     */
    public final Object source;

    // Selects which upstream source and mapping collector are used.
    public final int mode;

    /**
     * Nothing is checked here, so a source that does not fit the mode fails later inside collect.
     */
    public AuthFlow(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    /**
     * The Continuation resumes the caller if the inner work suspends; the return value is either
     * COROUTINE_SUSPENDED or Unit, never the upstream's own result.
     */
    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                Flow flow = (Flow) this.source;
                // Upstream values are delivered to this wrapper, which holds the downstream
                // collector.
                AuthTokenMapper authTokenMapper = new AuthTokenMapper(collector);
                Object collect = flow.collect(authTokenMapper, continuation);
                // Whatever the upstream returned when it did not suspend is replaced by Unit, so
                // the next line only has to pass the suspension marker through.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect = unit;
                }
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 1:
                Flow flow2 = (Flow) this.source;
                ResultWrappingCollector resultWrappingCollector = new ResultWrappingCollector(collector);
                Object collect2 = flow2.collect(resultWrappingCollector, continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect2 = unit;
                }
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : unit;
            case 2:
                Flow flow3 = (Flow) this.source;
                StateMapper stateMapper = new StateMapper(collector);
                Object collect3 = flow3.collect(stateMapper, continuation);
                if (collect3 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect3 = unit;
                }
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : unit;
            case 3:
                Flow flow4 = (Flow) this.source;
                LessonStateMapper lessonStateMapper = new LessonStateMapper(collector);
                Object collect4 = flow4.collect(lessonStateMapper, continuation);
                if (collect4 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect4 = unit;
                }
                return collect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect4 : unit;
            case 4:
                // Emits the stored command once and completes, so the downstream collector
                // receives exactly one value in this mode.
                Object emit = collector.emit((SharingCommand) this.source, continuation);
                if (emit != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    emit = unit;
                }
                return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : unit;
            // Every mode outside 0 to 4, negatives included, ends up here and needs source to be a
            // Flow.
            default:
                Flow flow5 = (Flow) this.source;
                w_2 mappingCollector = new w_2(collector);
                Object collect5 = flow5.collect(mappingCollector, continuation);
                if (collect5 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    collect5 = unit;
                }
                return collect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect5 : unit;
        }
    }
}
