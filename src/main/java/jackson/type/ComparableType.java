/*
 * Abstract base whose subclasses must supply compareTo for ordering.
 */
package jackson.type;

public abstract class ComparableType implements Comparable {
}
