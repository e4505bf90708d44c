package com.soldetra.everyday;

import android.app.Application;

import core.dispatch.Dispatcher;

public abstract class HiltApplicationBase extends Application implements L5.b {

    /**
     * Makes the component lookup in onCreate run at most once per application instance.
     */
    public boolean injected = false;

    /**
     * Created during field initialisation, so d() can be called before onCreate.
     */
    public final I5.h_2 componentManager = new I5.h_2(new Dispatcher(this, 10));

    @Override
    public final Object d() {
        return componentManager.d();
    }

    // Resolves the generated component once, before the application starts.
    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component is not an AppEntryPoint or this
            // application is not an EveryDayApp.
            AppEntryPoint injector = (AppEntryPoint) componentManager.d();
            EveryDayApp app = (EveryDayApp) this;
        }
        // Runs after the component has been resolved.
        super.onCreate();
    }

}
