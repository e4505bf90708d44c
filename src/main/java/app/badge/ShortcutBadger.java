/*
 * Picks one launcher badger on the first sendBadge call and caches it in static fields, along with
 * the app's launch component, so later calls reuse both. On Xiaomi devices it picks
 * XiaomiBadger(0) straight away. Otherwise it matches the default home activity's package against
 * each concrete registered badger, and falls back to XiaomiBadger(1) if nothing matches or
 * resolution throws. Any failure while applying the badge is rethrown as ShortcutBadgeException.
 */
package app.badge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.cyvonex.app.utils.badger.ShortcutBadgeException;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class ShortcutBadger {
    /**
     * Scanned in insertion order, so the first registered class whose packages match wins.
     */
    public static final LinkedList<Class<? extends LauncherBadger>> badgerClasses = new LinkedList();
    public static LauncherBadger badger;
    public static ComponentName launcherComponent;

    public static void sendBadge(Activity activity) throws ShortcutBadgeException {
        if (badger == null) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            launcherComponent = launchIntent.getComponent();

            // Breaking out of this labelled block skips the registry scan but still reaches the
            // fallback check below.
            resolve:
            {
                try {
                    Intent homeIntent = new Intent("android.intent.action.MAIN");
                    homeIntent.addCategory("android.intent.category.HOME");
                    String launcherPackage = activity.getPackageManager().resolveActivity(homeIntent, 65536).activityInfo.packageName;

                    if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        badger = new XiaomiBadger(0);
                        break resolve;
                    }
                    Iterator iterator = badgerClasses.iterator();

                    while (iterator.hasNext()) {
                        Class badgerClass = (Class) iterator.next();
                        // Abstract classes cannot be instantiated; newInstance would throw, and
                        // the catch below would end the whole scan. With the static registrations,
                        // only XiaomiBadger is instantiated.
                        if (Modifier.isAbstract(badgerClass.getModifiers())) {
                            continue;
                        }
                        LauncherBadger candidate = (LauncherBadger) badgerClass.newInstance();
                        if (candidate.getLauncherPackages().contains(launcherPackage)) {
                            badger = candidate;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            if (badger == null) {
                badger = new XiaomiBadger(1);
            }
            badger.getClass();
        }

        // Whatever the badger throws, including Errors, becomes a ShortcutBadgeException carrying
        // the original message.
        try {
            badger.applyBadge(activity, launcherComponent);
        } catch (Throwable e) {
            throw new ShortcutBadgeException("Unable to execute badge:" + e.getMessage());
        }
    }

    static {
        badgerClasses.add(XiaomiBadger.class);
        badgerClasses.add(BaseBadger.class);
        badgerClasses.add(BaseLauncherBadger.class);
    }
}
