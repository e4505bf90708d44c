/*
 * Static helpers for dot-separated strings, plus shared empty arrays. For null input, countDots
 * returns 0 and splitDots returns null.
 */
package app.text;

import java.util.ArrayList;

public abstract class StringSplitter {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final String[] EMPTY_STRINGS;

    static {
        EMPTY_STRINGS = new String[0];
    }

    /**
     * Counts dots by repeated indexOf, each search starting one past the last hit. For example,
     * "a.b.c" gives 2, and null or "" gives 0.
     */
    public static int countDots(String str) {
        int i;
        if (!(str == null || str.length() == 0)) {
            if (".".length() != 0) {
                i = 0;
                int i2 = 0;
                while (true) {
                    i2 = str.toString().indexOf(".", i2);
                    if (i2 == -1) {
                        break;
                    }
                    i++;
                    i2++;
                }
                return i;
            }
        }
        i = 0;
        return i;
    }

    /**
     * Returns the non-empty parts between dots. For example, "a..b." gives ["a", "b"] and "..."
     * gives a new empty array. Null gives null, and "" gives the shared EMPTY_STRINGS.
     */
    public static String[] splitDots(String str) {
        if (str == null) {
            return null;
        }
        int length = str.length();
        if (length == 0) {
            return EMPTY_STRINGS;
        }
        ArrayList arrayList = new ArrayList();
        char charAt = ".".charAt(0);
        int i = 0;
        boolean inToken = false;
        int start = 0;
        int count = 1;
        // Empty parts between consecutive dots are skipped.
        while (i < length) {
            if (str.charAt(i) == charAt) {
                if (inToken) {
                    if (count == -1) {
                        i = length;
                    }
                    arrayList.add(str.substring(start, i));
                    count++;
                    inToken = false;
                }
                start = i + 1;
                i = start;
                continue;
            }
            i++;
            inToken = true;
        }
        // Adds the trailing part when the string does not end in a dot.
        if (inToken) {
            arrayList.add(str.substring(start, i));
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}
