/*
 * Keeps at most one progress dialog on screen through a static reference. Showing one first
 * dismisses any earlier dialog, then shows a new cancelable VKDialogFragment under a fixed tag.
 */
package app.dialog;

import androidx.fragment.app.FragmentManager;

import app.barcode.BarcodeEncoder;
import app.bridge.MessageFormatter;

import com.soldetra.feature.bravenia.common.dialog.VKDialogFragment;

public abstract class ProgressDialogHelper {
    public static final String TAG = MessageFormatter.concat(ProgressDialogHelper.class.getSimpleName(), ":progress");
    public static VKDialogFragment dialogFragment = null;

    public static void dismissProgress() {
        if (dialogFragment != null) {
            // Any exception from dismissing is swallowed, and the reference is cleared either way,
            // so the next show starts fresh.
            try {
                dialogFragment.isAdded();
                dialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.getMessage();
            }
            dialogFragment = null;
        }
    }

    public static void showProgress(FragmentManager fm) {
        dismissProgress();
        BarcodeEncoder dialogHelper = new BarcodeEncoder(2);
        VKDialogFragment progressDialogFragment = new VKDialogFragment();
        progressDialogFragment.setCancelable(true);
        progressDialogFragment.setDialogHelper(dialogHelper);
        dialogFragment = progressDialogFragment;
        progressDialogFragment.show(fm, TAG);
    }
}
