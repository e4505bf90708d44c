package text.translate;

import java.util.ArrayList;
import java.util.List;

/**
 * Key and replacement pairs for the lookup translators: Java control-character escapes, the basic
 * XML/HTML entities, the ISO-8859-1 (Latin-1) and HTML 4 special entities, and the characters XML
 * 1.0 and 1.1 cannot hold.
 */
public final class EscapeTables {

	private EscapeTables() {
	}

	public static final String[][] ESCAPE_JAVA = {
			{ "\b", "\\b" }, { "\n", "\\n" }, { "\t", "\\t" }, { "\f", "\\f" }, { "\r", "\\r" } };

	public static final String[][] UNESCAPE_JAVA = invert(ESCAPE_JAVA);

	public static final String[][] ESCAPE_BASIC = {
			{ "\"", "&quot;" }, { "&", "&amp;" }, { "<", "&lt;" }, { ">", "&gt;" } };

	public static final String[][] UNESCAPE_BASIC = invert(ESCAPE_BASIC);

	/** Latin-1 characters 160 to 255 and their HTML entity names, in code point order. */
	private static final String[] ISO_NAMES = {
			"nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect", "uml", "copy", "ordf", "laquo",
			"not", "shy", "reg", "macr", "deg", "plusmn", "sup2", "sup3", "acute", "micro", "para", "middot",
			"cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest", "Agrave", "Aacute",
			"Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil", "Egrave", "Eacute", "Ecirc", "Euml", "Igrave",
			"Iacute", "Icirc", "Iuml", "ETH", "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde", "Ouml", "times",
			"Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml", "Yacute", "THORN", "szlig", "agrave", "aacute",
			"acirc", "atilde", "auml", "aring", "aelig", "ccedil", "egrave", "eacute", "ecirc", "euml", "igrave",
			"iacute", "icirc", "iuml", "eth", "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml", "divide",
			"oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml" };

	public static final String[][] ESCAPE_ISO = latin1();

	/** The HTML 4 special entities (Latin Extended, spacing and punctuation, euro). */
	public static final String[][] ESCAPE_HTML = {
			{ "\u0152", "&OElig;" }, { "\u0153", "&oelig;" }, { "\u0160", "&Scaron;" }, { "\u0161", "&scaron;" },
			{ "\u0178", "&Yuml;" }, { "\u02C6", "&circ;" }, { "\u02DC", "&tilde;" }, { "\u2002", "&ensp;" },
			{ "\u2003", "&emsp;" }, { "\u2009", "&thinsp;" }, { "\u200C", "&zwnj;" }, { "\u200D", "&zwj;" },
			{ "\u200E", "&lrm;" }, { "\u200F", "&rlm;" }, { "\u2013", "&ndash;" }, { "\u2014", "&mdash;" },
			{ "\u2018", "&lsquo;" }, { "\u2019", "&rsquo;" }, { "\u201A", "&sbquo;" }, { "\u201C", "&ldquo;" },
			{ "\u201D", "&rdquo;" }, { "\u201E", "&bdquo;" }, { "\u2020", "&dagger;" }, { "\u2021", "&Dagger;" },
			{ "\u2030", "&permil;" }, { "\u2039", "&lsaquo;" }, { "\u203A", "&rsaquo;" }, { "\u20AC", "&euro;" } };

	/** XML 1.0: the apostrophe entity; control characters other than tab, LF and CR are removed. */
	public static final String[][] ESCAPE_XML10 = xml(false);

	/** XML 1.1: the apostrophe entity; NUL is removed, other C0 controls become character references. */
	public static final String[][] ESCAPE_XML11 = xml(true);

	private static String[][] invert(String[][] table) {
		String[][] inverted = new String[table.length][];
		for (int i = 0; i < table.length; i++) {
			inverted[i] = new String[] { table[i][1], table[i][0] };
		}
		return inverted;
	}

	private static String[][] latin1() {
		String[][] table = new String[ISO_NAMES.length][];
		for (int i = 0; i < ISO_NAMES.length; i++) {
			table[i] = new String[] { String.valueOf((char) (160 + i)), "&" + ISO_NAMES[i] + ";" };
		}
		return table;
	}

	private static String[][] xml(boolean xml11) {
		List<String[]> table = new ArrayList<>();
		table.add(new String[] { "'", "&apos;" });
		table.add(new String[] { "\u0000", "" });
		for (char c = 1; c < 0x20; c++) {
			if (c == '\t' || c == '\n' || c == '\r') {
				continue;
			}
			table.add(new String[] { String.valueOf(c), xml11 ? "&#" + (int) c + ";" : "" });
		}
		table.add(new String[] { "\ufffe", "" });
		table.add(new String[] { "\uffff", "" });
		return table.toArray(new String[0][]);
	}
}
