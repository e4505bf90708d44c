/*
 * Single-method callback invoked when an animation finishes.
 */
package app.promo;

public interface AnimationEndListener {
    void onAnimationEnd();
}
