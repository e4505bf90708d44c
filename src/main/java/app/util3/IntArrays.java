/*
 * Shared zero-length int array; having no elements, it can be reused wherever an empty array is
 * needed.
 */
package app.util3;

public abstract class IntArrays {
    public static final int[] EMPTY = new int[0];
}
