package app.dialog2;

import android.content.Context;

/**
 * Provides host functionality for DialogBuilder to access dialog context and dismissal.
 */
public interface DialogHost {
    /**
     * MessageTextAdjuster casts the builder's weakly held dialog to this type to reach the
     * context.
     */
    Context getContext();

    void dismiss();
}
