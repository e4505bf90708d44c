/*
 * Maps each kotlin LazyThreadSafetyMode ordinal to a branch number: SYNCHRONIZED to 1, PUBLICATION
 * to 2, NONE to 3, and any other slot to 0.
 */
package lazy;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyModeSwitchMap {
   // Maps each LazyThreadSafetyMode ordinal to its switch branch index
   public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode;

   static {
      // Sized to the enum's current number of constants, so any ordinal indexes it directly.
      int[] ordinals = new int[LazyThreadSafetyMode.values().length];
      // Each entry catches NoSuchFieldError, so a constant missing at runtime leaves its slot at 0
      // instead of failing class initialisation.
      try {
         ordinals[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         ordinals[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         ordinals[LazyThreadSafetyMode.NONE.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$kotlin$LazyThreadSafetyMode = ordinals;
   }
}
