package app.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.fensatix.FensaTixHelper;

/**
 * Holds a name, a list of parameters and a channel.
 */
public final class EventBundle {

   /**
    * One set shared by all bundles. Copy-on-write lets it be iterated while other threads add or
    * remove.
    */
   public static final CopyOnWriteArraySet listeners;

   static {
      listeners = new CopyOnWriteArraySet();
   }

   /**
    * The event name.
    */
   public final String name;

   /**
    * The event channel.
    */
   public final String channel;

   /**
    * The parameters.
    */
   public final List params;

   /**
    * Constructor of EventBundle.
    *
    * @param name    The given event name
    * @param values  The given parameters
    * @param channel The given channel
    */
   public EventBundle(String name, List values, String channel) {
      this.name = name;
      this.channel = channel;
      // The list is kept as given, so later changes by the caller show up in params.
      this.params = values;
   }

   /**
    * Return the value of the static field 'listeners'.
    */
   public static final CopyOnWriteArraySet getListeners() {
      // Returns null while the crash shield tracks this class, so callers must handle null.
      if(FensaTixHelper.isTracked(EventBundle.class)) {
         return null;
      }
      try {
         return listeners;
      } catch (Throwable ex) {
         FensaTixHelper.reportCrash(ex, EventBundle.class);
         return null;
      }
   }

   /**
    * Return a copy of the parameters.
    */
   public final ArrayList getParams() {
      if(FensaTixHelper.isTracked(this)) {
         return null;
      }
      try {
         // Returns a new list the caller may change without touching params. A null params throws
         // here, is reported, and yields null.
         return new ArrayList(params);
      } catch (Throwable ex) {
         FensaTixHelper.reportCrash(ex, this);
         return null;
      }
   }

   /**
    * Return the value of field 'name'.
    */
   public final String getName() {
      if(FensaTixHelper.isTracked(this)) {
         return null;
      }
      try {
         return name;
      } catch (Throwable ex) {
         FensaTixHelper.reportCrash(ex, this);
         return null;
      }
   }
}
