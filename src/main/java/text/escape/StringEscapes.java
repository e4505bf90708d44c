/*
 * Builds lookup, Unicode and aggregate translators once, in the static initializer, and publishes
 * the Java-literal unescaper through escaper. That unescaper is an AggregateTranslator over four
 * translators; since the aggregate stops at the first translator that consumes input, their array
 * order decides which escape form wins at each position.
 */
package text.escape;

import text.translate.AggregateTranslator;
import text.translate.EscapeTables;
import text.translate.LookupTranslator;
import text.translate.Translator;
import text.translate.UnicodeTranslator;

import com.cyvonex.libs.hyper.translate.NumericEntityUnescaper;

import java.util.Arrays;
import java.util.EnumSet;

public abstract class StringEscapes {

	// Unescaper for Java string literals: octal, unicode and lookup-based sequences
	public static final AggregateTranslator escaper;
	
	// Builds the escape and unescape translators; only the Java unescaper is kept
	static {
		// Placed ahead of the ESCAPE_JAVA table in the combined escaper built below.
		Translator javaEscapeTranslatorAll = new LookupTranslator(
				new String[][] { { "\"", "\\\"" }, { "\\", "\\\\" } });
		
		// clone copies only the outer array; the row arrays stay shared with EscapeTables, which
		// LookupTranslator only reads.
		final String[][] javaStringEscaperInput =  EscapeTables.ESCAPE_JAVA.clone();
		final Translator[] javaStringEscaperTranslators2 = new Translator[1];
		LookupTranslator javaStringEscaperLookUp = new LookupTranslator(javaStringEscaperInput);
		javaStringEscaperTranslators2[0]=javaStringEscaperLookUp;
		Translator[] javaStringEscaperTranslatorCombine = new Translator[2];
		javaStringEscaperTranslatorCombine[0] = javaEscapeTranslatorAll;
		System.arraycopy(javaStringEscaperTranslators2, 0, javaStringEscaperTranslatorCombine, 1, 1);
		Translator javaStringTranslatorAll = new AggregateTranslator(javaStringEscaperTranslatorCombine);
		Translator[] javaUnicodeEscaperTranslators = { new UnicodeTranslator(0) };
		Translator[] javaStringEscaperTranslatorAll = new Translator[2];
		javaStringEscaperTranslatorAll[0] = javaStringTranslatorAll;
		System.arraycopy(javaUnicodeEscaperTranslators, 0, javaStringEscaperTranslatorAll, 1, 1);
		
		// Adds single-quote and forward-slash escapes to the quote and backslash pair.
		final Translator newJavaScriptTranslator = new LookupTranslator(
				new String[][] { { "'", "\\'" }, { "\"", "\\\"" }, { "\\", "\\\\" }, { "/", "\\/" } });
		
		Translator jsonEscapeInternalTranslatorAll = new LookupTranslator(EscapeTables.ESCAPE_JAVA.clone());
		
		// The JavaScript table without its single-quote entry.
		final Translator jsonEscapeTranslators2 = new LookupTranslator(
				new String[][] { { "\"", "\\\"" }, { "\\", "\\\\" }, { "/", "\\/" } });
		new LookupTranslator(EscapeTables.ESCAPE_JAVA.clone());
		
		new LookupTranslator(EscapeTables.ESCAPE_XML10.clone());
		new LookupTranslator(EscapeTables.ESCAPE_XML11.clone());
		
		final String[][] javaStringUnescaperInput = EscapeTables.UNESCAPE_JAVA.clone();
		final Translator[] javaStringUnescaperTranslators = new Translator[4];
		final Translator javaStringUnescaperTranslators0 = new UnicodeTranslator(1);
		final Translator javaStringUnescaperTranslators1 = new UnicodeTranslator(2);
		final Translator javaStringUnescaperTranslators2 = new LookupTranslator(javaStringUnescaperInput);
		// Fallback table: LookupTranslator tries longer keys first, so a doubled backslash becomes
		// one backslash before the one-char key applies, and a backslash nothing earlier matched
		// is consumed and dropped.
		final Translator javaStringUnescaperTranslators3 = new LookupTranslator(
				new String[][] { { "\\\\", "\\" }, { "\\\"", "\"" }, { "\\'", "'" }, { "\\", "" } });
		javaStringUnescaperTranslators[0] = javaStringUnescaperTranslators0;
		javaStringUnescaperTranslators[1] = javaStringUnescaperTranslators1;
		javaStringUnescaperTranslators[2] = javaStringUnescaperTranslators2;
		javaStringUnescaperTranslators[3] = javaStringUnescaperTranslators3;
		escaper = new AggregateTranslator(javaStringUnescaperTranslators);
		
		final String[][] basicEscaperInput = EscapeTables.ESCAPE_BASIC.clone();
		new LookupTranslator(basicEscaperInput);
		
		new LookupTranslator(EscapeTables.UNESCAPE_BASIC.clone());
		
		// EnumSet.copyOf throws on an empty collection, so an empty option array falls back to a
		// set holding only semiColonRequired; this array has length 0, so that branch is always
		// taken.
		final EnumSet<NumericEntityUnescaper.OPTION> options = new NumericEntityUnescaper.OPTION[0].length > 0 ? EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[0])) : EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[] { NumericEntityUnescaper.OPTION.semiColonRequired }));
		
		final String[][] basicEscaperInputCopy = EscapeTables.ESCAPE_BASIC.clone();
		final Translator basicEscaperTranslators = new LookupTranslator(basicEscaperInputCopy);
		
		final String[][] basicEscaperInputCopy0 = EscapeTables.UNESCAPE_BASIC.clone();
		final Translator lookUpTranslator = new LookupTranslator(basicEscaperInputCopy0);
		
		final String[][] htmlEscaperInput = EscapeTables.ESCAPE_HTML.clone();
		final Translator htmlEscaperBasicLookup = new LookupTranslator(htmlEscaperInput);
		
		// Same fallback, again giving only semiColonRequired.
		EnumSet<NumericEntityUnescaper.OPTION> htmlUnEscaperOptions = new NumericEntityUnescaper.OPTION[0].length > 0 ? EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[0])) : EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[] { NumericEntityUnescaper.OPTION.semiColonRequired }));
		
		final String[][] xmlEscaperBasicInput = EscapeTables.ESCAPE_BASIC.clone();
		final Translator escaperBasicLookup = new LookupTranslator(xmlEscaperBasicInput);
		
		final String[][] htmlEscaperEscapeIso = EscapeTables.ESCAPE_ISO.clone();
		final Translator htmlEscaperEscapeIsoBasicLookup = new LookupTranslator(htmlEscaperEscapeIso);
		final EnumSet<NumericEntityUnescaper.OPTION> options3 = new NumericEntityUnescaper.OPTION[0].length > 0 ? EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[0])) : EnumSet
				.copyOf(Arrays.asList(new NumericEntityUnescaper.OPTION[] { NumericEntityUnescaper.OPTION.semiColonRequired }));
	}
	
}
