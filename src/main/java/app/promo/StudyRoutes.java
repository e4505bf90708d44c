/*
 * Maps study section keys to route paths in a linked map, so iteration yields words, sentences,
 * exercises, then roleplay.
 */
package app.promo;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract  class  StudyRoutes {
    public static final LinkedHashMap routes = MapsKt.linkedMapOf(new Pair("WORDS", "/study/word"), new Pair("SENTENCES", "/study/sentence"), new Pair("EXERCISES", "/study/practice"), new Pair("ROLEPLAY", "/study/chat"));
}
