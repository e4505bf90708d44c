/*
 * Bundles several unrelated roles behind the four untyped fields a, b_3, c and d. What those
 * fields hold depends on which constructor built the instance and which methods are then called.
 * One role is a script evaluator: kind 6 registers operator groups in a HelperHolder and builds a
 * root scope and a child scope, and scope instances resolve names by walking parent links in a.
 * Other roles show and dismiss Android dialogs, animate a popup between local and remote views,
 * cache permission checks, and block until an analytics callback arrives. Further roles wrap
 * ARouter route building and persist a Bundle as JSON in SharedPreferences. Each method casts the
 * fields to its own role's types, so calling it on an instance built for another role fails with a
 * cast or null error.
 */
package com.google.firebase.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.appevents.cloudbridge.m_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.W3_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.h_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.q2_2;
import com.google.android.gms.internal.measurement.q_2;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.gms.internal.measurement.s_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.zzbv;
import com.soldetra.core.designsystem.GlassBlurView;
import com.soldetra.feature.bravenia.common.dialog.CommonDialogData$DialogType;
import com.soldetra.feature.bravenia.common.view.MaxHeightScrollView;
import com.soldetra.feature.home.impl.ui.DelayedActionRunnable;
import com.soldetra.feature.home.impl.ui.ViewFadeRunnable;
import com.soldetra.feature.home.impl.ui.ViewVisibilityListener;
import app.callback.BundleCallback;
import app.callback.KeyedBundleCallback;
import app.dialog.ClickHandler;
import app.dialog.DialogClickListener;
import app.dialog.DialogData;
import app.log.CrashLogger;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementService;
import app.measurement.PreferenceComponent;
import app.bridge.MessageFormatter;
import app.util.holder.HelperHolder;
import app.window.WindowHelper;
import core.dispatch.Dispatcher;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two callback interfaces serve only the analytics-wait role. In that role a holds a
 * Dispatcher, b_3 a TimeUnit, c the lock object and d the pending latch.
 */
public final class p_2 implements KeyedBundleCallback, BundleCallback {
    /**
     * The shared instance that getInstance creates lazily with kind 0.
     */
    public static p_2 instance;
    /**
     * Depending on the role this is the operator registry, a parent scope, a Dialog, the local
     * view, a preference key, a scheme, the first tracked string or a Dispatcher.
     */
    public Object a;
    /**
     * Depending on the role this is the working child scope, the scope's HelperHolder, an
     * Activity, the remote view, the cached wake-lock result, a TimeUnit, an ARouter, the default
     * Bundle or a Closeable.
     */
    public Object b_3;
    /**
     * Depending on the role this is the root scope, the bindings map, a TextView, the button
     * supplier, the cached network result, a lock object, the second tracked string or the cached
     * Bundle.
     */
    public Object c;
    /**
     * Depending on the role this is the module map, the map of fixed names, a TextView, the mask
     * view, the set of tracked strings, a CountDownLatch, the PreferenceComponent or an
     * ArrayDeque.
     */
    public Object d;

