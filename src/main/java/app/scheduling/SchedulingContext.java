package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.LoadingState;

import backend.ResponseBody2;

import persistence.AnimationEndCallback;

import sync.LessonAction;

public final class SchedulingContext implements CountryRepository {

   public static final Logger logger;

   static {
      // The logger is named after LoadingState, not this class, so its records appear under that
      // name.
      logger = Logger.getLogger(LoadingState.class.getName());
   }

   public final Executor executor;
   public final ResponseBody2 store;
   public final work.CountryRepository client;
   public final AnimationEndCallback clock;
   public final LessonAction listener;

   public SchedulingContext(Executor executor, ResponseBody2 store, work.CountryRepository client,
                     AnimationEndCallback clock, LessonAction listener) {
      this.executor = executor;
      this.store = store;
      this.client = client;
      this.clock = clock;
      this.listener = listener;
   }
}
