/*
 * Maps DismissReason ordinals to case numbers: PURCHASE_SUCCESS maps to 1 and ERROR_DISMISS to 2.
 * Other reasons, such as PURCHASE_CANCELED and PURCHASE_FAILED, keep 0 and match no case.
 */
package com.soldetra.feature.pay.impl.ui.retention;

// Ordinal-to-case lookup for switches over PayRetentionDialog.DismissReason.
public abstract class DismissReasonMappings {
    public static final int[] $SwitchMap$com$soldetra$feature$pay$impl$ui$retention$PayRetentionDialog$DismissReason;

    static {
        int[] is = new int[PayRetentionDialog.DismissReason.values().length];
        try {
            is[PayRetentionDialog.DismissReason.PURCHASE_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // A NoSuchFieldError for a constant missing at run time is caught, so the table still
            // loads with that slot at 0.
            is[PayRetentionDialog.DismissReason.ERROR_DISMISS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$feature$pay$impl$ui$retention$PayRetentionDialog$DismissReason = is;
    }
}
