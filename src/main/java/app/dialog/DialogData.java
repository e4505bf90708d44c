/*
 * Mutable settings for a common dialog: its texts, type and button listeners. Cancelable starts
 * true, and every other field stays null until it is set.
 */
package app.dialog;

import android.view.View;

import com.soldetra.feature.bravenia.common.dialog.CommonDialogData$DialogType;

public final class DialogData {
    public boolean cancelable = true;
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public String buttonText;
    public String cancelTxt;
    public String message;
    public CommonDialogData$DialogType type;
    public String title;
}
