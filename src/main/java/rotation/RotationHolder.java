package rotation;

import android.view.View;

/** Holds the view that AnimationUpdater kind 6 turns to the animated angle. */
public final class RotationHolder {
    public final View view;

    public RotationHolder(View view) {
        this.view = view;
    }
}
