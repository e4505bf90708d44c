/*
 * A base activity that adds dependency injection and saved-state handling to FreeTrialActivity.
 * The constructor registers a ContextListener, which injects fields once the context is available.
 * The component manager behind generatedComponent is created lazily, at most once. onCreate gets
 * the saved-state holder from that manager and onDestroy clears it. The default ViewModel factory
 * is wrapped, so view models are built through the activity's component.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_FreeTrialActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so that after the double-checked creation in componentManager other threads see a
     * fully built manager without taking the lock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Stays null unless onCreate ran with an Application that is a GeneratedComponentManager, and
     * onDestroy skips clearing while it is null.
     */
    public SavedStateHandleHolder retainedHolder;
    /**
     * ContextListener reads and sets this flag, so injection runs once per activity instance.
     */
    public boolean injected = false;

    public Hilt_FreeTrialActivity() {
        addOnContextAvailableListener(new ContextListener(this));
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved-state holder is touched only when the Application is itself a component
        // manager. Otherwise nothing is fetched here.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder componentHolder = componentManager().getSavedStateHandleHolder();
            this.retainedHolder = componentHolder;
            // Creation extras are stored only when the holder reports isInvalid(). Otherwise the
            // holder is kept unchanged.
            if (componentHolder.isInvalid()) {
                this.retainedHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder creationExtrasHolder = this.retainedHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
