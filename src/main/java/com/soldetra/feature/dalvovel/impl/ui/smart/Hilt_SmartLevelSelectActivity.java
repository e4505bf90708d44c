package com.soldetra.feature.dalvovel.impl.ui.smart;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.soldetra.core.common.ui.BaseActivity;

public abstract class Hilt_SmartLevelSelectActivity extends BaseActivity implements L5.b {
    public volatile I5.b componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public I5.j_2 creationExtrasHolder;

    public Hilt_SmartLevelSelectActivity() {
        // Any non-zero id takes ActivityContextListener's default branch. 1 routes this activity
        // there.
        addOnContextAvailableListener(new ActivityContextListener(this, 1));
    }

    public final I5.b getComponentManager() {
        // Volatile field plus componentLock: exactly one I5.b per activity.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder is assigned only when the application implements L5.b.
        if (getApplication() instanceof L5.b) {
            creationExtrasHolder = getComponentManager().b();
            if (creationExtrasHolder.a()) {
                creationExtrasHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null if the L5.b branch was skipped. Clearing a drops the creation extras.
        if (creationExtrasHolder != null) {
            creationExtrasHolder.a = null;
        }
    }
}
