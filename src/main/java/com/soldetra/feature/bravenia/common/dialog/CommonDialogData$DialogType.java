/*
 * Lists two dialog layouts: one showing an image, one without a title.
 */
package com.soldetra.feature.bravenia.common.dialog;

public enum CommonDialogData$DialogType {
    SHOW_IMG,
    NO_TITLE,
}
