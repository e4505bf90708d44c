package draw;

/**
 * Listener a DispatchDrawWrapView holds for the end of its dispatchDraw; a non-null listener turns
 * on the check that runs after each draw.
 */
public interface DispatchDrawListener {
}
