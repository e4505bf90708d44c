package text.translate;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Base of the translators: translate(input, index, out) writes the translation of the text at index
 * and returns how many characters it consumed, 0 when it does not apply there.
 */
public abstract class Translator {

	/** Upper-case hex digits, for the unicode escaper. */
	static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public abstract int translate(String input, int index, StringWriter out) throws IOException;

	/** The whole input translated; characters no translator consumes are copied unchanged. */
	public final String translate(String input) {
		if (input == null) {
			return null;
		}
		StringWriter out = new StringWriter(input.length() * 2);
		try {
			int index = 0;
			while (index < input.length()) {
				int consumed = translate(input, index, out);
				if (consumed == 0) {
					// A surrogate pair is copied as one code point.
					int codePoint = Character.codePointAt(input, index);
					out.write(Character.toChars(codePoint));
					index += Character.charCount(codePoint);
				} else {
					for (int i = 0; i < consumed; i++) {
						index += Character.charCount(Character.codePointAt(input, index));
					}
				}
			}
		} catch (IOException e) {
			// A StringWriter does not throw.
			throw new IllegalStateException(e);
		}
		return out.toString();
	}
}
