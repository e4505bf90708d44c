// Stand-in for an R8-named internal of the Facebook SDK (com.facebook.internal) as the app's build had it; the served facebook-core holds the real logic under its own names.
package com.facebook.internal;

/** Reads the app's settings through the SDK's settings manager. */
public final class z_2 {
    private z_2() {
    }

    /** The settings for appId, asked from the server when forceRequery or not yet loaded; null if none. */
    public static x_2 h(String appId, boolean forceRequery) {
        FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(appId, forceRequery);
        if (settings == null) {
            return null;
        }
        return new x_2(settings.getRestrictiveDataSetting(), settings.getProtectedModeStandardParamsSetting(),
                settings.getMACARuleMatchingSetting(), null);
    }
}
