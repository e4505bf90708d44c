/*
 * Base Application that owns the component manager, exposes the generated component through
 * GeneratedComponentManager, and resolves that component in onCreate before the platform's own
 * onCreate runs.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Application;

import core.dispatch.Dispatcher;

public abstract class HiltApplicationBase extends Application implements GeneratedComponentManager<Object> {

    /**
     * Guards the block in onCreate; it starts false for each instance and is set to true on the
     * first call, so a repeated call skips the block.
     */
    public boolean injected = false;

    /**
     * Built while the application object is constructed, with this passed to the Dispatcher;
     * generatedComponent() delegates here on every call.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new Dispatcher(this, 10));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    // Resolves the generated component once, before the application starts.
    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            AppEntryPoint injector = (AppEntryPoint) componentManager.generatedComponent();
            EveryDayApp app = (EveryDayApp) this;
        }
        super.onCreate();
    }

}
