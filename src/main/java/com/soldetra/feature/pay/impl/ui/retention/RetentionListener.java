/*
 * A callback contract with three hooks that take no arguments: cancel, confirm and dismiss.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public interface RetentionListener {
    void onCancel();

    void onConfirm();

    void onDismiss();
}
