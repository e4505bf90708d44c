package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.identity.y_2;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.internal.auth_api.d;
import com.google.common.collect.ImmutableSet;
import com.soldetra.everyday.SingletonComponent;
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
        Context appContext = context.getApplicationContext();
        if (appContext != null)
            context = appContext;
        return context.getSharedPreferences("com.google.firebase.messaging",
                0);
    }

    public static d createAuthClient(Context context) {
        w_2.i(context);
        y_2 options = new y_2();
        return new d(context, options);
    }

    public static void trackPageClick(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track("page_click_viptrack", properties);
    }


    public static void trackPageTrigger(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track("page_trigger_viptrack", properties);

    }

    public static boolean isFragmentContextFixDisabled(Context paramContext) {
        ProviderEntryPoint entryPoint = (ProviderEntryPoint) MiscUtils.getEntryPoint(paramContext, ProviderEntryPoint.class);
        // Fails fast if the entry point is missing.
        ((SingletonComponent) entryPoint).getClass();
        ImmutableSet<Boolean> immutableSet = ImmutableSet.of();
        app.billing.MiscUtils.checkState((immutableSet.size() <= 1),
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        if (immutableSet.isEmpty())
            return true;
        return ((Boolean) immutableSet.iterator().next());
    }
}
