/*
 * Wraps a source Flow so that each collection sends the source's values through a new
 * DetailStateMapper, built from the downstream collector, the showOnlyActive flag and the view
 * model, before they reach that collector.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CourseDetailFlow implements Flow {
    public final Flow source;
    public final boolean showOnlyActive;
    public final DalvoVelCourseDetailViewModel viewModel;

    public CourseDetailFlow(Flow source, boolean showOnlyActive, DalvoVelCourseDetailViewModel viewModel) {
        this.source = source;
        this.showOnlyActive = showOnlyActive;
        this.viewModel = viewModel;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collected = this.source.collect(
            new DetailStateMapper(collector, this.showOnlyActive, this.viewModel),
            continuation
        );
        // The suspension marker is passed back unchanged so the caller suspends; any other
        // completion is reported as Unit.
        return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
    }
}
