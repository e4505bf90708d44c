/*
 * Flow adapter that, on collect, runs the upstream flow into a LessonCardUiStateCollector built
 * from the downstream collector, the view model and the course path.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredLessonCardFlow implements Flow {
  public final Flow upstream;

  public final LessonCardListViewModel viewModel;

  public final String coursePath;

  public FilteredLessonCardFlow(Flow upstream, LessonCardListViewModel viewModel, String coursePath) {
    this.upstream = upstream;
    this.viewModel = viewModel;
    this.coursePath = coursePath;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    Object objCollect = this.upstream.collect(new LessonCardUiStateCollector(collector, this.viewModel, this.coursePath), continuation);
    // Passes COROUTINE_SUSPENDED through so the caller is resumed later; any other result means
    // upstream finished, so Unit is returned.
    return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
  }
}
