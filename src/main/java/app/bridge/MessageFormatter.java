package app.bridge;

import java.util.Objects;

/**
 * Small string builders shared by log and error messages. Where an int comes first, the string
 * after it is the prefix: concat(3, "size: ") gives "size: 3".
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }

    public static String format(String first, String second, String third) {
        return first + second + third;
    }

    public static String formatCount(int count, String prefix) {
        return prefix + count;
    }

    public static String indexedKey(int index, String prefix) {
        return prefix + index;
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    /**
     * Interpolates from start (fraction 0) to end (fraction equal to whole): end * fraction +
     * start * (whole - fraction).
     */
    public static float lerp(float end, float start, float fraction, float whole) {
        return end * fraction + start * (whole - fraction);
    }

    /** Fails fast on a missing value. */
    public static void register(Object value) {
        Objects.requireNonNull(value);
    }

    /** Fails fast on a missing item. */
    public static void checkItem(Object item) {
        Objects.requireNonNull(item);
    }
}
