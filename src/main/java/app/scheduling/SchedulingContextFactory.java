package app.scheduling;

import java.util.concurrent.Executor;

import providers.Provider;

import runtime.ProductsLoadedState;

import backend.ResponseBody2;

import factory.LessonAction;

import persistence.AnimationEndCallback;

public final class SchedulingContextFactory implements LessonAction {

   public final Provider executorProvider;
   public final Provider storeProvider;
   public final ProductsLoadedState clientFactory;
   public final Provider clockProvider;
   public final Provider listenerProvider;

   public SchedulingContextFactory(Provider executorProvider, Provider storeProvider, ProductsLoadedState clientFactory,
                                   Provider clockProvider, Provider listenerProvider) {
      this.executorProvider = executorProvider;
      this.storeProvider = storeProvider;
      this.clientFactory = clientFactory;
      this.clockProvider = clockProvider;
      this.listenerProvider = listenerProvider;
   }

   @Override
   public final Object get() {
      Executor executor = (Executor) executorProvider.get();
      ResponseBody2 store = (ResponseBody2) storeProvider.get();
      // The client comes from a ProductsLoadedState rather than a Provider but is fetched the same
      // way.
      work.CountryRepository client = (work.CountryRepository) clientFactory.get();
      AnimationEndCallback clock = (AnimationEndCallback) clockProvider.get();
      sync.LessonAction listener = (sync.LessonAction) listenerProvider.get();
      return new SchedulingContext(executor, store, client, clock, listener);
   }
}
