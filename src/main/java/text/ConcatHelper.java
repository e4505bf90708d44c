package text;

/**
 * String joins of the offline package code (paths and query values).
 */
public final class ConcatHelper {
    private ConcatHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatTo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concatLongTo(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
