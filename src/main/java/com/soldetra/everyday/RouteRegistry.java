package com.soldetra.everyday;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands ARouter its route tables before ARouter.init. ARouter finds the tables (com.alibaba.android.arouter.routes:
 * ARouter$$Root$$*, ARouter$$Providers$$*, ARouter$$Interceptors$$*) by scanning the APK's dex files, which don't
 * exist under Robolectric, and this build runs no arouter-compiler, so the tables are written by hand. ARouter keeps
 * the scan's result in its own cache (SharedPreferences "SP_AROUTER_CACHE": ROUTER_MAP, the table class names, and
 * the app version they were found for) and, when not in debug mode (ARouter.openDebug) and the version is unchanged,
 * loads the tables named there instead of scanning. Writing that cache for the current version lets init load these
 * tables, arouter-api's own (its interceptor and autowired services) included, on a device and under Robolectric.
 */
public final class RouteRegistry {
    private static final String TABLE = "com.alibaba.android.arouter.routes.ARouter$$";

    /** arouter-api's own tables. */
    public static final Set<String> AROUTER_API = names("Root$$arouterapi", "Providers$$arouterapi");

    /** arouter-api's tables, then the app's: one root per module, the router services and the interceptors. */
    public static final Set<String> TABLES = names("Root$$arouterapi", "Providers$$arouterapi",
            "Root$$router", "Providers$$router", "Interceptors$$navigation",
            "Root$$uicomponents", "Root$$webview", "Root$$pay", "Root$$me", "Root$$account", "Root$$bravenia",
            "Root$$home", "Root$$aiclass", "Root$$main", "Root$$dalvovel", "Root$$lesson", "Root$$radio");

    private RouteRegistry() {
    }

    public static void install(Context context) throws PackageManager.NameNotFoundException {
        install(context, TABLES);
    }

    @SuppressWarnings("deprecation") // ARouter compares the int versionCode
    public static void install(Context context, Set<String> tables) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", tables)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .apply();
    }

    private static Set<String> names(String... tables) {
        Set<String> names = new HashSet<>();
        for (String table : tables) {
            names.add(TABLE + table);
        }
        return names;
    }
}
