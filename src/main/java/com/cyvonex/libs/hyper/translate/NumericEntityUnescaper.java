package com.cyvonex.libs.hyper.translate;

/**
 * Options of the numeric character reference unescaper (&#123; and &#x7b;); StringEscapes reads them.
 */
public class NumericEntityUnescaper {

    /**
     * Whether an ending ';' is required, allowed or not.
     */
    public enum OPTION {

        /** Next character (after consumed entity) must be ';' */
        semiColonRequired,

        /** Next character (after consumed entity) may be ';' */
        semiColonOptional,

        /** When numerical character reference misses ';' throw an error */
        errorIfNoSemiColon
    }
}
