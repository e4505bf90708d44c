package app.dialog2;

import android.view.View;

import com.ninetripods.sydialoglib.SYDialog;

/**
 * Gets both the dialog and the clicked view, so one listener can serve several buttons.
 */
public interface DialogButtonListener {
    /**
     * Callback when button is clicked.
     *
     * @param dialog the dialog who contains this button
     * @param view   the button
     */
    void onButtonClick(SYDialog dialog, View view);
}
