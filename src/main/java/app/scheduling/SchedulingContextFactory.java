/*
 * Builds a SchedulingContext for the DataTransport dependency graph from five providers. Each get
 * call pulls one value from every provider, casts it to executor, backend registry, work
 * scheduler, event store or synchronization guard, and passes them to the SchedulingContext
 * constructor in that order. The providers are raw, so one that yields the wrong type fails with
 * ClassCastException only when get runs, not at construction.
 */
package app.scheduling;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Holds providers rather than values, so every get call builds a new SchedulingContext over
 * whatever the providers return at that moment; nothing is cached here.
 */
public final class SchedulingContextFactory implements Factory<SchedulingContext> {

   public final Provider executorProvider;
   public final Provider storeProvider;
   public final Provider clientFactory;
   public final Provider clockProvider;
   public final Provider listenerProvider;

   public SchedulingContextFactory(Provider executorProvider, Provider storeProvider, Provider clientFactory,
                                   Provider clockProvider, Provider listenerProvider) {
      this.executorProvider = executorProvider;
      this.storeProvider = storeProvider;
      this.clientFactory = clientFactory;
      this.clockProvider = clockProvider;
      this.listenerProvider = listenerProvider;
   }

   @Override
   public final SchedulingContext get() {
      // Provider order matches the constructor's argument order; swapping two providers still
      // compiles but fails the casts at get time.
      Executor executor = (Executor) executorProvider.get();
      BackendRegistry store = (BackendRegistry) storeProvider.get();
      // The client comes from a work-scheduler factory rather than a plain Provider but is
      // fetched the same way.
      WorkScheduler client = (WorkScheduler) clientFactory.get();
      EventStore clock = (EventStore) clockProvider.get();
      SynchronizationGuard listener = (SynchronizationGuard) listenerProvider.get();
      return new SchedulingContext(executor, store, client, clock, listener);
   }
}
