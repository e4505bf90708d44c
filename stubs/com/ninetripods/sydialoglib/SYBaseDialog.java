// Stand-in for the SYDialog library (com.ninetripods:sydialoglib), not served here: the base dialog
// fragment the app's dialogs are shown with.
package com.ninetripods.sydialoglib;

import androidx.fragment.app.DialogFragment;

public class SYBaseDialog extends DialogFragment {
}
