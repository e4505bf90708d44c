/*
 * Callbacks for a transform's failure, completion, and current angle and scale.
 */
package crop.animation;

public interface TransformCallback {
    void onFailure(Exception exc);
    void onComplete();
    void onRotate(float currentAngle);
    void onScale(float currentScale);
}
