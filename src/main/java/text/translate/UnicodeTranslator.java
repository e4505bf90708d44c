package text.translate;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

public final class UnicodeTranslator extends Translator {
	public final int mode;
	
	public UnicodeTranslator(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int translate(String input, int index, StringWriter out) throws IOException {
		switch (mode) {
			case 0:
				final int c = Character.codePointAt(input, index);
				if (c < 32 || c > 127) {
					if (c > 0xffff) {
						final char[] surrogateChar = Character.toChars(c);
						out.write("\\u" + Integer.toHexString(surrogateChar[0]).toUpperCase(Locale.ENGLISH) + "\\u"
								+ Integer.toHexString(surrogateChar[1]).toUpperCase(Locale.ENGLISH));
					} else {
						out.write("\\u");
						// Picks one HEX_DIGITS entry per 4-bit group, highest first; for 0xE9 the
						// indices are 0, 0, 14, 9.
						out.write(HEX_DIGITS[c >> 12 & 15]);
						out.write(HEX_DIGITS[c >> 8 & 15]);
						out.write(HEX_DIGITS[c >> 4 & 15]);
						out.write(HEX_DIGITS[c & 15]);
					}
					return 1;
				}
				return 0;
			case 1:
				final int remaining = input.length() - index - 1;
				final StringBuilder buf = new StringBuilder();
				if (input.charAt(index) == '\\' && remaining > 0) {
					
					char nextChar = input.charAt(index + 1);
					if (nextChar < '0' || nextChar > '7') {
						return 0;
					}
					
					// Each write below emits the parsed value as one char; e.g. \7 followed by x
					// writes char 7 and returns 2.
					buf.append(input.charAt(index + 1));
					if (remaining > 1) {
						nextChar = input.charAt(index + 2);
						if (nextChar < '0' || nextChar > '7') {
							// single digit
							out.write(Integer.parseInt(buf.toString(), 8));
							return 1 + buf.length();
						}
						buf.append(input.charAt(index + 2));
					} else {
						// single digit
						out.write(Integer.parseInt(buf.toString(), 8));
						return 1 + buf.length();
					}
					
					// A third digit is taken only if the first is 0–3, keeping the value at most
					// octal 377 (255); for \477 only 47 is decoded, writing char 39 and consuming
					// 3.
					if (remaining > 2) {
						nextChar = input.charAt(index + 1);
						if (nextChar < '0' || nextChar > '3') {
							// two digits
							out.write(Integer.parseInt(buf.toString(), 8));
							return 1 + buf.length();
						}
						nextChar = input.charAt(index + 3);
						if (nextChar < '0' || nextChar > '7') {
							// two digits
							out.write(Integer.parseInt(buf.toString(), 8));
							return 1 + buf.length();
						}
						buf.append(input.charAt(index + 3));
					} else {
						// two digits
						out.write(Integer.parseInt(buf.toString(), 8));
						return 1 + buf.length();
					}
					// three digits
					out.write(Integer.parseInt(buf.toString(), 8));
					return 1 + buf.length();
				}
				return 0;
			default:
				if (input.charAt(index) == '\\' && index + 1 < input.length() && input.charAt(index + 1) == 'u') {
					// consume optional additional 'u' chars
					int i = 2;
					while (index + i < input.length() && input.charAt(index + i) == 'u') {
						i++;
					}
					
					if (index + i < input.length() && input.charAt(index + i) == '+') {
						i++;
					}
					if (index + i + 4 <= input.length()) {
						final CharSequence unicode = input.subSequence(index + i, index + i + 4);
						try {
							final int value = Integer.parseInt(unicode.toString(), 16);
							out.write((char) value);
						} catch (final NumberFormatException nfe) {
							throw new IllegalArgumentException("Unable to parse unicode value: " + unicode, nfe);
						}
						return i + 4;
					}
					// Throws instead of returning 0, and AggregateTranslator does not catch it, so
					// a truncated escape propagates to its caller.
					throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '"
							+ input.subSequence(index, input.length()) + "' due to end of CharSequence");
				}
				return 0;
		}
	}
}
