package text.translate;

import java.io.IOException;
import java.io.StringWriter;

/**
 * One step of an escaper or unescaper: at index of input it writes the translation of what it
 * recognises to out and returns how many characters it consumed, or 0 when nothing there is its.
 */
public abstract class Translator {

    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public abstract int translate(String input, int index, StringWriter out) throws IOException;
}
