package draw;

/** Set on a DispatchDrawWrapView to run the check that follows each finished draw. */
public interface DispatchDrawListener {
}
