/*
 * Static holder with a singleton INSTANCE, a mutable current DialogBuilder that stays null until
 * assigned, and a fixed EMPTY DialogBuilder built when the class loads.
 */
package app.trace;

import app.review.feedback.DialogBuilder;
import org.jetbrains.annotations.NotNull;

public final class CallerFrames {
    public static DialogBuilder current;
    @NotNull
    public static final CallerFrames INSTANCE = new CallerFrames();
    public static final DialogBuilder EMPTY = new DialogBuilder(null, 24, null, null);
}
