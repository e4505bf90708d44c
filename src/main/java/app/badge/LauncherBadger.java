/*
 * Badger contract: supported launcher package names, plus applying a badge to a component.
 */
package app.badge;

import android.app.Activity;
import android.content.ComponentName;

import java.util.List;

public interface LauncherBadger {
    List getLauncherPackages();

    void applyBadge(Activity activity, ComponentName component);
}
