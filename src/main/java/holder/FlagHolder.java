/*
 * A static volatile flag, false until set, shared across threads without locking.
 */
package holder;

public final class FlagHolder {
    public final static FlagHolder INSTANCE = new FlagHolder();
    public static volatile boolean enabled;
}
