package com.soldetra.feature.dalvovel.impl.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;
import com.soldetra.core.webview.container.ActivityContextListener;

public abstract class Hilt_DalvoVelLockedLessonPreviewActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder creationExtrasHolder;

    public Hilt_DalvoVelLockedLessonPreviewActivity() {
        // Registered in the constructor so the listener is in place before any context becomes
        // available to the activity.
        addOnContextAvailableListener(new ActivityContextListener(this, 12));
    }

    /**
     * Double-checked locking: the volatile field plus componentLock ensure only one ActivityComponentManager is
     * created per activity, even with concurrent callers.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is set only when the application implements GeneratedComponentManager<Object>. Otherwise it stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            creationExtrasHolder = getComponentManager().getSavedStateHandleHolder();
            if (creationExtrasHolder.isInvalid()) {
                creationExtrasHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The holder is still null if onCreate skipped the GeneratedComponentManager<Object> branch. Clearing the holder releases the
        // stored creation extras.
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
