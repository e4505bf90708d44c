/*
 * Gathers unrelated platform helpers: an abstract contract for allocating instances and looking up
 * reflective members, plus static utilities for the messaging preferences file, a sign-in client,
 * two analytics events and a flag check. The static methods share no state, and each call stands
 * alone.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

import app.di.entry.ProviderEntryPoint;
import app.util.MiscUtils;

public abstract class PlatformHelper {
    public abstract Object allocateInstance();

    public abstract Method findMethod(Class<?> paramClass, Field paramField);

    public abstract Constructor findConstructor(Class<?> paramClass);

    public abstract String[] getFieldNames(Class<?> paramClass);

    public abstract boolean isRecordType(Class<?> paramClass);

    public abstract void report(String paramString);

    public static SharedPreferences getMessagingPreferences(Context context) {
        // Uses the application context when one exists, so the preferences are not tied to a
        // short-lived component, and falls back to the given context if getApplicationContext
        // returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null)
            context = appContext;
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        return context.getSharedPreferences("com.google.firebase.messaging",
                0);
    }

    public static SignInClient createAuthClient(Context context) {
        // A null context throws a NullPointerException here, before the client lookup.
        Preconditions.checkNotNull(context);
        return Identity.getSignInClient(context);
    }

    public static void trackPageClick(JSONObject properties) {
        // Sends the caller's properties unchanged under a fixed event name; trackPageTrigger does
        // the same under its own name.
        SensorsDataAPI.sharedInstance().track("page_click_viptrack", properties);
    }


    public static void trackPageTrigger(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track("page_trigger_viptrack", properties);

    }

    public static boolean isFragmentContextFixDisabled(Context paramContext) {
        ProviderEntryPoint entryPoint = (ProviderEntryPoint) MiscUtils.getEntryPoint(paramContext, ProviderEntryPoint.class);
        // Fails fast if the entry point is missing.
        java.util.Objects.requireNonNull(entryPoint);
        // With an empty set, the at-most-one check passes and the method returns true; a single
        // bound value would be returned as-is instead.
        ImmutableSet<Boolean> immutableSet = ImmutableSet.of();
        app.billing.MiscUtils.checkState((immutableSet.size() <= 1),
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        if (immutableSet.isEmpty())
            return true;
        return ((Boolean) immutableSet.iterator().next());
    }
}
