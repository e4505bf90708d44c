package app.listener;

import android.view.View;

/** A click on a view. */
public interface ViewClickListener extends View.OnClickListener {
}
