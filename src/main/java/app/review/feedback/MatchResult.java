/*
 * Wraps the boolean verdict of a reference-text match check.
 */
package app.review.feedback;

public final class MatchResult {
    public boolean matched;

    public MatchResult() {}

    public MatchResult(boolean matched) {
        this.matched = matched;
    }
}
