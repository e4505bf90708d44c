/*
 * Holds dialog display settings with defaults: cancelable, gravity 17 and dim 0.2. It keeps the
 * dialog only through a weak reference.
 */
package app.dialog2;

import android.view.View;
import android.widget.Button;

import app.handlers.BuilderHandler;

import com.ninetripods.sydialoglib.SYDialog;

import java.lang.ref.WeakReference;

/**
 * Straightforward configs of dialog.
 */
public final class DialogBuilder {

    /**
     * Readers such as MessageTextAdjuster must check get() for null, because the dialog may
     * already be collected.
     */
    public final WeakReference dialogRef;

    public boolean cancelable = true;
    public int marginTop;
    public int marginLeft;
    public int marginRight;
    public int gravity = 17;
    public int textGravity;
    public float dimAmount = 0.2F;
    public boolean dismissOnTouch;
    public View contentView;



    public Button positiveButton;
    public Button negativeButton;

    public DialogBuilder(SYDialog dialog) {
        new BuilderHandler(this, 1);
        dialogRef = new WeakReference<>(dialog);
    }
}
