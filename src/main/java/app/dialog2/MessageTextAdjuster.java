package app.dialog2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Applies message styling once text has been laid out to ensure consistent alignment and sizing.
 */
public final class MessageTextAdjuster implements ViewTreeObserver.OnPreDrawListener {

    public final DialogBuilder params;
    public final TextView textView;


    /**
     * Creates an observer that adjusts text appearance when layout completes.
     *
     * @param params   The dialog parameters that may influence text color.
     * @param textView The TextView whose layout will be adjusted.
     */
    public MessageTextAdjuster(DialogBuilder params, TextView textView) {
        this.params = params;
        this.textView = textView;
    }


    @Override
    public final boolean onPreDraw() {
        TextView textView = this.textView;


        // Line count is only meaningful after layout, hence the pre-draw hook. Three or more lines
        // are start-aligned; shorter messages are centered.
        final boolean multiline = textView.getLineCount() >= 3;

        if (multiline) {
            textView.setGravity(Gravity.START);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            final String message = null;
            if (TextUtils.isEmpty(message)) {
                textView.setPadding(0, 50, 0, 50);
            }
        }
        String message = null;
        if (TextUtils.isEmpty(message)) {
            textView.setTextSize(18.0f);
            // The dialog is held weakly and may already be collected, so each link is checked
            // before the color resource is read.
            if (params.dialogRef.get() != null && ((DialogHost) params.dialogRef.get()).getContext() != null && ((DialogHost) params.dialogRef.get()).getContext().getResources() != null) {
                textView.setTextColor(((DialogHost) params.dialogRef.get()).getContext().getResources().getColor(2131099720));
            }
        }

        // Returning true lets this draw pass proceed. The listener never removes itself, so the
        // adjustment repeats before every draw.
        return true;
    }
}
