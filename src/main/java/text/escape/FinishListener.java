package text.escape;

/**
 * Told by a hybrid container (HyperContainer) when its page asks to close it.
 */
public interface FinishListener {
}
