package com.soldetra.feature.account.impl.ui.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import com.soldetra.core.common.ui.BaseActivity;

/**
 * Index 0 passed to the listener selects this class's case in ActivityContextListener; a different
 * index would make its cast fail.
 */
public abstract class Hilt_PickCountryActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    // Generated Component
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by ActivityContextListener so the component is resolved only once.
     */
    public boolean injected = false;

    // Holder for view model creation extras
    public SavedStateHandleHolder viewModelHolder;

    public Hilt_PickCountryActivity() {
        super();
        addOnContextAvailableListener(new ActivityContextListener(this, 0));
    }

    /** Lazily creates the component manager. */
    public final ActivityComponentManager getComponentManager() {
        // The volatile field plus the second check under the lock leave exactly one manager, even
        // when threads race here.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    /** Get the generated component */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Returns the Hilt view model factory wrapping the default one. */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Hands the default creation extras to the holder when it needs them. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModelHolder stays null when the application does not implement GeneratedComponentManager, which is why
        // onDestroy checks it.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelHolder = getComponentManager().getSavedStateHandleHolder();
            if(viewModelHolder.isInvalid()) {viewModelHolder.setExtras(getDefaultViewModelCreationExtras());}
        }
    }

    /** Clears the creation extras held for view models. */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(null != viewModelHolder) {
            // Drops the held extras so they are not kept past this activity's destruction.
            viewModelHolder.clear();
        }
    }
}
