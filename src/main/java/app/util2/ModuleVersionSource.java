/*
 * Supplies a module's local and remote version numbers; the remote lookup takes a staging flag.
 */
package app.util2;

import android.content.Context;

public interface ModuleVersionSource {
    int getLocalVersion(Context context, String moduleShortName);

    int getRemoteVersion(Context context, String moduleShortName, boolean forceStaging);
}
