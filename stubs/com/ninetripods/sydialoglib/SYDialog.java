// Stand-in for the SYDialog library (com.ninetripods:sydialoglib), not served here: a dialog
// fragment whose content view the app binds itself.
package com.ninetripods.sydialoglib;

public class SYDialog extends SYBaseDialog {
}
