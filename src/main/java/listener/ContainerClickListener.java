package listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

/**
 * The click listener of a ScaledImageLayoutView's container (kind 0). A single click on a page
 * that has a single-click listener (the gallery's) closes the activity showing it.
 */
public final class ContainerClickListener implements View.OnClickListener {
    public final ScaledImageLayoutView layout;
    public final int kind;

    public ContainerClickListener(ScaledImageLayoutView layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = layout.getContext();
        if (layout.onSingleClickListener != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
