/*
 * Replaces the longest table key that starts at the given index, writing its value and returning
 * the key length, or 0 when nothing matches. The constructor records each key's first char and the
 * shortest and longest key lengths, so translate skips chars that start no key and bounds its
 * search.
 */
package text.translate;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;

public final class LookupTranslator extends Translator {
	public final HashMap lookup = new HashMap();
	public final HashSet prefixes = new HashSet();
	public final int maxLength;
	public final int minLength;
	
	public LookupTranslator(CharSequence[]... lookups) {
		int min = Integer.MAX_VALUE;
		int max = 0;
		for (final CharSequence[] seq : lookups) {
			lookup.put(seq[0].toString(), seq[1].toString());
			// A zero-length key makes charAt(0) throw here.
			prefixes.add(seq[0].charAt(0));
			final int sz = seq[0].length();
			if (sz < min) {
				min = sz;
			}
			if (sz > max) {
				max = sz;
			}
		}
		minLength = min;
		maxLength = max;
	}
	
	@Override
	public int translate(final String input, final int index, StringWriter out) throws IOException {
		if (prefixes.contains(input.charAt(index))) {
			int max = maxLength;
			// Clamps the search to the chars left so subSequence never runs past the end; if that
			// falls below minLength the loop does not run.
			if (index + maxLength > input.length()) {
				max = input.length() - index;
			}
			CharSequence subSeq;
			
			// Start with longest sequence and go down to the shortest one.
			for (int i = max; i >= minLength; --i) {
				subSeq = input.subSequence(index, index + i);
				final String result = (String) lookup.get(subSeq.toString());
				if (result != null) {
					out.write(result);
					return i;
				}
			}
		}
		return 0;
	}
}
