package text.escape;

/**
 * Told by a hybrid container (HyperContainer) when its page starts or stops loading.
 */
public interface LoadingListener {
}
