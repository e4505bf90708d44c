package sdk;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.concurrent.Executor;

/**
 * The Facebook SDK's process-wide state as the app's SDK code reads it: context, app id,
 * executor and logging switches.
 */
public interface AppContextProvider {
    static Context getApplicationContext() {
        return FacebookSdk.getApplicationContext();
    }

    static String getApplicationId() {
        return FacebookSdk.getApplicationId();
    }

    static String getAppId() {
        return FacebookSdk.getApplicationId();
    }

    static String applicationId() {
        return FacebookSdk.getApplicationId();
    }

    static Executor executor() {
        return FacebookSdk.getExecutor();
    }

    static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return FacebookSdk.isLoggingBehaviorEnabled(behavior);
    }
}
