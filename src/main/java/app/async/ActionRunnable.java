/*
 * Each run makes one call with the stored target and flag: kind 0 calls zl.a on an Activity, and
 * kinds 1 to 4 and any other kind hand DelegateAdapter.callPrivate a library class, a method name,
 * the receiver, the parameter types and the arguments in that type order.
 */
package app.async;

import android.app.Activity;
import android.view.View;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.material.internal.ViewUtils;
import com.uxcam.internals.zl;

import java.io.InputStream;

/**
 * Multi-kind Runnable that wraps different target objects and a boolean flag,
 * delegating to static action methods by kind.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The target must match the cast its kind uses in run, otherwise run throws
     * ClassCastException.
     */
    public ActionRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    // kind=4 constructor accepting InputStream
    public ActionRunnable(boolean flag, InputStream stream) {
        this.kind = 4;
        this.flag = flag;
        this.target = stream;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                zl.a((Activity) target, flag);
                break;
            case 1:
                // The Class array must list the parameter types in the same order as the arguments
                // that follow; here one boolean.
                DelegateAdapter.callPrivate(AudioRendererEventListener.EventDispatcher.class, "lambda$skipSilenceEnabledChanged$7",
                        (AudioRendererEventListener.EventDispatcher) target, new Class<?>[] {boolean.class}, flag);
                break;
            case 2:
                DelegateAdapter.callPrivate(DownloadHelper.class, "lambda$onMediaPrepared$2", (DownloadHelper) target,
                        new Class<?>[] {boolean.class}, flag);
                break;
            case 3:
                DelegateAdapter.callPrivate(PreCacheHelper.class, "lambda$release$2", (PreCacheHelper) target,
                        new Class<?>[] {boolean.class}, flag);
                break;
            case 4:
                // Passes null as the receiver, as the default branch also does.
                DelegateAdapter.callPrivate(LottieCompositionFactory.class, "lambda$fromJsonInputStream$6", null,
                        new Class<?>[] {boolean.class, InputStream.class}, flag, (InputStream) target);
                break;
            default:
                DelegateAdapter.callPrivate(ViewUtils.class, "lambda$requestFocusAndShowKeyboard$0", null,
                        new Class<?>[] {View.class, boolean.class}, (View) target, flag);
                break;
        }
    }
}
