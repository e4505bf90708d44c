// Stand-in for Xiaomi GetApps' install-referrer API (not served), which the AppsFlyer SDK links against.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
