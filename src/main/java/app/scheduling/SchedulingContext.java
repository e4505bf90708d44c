package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** The DataTransport event scheduler's parts: its executor, backends, work scheduler, event store and guard. */
public final class SchedulingContext {

   public static final Logger logger;

   static {
      // The logger is named after TransportRuntime, not this class, so its records appear under that
      // name.
      logger = Logger.getLogger(TransportRuntime.class.getName());
   }

   public final Executor executor;
   public final BackendRegistry store;
   public final WorkScheduler client;
   public final EventStore clock;
   public final SynchronizationGuard listener;

   public SchedulingContext(Executor executor, BackendRegistry store, WorkScheduler client,
                     EventStore clock, SynchronizationGuard listener) {
      this.executor = executor;
      this.store = store;
      this.client = client;
      this.clock = clock;
      this.listener = listener;
   }
}
