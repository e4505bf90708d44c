/*
 * Interface pairing a getValue accessor with an isInitialized query.
 */
package lazy;

public interface LazyValue {
    Object getValue();

    boolean isInitialized();
}
