package com.cyvonex.libs.hyper.translate;

/**
 * Whether an ending ';' is required, allowed or not.
 */
public enum NumericEntityUnescaper$OPTION {

    /** Next character (after consumed entity) must be ';' */
    semiColonRequired,

    /** Next character (after consumed entity) may be ';' */
    semiColonOptional,

    /** When numerical character reference misses ';' throw an error */
    errorIfNoSemiColon
}
