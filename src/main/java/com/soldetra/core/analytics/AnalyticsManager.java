/*
 * Declares the app's analytics entry points: setup with a business ID, setting or clearing the
 * user, turning tracking off, handling an activity's intent, and logging register and payment
 * events tied to an Activity and a sub-channel.
 */
package com.soldetra.core.analytics;

import android.app.Activity;

public interface AnalyticsManager {
    void clearUser();
    void disableTracking();
    void handleActivityIntent(Activity activity);
    void initialize(String bizId);
    void setUserId(String userId);
    void trackBuiltInRegister(Activity channel, String subChannel);
    void trackPayClick0402(Activity channel, String subChannel);
    void trackPaySuccess0402(Activity channel, String subChannel);
    void trackRegister0402(Activity channel, String subChannel, VelvaTroRegisterType targetType);
}
