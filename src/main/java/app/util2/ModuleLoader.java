/*
 * Loads a named module using a version source and returns the outcome as a LoadResult.
 */
package app.util2;

import android.content.Context;

public interface ModuleLoader {
    LoadResult load(Context context, String moduleShortName, ModuleVersionSource versionSource);
}
