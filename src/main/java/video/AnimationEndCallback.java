package video;

/**
 * Told when a guide video has finished playing.
 */
public interface AnimationEndCallback {
    void onAnimationEnd();
}