    /**
     * Kind 6 builds a full evaluator: handlers, root scope, child scope and module map. Every
     * other kind, including 0 from getInstance, leaves only an empty ArrayDeque in d.
     */
    public p_2(int kind) {
        switch (kind) {
            case 6: {
                // Register every operator group with the evaluator, then build the root scope.
                HelperHolder helperHolder = new HelperHolder(11);
                helperHolder.value = new HashMap<>();
                helperHolder.source = new s_2(6);
                // Each group follows the same pattern: build an s_2 with its own group number,
                // fill its list a with zzbv constants, then register it. Enum.valueOf throws
                // IllegalArgumentException for a name that zzbv lacks, so a misspelled operator
                // breaks construction.
                s_2 bitwise = new s_2(0);
                ArrayList bitwiseOps = bitwise.a;
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_AND"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_LEFT_SHIFT"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_NOT"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_OR"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_RIGHT_SHIFT"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_UNSIGNED_RIGHT_SHIFT"));
                bitwiseOps.add(Enum.valueOf(zzbv.class, "BITWISE_XOR"));
                // The list is filled before register is called, so register sees the whole group.
                helperHolder.register(bitwise);
                s_2 comparison = new s_2(1);
                ArrayList comparisonOps = comparison.a;
                comparisonOps.add(Enum.valueOf(zzbv.class, "EQUALS"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "GREATER_THAN"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "GREATER_THAN_EQUALS"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "IDENTITY_EQUALS"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "IDENTITY_NOT_EQUALS"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "LESS_THAN"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "LESS_THAN_EQUALS"));
                comparisonOps.add(Enum.valueOf(zzbv.class, "NOT_EQUALS"));
                helperHolder.register(comparison);
                s_2 control = new s_2(2);
                ArrayList controlOps = control.a;
                controlOps.add(Enum.valueOf(zzbv.class, "APPLY"));
                controlOps.add(Enum.valueOf(zzbv.class, "BLOCK"));
                controlOps.add(Enum.valueOf(zzbv.class, "BREAK"));
                controlOps.add(Enum.valueOf(zzbv.class, "CASE"));
                controlOps.add(Enum.valueOf(zzbv.class, "DEFAULT"));
                controlOps.add(Enum.valueOf(zzbv.class, "CONTINUE"));
                controlOps.add(Enum.valueOf(zzbv.class, "DEFINE_FUNCTION"));
                controlOps.add(Enum.valueOf(zzbv.class, "FN"));
                controlOps.add(Enum.valueOf(zzbv.class, "IF"));
                controlOps.add(Enum.valueOf(zzbv.class, "QUOTE"));
                controlOps.add(Enum.valueOf(zzbv.class, "RETURN"));
                controlOps.add(Enum.valueOf(zzbv.class, "SWITCH"));
                controlOps.add(Enum.valueOf(zzbv.class, "TERNARY"));
                helperHolder.register(control);
                s_2 logical = new s_2(3);
                ArrayList logicalOps = logical.a;
                logicalOps.add(Enum.valueOf(zzbv.class, "AND"));
                logicalOps.add(Enum.valueOf(zzbv.class, "NOT"));
                logicalOps.add(Enum.valueOf(zzbv.class, "OR"));
                helperHolder.register(logical);
                s_2 loops = new s_2(4);
                ArrayList loopOps = loops.a;
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_IN"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_IN_CONST"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_IN_LET"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_LET"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_OF"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_OF_CONST"));
                loopOps.add(Enum.valueOf(zzbv.class, "FOR_OF_LET"));
                loopOps.add(Enum.valueOf(zzbv.class, "WHILE"));
                helperHolder.register(loops);
                s_2 math = new s_2(5);
                ArrayList mathOps = math.a;
                mathOps.add(Enum.valueOf(zzbv.class, "ADD"));
                mathOps.add(Enum.valueOf(zzbv.class, "DIVIDE"));
                mathOps.add(Enum.valueOf(zzbv.class, "MODULUS"));
                mathOps.add(Enum.valueOf(zzbv.class, "MULTIPLY"));
                mathOps.add(Enum.valueOf(zzbv.class, "NEGATE"));
                mathOps.add(Enum.valueOf(zzbv.class, "POST_DECREMENT"));
                mathOps.add(Enum.valueOf(zzbv.class, "POST_INCREMENT"));
                mathOps.add(Enum.valueOf(zzbv.class, "PRE_DECREMENT"));
                mathOps.add(Enum.valueOf(zzbv.class, "PRE_INCREMENT"));
                mathOps.add(Enum.valueOf(zzbv.class, "SUBTRACT"));
                helperHolder.register(math);
                s_2 variables = new s_2(7);
                ArrayList variableOps = variables.a;
                variableOps.add(Enum.valueOf(zzbv.class, "ASSIGN"));
                variableOps.add(Enum.valueOf(zzbv.class, "CONST"));
                variableOps.add(Enum.valueOf(zzbv.class, "CREATE_ARRAY"));
                variableOps.add(Enum.valueOf(zzbv.class, "CREATE_OBJECT"));
                variableOps.add(Enum.valueOf(zzbv.class, "EXPRESSION_LIST"));
                variableOps.add(Enum.valueOf(zzbv.class, "GET"));
                variableOps.add(Enum.valueOf(zzbv.class, "GET_INDEX"));
                variableOps.add(Enum.valueOf(zzbv.class, "GET_PROPERTY"));
                variableOps.add(Enum.valueOf(zzbv.class, "NULL"));
                variableOps.add(Enum.valueOf(zzbv.class, "SET_PROPERTY"));
                variableOps.add(Enum.valueOf(zzbv.class, "TYPEOF"));
                variableOps.add(Enum.valueOf(zzbv.class, "UNDEFINED"));
                variableOps.add(Enum.valueOf(zzbv.class, "VAR"));
                helperHolder.register(variables);
                // runStatements later reads the registry from a to evaluate results.
                this.a = helperHolder;
                // The root scope has no parent. Globals such as require and runtime.counter are
                // defined there. Code runs in the child in b_3, so new names stay out of the
                // root.
                p_2 root = new p_2(null, helperHolder);
                this.c = root;
                // createChild passes along the root's b_3, which is this same HelperHolder, so
                // both scopes share one registry.
                this.b_3 = root.createChild();
                q2_2 modules = new q2_2();
                modules.a = new HashMap<>();
                // The module map lives in d, and require below receives this same map object.
                this.d = modules;
                root.defineVariable("require", new r4_2(modules));
                f0_2 platform = new f0_2();
                ((HashMap) modules.a).put("internal.platform", platform);
                // The counter starts at 0.0 in the root scope.
                root.defineVariable("runtime.counter", new com.google.android.gms.internal.measurement.g(0.0));
                return;
            }
            default:
                this.a = null;
                this.b_3 = null;
                this.c = null;
                // Only d gets a value here; a, b_3 and c stay null, so no evaluator, scope or
                // dialog method can run on such an instance.
                this.d = new ArrayDeque();
                return;
        }
    }

    /**
     * dismissDialogSafely.
     * Dismisses only when the context is a live Activity and the dialog is showing. Dismissing
     * against a destroyed or finishing Activity's window can throw.
     */
    public static void e(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (dialog == null) {
            return;
        }
        // All three checks must pass before dismiss is called; if any fails, the dialog is left as
        // it is.
        if (!dialog.isShowing() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * The first caller creates the shared instance with kind 0, so it carries only the empty
     * ArrayDeque and none of the evaluator state. Later callers get the same object.
     */
    public static synchronized p_2 getInstance() {
        p_2 scopeContext;
        synchronized (p_2.class) {
            if (instance == null) {
                instance = new p_2(0);
            }
            scopeContext = instance;
        }
        return scopeContext;
    }

    /**
     * showContentDialog.
     * Returns null for a null, destroyed or finishing Activity. The window is MATCH_PARENT (-1)
     * both ways with a fully transparent background.
     */
    public static Dialog p(Activity activity, ViewGroup viewGroup, int themeResId) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, themeResId);
        // WindowHelper.apply runs first; the layout and background below are set after it.
        WindowHelper.apply(dialog.getWindow());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // The view is set before show, and the returned dialog is already showing. The caller
        // keeps it in order to dismiss it later, for example through e.
        dialog.setContentView(viewGroup);
        dialog.show();
        return dialog;
    }

    /**
     * animateEnter.
     * d must hold the mask view. The pivot sits at the right edge, 30% down; a 200 by 100
     * popup pivots at (200, 30). The popup runs over 0 to 300 ms, buttons fade over 150 to 350 ms,
     * and the mask over 250 to 450 ms.
     */
    public final void q(final View popup, List list) {
        popup.setPivotX(popup.getWidth());
        popup.setPivotY(popup.getHeight() * 0.3f);
        // A ViewPropertyAnimator skips its end action when cancelled, so this runnable runs only
        // if n does not cancel the popup animation before 300 ms.
        ViewFadeRunnable onEnd = new ViewFadeRunnable(popup, this);

        popup.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .withEndAction(onEnd)
                .start();

        // Each button is reset to alpha 0 first, so it fades in from invisible even if an earlier
        // run left it visible.
        for (final Object btn : list) {
            View button = (View) btn;
            button.setAlpha(0f);
            button.animate()
                    .alpha(1f)
                    .setStartDelay(150)
                    .setDuration(200)
                    .start();
        }

        // d must hold a View here; in this role it is the mask.
        final View maskView = (View) this.d;
        maskView.animate()
                .alpha(1f)
                .setStartDelay(250)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * setBlurAnimating.
     * 2 is LAYER_TYPE_HARDWARE while animating and 0 is LAYER_TYPE_NONE afterwards. Nothing
     * happens if the popup has no blurView.
     */
    public final void m(View popup, boolean animating) {
        // Looks up the blur view by its resource id inside the popup, so the popup must contain it
        // for the layer toggle to happen.
        final GlassBlurView blurView = popup.findViewById(R.id.blurView);
        if (blurView == null) {
            return;
        }
        blurView.setAnimating(animating);
        popup.setLayerType(animating ? 2 : 0, null);
    }

    /**
     * animateVisibility.
     * In this role, a is the local view and b_3 the remote view. c supplies the
     * current buttons, and d is the mask. Running animations are cancelled first, and a
     * cancelled ViewPropertyAnimator does not run its end action. This keeps a stale end action
     * from an earlier toggle from firing.
     */
    public final void n(final boolean showRemote, boolean animated) {
        final View localView = (View) this.a;
        final View remoteView = (View) this.b_3;
        // Supplies the current button views; asked again at every step.
        final Function0 buttonsProvider = (Function0) this.c;
        final View mask = (View) this.d;

        localView.animate().cancel();
        remoteView.animate().cancel();
        // The supplier is called again after the cancel step rather than reusing one list, so each
        // step sees whatever button list it returns at that moment.
        Iterator it = ((Iterable) buttonsProvider.invoke()).iterator();
        while (it.hasNext()) {
            ((View) it.next()).animate().cancel();
        }
        mask.animate().cancel();

        if (!animated) {
            // Without animation exactly one of the two views is shown.
            // Everything ends at full alpha and scale 1, with the blur layer off.
            int localVisibility = showRemote ? View.GONE : View.VISIBLE;
            localView.setVisibility(localVisibility);
            localView.setAlpha(1f);
            localView.setScaleX(1f);
            localView.setScaleY(1f);

            remoteView.setVisibility(showRemote ? View.VISIBLE : View.GONE);
            remoteView.setAlpha(1f);
            remoteView.setScaleX(1f);
            remoteView.setScaleY(1f);

            Iterator bIt = ((Iterable) buttonsProvider.invoke()).iterator();
            while (bIt.hasNext()) {
                ((View) bIt.next()).setAlpha(1f);
            }

            mask.setAlpha(1f);
            // The blur layer is switched off on the local view, so no hardware layer is left after
            // a jump without animation.
            m(localView, false);
            return;
        }

        // Timings: the mask fades out over 0 to 150 ms; the local view shrinks to 0.3 toward its
        // right edge, 30% down, over 0 to 400 ms; the remote view fades in over 150 to 400 ms.
        if (showRemote) {
            localView.setPivotX(localView.getWidth());
            localView.setPivotY(localView.getHeight() * 0.3f);

            final List buttons = (List) buttonsProvider.invoke();
            // The button list captured here goes into the end action. That action runs only when
            // the local view's shrink completes without being cancelled.
            Runnable endAction = new m_2(this, buttons, 11);

            // Blur animation and the hardware layer are on for the length of the shrink.
            m(localView, true);
            mask.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            localView.animate()
                    .alpha(0f)
                    .scaleX(0.3f)
                    .scaleY(0.3f)
                    .setStartDelay(0)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .withEndAction(endAction)
                    .start();

            // Alpha is set to 0 before VISIBLE, so the remote view never shows at full alpha
            // before its fade begins.
            remoteView.setAlpha(0f);
            remoteView.setVisibility(View.VISIBLE);
            remoteView.animate()
                    .alpha(1f)
                    .setStartDelay(150)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .start();
        } else {
            final List buttons = (List) buttonsProvider.invoke();
            // Runs after the 150 ms remote fade-out, unless a later call to n cancels it first.
            Runnable endAction2 = new DelayedActionRunnable(this, 0);
            remoteView.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(150)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(endAction2)
                    .start();

            // Buttons and mask drop to 0 here so that q can fade them back in on its own schedule.
            Iterator bIt2 = buttons.iterator();
            while (bIt2.hasNext()) {
                ((View) bIt2.next()).setAlpha(0f);
            }
            mask.setAlpha(0f);

            // The local view starts from the same alpha 0 and scale 0.3 that q animates back to 1.
            localView.setAlpha(0f);
            localView.setScaleX(0.3f);
            localView.setScaleY(0.3f);
            m(localView, true);
            localView.setVisibility(View.VISIBLE);

            // q reads getWidth and getHeight for the pivot. Before layout those are 0, which would
            // pivot at the top left, so an unlaid view waits for the layout listener instead.
            if (localView.isLaidOut() && !localView.isLayoutRequested()) {
                if (localView.getVisibility() == View.VISIBLE) {
                    q(localView, buttons);
                }
            } else {
                // The listener receives this and the same button list, so the later entry uses the
                // buttons captured at this call.
                ViewVisibilityListener listener = new ViewVisibilityListener(this, buttons);
                localView.addOnLayoutChangeListener(listener);
            }
        }
    }

    /**
     * dismissDialog.
     * Dismisses only when the stored dialog is showing and the stored Activity is still alive.
     */
    public final void d() {
        // Reads the Dialog from a and the Activity from b_3, the fields that o sets.
        Dialog dialog = (Dialog) this.a;
        if (dialog != null && dialog.isShowing()) {
            Activity activity = (Activity) this.b_3;
            if (activity != null && !activity.isDestroyed() && !((Activity) this.b_3).isFinishing()) {
                ((Dialog) this.a).dismiss();
            }
        }
    }

    /**
     * showCommonDialog.
     * Returns the shown dialog. It returns null when the context is not a live Activity or the
     * window is missing. The data is applied only on the call that builds the dialog. Later calls
     * show the same content whatever data they pass.
     */
    public final Dialog o(Context context, DialogData data) {
        boolean isActivity = context instanceof Activity;
        Dialog dialog = null;
        if (isActivity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                // The Activity is updated on every call, even when the dialog is reused, so d
                // checks against the latest one.
                this.b_3 = activity;
                // The dialog view is built once and reused on later calls.
                if ((Dialog) this.a == null) {
                    // The theme, layout and view ids are numeric resource ids, resolved in the
                    // same way as R.id constants.
                    Dialog newDialog = new Dialog(context, 2132083938);
                    this.a = newDialog;
                    // The cancelable flag governs both the back key and a tap outside the dialog.
                    newDialog.setCancelable(data.cancelable);
                    ((Dialog) this.a).setCanceledOnTouchOutside(data.cancelable);
                    View view = View.inflate(context, 2131624214, null);
                    MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(2131427653);
                    TextView secondaryButton = (TextView) view.findViewById(2131427660);
                    TextView primaryButton = (TextView) view.findViewById(2131427662);
                    View imageView = view.findViewById(2131427591);
                    // d and c keep two TextViews from the layout; further down, c gets
                    // data.message and d gets null text.
                    this.d = (TextView) view.findViewById(2131427663);
                    this.c = (TextView) view.findViewById(2131427652);
                    // The screen height in pixels sets the scroll view's maximum height below.
                    WindowManager windowManager = (WindowManager) ((Activity) this.b_3).getSystemService("window");
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int heightPixels = metrics.heightPixels;
                    // TextUtils.isEmpty(null) returns true, so the image type caps the scroll view
                    // at 0.35 of the height and other types at 0.61. On a 2000 px screen that
                    // gives 700 px and 1220 px.
                    if (data.type == CommonDialogData$DialogType.SHOW_IMG) {
                        imageView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(null)) {
                            scrollView.setMaxHeight((int) (heightPixels * 0.35));
                        } else {
                            scrollView.setMaxHeight((int) (heightPixels * 0.24));
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(null)) {
                            scrollView.setMaxHeight((int) (heightPixels * 0.61));
                        } else {
                            scrollView.setMaxHeight((int) (heightPixels * 0.5));
                        }
                    }
                    // With the same true result from isEmpty(null), the TextView in d is set to
                    // GONE.
                    if (TextUtils.isEmpty(null)) {
                        ((TextView) this.d).setVisibility(View.GONE);
                    } else {
                        ((TextView) this.d).setVisibility(View.VISIBLE);
                    }
                    // The secondary button appears only when cancelTxt has text; otherwise it
                    // stays GONE and gets no listener.
                    if (TextUtils.isEmpty(data.cancelTxt)) {
                        secondaryButton.setVisibility(View.GONE);
                    } else {
                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setText(data.cancelTxt);
                        // The click handler receives this, the data and the context, so it can
                        // reach the stored dialog.
                        secondaryButton.setOnClickListener(new ClickHandler(this, 0, data, context));
                    }
                    primaryButton.setText(data.buttonText);
                    primaryButton.setOnClickListener(new DialogClickListener(this, data, context));
                    ((TextView) this.c).setText(data.message);
                    ((TextView) this.d).setText(null);
                    ((Dialog) this.a).setContentView(view);
                    Window window = ((Dialog) this.a).getWindow();
                    // The dialog is already stored in a, so the next call skips the build
                    // and reaches the window check again.
                    if (window == null) {
                        return dialog;
                    }
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // 17 is Gravity.CENTER, which centres the dialog on screen.
                    attributes.gravity = 17;
                    window.setAttributes(attributes);
                }
                // show is called on every call that finds a window, including calls that reuse the
                // stored dialog.
                if (((Dialog) this.a).getWindow() != null) {
                    WindowHelper.apply(((Dialog) this.a).getWindow());
                    ((Dialog) this.a).show();
                    dialog = (Dialog) this.a;
                }
            }
        }
        return dialog;
    }

    /**
     * Writes only to this scope, never to ancestors. A name listed in the d map is left
     * unchanged, and a null value removes the binding.
     */
    public final void defineConstant(String str, n_2 value) {
        if (((HashMap) this.d).containsKey(str)) {
            return;
        }
        if (value == null) {
            ((HashMap) this.c).remove(str);
        } else {
            ((HashMap) this.c).put(str, value);
        }
    }

    /**
     * Assigns to the nearest scope that already binds the name, or to this scope when none does.
     * For example, a call from the child with "require" finds no binding in the child, sees that
     * the root defines it, moves to the root and overwrites the root's entry.
     */
    public final void defineVariable(String str, n_2 value) {
        p_2 scopeContext = this;
        // Walk up to the scope that already holds the name, if any.
        while (!((HashMap) scopeContext.c).containsKey(str)) {
            p_2 parent = (p_2) scopeContext.a;
            // isDefined on the parent checks the parent's whole chain, so the walk climbs only
            // when some ancestor really holds the name.
            if (parent == null || !parent.isDefined(str)) {
                break;
            }
            scopeContext = parent;
        }
        // A name listed in the found scope's d map is silently left unchanged.
        if (((HashMap) scopeContext.d).containsKey(str)) {
            return;
        }
        // Passing null removes the binding from the scope that was found, so a later lookup may
        // see a binding of the same name further up.
        if (value == null) {
            ((HashMap) scopeContext.c).remove(str);
        } else {
            ((HashMap) scopeContext.c).put(str, value);
        }
    }

    /**
     * The check result is cached in c on the first call and never rechecked. 0 is
     * PERMISSION_GRANTED. The debug log repeats on every call while the permission is missing.
     */
    public final boolean hasNetworkStatePermission(Context context) {
        if (((Boolean) this.c) == null) {
            this.c = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0);
        }
        // 3 is Log.DEBUG, so the message appears only when debug logging is enabled for this tag.
        if (!((Boolean) this.c).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.c).booleanValue();
    }

    /**
     * Same as the network check, but cached in b_3.
     */
    public final boolean hasWakeLockPermission(Context context) {
        if (((Boolean) this.b_3) == null) {
            this.b_3 = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0);
        }
        // 3 is Log.DEBUG here as well.
        if (!((Boolean) this.b_3).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.b_3).booleanValue();
    }

    /**
     * The result depends on whether the key is present, not on its value, in this scope or any
     * ancestor reached through a.
     */
    public final boolean isDefined(String str) {
        p_2 scopeContext = this;
        do {
            if (((HashMap) scopeContext.c).containsKey(str)) {
                return true;
            }
            scopeContext = (p_2) scopeContext.a;
        } while (scopeContext != null);
        return false;
    }

    /**
     * Returns the binding from the nearest scope, so a child's binding hides one of the same name
     * in the root. A name that no scope in the chain holds throws IllegalArgumentException with
     * the text "<name> is not defined".
     */
    public final n_2 lookup(String str) {
        p_2 scopeContext = this;
        do {
            if (((HashMap) scopeContext.c).containsKey(str)) {
                return (n_2) ((HashMap) scopeContext.c).get(str);
            }
            scopeContext = (p_2) scopeContext.a;
        } while (scopeContext != null);
        throw new IllegalArgumentException(MessageFormatter.concat(str, " is not defined"));
    }

    /**
     * Returns true when str has been seen before. The first two distinct values sit in a and c; a
     * set in d is created only at the third, seeded with those two. For example, "x" gives false,
     * "y" false, "x" true, "z" false with the set now {x, y, z}, and "z" again gives true. A null
     * str reaching equals throws NullPointerException.
     */
    public final boolean trackUniqueValue(String str) {
        if (((String) this.a) == null) {
            this.a = str;
            return false;
        }
        if (str.equals((String) this.a)) {
            return true;
        }
        if (((String) this.c) == null) {
            this.c = str;
            return false;
        }
        if (str.equals((String) this.c)) {
            return true;
        }
        if (((HashSet) this.d) == null) {
            HashSet hashSet = new HashSet(16);
            this.d = hashSet;
            hashSet.add((String) this.a);
            ((HashSet) this.d).add((String) this.c);
        }
        return !((HashSet) this.d).add(str);
    }

    /**
     * The child takes this scope as its parent and shares its HelperHolder from b_3. It starts
     * with empty binding and fixed-name maps.
     */
    public final p_2 createChild() {
        return new p_2(this, (HelperHolder) this.b_3);
    }

    /**
     * Evaluates the elements in the order the iterator s gives, in this scope. It returns the last
     * result, or n_2.z for an empty list.
     */
    public final n_2 evaluateExpressionList(com.google.android.gms.internal.measurement.e expressions) {
        n_2 result = n_2.z;
        Iterator it = expressions.s();
        while (it.hasNext()) {
            result = ((HelperHolder) this.b_3).evaluate(this, expressions.l((Integer) it.next()));
            // The first result that is an h_2 is returned at once, and the remaining elements are
            // not evaluated.
            if (result instanceof h_2) {
                return result;
            }
        }
        return result;
    }

    public final n_2 evaluateValue(n_2 value) {
        return ((HelperHolder) this.b_3).evaluate(this, value);
    }

    /**
     * The new instance shares only the Closeable in b_3; its other fields are null.
     */
    public final p_2 copy() {
        return new p_2((Closeable) this.b_3);
    }

    /**
     * Only the "_ae" key releases the waiting onBundle call. With no wait pending, d is null
     * and the call does nothing.
     */
    @Override
    public final void onKeyedBundle(Bundle bundle, String str) {
        CountDownLatch countDownLatch = (CountDownLatch) this.d;
        if (countDownLatch == null) {
            return;
        }
        if ("_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }

    @Override
    public final void onBundle(Bundle bundle) {
        // c must be a non-null object because it is the lock. Concurrent reports are handled one
        // at a time, each with its own latch.
        synchronized (((Object) this.c)) {
            CrashLogger logger = CrashLogger.DEFAULT;
            logger.debug("Logging event _ae to Firebase Analytics with params " + bundle);
            // The latch is created before the dispatch, so a callback that arrives during onBundle
            // itself still finds it and counts it down.
            this.d = new CountDownLatch(1);
            ((Dispatcher) this.a).onBundle(bundle);
            logger.debug("Awaiting app exception callback from Analytics...");
            try {
                // Waits at most 500 of the TimeUnit held in b_3. A timeout or an interrupt is
                // logged, and the method still returns.
                if (((CountDownLatch) this.d).await(500, (TimeUnit) this.b_3)) {
                    logger.debug("App exception callback received from Analytics listener.");
                } else {
                    logger.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            // Clearing d makes later onKeyedBundle calls return early instead of touching a latch
            // that is finished.
            this.d = null;
        }
    }

    public final Postcard buildRoute(Uri uri) {
        // A null Uri, or one whose text is empty, yields a bare Postcard with the extra set to an
        // empty string and no route from ARouter.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            com.alibaba.android.arouter.utils.TextUtils.isEmpty("");
            Postcard postcard = new Postcard();
            postcard.withString("NTeRQWvye18AkPd6G", "");
            return postcard;
        }
        // b_3 must hold the ARouter. The full link text is attached under the same extra key, so
        // the target can read the raw URI.
        Postcard build = ((ARouter) this.b_3).build(uri);
        build.withString("NTeRQWvye18AkPd6G", uri.toString());
        return build;
    }

    /**
     * buildRouteFromString.
     * Null or empty input takes the same bare-Postcard path as a null Uri.
     */
    public final Postcard build(String str) {
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(str)) {
            return buildRoute(null);
        }
        return buildRoute(Uri.parse(str));
    }

    /** injectObject. */
    public final void inject(Object obj) {
        ((ARouter) this.b_3).inject(obj);
    }

    /** The route for a path or URL; same as build. */
    public final Postcard route(String str) {
        return build(str);
    }

    /** Injects the ARouter @Autowired fields of obj; same as inject. */
    public final void k(Object obj) {
        inject(obj);
    }

    /** The scheme the path-replace service gives routes without one (a). */
    public final String getScheme() {
        return (String) this.a;
    }

    public final void setScheme(String scheme) {
        // Replaces the value that getScheme returns.
        this.a = scheme;
    }

    /**
     * Loaded from preferences once and then cached in c. The stored form is a JSON array of
     * objects with name n, type t and text value v. A bad entry is dropped on its own. A top-level
     * parse failure loses all entries.
     */
    public final Bundle loadBundle() {
        if (((Bundle) this.c) == null) {
            PreferenceComponent store = (PreferenceComponent) this.d;
            String string = store.getPreferences().getString((String) this.a, null);
            if (string != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray array = new JSONArray(string);
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject entry = array.getJSONObject(i);
                            String name = entry.getString("n");
                            String type = entry.getString("t");
                            // 65535 is char -1, the marker for an unknown type, which falls
                            // through to the default branch.
                            char typeIndex = 65535;
                            // The hash picks a candidate and equals confirms it. "ia" hashes to
                            // 105*31+97 = 3352, giving index 3, and "la" hashes to 3445, giving
                            // index 4.
                            int hashCode = type.hashCode();
                            if (hashCode != 100) {
                                if (hashCode != 108) {
                                    if (hashCode != 115) {
                                        if (hashCode != 3352) {
                                            if (hashCode == 3445 && type.equals("la")) {
                                                typeIndex = 4;
                                            }
                                        } else if (type.equals("ia")) {
                                            typeIndex = 3;
                                        }
                                    } else if (type.equals("s")) {
                                        typeIndex = 0;
                                    }
                                } else if (type.equals("l")) {
                                    typeIndex = 2;
                                }
                            } else if (type.equals("d")) {
                                typeIndex = 1;
                            }
                            switch (typeIndex) {
                                case 0:
                                    bundle.putString(name, entry.getString("v"));
                                    break;
                                case 1:
                                    bundle.putDouble(name, Double.parseDouble(entry.getString("v")));
                                    break;
                                case 2:
                                    bundle.putLong(name, Long.parseLong(entry.getString("v")));
                                    break;
                                case 3:
                                case 4:
                                    // Arrays are read only while the ARRAY_VALUES flag is on. With
                                    // the flag off, an "ia" or "la" entry is skipped without a
                                    // log.
                                    MeasurementService service = (MeasurementService) store.service;
                                    W3_2.b.get();
                                    if (service.config.isEnabled(null, MeasurementFlags.ARRAY_VALUES)) {
                                        JSONArray values = new JSONArray(entry.getString("v"));
                                        int length = values.length();
                                        if (typeIndex == 3) {
                                            int[] ints = new int[length];
                                            for (int j = 0; j < length; j++) {
                                                // optInt returns 0 for an element that is not
                                                // numeric. "[1, 2, 3]", the form saveBundle writes
                                                // with Arrays.toString, reads back as {1, 2, 3}.
                                                ints[j] = values.optInt(j);
                                            }
                                            bundle.putIntArray(name, ints);
                                            break;
                                        } else {
                                            long[] longs = new long[length];
                                            for (int j = 0; j < length; j++) {
                                                longs[j] = values.optLong(j);
                                            }
                                            bundle.putLongArray(name, longs);
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    // An unrecognised type is logged and only that entry is
                                    // dropped.
                                    store.getLog().warning.logValue(type, "Unrecognized persisted bundle type. Type");
                                    break;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // A missing field or an unparsable number drops just this entry; the
                            // loop goes on with the next one.
                            store.getLog().warning.logMessage("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // The cache is set only when the whole array parsed, so a later failure path
                    // leaves c null for the fallback below.
                    this.c = bundle;
                } catch (JSONException e) {
                    store.getLog().warning.logMessage("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            // With nothing stored, or a failed top-level parse, the cache points at the default
            // bundle from b_3 itself, not a copy.
            if (((Bundle) this.c) == null) {
                this.c = (Bundle) this.b_3;
            }
        }
        // With COPY_BUNDLES on, callers get a new Bundle, so their changes do not reach the cache.
        // With it off, they get the cached Bundle itself.
        if (((MeasurementService) ((PreferenceComponent) this.d).service).config.isEnabled(null, MeasurementFlags.COPY_BUNDLES)) {
            Bundle copy = (Bundle) this.c;
            Preconditions.checkNotNull(copy);
            return new Bundle(copy);
        }
        Bundle stored = (Bundle) this.c;
        Preconditions.checkNotNull(stored);
        return stored;
    }

    /**
     * Runs the statements in order. Each one passes through x1_2.b, and x1_2.h is called with the
     * root scope in c. Only a result that is a q_2 or an o goes to the registry in a for
     * evaluation in the given scope. The last result is returned, or n_2.z when there are no
     * statements.
     */
    public final n_2 runStatements(p_2 scopeContext, t1_2... statements) {
        n_2 result = n_2.z;
        for (t1_2 statement : statements) {
            result = x1_2.b(statement);
            x1_2.h((p_2) this.c);
            if (result instanceof q_2 || (result instanceof com.google.android.gms.internal.measurement.o)) {
                result = ((HelperHolder) this.a).evaluate(scopeContext, result);
            }
        }
        return result;
    }

    public final void saveBundle(Bundle bundle) {
        // A null bundle becomes an empty one, which removes the stored key below.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            MeasurementService service = (MeasurementService) ((PreferenceComponent) this.d).service;
            if (service.config.isEnabled(null, MeasurementFlags.COPY_BUNDLES)) {
                // With COPY_BUNDLES on, the caller's bundle is copied, so later changes by the
                // caller do not affect the cache.
                bundle = new Bundle(bundle);
            }
        }
        PreferenceComponent store = (PreferenceComponent) this.d;
        SharedPreferences.Editor edit = store.getPreferences().edit();
        int size = bundle.size();
        String str = (String) this.a;
        // An empty bundle removes the key, so the next load finds nothing and falls back to the
        // default bundle in b_3.
        if (size == 0) {
            edit.remove(str);
        } else {
            JSONArray array = new JSONArray();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                // Keys whose value is null are not written.
                if (obj != null) {
                    try {
                        JSONObject entry = new JSONObject();
                        entry.put("n", key);
                        W3_2.b.get();
                        // With ARRAY_VALUES on, int[] and long[] are stored as "ia" and "la" in
                        // Arrays.toString form, for example {1, 2} as "[1, 2]". Types other than
                        // String, Long, arrays and Double are logged and skipped.
                        if (((MeasurementService) store.service).config.isEnabled(null, MeasurementFlags.ARRAY_VALUES)) {
                            if (obj instanceof String) {
                                entry.put("v", String.valueOf(obj));
                                entry.put("t", "s");
                            } else {
                                if (obj instanceof Long) {
                                    entry.put("v", String.valueOf(obj));
                                    entry.put("t", "l");
                                } else if (obj instanceof int[]) {
                                    entry.put("v", Arrays.toString((int[]) obj));
                                    entry.put("t", "ia");
                                } else if (obj instanceof long[]) {
                                    entry.put("v", Arrays.toString((long[]) obj));
                                    entry.put("t", "la");
                                } else {
                                    if (!(obj instanceof Double)) {
                                        store.getLog().warning.logValue(obj.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                        continue;
                                    }
                                    entry.put("v", String.valueOf(obj));
                                    entry.put("t", "d");
                                }
                            }
                        } else {
                            // With the flag off, only String, Long and Double are kept; arrays and
                            // other types such as Integer are logged and skipped.
                            entry.put("v", String.valueOf(obj));
                            if (obj instanceof String) {
                                entry.put("t", "s");
                            } else {
                                if (obj instanceof Long) {
                                    entry.put("t", "l");
                                } else {
                                    if (!(obj instanceof Double)) {
                                        store.getLog().warning.logValue(obj.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                        continue;
                                    }
                                    entry.put("t", "d");
                                }
                            }
                        }
                        array.put(entry);
                    } catch (JSONException e) {
                        store.getLog().warning.logValue(e, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            // All entries that were written are stored as one JSON array string under the key in
            // a.
            edit.putString(str, array.toString());
        }
        // apply writes asynchronously and does not report failure; the cache is updated right away
        // either way.
        edit.apply();
        // The cache keeps the whole bundle, including values that were skipped above, so
        // loadBundle returns them until the cache is rebuilt from preferences.
        this.c = bundle;
    }

    /**
     * c holds the bindings and d the names that cannot be rebound. a is the parent
     * scope, null for the root.
     */
    public p_2(p_2 parent, HelperHolder helperHolder) {
        this.c = new HashMap();
        this.d = new HashMap();
        this.a = parent;
        this.b_3 = helperHolder;
    }

    public p_2(Closeable closeable) {
        // Only b_3 is set; this is the instance copy returns.
        this.b_3 = closeable;
    }

    /**
     * The preference key is kept in a, and the default bundle for an empty load is kept in
     * b_3.
     */
    public p_2(PreferenceComponent store, String str) {
        this.d = store;
        // checkNotEmpty throws for a null or empty key before it is stored in a.
        Preconditions.checkNotEmpty(str);
        this.a = str;
        if (((MeasurementService) store.service).config.isEnabled(null, MeasurementFlags.COPY_BUNDLES)) {
            this.b_3 = new Bundle();
        } else {
            this.b_3 = new Bundle();
        }
    }

    /**
     * Leaves all four fields null. That is the starting state o, the permission checks and
     * trackUniqueValue test for before they fill their fields.
     */
    public p_2() {
    }
}
