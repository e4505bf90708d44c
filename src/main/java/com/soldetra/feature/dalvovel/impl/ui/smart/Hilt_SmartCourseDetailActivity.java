/*
 * Base for SmartCourseDetailActivity that connects it to Hilt. The constructor registers a context
 * listener that injects the analytics tracker once, and generatedComponent lazily builds a single
 * ActivityComponentManager. ViewModels come from Hilt's activity factory. onCreate gives the
 * component's saved-state holder the creation extras, and onDestroy clears them.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_SmartCourseDetailActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Set lazily by getComponentManager; it is volatile for the double check under componentLock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * ActivityContextListener branch 0 sets this before it assigns analytics, so injection runs at
     * most once.
     */
    public boolean injected = false;
    public SavedStateHandleHolder creationExtrasHolder;

    public Hilt_SmartCourseDetailActivity() {
        // ID 0 selects the SmartCourseDetailActivity branch of ActivityContextListener.
        // Registering it in the constructor makes injection happen when the context first becomes
        // available.
        addOnContextAvailableListener(new ActivityContextListener(this, 0));
    }

    public final ActivityComponentManager getComponentManager() {
        // Volatile field plus componentLock: exactly one ActivityComponentManager per activity, even when first called
        // concurrently.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder is assigned only when the application implements GeneratedComponentManager<Object>. Otherwise it stays
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            creationExtrasHolder = getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder is given the default creation extras; a valid one keeps its
            // current extras.
            if (creationExtrasHolder.isInvalid()) {
                creationExtrasHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is still null if onCreate skipped the GeneratedComponentManager<Object> branch. Clearing the holder drops the
        // creation extras.
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
