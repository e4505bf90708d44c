/*
 * Popup dismiss listener that sets the given arrow image back to zero rotation.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage;

import android.widget.ImageView;
import android.widget.PopupWindow;

/** Resets the arrow's rotation when the popup is dismissed. */
public final class ArrowResetOnDismissListener implements PopupWindow.OnDismissListener {
    public final ImageView arrowView;

    public ArrowResetOnDismissListener(ImageView imageView) {
        this.arrowView = imageView;
    }

    @Override
    public final void onDismiss() {
        // Sets an absolute angle, so any earlier rotation is undone whatever its value was.
        this.arrowView.setRotation(0.0F);
    }
}
