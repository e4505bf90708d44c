package dagger.hilt.android.internal.modules;

import android.app.Application;

/**
 * Part of the app's hand-written Hilt graph: what Hilt's code generator would put in this package to read the
 * application out of the context module, whose provider method only this package may call.
 */
public final class ApplicationContextModule_ProvideApplicationFactory {
    private ApplicationContextModule_ProvideApplicationFactory() {
    }

    public static Application provideApplication(ApplicationContextModule module) {
        return module.provideApplication();
    }
}
