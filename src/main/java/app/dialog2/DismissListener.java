/*
 * Single no-argument callback for reacting to a dialog dismissal.
 */
package app.dialog2;

public interface DismissListener {
    void onDismiss();
}
