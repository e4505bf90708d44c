/*
 * Shares one zero-length int array for reuse instead of allocating new empty arrays.
 */
package maps.delegate;

public abstract class ArrayConstants {

    public static final int[] EMPTY = new int[0];

}
