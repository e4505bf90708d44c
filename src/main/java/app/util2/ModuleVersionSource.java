package app.util2;

import android.content.Context;

/**
 * Version queries and loads, each keyed by a module short name.
 */
public interface ModuleVersionSource {
    int getModuleVersion(Context context, String moduleShortName);

    int loadModule(Context context, String moduleShortName, boolean throwOnError);
}
