/*
 * Immutable pair of a string tag and an int value, each set once in the constructor.
 */
package app.config3;

public final class TagValue {
    public final String tag;
    public final int value;

    public TagValue(String tag, int value) {
        this.tag = tag;
        this.value = value;
    }
}
