package com.soldetra.feature.dalvovel.impl.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_DalvoVelLockedLessonPreviewActivity extends BaseActivity implements L5.b {
    public volatile I5.b componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public I5.j_2 creationExtrasHolder;

    public Hilt_DalvoVelLockedLessonPreviewActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available to the activity.
        addOnContextAvailableListener(new ActivityContextListener(this, 12));
    }

    /**
     * Double-checked locking: the volatile field plus componentLock ensure only one I5.b is
     * created per activity, even with concurrent callers.
     */
    public final I5.b getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new I5.b(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return H5.c.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is set only when the application implements L5.b. Otherwise it stays null.
        if (getApplication() instanceof L5.b) {
            creationExtrasHolder = getComponentManager().b();
            if (creationExtrasHolder.a()) {
                creationExtrasHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The holder is still null if onCreate skipped the L5.b branch. Clearing a releases the
        // stored creation extras.
        if (creationExtrasHolder != null) {
            creationExtrasHolder.a = null;
        }
    }
}
