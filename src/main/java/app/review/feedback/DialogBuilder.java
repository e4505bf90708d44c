/*
 * Builds and shows a dialog fragment whose settings live on the builder, not in the fragment's
 * arguments. The activity constructor fills a DialogParams with defaults, and the chained setters
 * change it or the builder's own fields. show() adds a BuiltDialog that holds a reference back to
 * the builder, and the fragment reads it at each lifecycle step: the layout in onCreateView, the
 * animation and view binding in onViewCreated, and the window size, gravity and dim in onStart.
 * Cancel and dismiss are forwarded to the builder's listeners. A fragment recreated by the system
 * has no builder and dismisses itself.
 */
package app.review.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ninetripods.sydialoglib.SYDialog;

import app.dialog2.DialogButtonListener;
import app.dialog2.DialogParams;
import app.dialog2.DismissListener;

/**
 * Two roles under one name. The singleton ({@link #getInstance()}) is the one oral-evaluation
 * coordinator: the running evaluation session, the evaluation call waiting to start, and the
 * main-thread handler both are posted on. An instance made for an activity configures and shows
 * an SYDialog: its layout, width as a share of the screen, gravity, dim, enter animation, cancel
 * rules, the binder that fills its views and the dismiss listener.
 */
public final class DialogBuilder {
    /**
     * Created lazily by getInstance; the lock on the class keeps two threads from each making one.
     */
    private static DialogBuilder instance;

    /** The OralEvaluationSession that is recording or scoring, or null. */
    public Object evaluationSession;
    /** The evaluation call posted on the handler and not yet run, or null. */
    public Object pendingCall;
    /**
     * Bound to the main looper, so anything posted on it runs on the UI thread whichever thread
     * posted it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private DialogBuilder() {
        // params is final, so this constructor must assign it, and here it is null; the setters
        // and show() go through p() and need the activity constructor to have set it.
        params = null;
    }

    public static synchronized DialogBuilder getInstance() {
        if (instance == null) {
            instance = new DialogBuilder();
        }
        return instance;
    }

    /** A {@link DialogParams}; callers set its fields directly. */
    public final Object params;
    /**
     * Called from onViewCreated with the fragment and its inflated root, which is where buttons
     * get their handlers.
     */
    public DialogButtonListener viewBinder;
    /**
     * Has no setter; BuiltDialog.onCancel forwards to it after the fragment's own cancel handling.
     */
    public DialogInterface.OnCancelListener cancelListener;
    private DismissListener dismissListener;
    /**
     * A fraction of the display width: 0.8 on a 1080 px screen gives 864 px. A value of 0 or less
     * leaves the window at wrap_content.
     */
    private float widthScale;
    private float heightScale;

    public DialogBuilder(FragmentActivity activity) {
        // Defaults are centred, 0.2 dim, and cancelable both by back and by a touch outside;
        // animStyle and layoutResId are not set here.
        DialogParams p = new DialogParams();
        p.context = activity;
        p.fragmentManager = activity.getSupportFragmentManager();
        p.gravity = Gravity.CENTER;
        p.dimAmount = 0.2F;
        p.cancelable = true;
        p.canceledOnTouchOutside = true;
        params = p;
    }

    private DialogParams p() {
        return (DialogParams) params;
    }

    public DialogBuilder setWidthScale(float scale) {
        widthScale = scale;
        return this;
    }

    public DialogBuilder setHeightScale(float scale) {
        heightScale = scale;
        return this;
    }

    /**
     * Same as setWidthScale: the value is a fraction of the screen width, not pixels.
     */
    public DialogBuilder setWidth(float scale) {
        return setWidthScale(scale);
    }

    public DialogBuilder setGravity(int gravity) {
        p().gravity = gravity;
        return this;
    }

    public DialogBuilder setDimAmount(float dimAmount) {
        p().dimAmount = dimAmount;
        return this;
    }

    public DialogBuilder setAnimation(int animRes) {
        p().animStyle = animRes;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        p().cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCancelableOutSide(boolean cancelableOutSide) {
        p().canceledOnTouchOutside = cancelableOutSide;
        return this;
    }

    public DialogBuilder setLayoutId(int layoutResId) {
        p().layoutResId = layoutResId;
        return this;
    }

    public DialogBuilder setAdapter(DialogButtonListener binder) {
        viewBinder = binder;
        return this;
    }

    public DialogBuilder setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Adds the dialog to the activity's fragment manager and returns it. */
    public SYDialog show() {
        BuiltDialog dialog = new BuiltDialog();
        dialog.builder = this;
        // Cancelable is set on the fragment itself; the touch-outside flag can only be applied in
        // onStart, once the Dialog exists.
        dialog.setCancelable(p().cancelable);
        // commitAllowingStateLoss lets show() run after the activity has saved its state instead
        // of throwing. The fragment is added without a container, so it appears only as a dialog.
        p().fragmentManager.beginTransaction().add(dialog, "SYDialog").commitAllowingStateLoss();
        return dialog;
    }

    /** The dialog fragment a builder shows; a copy restored without its builder closes itself. */
    public static class BuiltDialog extends SYDialog {
        /**
         * Set only by show() and not saved in a Bundle, so a copy the system recreates after a
         * configuration change or process death has null here.
         */
        DialogBuilder builder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // A recreated copy has no layout or listeners to use, so it closes at once rather
                // than show an empty window.
                dismissAllowingStateLoss();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            if (builder == null) {
                // No content view is made for the copy that is already dismissing.
                return null;
            }
            return inflater.inflate(builder.p().layoutResId, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            DialogParams p = builder.p();
            // 0 means no enter animation; otherwise the resource plays on the root view, not as a
            // window animation.
            if (p.animStyle != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), p.animStyle));
            }
            if (builder.viewBinder != null) {
                builder.viewBinder.onButtonClick(this, view);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (builder == null || dialog == null || dialog.getWindow() == null) {
                return;
            }
            DialogParams p = builder.p();
            dialog.setCanceledOnTouchOutside(p.canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // The transparent background lets the layout's own shape show instead of the
            // platform's default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(p.dimAmount);
            window.setGravity(p.gravity);
            // With widthScale 0.9 on a 1080 px display, 1080 × 0.9 = 972.0 and the cast gives 972;
            // fractional pixels are truncated.
            int width = builder.widthScale > 0
                    ? (int) (getResources().getDisplayMetrics().widthPixels * builder.widthScale)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            int height = builder.heightScale > 0
                    ? (int) (getResources().getDisplayMetrics().heightPixels * builder.heightScale)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            // The window exists only once the dialog has started, which is why its size, gravity
            // and dim are set here.
            window.setLayout(width, height);
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (builder != null && builder.cancelListener != null) {
                builder.cancelListener.onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs on every dismissal, whether by button, cancel or dismissAllowingStateLoss, so
            // the dismiss listener also hears cancels.
            if (builder != null && builder.dismissListener != null) {
                builder.dismissListener.onDismiss();
            }
        }
    }
}
