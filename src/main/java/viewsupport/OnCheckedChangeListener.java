package viewsupport;

import android.view.View;

/**
 * Told when a switch button changes between checked and unchecked.
 */
public interface OnCheckedChangeListener {
   void onCheckedChanged(View button, boolean checked);
}
