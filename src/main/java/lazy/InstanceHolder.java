/*
 * Holds one shared InstanceHolder, created when the class initialises.
 */
package lazy;

import org.jetbrains.annotations.NotNull;

public final class InstanceHolder {
   @NotNull
   public static final InstanceHolder instance = new InstanceHolder();
}
