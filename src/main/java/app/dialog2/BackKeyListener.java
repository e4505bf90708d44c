package app.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ninetripods.sydialoglib.SYBaseDialog;

/**
 * Consumes the Back key press while the dialog is not cancelable.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final SYBaseDialog dialog;

    /**
     * Creates a Back key listener for the specified dialog.
     *
     * @param dialog The dialog to wire up for Back-key handling.
     */
    public BackKeyListener(SYBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the event. Only the Back key's down action is consumed, and only
        // while the dialog is not cancelable at that moment.
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && !this.dialog.isCancelable();
    }
}
