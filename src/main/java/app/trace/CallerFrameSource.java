/*
 * Each call returns another CallerFrameSource, so calls can be chained from one source to the
 * next.
 */
package app.trace;

public interface CallerFrameSource {
    public CallerFrameSource getCallerFrame();
}
