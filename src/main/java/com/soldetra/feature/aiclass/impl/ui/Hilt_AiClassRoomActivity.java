/*
 * Hilt base for AiClassRoomActivity on top of AiPlayBackActivity. The constructor registers a
 * context-available listener, and the component manager is created lazily once and then serves
 * both the component and the view-model factory. onCreate and onDestroy bracket the life of the
 * saved-state holder.
 */
package com.soldetra.feature.aiclass.impl.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.webview.container.ActivityContextListener;
import com.cyvonex.aiplayback.module.ui.AiPlayBackActivity;

public abstract class Hilt_AiClassRoomActivity extends AiPlayBackActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder creationExtrasHolder;

    public Hilt_AiClassRoomActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this, 6));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: componentManager is volatile, so threads that see it non-null skip
     * the lock, and the second check inside componentLock stops two threads from each creating a
     * manager.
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
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder is only set up when the Application itself is a component manager; otherwise
        // creationExtrasHolder stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder creationExtrasHolder = getComponentManager().getSavedStateHandleHolder();
            this.creationExtrasHolder = creationExtrasHolder;
            // An invalid holder is filled with this activity's default creation extras so view
            // models can read them later.
            if (creationExtrasHolder.isInvalid()) {
                creationExtrasHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder creationExtrasHolder = this.creationExtrasHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
