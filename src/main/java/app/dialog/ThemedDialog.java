/*
 * A Dialog whose second argument goes straight to Dialog as its theme resource id.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int fullScreen) {
        super(context, fullScreen);
    }
}
