package codes;

/** Supplies one value on demand (a flag read, a constant). */
public interface ValueSupplier {
    Object get();
}
