/*
 * Chains translators so that at each index the first one, in array order, that consumes input
 * wins; its count is returned, or 0 if none matched.
 */
package text.translate;

import java.io.IOException;
import java.io.StringWriter;

public final class AggregateTranslator extends Translator {
	
	public final Translator[] translators;
	
	public AggregateTranslator(Translator... translators) {
		// Cloning keeps later changes to the caller's array from altering the chain.
		this.translators = translators.clone();
	}
	
	@Override
	public int translate(final String input, final int index, StringWriter out) throws IOException {
		for (final Translator translator : translators) {
			final int consumed = translator.translate(input, index, out);
			if (consumed != 0) {
				return consumed;
			}
		}
		return 0;
	}
	
}
